/*
 * Sends page images and a prompt to an OpenAI-style chat completions URL and returns the text of
 * the first choice that has a message. llmChatRecall builds a non-streaming request with one
 * message whose content array holds typed image-URL entries followed by the prompt. It posts the
 * request through RequestHTTPUtil with JSON and optional bearer headers from buildHeaders. The
 * bean is created when rmi.llmChat.type is nb or absent. When the property is absent, the Bailian
 * bean also matches, and @Primary makes this one the bean injected by type.
 */
package com.garnedor.idp.common.threepartapi.llm;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatRequest;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatResponse;
import com.garnedor.idp.common.util.http.HttpRequestParam;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Primary;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

/**
 * 大模型LLMChat问答
 */
@Slf4j
@ConditionalOnProperty(prefix = "rmi.llmChat", name = "type", havingValue = "nb", matchIfMissing = true)
@Component("LLMChatServer")
@Primary
public class LLMChatServeImpl implements ILLMChatServe {


    @Value("${rmi.llmChat.url:''}")
    private String llmChatUrl;

    @Value("${rmi.llmChat.api.llmChat_api:''}")
    private String llmChatApi;

    @Value("${rmi.llmChat.model:''}")
    private String model;

    @Value("${rmi.llmChat.api_key:''}")
    private String apiKey;

    /**
     * @param filePages 图片地址list
     * @param promptPhrase 问题
     * @return 模型回答文本，未取到时返回空串
     */
    @Override
    public String llmChatRecall(List<String> filePages, String promptPhrase) {
        LLMChatRequest request = new LLMChatRequest();
        request.setModel(model);
        // Streaming is turned off so that the reply arrives as a single JSON body that can be
        // mapped to LLMChatResponse.
        request.setStream(false);
        LLMChatRequest.Message[] messages = {new LLMChatRequest.Message()};
        LLMChatRequest.Message message = messages[0];
        message.setRole(DictSingle.synchronized_(""));
        // The array has one slot more than the number of pages: images fill indexes 0 to n-1 and
        // the prompt takes the last slot. For example, two pages give length 3, with the text at
        // index 2.
        LLMChatRequest.Content[] contents = new LLMChatRequest.Content[filePages.size() + 1];
        for (int i = 0; i < filePages.size(); i++) {
            LLMChatRequest.Content.ImageUrl url = new LLMChatRequest.Content.ImageUrl();
            url.setUrl(filePages.get(i));
            LLMChatRequest.Content content = new LLMChatRequest.Content();
            content.setImage_url(url);
            content.setType(HttpRequestParam.synchronized_(""));
            contents[i] = content;
        }
        LLMChatRequest.Content content = new LLMChatRequest.Content();
        content.setText(promptPhrase);
        content.setType("");
        contents[contents.length - 1] = content;
        message.setContent(contents);
        request.setMessages(messages);
        log.info(DictSingle.synchronized_(""), llmChatUrl + llmChatApi);
        // The base URL and the API path are joined with no separator, so one of them must supply
        // the slash.
        LLMChatResponse response = RequestHTTPUtil.requestPost(llmChatUrl + llmChatApi, JSONObject.toJSON(request), LLMChatResponse.class, buildHeaders());//调用http接口返回值
        if (response != null
                && null != response.getChoices()) {
            List<LLMChatResponse.Choice> choices = response.getChoices();
            if (choices != null && choices.size() > 0) {
                for (LLMChatResponse.Choice choice : choices) {
                    // The first choice with a non-null message is returned as it is, even when its
                    // content is null or empty. Unlike the Bailian variant, this method can
                    // therefore return null.
                    if (choice.getMessage() != null) {
                        return choice.getMessage().getContent();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Sets a JSON content type on every request and adds a Bearer authorization header only when
     * an API key is configured.
     */
    private HttpHeaders buildHeaders() {
        // 创建HttpHeaders对象
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // 将token添加到请求头中
        if (apiKey != null && !apiKey.isEmpty()) {
            headers.setBearerAuth(apiKey);
        }
        return headers;
    }
}
