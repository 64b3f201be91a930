package com.garnedor.idp.common.threepartapi.llm;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMAnswers;
import com.garnedor.idp.common.entity.externalserve.llm.LLMQuestions;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class LLMServe {
    @Value("${rmi.llm.url:''}")
    private String url;
    @Value("${rmi.llm.api.llm_api:''}")
    private String llmApi;
    public LLMAnswers llmRecall (LLMQuestions questions) {
        // The endpoint is url and llmApi joined with no separator, so any slash must come from the
        // properties themselves.
        return RequestHTTPUtil.requestPost(url +llmApi, JSONObject.toJSON(questions),LLMAnswers.class);
    }
}
