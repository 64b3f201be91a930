/*
 * Handles template documents as DuplicateCheckTemplateDoc rows. Like the document service, it also
 * implements DuplicateCheckResultPersistence, so either can fill that role. Besides IService's
 * CRUD, it offers batch and single inserts that return the inserted entities, lookups by
 * template-project or project id lists, a query-driven paged list and removal by template-project
 * ids.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckTemplateDocQuery;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultPersistence;

import java.util.List;

/**
 * <p>
 * 模板文档表 服务类
 * </p>
 *
 */
public interface DuplicateCheckTemplateDocService extends IService<DuplicateCheckTemplateDoc>, DuplicateCheckResultPersistence {
  void removeByTempProjectId(List<String> duplicateCheckTemplateProjectIds);
  /**
   * Returns the documents as a list rather than a boolean, in contrast to IService.saveBatch.
   */
  List<DuplicateCheckTemplateDoc> batchInset(List<DuplicateCheckTemplateDoc> duplicateCheckTemplateDocs);

  List<DuplicateCheckTemplateDoc> listByTemplateProjectId(List<String> templateProjectIds);

  /**
   * 根据项目id列表，查询文档列表信息
   *
   * @param projectIds
   * @return
   */

  Page<DuplicateCheckTemplateDoc> listTemplateDocByProjectIdList(List<String> projectIds);

  DuplicateCheckTemplateDoc insert(DuplicateCheckTemplateDoc templateDoc);

  Page<DuplicateCheckTemplateDoc> list(DuplicateCheckTemplateDocQuery docQuery);
}
