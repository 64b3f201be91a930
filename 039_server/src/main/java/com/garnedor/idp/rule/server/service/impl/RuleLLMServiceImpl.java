/*
 * Asks the language model to match extraction items. The prompt is two text fragments followed by
 * the extraction groups serialized as JSON. The model's extracted result is returned only when it
 * is present and non-empty; otherwise a BusinessException is raised.
 */
package com.garnedor.idp.rule.server.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMAnswers;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMQuestions;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.threepartapi.llm.ILLMServe;
import com.garnedor.idp.rule.api.vo.ExtractGroupVo;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.dto.RuleInfoDto;
import com.garnedor.idp.rule.server.service.IRuleLLMService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class RuleLLMServiceImpl implements IRuleLLMService {
    @Resource
    private ILLMServe llmService;
    /**
     * 智能匹配抽取项
     */
    @Override
    public String matchExtractItem(List<ExtractGroupVo> extractGroupVoList) {
        String intent = RuleInfoDto.do_("");
        intent=intent+RuleExportDto.false_("");
        // The groups' JSON goes last, after the fixed instruction text.
        String content=intent+JSONObject.toJSONString(extractGroupVoList);
        LLMQuestions llmQuestions = new LLMQuestions(content);
        LLMAnswers llmAnswers = llmService.llmRecall(llmQuestions);
        // A null answer, a null result and an empty string all fall through to the exception.
        if (llmAnswers != null && llmAnswers.extractResult() != null && !llmAnswers.extractResult().isEmpty()){
            return llmAnswers.extractResult();
        }
        throw new BusinessException(RuleInfoDto.do_(""));
    }
}
