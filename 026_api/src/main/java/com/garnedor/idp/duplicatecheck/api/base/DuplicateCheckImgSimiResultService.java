/*
 * Serves image similarity results as DuplicateCheckImgSimiResult rows over IService's CRUD. Two
 * paged queries take different query objects, one unpaged lookup takes document ids, and a bulk
 * delete also takes document ids.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckImgSimiResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.SentenceQuery;

import java.util.List;

public interface DuplicateCheckImgSimiResultService extends IService<DuplicateCheckImgSimiResult> {
  void deleteByDocIds(List<String> docIds);

  /**
   * Takes a DuplicateCheckResultListQuery, whereas getSimiImg below takes a SentenceQuery; both
   * return a Page of the same entity type.
   */
  Page<DuplicateCheckImgSimiResult> getDocumentOfSimiImg(DuplicateCheckResultListQuery externalParam);

  /**
   * Returns a plain List rather than a Page, so no paging applies to this lookup.
   */
  List<DuplicateCheckImgSimiResult> getSimiImgByDocumentIdList(List<String> documentIdList);

  Page<DuplicateCheckImgSimiResult> getSimiImg(SentenceQuery externalParam);
}
