package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckTemplateDocQuery;

import java.util.List;

/**
 * <p>
 * 查重模版表 服务类
 * </p>
 *
 */

public interface DuplicateCheckTemplateDocService extends IService<DuplicateCheckTemplateDoc> {

    /**
     * This function batch inserts a list of DuplicateCheckTemplateDoc objects.
     * 
     * @param duplicateCheckTemplateDocList A list of DuplicateCheckTemplateDoc objects that need to be
     *     inserted.
     * 
     * @return A List of DuplicateCheckTemplateDoc objects is being returned.
     */
    List<DuplicateCheckTemplateDoc> batchInset(List<DuplicateCheckTemplateDoc> duplicateCheckTemplateDocList);

    /**
     * The function retrieves a paginated list of DuplicateCheckTemplateDoc objects based on a list
     * of project IDs.
     * 
     * @param projectIdList A list of project IDs that are used to retrieve a list of
     *     DuplicateCheckTemplateDoc objects associated with those projects.
     * 
     * @return A `Page` object of `DuplicateCheckTemplateDoc` objects is being returned.
     */
    Page<DuplicateCheckTemplateDoc> listTemplateDocByProjectIdList(List<String> projectIdList);

    /**
     * This function inserts a DuplicateCheckTemplateDoc object.
     * 
     * @param templateDoc `templateDoc` is an object of type `DuplicateCheckTemplateDoc` which
     *     represents a template document.
     * 
     * @return a DuplicateCheckTemplateDoc object.
     */
    DuplicateCheckTemplateDoc insert(DuplicateCheckTemplateDoc templateDoc);

    /**
     * This function retrieves a list of duplicate check template documents based on a query.
     * 
     * @param query The query parameter is an object of type DuplicateCheckTemplateDocQuery which contains
     *     the search criteria for the list of duplicate audit template documents.
     * 
     * @return The method is returning a Page object containing a list of DuplicateCheckTemplateDoc
     *     objects.
     */
    Page<DuplicateCheckTemplateDoc> list(DuplicateCheckTemplateDocQuery query);

    /**
     * The function retrieves a list of DuplicateCheckTemplateDoc objects based on a list of
     * template project IDs.
     * 
     * @param templateProjectIdList A list of template project IDs.
     * 
     * @return A list of DuplicateCheckTemplateDoc objects is being returned.
     */
    List<DuplicateCheckTemplateDoc> listByTemplateProjectId(List<String> templateProjectIdList);

    /**
     * This function removes duplicate check template documents by their template project IDs.
     * 
     * @param templateProjectIdList The list of template project IDs for which the template documents are
     *     to be removed.
     */
    void removeByTempProjectId(List<String> templateProjectIdList);
}
