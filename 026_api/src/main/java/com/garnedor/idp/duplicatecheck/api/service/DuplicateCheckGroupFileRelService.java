/*
 * Declares saving of single group-file link records and their removal, either by one project ID or
 * by several.
 */
package com.garnedor.idp.duplicatecheck.api.service;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroupFileRel;

import java.util.List;

/**
 * <p>
 * 分组文件关联 服务类
 * </p>
 *
 */
public interface DuplicateCheckGroupFileRelService  {
    void saveData(DuplicateCheckGroupFileRel duplicateCheckGroupFileRel);

    void deleteByProjectId(String projectId);

    /**
     * Takes a list of project IDs, where deleteByProjectId takes only one.
     */
    void deleteByProjectIds(List<String> ids);
}
