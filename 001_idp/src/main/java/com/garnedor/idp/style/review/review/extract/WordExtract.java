package com.garnedor.idp.style.review.review.extract;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;

/**
 * Word内容提取：段落内容提取接口
 *
 */
public interface WordExtract {
    /**
     * 智能提取：段落内容提取
     * @param smartExtractSettings
     * @param info
     * @param titleLevel
     */
    void review(SmartExtractSettings smartExtractSettings, WordElementFormatInfo info, Integer titleLevel);
}
