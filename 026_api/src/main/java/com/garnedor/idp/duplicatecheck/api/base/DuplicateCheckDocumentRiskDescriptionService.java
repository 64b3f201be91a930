/*
 * Adds two bulk operations to IService's generic CRUD over DuplicateCheckDocumentRiskDescription.
 * Both take a list of document id strings: one reads the matching rows and one removes them.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDocumentRiskDescription;

import java.util.List;

public interface DuplicateCheckDocumentRiskDescriptionService extends IService<DuplicateCheckDocumentRiskDescription> {

  /**
   * 根据文档ID查询
   *
   * @param docIds
   * @return list
   */
  List<DuplicateCheckDocumentRiskDescription> listByDocIdList(List<String> docIds);

  /**
   * 根据文档ID删除
   *
   * @param docIds
   */
  void deleteByDocIds(List<String> docIds);
}
