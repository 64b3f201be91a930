/*
 * Wraps the HTTP endpoints of a knowledge base service: creating and deleting knowledge bases,
 * uploading and deleting documents, and asking single or batch questions. Each method joins the
 * injected base url with a configured or fixed path and posts through RequestHTTPUtil, sending
 * either a request object as the body or a multipart form. No state is kept between calls apart
 * from the injected addresses.
 */
package com.garnedor.idp.common.externalserve;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.BatchAnswer;
import com.garnedor.idp.common.entity.threepartapi.BatchQuestion;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Knowledge base server client
 *
 */
@Slf4j
@Component
public class KnowledgeBaseServer implements IKnowledgeBaseServer {

    /**
     * Base address; each request url is this value followed directly by a path with no separator
     * added, so the configured parts must join as they stand.
     */
    @Value("${rmi.knowledge_base.url}")
    private String url;

    @Value("${rmi.knowledge_base.api.create_knowledge_base}")
    private String createKnowledgeBaseApi;

    @Value("${rmi.knowledge_base.api.upload_doc}")
    private String uploadDocApi;

    @Value("${rmi.knowledge_base.api.knowledge_base_chat}")
    private String knowledgeBaseChatApi;

    /**
     * Fallback reply that chat returns instead of throwing when the request or the parsing fails.
     */
    public static final String ERROR_RESPONSE = "很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。";


    public ApiResponse createKnowledgeBase(Knowledge knowledge) {

        ApiResponse apiResponse = RequestHTTPUtil.requestPost(url + createKnowledgeBaseApi, knowledge,
            ApiResponse.class);
        return apiResponse;
    }


    /**
     * Multipart upload with fixed splitting: chunk_size 200 and overlap_size 30 are always sent,
     * whereas in the form-based overload they are only defaults.
     */
    public ApiResponse uploadDoc(String knowledge_base_name, FileBytesInfo bytesInfo) {
        ByteArrayResource file;
        //创建对应的file resource
        try {
            // The anonymous subclass gives the multipart part a file name, which a plain
            // ByteArrayResource does not have.
            file = new ByteArrayResource(bytesInfo.getFileBytes()) {
                @Override
                public String getFilename() {
                    return bytesInfo.getFileName();
                }
            };
        } catch (Exception e) {
            // Any failure while wrapping the bytes, such as a null bytesInfo, is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("knowledge_base_name", knowledge_base_name);
        form.add("file", file);
        form.add("chunk_size", 200);
        form.add("overlap_size", 30);

        ApiResponse apiResponse = RequestHTTPUtil.requestPost(url + uploadDocApi, ApiResponse.class, form);
        return apiResponse;
    }

    public ApiResponse deleteDoc(Knowledge knowledge) {

        // Unlike create, upload and chat, both delete paths are fixed in code rather than read
        // from configuration.
        ApiResponse apiResponse = RequestHTTPUtil.requestPost(url + "/knowledge_base/delete_doc", knowledge,
            ApiResponse.class);
        return apiResponse;
    }

    public ApiResponse deleteKnowledgeBase(Knowledge knowledge) {

        ApiResponse apiResponse = RequestHTTPUtil.requestPost(url + "/knowledge_base/delete_knowledge_base", knowledge,
            ApiResponse.class);
        return apiResponse;
    }

    public String chat(Knowledge knowledge) {
        try {
            // Elapsed nanoseconds are divided by 1000000 for the log, so 250000000 ns is logged as
            // 250 ms.
            long start = System.nanoTime();
            String batchAnswer = RequestHTTPUtil.requestPost(url + knowledgeBaseChatApi, knowledge,
                    String.class);
            JSONObject jsonObject = JSON.parseObject(batchAnswer);
            log.info("NLP>>>【{}】提取结束,耗时：【{}】ms,召回片段：【{}】", knowledge.getQuery(), (System.nanoTime() - start) / 1000000, jsonObject.get("docs"));
            // The reply is parsed as a JSON object and only its answer field is returned; a
            // missing answer field throws and lands in the catch.
            return jsonObject.get("answer").toString();
        } catch (Exception e) {
            log.error("知识库问答出错", e);
            System.out.println(e.getMessage());
            // Every failure, including transport errors, is swallowed here, so callers always get
            // a string back.
            return ERROR_RESPONSE;
        }
    }

    /**
     * 智能问答，返回知识库的整个回复（answer、docs）
     */
    public JSONObject chat2(Knowledge knowledge) {
        // There is no error handling here: failures propagate to the caller, and the whole parsed
        // reply, including docs, is returned.
        return JSON.parseObject(RequestHTTPUtil.requestPost(url + knowledgeBaseChatApi, knowledge, String.class));
    }

    /**
     * 按上传表单上传文件：分段长度、重叠长度未给出时用 200、30
     */
    public ApiResponse<JSONObject> uploadDoc(UploadDocForm uploadDocForm) {
        FileBytesInfo bytesInfo = uploadDocForm.getBytesInfo();
        ByteArrayResource file = new ByteArrayResource(bytesInfo.getFileBytes()) {
            @Override
            public String getFilename() {
                return bytesInfo.getFileName();
            }
        };
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("knowledge_base_name", uploadDocForm.getKnowledge_base_name());
        form.add("file", file);
        // A null chunk or overlap size falls back to 200 or 30; given values are sent unchanged.
        form.add("chunk_size", uploadDocForm.getChunk_size() != null ? uploadDocForm.getChunk_size() : 200);
        form.add("overlap_size", uploadDocForm.getOverlap_size() != null ? uploadDocForm.getOverlap_size() : 30);
        form.add("split", uploadDocForm.isSplit());
        // Optional fields are left out of the form entirely when empty rather than sent blank.
        if (StringUtils.isNotEmpty(uploadDocForm.getText_spliter())) {
            form.add("text_spliter", uploadDocForm.getText_spliter());
        }
        if (StringUtils.isNotEmpty(uploadDocForm.getDocs())) {
            form.add("docs", uploadDocForm.getDocs());
        }
        if (uploadDocForm.getParams() != null) {
            // Params are sent as a single JSON string field, because each form entry carries a
            // flat value.
            form.add("params", JSON.toJSONString(uploadDocForm.getParams()));
        }
        String answer = RequestHTTPUtil.requestPost(url + uploadDocApi, String.class, form);
        // The TypeReference keeps the generic parameter, so the response is typed as ApiResponse
        // of JSONObject.
        return JSON.parseObject(answer, new TypeReference<ApiResponse<JSONObject>>() {
        });
    }

    /**
     * Public, as IKnowledgeBaseServer declares it.
     */
    public BatchAnswer knowledgeBaseChatBatch(BatchQuestion questions) {

        // Batch questions use a fixed path, and the reply is mapped straight onto BatchAnswer.
        BatchAnswer batchAnswer = RequestHTTPUtil.requestPost(url + "/chat/knowledge_base_chat_batch", questions,
            BatchAnswer.class);
        return batchAnswer;
    }

}
