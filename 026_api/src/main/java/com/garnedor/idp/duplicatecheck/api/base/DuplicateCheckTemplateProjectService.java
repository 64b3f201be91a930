/*
 * Manages template projects as DuplicateCheckTemplateProject rows over IService. It adds insert, a
 * paged query, bulk delete by ids, a paged lookup by a list of project ids and a single-entity
 * lookup by one project id.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateProject;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckTemplateProjectQuery;

import java.util.List;

/**
 * <p>
 * 模板文档库 服务类
 * </p>
 *
 */
public interface DuplicateCheckTemplateProjectService extends IService<DuplicateCheckTemplateProject> {
  /**
   * Takes and returns the same entity type, so the caller receives an entity back rather than a
   * flag.
   */
  DuplicateCheckTemplateProject insert(DuplicateCheckTemplateProject templateProjectVo);

  Page<DuplicateCheckTemplateProject> list(DuplicateCheckTemplateProjectQuery templateProjectQuery);

  void deleteByIds(List<String> ids);

  /**
   * 根据项目id列表，查询模板文档库列表信息
   *
   * @param projectIds
   * @return
   */
  Page<DuplicateCheckTemplateProject> listTemplateProjectByProjectIdList(List<String> projectIds);

  /**
   * Returns a single entity, not a list or page, for one project id.
   */
  DuplicateCheckTemplateProject getTemplateLibraryByProjectId(String projectId);
}
