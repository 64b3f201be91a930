package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTemplateProject;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckTemplateProjectQuery;

import java.util.List;

/**
 * <p>
 * 查重模版库 服务类
 * </p>
 *
 */
public interface DuplicateCheckTemplateProjectService extends IService<DuplicateCheckTemplateProject> {

    /**
     * This function retrieves the template library of a project by the project ID.
     * 
     * @param id The id parameter is a String that represents the unique identifier of a project.
     * 
     * @return a DuplicateCheckTemplateProject object that corresponds to the given id.
     */
    DuplicateCheckTemplateProject getTemplateLibraryByProjectId(String id);

    /**
     * This function inserts a new duplicate check template project library.
     * 
     * @param templateProject A DuplicateCheckTemplateProject object representing the template project
     *     library.
     * 
     * @return a DuplicateCheckTemplateProject object.
     */
    DuplicateCheckTemplateProject insert(DuplicateCheckTemplateProject templateProject);

    /**
     * The function retrieves a paginated list of duplicate check template projects by project ID
     * list.
     * 
     * @param projectIdList A list of project IDs for which the template projects are retrieved.
     * 
     * @return A Page object containing a list of DuplicateCheckTemplateProject objects.
     */
    Page<DuplicateCheckTemplateProject> listTemplateProjectByProjectIdList(List<String> projectIdList);

    /**
     * This function retrieves duplicate check template projects using a query and returns a paginated
     * result.
     * 
     * @param query The query parameter is an object that contains the search criteria for the duplicate
     *     audit template project library.
     * 
     * @return a Page object that contains a list of DuplicateCheckTemplateProject objects.
     */
    Page<DuplicateCheckTemplateProject> list(DuplicateCheckTemplateProjectQuery query);

}
