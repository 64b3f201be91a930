package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckProjectQuery;

import java.util.List;

/**
 * <p>
 * 项目表 服务类
 * </p>
 *
 */
public interface DuplicateCheckProjectService extends IService<DuplicateCheckProject> {

    /**
     * This function deletes a list of projects.
     * 
     * @param projectIdList The projectIdList parameter is a list of project IDs that need to be
     *     deleted.
     * 
     * @return A boolean value is being returned.
     */
    Boolean delete(List<String> projectIdList);

    /**
     * This function retrieves a list of DuplicateCheckProjectDto objects based on a query.
     * 
     * @param query query is an object of type DuplicateCheckProjectQuery, which contains parameters for
     *     filtering the duplicate check project library.
     * 
     * @return A list of DuplicateCheckProjectDto objects is being returned.
     */
    List<DuplicateCheckProjectDto> listDocLibrary(DuplicateCheckProjectQuery query);

    /**
     * This function checks for the uniqueness of a project name.
     * 
     * @param projectDto A DuplicateCheckProjectDto object containing the project name and ID.
     * 
     * @return The method is returning a list of DuplicateCheckProject objects.
     */
    List<DuplicateCheckProject> uniqueName(DuplicateCheckProjectDto projectDto);

    /**
     * This function retrieves detailed information about a project together with its configuration
     * and returns it as a DuplicateCheckProjectDto object.
     * 
     * @param projectName The project for which detailed information is being requested.
     * 
     * @return A DuplicateCheckProjectDto object is being returned.
     */
    DuplicateCheckProjectDto detailWithConfigInfo(String projectName);

    /**
     * This function returns a list of duplicate check project DTOs.
     * 
     * @return A list of DuplicateCheckProjectDto objects is being returned.
     */
    List<DuplicateCheckProjectDto> getTmpDocumentLib();

    /**
     * This function updates or inserts a DuplicateCheckProjectDto object and returns the updated object.
     * 
     * @param duplicateCheckProjectDto The parameter `duplicateCheckProjectDto` is of type
     *     `DuplicateCheckProjectDto`, which is an object that contains information about a project.
     * 
     * @return a DuplicateCheckProjectDto object.
     */
    DuplicateCheckProjectDto insertOrUpdate(DuplicateCheckProjectDto duplicateCheckProjectDto);

    /**
     * The function returns the detailed information of a DuplicateCheckProjectDto object based on the
     * given projectId.
     * 
     * @param projectId The projectId is a String parameter representing the unique identifier of a
     *     project.
     * 
     * @return a DuplicateCheckProjectDto object which contains the detailed information of a
     *     duplicate check project.
     */
    DuplicateCheckProjectDto detail(String projectId);

    /**
     * This function retrieves a list of DuplicateCheckProjectDto objects based on a query.
     * 
     * @param query query is an object of type DuplicateCheckProjectQuery which contains the search
     *     criteria for filtering the list of duplicate audit project library.
     * 
     * @return The method is returning a List of DuplicateCheckProjectDto objects.
     */
    List<DuplicateCheckProjectDto> listNoPage(DuplicateCheckProjectQuery query);

    /**
     * This function retrieves a paginated list of duplicate check projects based on a given query.
     * 
     * @param query The parameter "query" is an object of type "DuplicateCheckProjectQuery" which
     *     contains the search criteria for filtering the list of duplicate audit project library.
     * 
     * @return a Page object that contains a list of DuplicateCheckProject objects.
     */
    Page<? extends DuplicateCheckProject> list(DuplicateCheckProjectQuery query);
}
