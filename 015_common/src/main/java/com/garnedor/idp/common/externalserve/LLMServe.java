/*
 * Sends a question set to a language model service and maps the reply: llmRecall converts the
 * questions to a JSON tree with fastjson, posts it to the base url joined to the configured api
 * path, and returns the body as LLMAnswers.
 */
package com.garnedor.idp.common.externalserve;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMAnswers;
import com.garnedor.idp.common.entity.externalserve.llm.LLMQuestions;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * LLM server client
 *
 */
@Slf4j
@Component
public class LLMServe {

    @Value("${rmi.llm.url:''}")
    private String url;

    @Value("${rmi.llm.api.llm_api:''}")
    private String llmApi;


    public LLMAnswers llmRecall(LLMQuestions questions) {
        LLMAnswers llmAnswer = RequestHTTPUtil.requestPost(url + llmApi, JSONObject.toJSON(questions), LLMAnswers.class);
        return llmAnswer;
    }

}
