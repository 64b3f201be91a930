package com.garnedor.idp.icpac.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckChapter;

import java.util.List;

/**
 * <p>
 * 查重参数配置表 服务类
 * </p>
 *
 */
public interface DuplicateCheckChapterService extends IService<DuplicateCheckChapter> {

    /**
     * This function inserts a list of DuplicateCheckChapter objects into a project with the specified project ID.
     * 
     * @param list The "list" parameter is a List that contains objects of the DuplicateCheckChapter class or its
     *     subclasses. These objects represent the chapters that need to be inserted.
     * @param projectId The projectId parameter is a String that represents the unique identifier of a
     *     project. It is used to identify the project to which the DuplicateCheckChapters will be
     *     inserted.
     * 
     * @return a boolean value indicating whether the insertion of the duplicate check chapters was
     *     successful or not.
     */
    boolean insert(List<? extends DuplicateCheckChapter> list, String projectId);

    /**
     * This function deletes the chapters of the given project IDs.
     * 
     * @param projectIds A list of project IDs whose chapters need to be deleted.
     */
    void deleteByProjectIds(List<String> projectIds);

    /**
     * This function updates a list of DuplicateCheckChapter objects in a project, given the
     * project ID and document ID.
     * 
     * @param list A list of DuplicateCheckChapter objects representing the chapters to be
     *     updated.
     * @param projectId The projectId parameter is a String that represents the unique identifier of a
     *     project. It is used to identify the project to which the duplicate check chapters belong.
     * @param docId The "docId" parameter is a String that represents the ID of the document associated
     *     with the duplicate check chapters.
     */
    void update(List<? extends DuplicateCheckChapter> list, String projectId, String docId);

    /**
     * This function retrieves a list of DuplicateCheckChapterDto objects with a specific project
     * ID.
     * 
     * @param projectId The projectId parameter is a String that represents the unique identifier of a
     *     project. It is used to retrieve a list of DuplicateCheckChapterDto objects that are associated
     *     with the specified project.
     * 
     * @return A List of DuplicateCheckChapterDto objects.
     */
    List<DuplicateCheckChapterDto> getByProjectId(String projectId);
}
