package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 文档表 服务类
 * </p>
 *
 */
public interface DuplicateCheckDocService extends IService<DuplicateCheckDoc> {

    /**
     * This function retrieves a list of DuplicateCheckDoc objects based on a given set of query
     * parameters.
     * 
     * @param query query parameters for group file list
     * 
     * @return A list of DuplicateCheckDoc objects is being returned.
     */
    List<DuplicateCheckDoc> getGroupFileList(@RequestBody DuplicateCheckDocQuery query);

    /**
     * This function retrieves a simple detail of a duplicate check document based on its document
     * ID.
     * 
     * @param docId A string representing the document ID of a duplicate check document.
     * 
     * @return A DuplicateCheckDocDto object is being returned.
     */
    DuplicateCheckDocDto simpleDetail(String docId);

    /**
     * This function retrieves a detailed DuplicateCheckDocDto object for a given document ID.
     * 
     * @param docId A string representing the document ID of a duplicate check document.
     * 
     * @return A DuplicateCheckDocDto object is being returned.
     */
    DuplicateCheckDocDto detail(String docId);

    /**
     * This function deletes documents based on their IDs.
     * 
     * @param docIds A list of document IDs to be deleted.
     */
    void delete(List<String> docIds);

    /**
     * This function lists documents by project ID.
     * 
     * @param projectId The ID of the project for which the documents are being listed.
     * 
     * @return A list of DuplicateCheckDocDto objects is being returned.
     */
    List<DuplicateCheckDocDto> listByProjectId(String projectId);

    /**
     * This function inserts a new duplicate check document and returns the resulting DuplicateCheckDoc
     * object.
     * 
     * @param docDto `docDto` is a DTO (Data Transfer Object) object that represents a duplicate check
     *     document.
     * 
     * @return `DuplicateCheckDoc` object that was inserted.
     */
    DuplicateCheckDoc insert(DuplicateCheckDocDto docDto) throws Exception;

    /**
     * This function inserts the results of a duplicate check document.
     * 
     * @param docDto docDto is an object of type DuplicateCheckDocDto, which contains information about a
     *     document and its duplicate check results.
     */
    void insertCheckResult(DuplicateCheckDocDto docDto);

    /**
     * This function retrieves a paginated list of duplicate check documents based on a given query.
     * 
     * @param query The "query" parameter is an object of type "DuplicateCheckDocQuery" which contains
     *     the search criteria for filtering the list of documents.
     * 
     * @return a Page object containing a list of DuplicateCheckDocDto objects.
     */
    Page<DuplicateCheckDocDto> list(DuplicateCheckDocQuery query);

    /**
     * This function saves a batch of DuplicateCheckDocDto objects.
     * 
     * @param duplicateCheckDocDto A list of DuplicateCheckDocDto objects that need to be saved.
     * 
     * @return A List of DuplicateCheckDocDto objects is being returned.
     */
    List<DuplicateCheckDocDto> batchSaveDocInfo(List<DuplicateCheckDocDto> duplicateCheckDocDto);

    /**
     * This function retrieves a paginated list of DuplicateCheckDoc objects by project ID.
     * 
     * @param projectIdList The "projectIdList" parameter is a List of Strings that represents a list of
     *     project IDs.
     * 
     * @return A `Page` object containing a list of `DuplicateCheckDoc` objects is being returned.
     */
    Page<DuplicateCheckDoc> listDocumentByProjectIdList(List<String> projectIdList);
}
