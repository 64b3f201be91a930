package com.garnedor.idp.icpac.service;

import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentGroup;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckIgnoreLibrary;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.custom.resulthandler.IgnoreResultHandler;

import java.util.List;

/**
 * <p>
 * 文档相似度检测表 服务类
 * </p>
 *
 */
public interface DuplicateCheckExecutorService {

    /**
     * This function adds a list of DuplicateCheckTemplateDoc objects.
     * 
     * @param templateDocList templateDocList is a list of DuplicateCheckTemplateDoc objects.
     */
    void batchAddTemplateDoc(List<DuplicateCheckTemplateDoc> templateDocList);

    /**
     * This function synchronously checks for duplicate documents.
     * 
     * @param docDto DuplicateCheckDocDto is a Data Transfer Object (DTO) that represents a document to be
     *     checked for duplicates.
     */
    void syncCheckDuplicate(DuplicateCheckDocDto docDto)throws Exception;

    /**
     * This is a void method that deletes template documents based on the given template project
     * ID and document IDs.
     * 
     * @param templateProjectId The project ID of the template documents to be deleted.
     * @param docIdList The list of document IDs to be deleted from the template project.
     */
    void deleteTemplateDocument(String templateProjectId, List<String> docIdList);

    /**
     * This function asynchronously checks for duplicate documents.
     * 
     * @param docDto docDto is an object of type DuplicateCheckDocDto, which contains information about a
     *     document that needs to be checked for duplicates.
     */
    void asyncCheckDuplicate(DuplicateCheckDocDto docDto)throws Exception;

    /**
     * The function cancels the ignore sentence and handles the result using a given
     * handler.
     * 
     * @param libraryDto libraryDto is an instance of the DuplicateCheckIgnoreLibrary class describing
     *     the previously ignored sentence to be cancelled.
     * @param resultHandler The resultHandler parameter is an instance of IgnoreResultHandler, which
     *     is used to handle the result of the cancelIgnoreSentence method.
     */
    void cancelIgnoreSentence(DuplicateCheckIgnoreLibrary libraryDto, IgnoreResultHandler resultHandler);

    /**
     * This function deletes documents associated with a given template project ID and a list of
     * document IDs.
     * 
     * @param templateProjectId The project ID of the documents that need to be deleted.
     * @param docIdList A list of document IDs that need to be deleted.
     */
    void deleteDocument(String templateProjectId, List<String> docIdList);

    /**
     * This function checks a batch of document groups for duplicates.
     * 
     * @param docGroupList A list of DuplicateCheckDocumentGroup objects that contain information about
     *     the document groups being checked for duplicates.
     * @param async The "async" parameter is a Boolean value that determines whether the duplicate check
     *     should be performed asynchronously or synchronously.
     */
    void batchCheckDuplicate(List<DuplicateCheckDocumentGroup> docGroupList, Boolean async)throws Exception;

    /**
     * The function adds an ignored sentence and handles the result
     * using the provided DuplicateCheckResultHandler.
     * 
     * @param libraryDto libraryDto is a DTO (Data Transfer Object) that contains information about
     *     ignored sentences.
     * @param resultHandler The resultHandler parameter is an instance of
     *     DuplicateCheckResultHandler, which is used to handle the result of the
     *     addIgnoreSentence method.
     */
    void addIgnoreSentence(DuplicateCheckIgnoreLibraryDto libraryDto, DuplicateCheckResultHandler resultHandler);
}
