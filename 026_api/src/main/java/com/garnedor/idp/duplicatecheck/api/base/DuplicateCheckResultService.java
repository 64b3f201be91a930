/*
 * Handles DuplicateCheckResult rows on top of IService, with most queries working in
 * DuplicateCheckResultDto terms. It also offers a list query for result documents, a map-shaped
 * lookup and two deletes that take document id lists.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultQuery;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 图纸查重结果 服务类
 * </p>
 *
 */
public interface DuplicateCheckResultService extends IService<DuplicateCheckResult> {

  List<DuplicateCheckResultDto> getSimilarityDoc(String id);

  List<DuplicateCheckResultDto> list(DuplicateCheckResultQuery duplicateCheckQuery);

  /**
   * 获取查重结果文档列表
   *
   * @param externalParam
   * @return
   */
  List<DuplicateCheckResultListDto> getCheckResultDocList(DuplicateCheckResultListQuery externalParam);

  /**
   * Overloads the inherited IService saveBatch with a List of DTOs. Generics are invariant, so the
   * argument's declared element type decides which of the two methods is called: a List of
   * DuplicateCheckResult reaches only the inherited one.
   */
  void saveBatch(List<DuplicateCheckResultDto> doCheckSimilarityResultList);

  /**
   * 根据文档id查询map形式的结果
   *
   * @param docIds
   * @return
   */
  Map<String, List<DuplicateCheckResultDto>> listByDocIdsForMap(List<String> docIds);

  /**
   * Both delete methods here take a List of String document ids and return nothing, so a caller
   * can tell them apart only by name.
   */
  void deleteByDocIds(List<String> docIds);

  /**
   * 根据文档ids列表，删除查重结果数据
   *
   * @param documentIdList
   */
  void deleteByDocumentIds(List<String> documentIdList);
}
