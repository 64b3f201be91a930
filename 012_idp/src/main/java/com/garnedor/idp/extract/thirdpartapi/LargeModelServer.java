/*
 * Sends requests to a knowledge-base and chat service whose base address comes from configuration,
 * appending a fixed path to url for each method and posting through RequestHTTPUtil. The
 * management calls post a Knowledge object and return the service's ApiResponse as received, while
 * uploadDoc sends the file as a multipart form. knowledgeBaseChat reads only the answer field from
 * the raw JSON reply and turns any failure into a fixed apology text instead of an exception.
 */
package com.garnedor.idp.extract.thirdpartapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.extract.domain.restTemplate.nlp.BatchAnswer;
import com.garnedor.idp.extract.domain.restTemplate.nlp.BatchQuestion;
import com.garnedor.idp.extract.domain.restTemplate.nlp.Knowledge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@Component
public class LargeModelServer {

    private static final Logger log = LoggerFactory.getLogger(LargeModelServer.class);

    /**
     * Joined to each path with no separator, and every path here begins with a slash, so a
     * trailing slash in this property would produce a doubled slash.
     */
    @Value("${rmi.largeModel.url}")
    private String url;

    public ApiResponse createKnowledgeBase(Knowledge knowledge) {
        ApiResponse apiResponse = RequestHTTPUtil.requestPost(url + "/knowledge_base/create_knowledge_base", knowledge, ApiResponse.class);
        return apiResponse;
    }

    public ApiResponse uploadDoc(String knowledge_base_name, FileBytesInfo bytesInfo) {
        ByteArrayResource file = null;
        try {
            // A plain ByteArrayResource reports no filename; overriding it lets Spring's form
            // encoder write this part as a file upload named after the original file.
            file = new ByteArrayResource(bytesInfo.getFileBytes()) {
                @Override
                public String getFilename() {
                    return bytesInfo.getFileName();
                }
            };
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("knowledge_base_name", knowledge_base_name);
        form.add("file", file);
        // Both values are fixed for every upload; callers cannot change them.
        form.add("chunk_size", 200);
        form.add("overlap_size", 30);
        // This overload takes the response type before the form, unlike the body-first calls
        // elsewhere in this class.
        ApiResponse apiResponse = RequestHTTPUtil.requestPost(url + "/knowledge_base/upload_doc", ApiResponse.class, form);
        return apiResponse;
    }

    public ApiResponse deleteDoc(Knowledge knowledge) {
        return RequestHTTPUtil.requestPost(url + "/knowledge_base/delete_doc", knowledge, ApiResponse.class);
    }

    public ApiResponse deleteKnowledgeBase(Knowledge knowledge) {
        return RequestHTTPUtil.requestPost(url + "/knowledge_base/delete_knowledge_base", knowledge, ApiResponse.class);
    }

    public String knowledgeBaseChat(Knowledge knowledge) {
        try {
            String batchAnswer = RequestHTTPUtil.requestPost(url + "/chat/knowledge_base_chat", knowledge, String.class);
            // A failure in the request, the parsing or the answer lookup ends in the catch below.
            // For example, a reply with no answer key makes get return null, and the toString call
            // then throws, so the apology text is returned.
            JSONObject jsonObject = JSON.parseObject(batchAnswer);
            return jsonObject.get("answer").toString();
        } catch (Exception e) {
            log.error("", e);
            return "很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。";

        }
    }

    BatchAnswer knowledgeBaseChatBatch(BatchQuestion questions) {
        return RequestHTTPUtil.requestPost(url + "/chat/knowledge_base_chat_batch", questions, BatchAnswer.class);
    }

}
