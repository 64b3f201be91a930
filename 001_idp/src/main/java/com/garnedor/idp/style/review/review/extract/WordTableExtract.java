package com.garnedor.idp.style.review.review.extract;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;

/**
 * Word内容提取：表格内容提取接口
 *
 */
public interface WordTableExtract {

    /**
     * 智能提取：表格内容提取
     * @param smartExtractSettings
     * @param tableInfo
     */
    SmartExtractSettings reviewTable(SmartExtractSettings smartExtractSettings, WordTableFormatInfo tableInfo, Integer titleLevel);
}
