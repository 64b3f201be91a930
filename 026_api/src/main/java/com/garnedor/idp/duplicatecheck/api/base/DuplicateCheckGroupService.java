package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroup;

import java.util.List;

/**
 * The two delete methods report differently. The batch delete returns a list of strings, while the
 * single delete returns an int.
 */
public interface DuplicateCheckGroupService extends IService<DuplicateCheckGroup> {
  /**
   * @description 根据ids删除分组
   * @param [ids]
   * @return java.util.List<java.lang.String>
   **/
  List<String> delGroupByIds(List<String> ids);

  /**
   * @description 保存或修改分组信息
   * @param [groupList]
   * @return void
   **/
  void saveOrUpdateGroupData(List<DuplicateCheckGroup> groupList);

  /**
   * @description 获取分组信息
   * @param [duplicateCheckGroup]
   * @return java.util.List<com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroup>
   **/
  List<DuplicateCheckGroup> getGroupList(DuplicateCheckGroup duplicateCheckGroup);

  /**
   * @description 根据id删除分组
   * @param [id]
   * @return int
   **/
  int delGroupById(String id);
}
