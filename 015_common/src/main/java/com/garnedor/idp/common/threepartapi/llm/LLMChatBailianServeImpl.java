/*
 * Sends one or more page images and a text prompt to the DashScope (Bailian) model endpoint in one
 * blocking HTTP call and returns the first non-empty text answer. llmChatRecall builds the request
 * from nested request types: a single user message whose content list holds one image entry per
 * page and then the prompt. It then posts the request as JSON with a header built from the access
 * secret, and walks the parsed response. The bean is created when rmi.llmChat.type is bailian or
 * when the property is absent. Every failure path ends in an empty string, never an exception.
 */
package com.garnedor.idp.common.threepartapi.llm;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianResponse;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.TextBlock;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 大模型问答
 */
@Slf4j
@ConditionalOnProperty(prefix = "rmi.llmChat", name = "type", havingValue = "bailian",matchIfMissing = true)
@Component("LLMChatBailianServer")
public class LLMChatBailianServeImpl implements ILLMChatServe {

    /**
     * Endpoint, secret and model are injected once at startup and read on every call; the request
     * is posted to this endpoint exactly as configured.
     */
    @Value("${aliyun.bailian.endpoint:''}")
    private String endpoint;

    @Value("${aliyun.access-key-secret:''}")
    private String accessKeySecret;

    @Value("${aliyun.model:''}")
    private String model;

    /**
     * @param filePages 图片地址list
     * @param promptPhrase 问题
     * @return 模型回答文本，未取到时返回空串
     */
    @Override
    public String llmChatRecall(List<String> filePages, String promptPhrase) {

// 创建对象并设置属性
        LLMChatBailianRequest request = new LLMChatBailianRequest();
        // The model name is passed through unchanged, so an unset property sends whatever default
        // the placeholder yields.
        request.setModel(model);

// 创建输入数据对象并设置messages属性
        LLMChatBailianRequest.Input input = new LLMChatBailianRequest.Input();
        List<LLMChatBailianRequest.Message> messages = new ArrayList<>();

// 创建消息对象并设置角色和内容
        LLMChatBailianRequest.Message userMessage = new LLMChatBailianRequest.Message();
        // Only one message is ever sent, so the call carries no conversation history.
        userMessage.setRole(TextBlock.try_(""));
        List<LLMChatBailianRequest.Content> contents = new ArrayList<>();

// 创建图片链接内容对象并设置image属性
        for (int i = 0; i < filePages.size(); i++) {
            LLMChatBailianRequest.Content imageUrl = new LLMChatBailianRequest.Content();
            imageUrl.setImage(filePages.get(i));
            contents.add(imageUrl);
        }

// 创建文本内容对象并设置text属性
        LLMChatBailianRequest.Content textContent = new LLMChatBailianRequest.Content();
        textContent.setText(promptPhrase);
        contents.add(textContent);

        userMessage.setContent(contents);
        messages.add(userMessage);
        input.setMessages(messages);
        request.setInput(input);

// 发送POST请求并获取响应
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            HttpPost httpPost = new HttpPost(endpoint);
            log.info(Cell.void_(""), endpoint);
            log.info(TextBlock.try_(""), "******");
            // The secret is joined to an empty string, so a null secret becomes the literal text
            // "null" rather than causing an error.
            httpPost.setHeader(Cell.void_(""), "" + accessKeySecret);
            httpPost.setHeader(TextBlock.try_(""), Cell.void_(""));
            // Unknown response fields are ignored, so extra fields added by the service do not
            // break parsing of the known output, choices and content.
            ObjectMapper objectMapper = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            String requestBody = objectMapper.writeValueAsString(request);
            httpPost.setEntity(new StringEntity(requestBody, ""));
            HttpResponse response = httpClient.execute(httpPost);

// 处理响应
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String responseBody = EntityUtils.toString(response.getEntity());
                log.info(TextBlock.try_(""), responseBody);
                LLMChatBailianResponse response1 = objectMapper.readValue(responseBody,LLMChatBailianResponse.class);
                if (response1.getOutput() != null
                        && null != response1.getOutput().getChoices()) {
                    List<LLMChatBailianResponse.Choice> choices = response1.getOutput().getChoices();
                    if (choices != null && choices.size() > 0) {
                        // Choices and their contents are scanned in order, and the first text that
                        // is not empty wins. Later choices and any image-only entries are skipped.
                        for (LLMChatBailianResponse.Choice choice : choices) {
                            if (choice.getMessage() != null && choice.getMessage().getContent() != null && choice.getMessage().getContent().size() > 0) {
                                for (LLMChatBailianResponse.Content content : choice.getMessage().getContent()) {
                                    if (content.getText() != null && !StringUtils.isEmpty(content.getText())) {
                                        return content.getText();
                                    }
                                }
                            }
                        }

                    }
                }
            } else {
                log.error(Cell.void_(""), response);
            }
        } catch (Exception e) {
            log.error(TextBlock.try_(""), e);
        }
        return "";
    }
}
