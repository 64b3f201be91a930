package com.garnedor.idp.style.api.service;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;

import java.util.List;

/**
 * word文档校审
 *
 */
public interface WordReview {

    /**
     * 校审
     *
     * @param examineRule 校审规则
     * @param wordInfo wordInfo
     * @return
     */
    List<ReviewResult> review(ExtractSettings examineRule, WordFormatInfo wordInfo, SubTaskDto subTaskDto);

}
