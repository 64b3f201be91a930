/*
 * Manages similar-sentence rows over IService. It adds an update and a delete keyed by result ids,
 * bulk saving from DTOs, and two reads driven by DuplicateCheckSimilarSentenceQuery: one returns a
 * Page and the other a plain list.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarSentenceQuery;

import java.util.List;

/**
 * <p>
 * 查重结果-相似句子表 服务类
 */
public interface DuplicateCheckSimilarSentenceService extends IService<DuplicateCheckSimilarSentence> {
  /**
   * Takes entity instances and returns nothing, so the caller gets no count of updated rows.
   */
  void updateByResultIdAndSentenceId(List<DuplicateCheckSimilarSentence> resultUT);

  void deleteByResultIds(List<String> crdIds);

  /**
   * As in the sentence and result services, this DTO-list overload sits beside the inherited
   * entity saveBatch, and the argument's element type decides which one runs.
   */
  void saveBatch(List<DuplicateCheckSimilarSentenceDto> duplicateCheckSimilarSentenceDtoList);

  Page<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(DuplicateCheckSimilarSentenceQuery externalParam);

  List<DuplicateCheckSimilarSentenceDto> getMaxSimilaritySentence(DuplicateCheckSimilarSentenceQuery query);
}
