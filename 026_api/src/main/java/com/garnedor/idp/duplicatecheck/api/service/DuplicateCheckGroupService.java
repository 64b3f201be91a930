/*
 * Declares a batch save-or-update of duplicate-check groups and a list lookup that takes one group
 * object as its query argument.
 */
package com.garnedor.idp.duplicatecheck.api.service;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroup;

import java.util.List;

/**
 * <p>
 * 查重分组 服务类
 * </p>
 *
 */
public interface DuplicateCheckGroupService {

    void saveOrUpdateGroupData(List<DuplicateCheckGroup> duplicateCheckGroupList);

    List<DuplicateCheckGroup> getGroupList(DuplicateCheckGroup duplicateCheckGroup);
}
