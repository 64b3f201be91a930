/*
 * Handles DuplicateCheckSentence rows over IService. It offers bulk saving from DTOs, paged
 * sentence queries driven by DuplicateCheckSentenceQuery, a group-level similarity lookup, an int
 * statistic, deletion by document ids and an update of one sentence's ignore flag.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateCheckResponseDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateRequestDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSentenceQuery;

import java.util.List;

/**
 * <p>
 * 句子表 服务类
 * </p>
 *
 */
public interface DuplicateCheckSentenceService extends IService<DuplicateCheckSentence> {
  /**
   * Overloads IService.saveBatch with a DTO list; the argument's generic type decides which of the
   * two methods is called.
   */
  void saveBatch(List<DuplicateCheckSentenceDto> duplicateCheckSentenceDtoList);

  List<GroupDuplicateCheckResponseDto> getSimilarityWithGroup(GroupDuplicateRequestDto requestDto);

  Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(DuplicateCheckSentenceQuery externalParam);

  /**
   * Returns a primitive int, so an implementation must produce a number even when nothing matches
   * the query.
   */
  int getStatisticsData(DuplicateCheckSentenceQuery query);

  Page<DuplicateCheckSentenceDto> getSentenceListWithTopn(DuplicateCheckSentenceQuery externalParam);

  /**
   * 根据文档ID删除句子
   * @param docIds
   * @return
   */
  List<String> deleteByDocIds(List<String> docIds);

  Page<DuplicateCheckSentenceDto> getSentenceList(DuplicateCheckSentenceQuery externalParam);

  /**
   * Takes the flag as a String rather than a boolean, and returns the updated sentence as an
   * entity.
   */
  DuplicateCheckSentence updateIgnoreSentence(String sentenceId, String globalIgnoreFlag);
}
