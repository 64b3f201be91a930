package com.garnedor.idp.style.review.review;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;

/**
 * <p>
 * 自定义解析Word内容提取接口
 * </p>
 *
 */
public interface CustomWordReview {

    /**
     * 点击解析 内容提取
     * @param customReviewRule 解析规则
     * @param wordBaseInfo 文档内容
     * @return 解析结果
     */
    ReviewResult review(ExtractSettings customReviewRule, WordBaseInfo wordBaseInfo);
}
