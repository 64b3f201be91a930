/*
 * Defines the document service. IService supplies generic CRUD over DuplicateCheckDoc, and
 * implementing DuplicateCheckResultPersistence lets the same object be passed wherever that
 * persistence type is expected. Reads come back in several shapes: MyBatis-Plus Page objects for
 * the project-list and query-driven listings, and plain lists or single DTOs for lookups by one
 * project or document id. Batch saving returns the saved entities as a list, and the single insert
 * takes a DTO but returns the entity type.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultPersistence;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;

public interface DuplicateCheckDocService extends IService<DuplicateCheckDoc>, DuplicateCheckResultPersistence {
  /**
   *  批量保存文档信息
   * @param docList
   * @return
   */
  List<DuplicateCheckDoc> batchSaveDocInfo(List<? extends DuplicateCheckDoc> docList);

  /**
   * 根据项目id列表，查询文档列表信息
   *
   * @param projectIds
   * @return
   */
  Page<DuplicateCheckDoc> listDocumentByProjectIdList(List<String> projectIds);

  /**
   * 查重结果持久化到数据库
   *
   * @param docDto
   */
  void insertCheckResult(DuplicateCheckDocDto docDto);

  /**
   * Returns a paged result built from the query object, while listByProjectId returns an unpaged
   * list.
   */
  Page<DuplicateCheckDocDto> list(DuplicateCheckDocQuery docQuery);

  /**
   * 查询图纸查重文件列表(树形结构)
   *
   * @param duplicateCheckDocQuery
   * @return
   */
  List<DuplicateCheckDoc> getGroupFileList(@RequestBody DuplicateCheckDocQuery duplicateCheckDocQuery);

  /**
   * Declared to throw a checked Exception, so every caller must either catch it or declare it.
   */
  DuplicateCheckDoc insert(DuplicateCheckDocDto docDto) throws Exception;

  DuplicateCheckDocDto detail(String docId);

  DuplicateCheckDocDto simpleDetail(String docId);

  void clearHistory(List<String> docIds);

  List<DuplicateCheckDocDto> listByProjectId(String projectId);

  void delete(List<String> docIds);

}
