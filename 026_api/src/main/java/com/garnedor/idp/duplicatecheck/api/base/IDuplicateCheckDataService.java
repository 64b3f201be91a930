/*
 * Declares the read-side queries for duplicate-check results: sentences with their similar
 * sentences and similarity info, candidate and similar images, similar documents, group
 * comparisons and a grouped file tree. Every method takes its single argument with @RequestBody,
 * so an implementation exposed through Spring MVC reads that argument from the request body.
 * Results come in three shapes: MyBatis-Plus Page objects, ApiResponse wrappers for the images and
 * the file tree, and plain objects or lists for similarity info and group results. Six of the
 * methods take the same SentenceQuery type, while the others take their own query types.
 */
package com.garnedor.idp.duplicatecheck.api.base;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocumentGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarSentenceDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateCheckResponseDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateRequestDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckImgSimiResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.SentenceQuery;
import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * Unlike the service interfaces beside it, this one does not extend IService, so it inherits no
 * CRUD methods. Similarity info is offered twice, as getSimilarityInfo and getSimilarityInfoNew
 * with identical signatures, so callers choose one by name. The group comparison has the same
 * signature as DuplicateCheckSentenceService.getSimilarityWithGroup, and
 * getSentenceWithMaxSimiSentence mirrors that service's method but takes SentenceQuery instead of
 * DuplicateCheckSentenceQuery.
 */
public interface IDuplicateCheckDataService {
  /**
   * 获取查重结果列表
   * @param sentenceQuery 句子参数
   * @return
   */
  Page<DuplicateCheckSentenceDto> getSentence(@RequestBody SentenceQuery sentenceQuery);

  /**
   * 获取句子的相似度句子数据
   * @param duplicateCheckSimilarityInfoQuery 相似度句子参数
   * @return
   */
  DuplicateCheckSimilarityInfo getSimilarityInfo(@RequestBody DuplicateCheckSimilarityInfoQuery duplicateCheckSimilarityInfoQuery);

  /**
   * 获得相似句子（按文档分组）
   * @param duClSimilarSentenceQuery 相似句子参数
   * @return
   */
  Page<DuplicateCheckSimilarSentenceDto> getSimilaritySentence(@RequestBody SentenceQuery duClSimilarSentenceQuery);

  /**
   * 获取相似度前N的相似句子
   * @param sentenceQuery 相似句子id、Topn
   * @return
   */
  Page<DuplicateCheckSentenceDto> getSimilaritySentenceWithTopn(@RequestBody SentenceQuery sentenceQuery);

  /**
   * 获取候选图片列表
   * @param sentenceQuery 句子参数
   * @return
   */
  ApiResponse<DuplicateCheckCandidateImage> getCandidateImg(@RequestBody SentenceQuery sentenceQuery);

  /**
   * 获取图纸相似度列表
   * @param documentQuery 文档参数
   * @return
   */
  Page<DuplicateCheckResultDto> getSimilarityDocument(@RequestBody DuplicateCheckDocQuery documentQuery);

  /**
   * 获取文档相似图片
   * @param duClSimiImgQuery 相似图片参数
   * @return
   */
  ApiResponse<Page<DuplicateCheckImgSimiResult>> getDocumentOfSimiImg(@RequestBody DuplicateCheckResultListQuery duClSimiImgQuery);

  /**
   * 获取句子的相似度句子数据
   * @param duplicateCheckSimilarityInfoQuery 相似度句子参数
   * @return
   */
  DuplicateCheckSimilarityInfo getSimilarityInfoNew(@RequestBody DuplicateCheckSimilarityInfoQuery duplicateCheckSimilarityInfoQuery);

  /**
   * 带组间排查的图签页面查重-文档接口
   *
   * @param groupDuplicateRequestDto
   * @return
   */
  List<GroupDuplicateCheckResponseDto> getSimilarityWithGroup(@RequestBody GroupDuplicateRequestDto groupDuplicateRequestDto);

  /**
   * 获取文档的前n个最相似句子
   * @param duClSentenceQuery 句子参数
   * @return
   */
  Page<DuplicateCheckSentenceDto> getSentenceWithMaxSimiSentence(@RequestBody SentenceQuery duClSentenceQuery);

  /**
   * 根据句子id查询句子相似图片
   * @param duClSentenceQuery 句子参数
   * @return
   */
  ApiResponse<Page<DuplicateCheckImgSimiResult>> getSimiImg(@RequestBody SentenceQuery duClSentenceQuery);

  /**
   * 查询图纸查重文件列表(树形结构)
   * @param duplicateCheckDocQuery
   * @return
   */
  ApiResponse<List<DuplicateCheckDocumentGroupResult>> getGroupFileListTree(@RequestBody DuplicateCheckDocQuery duplicateCheckDocQuery);
}
