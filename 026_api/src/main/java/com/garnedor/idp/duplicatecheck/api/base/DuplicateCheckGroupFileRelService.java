/*
 * Manages DuplicateCheckGroupFileRel rows on top of IService's generic CRUD. Lookups and deletions
 * are scoped by project id, taking either a single id or a list of ids, and a save method takes
 * one entity.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupFileRel;

import java.util.List;

/**
 * <p>
 * 图纸查重文件与组内文件的关系 服务类
 * </p>
 *
 */
public interface DuplicateCheckGroupFileRelService extends IService<DuplicateCheckGroupFileRel> {

  /**
   * 保存分组数据
   * @param groupFileRel
   */
  void saveData(DuplicateCheckGroupFileRel groupFileRel);

  /**
   * 根据项目id集合删除文件归属信息
   *
   * @param projectIds
   */
  void deleteByProjectIds(List<String> projectIds);

  /**
   * 根据项目id列表，查询文档归属信息数据
   *
   * @param projectIds
   * @return
   */
  List<DuplicateCheckGroupFileRel> listByProjectIdList(List<String> projectIds);

   void deleteByProjectId(String id);

  /**
   * Takes an entity instance as its filter argument rather than a separate query type, and returns
   * an unpaged list.
   */
  List<DuplicateCheckGroupFileRel> getListByCondition(DuplicateCheckGroupFileRel relParam);

  /**
   * Single-id lookup returning a plain list; the list-based variant above takes several project
   * ids at once.
   */
  List<DuplicateCheckGroupFileRel> listByProjectId(String projectId);

}
