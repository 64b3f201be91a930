package com.garnedor.idp.icpac.service;

import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentCollection;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocumentGroup;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckRequestDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceConfirmDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateDoc;

import java.util.List;

/**
 * <p>
 * 文档相似度检测表 服务类
 * </p>
 *
 */
public interface DuplicateCheckMonitorService {

    /**
     * This function initializes the library document collection and returns a list of DuplicateCheckDocDto objects.
     * 
     * @param documentCollection documentCollection is an object of type DuplicateCheckDocumentCollection.
     * 
     * @return The method is returning a List of DuplicateCheckDocDto objects.
     */
    List<DuplicateCheckDocDto> initLibDocument(DuplicateCheckDocumentCollection documentCollection);

    /**
     * This function cancels the ignored sentence based on the given sentence ID.
     * 
     * @param sentenceId The ID of the sentence whose ignoring is cancelled.
     */
    void cancelIgnoreSentence(String sentenceId);

    /**
     * This function updates the confirmation status of sentences.
     * 
     * @param sentenceConfirmList The list of sentence confirmations that need to be updated.
     */
    void updateConfirmSentence(List<DuplicateCheckSentenceConfirmDto> sentenceConfirmList);

    /**
     * This function adds an ignored sentence to a duplicate check.
     * 
     * @param projectId The ID of the project where the sentence is being ignored.
     * @param sentenceInfo Information about the sentence to be ignored.
     */
    void addIgnoreSentence(String projectId, String sentenceInfo);

    /**
     * This function deletes documents from a template project based on the information provided in
     * a list of DuplicateCheckTemplateDoc objects.
     * 
     * @param templateDocumentList A list of DuplicateCheckTemplateDoc objects that contain the
     *     information necessary to identify and delete a document from a template project.
     */
    void deleteTemplateDocument(List<DuplicateCheckTemplateDoc> templateDocumentList);

    /**
     * This is a void method that adds a list of template documents.
     * 
     * @param templateDocumentList List of DuplicateCheckTemplateDoc objects that need to be added.
     */
    void batchAddTemplateDoc(List<DuplicateCheckTemplateDoc> templateDocumentList);

    /**
     * The function checks the given document groups for duplicates.
     * 
     * @param docGroupList A list of DuplicateCheckDocumentGroup objects that contain information about
     *     the document groups being checked for duplicates.
     * @param requestDto `requestDto` is an object of type `DuplicateCheckRequestDto` which contains the
     *     information of the duplicate check request.
     */
    void checkDuplicate(List<DuplicateCheckDocumentGroup> docGroupList, DuplicateCheckRequestDto requestDto)throws Exception;

}
