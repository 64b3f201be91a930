/*
 * Declares the large-model operations for bid review: a file upload that returns a String, and two
 * rule analyses that stream their output back through Spring SseEmitter objects.
 */
package com.garnedor.idp.bidreview.api.service;

import com.garnedor.idp.bidreview.api.dto.BidProjectAnalysisResultDto;
import com.garnedor.idp.bidreview.api.dto.LLMAnalyseRuleDto;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

public interface BidReviewLLMService {
    String uploadFile(BidProjectAnalysisResultDto docFileUploadParamDto);

    SseEmitter docRuleAnalyse(HttpServletResponse response, LLMAnalyseRuleDto llmAnalyseRuleDto);


    /**
     * 将规则解析结果变成数据行展示数据
     */
    SseEmitter docRuleAnalyseToTable(HttpServletResponse response, LLMAnalyseRuleDto llmAnalyseRuleDto);
}
