/*
 * Posts duplicate-check requests to a remote service whose base URL and endpoint paths come from
 * Spring configuration properties. Each method joins url with one endpoint field, posts the
 * argument through RequestHTTPUtil, and parses the JSON reply with fastjson into a typed response.
 * The methods mirror those of MutilCompareFeignHttp, with one property per endpoint in place of
 * computed suffixes. After injection the fields are only read, so the methods share no changing
 * state.
 */
package com.garnedor.idp.icpac.core.rmi.feign;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckCancelIgnoreSentence;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckIgnoreSentence;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckRimDoc;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckVectorizatioResult;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public class MutilCompareFeignHttpBak {
    private static final Logger log = LoggerFactory.getLogger(MutilCompareFeignHttpBak.class);
    /**
     * Base address of the duplicate-check service, joined by plain string concatenation with each
     * endpoint path below, so any separating slash must already sit in one of the two property
     * values.
     */
    @Value("${rmi.duplicate_check.url}")
    private String url;

    @Value("${rmi.duplicate_check.api.similarity_compare}")
    private String similarityCompare;

    @Value("${rmi.duplicate_check.api.similarity_compare_no_vectorization}")
    private String similarityCompareNoVectorization;

    @Value("${rmi.duplicate_check.api.delete_documents}")
    private String deleteDocuments;

    @Value("${rmi.duplicate_check.api.delete_black_sentences}")
    private String deleteBlackSentences;

    @Value("${rmi.duplicate_check.api.add_black_sentences}")
    private String addBlackSentences;

    @Value("${rmi.duplicate_check.api.vectorization}")
    private String vectorization;

    /**
     * Posts to the endpoint configured as similarity_compare_no_vectorization and wraps the parsed
     * DuplicateCheckResponse with ApiResponse.success.
     */
    public ApiResponse<DuplicateCheckResponse> compareNoVectorization(Map<String, Object> data){
// 将请求响应的JSON字符串转换为目标类型对象
        return ApiResponse.success(JSONObject.parseObject(RequestHTTPUtil.requestPost(url+similarityCompareNoVectorization, data, String.class),DuplicateCheckResponse.class));
    }

    /**
     * Uses the delete_black_sentences endpoint, while addIgnoreSentence uses add_black_sentences;
     * both parse the reply into DuplicateCheckIgnoreResponse.
     */
    public ApiResponse<Object> cancelIgnoreSentence(DuplicateCheckCancelIgnoreSentence ignoreSentence){
        return ApiResponse.data(JSONObject.parseObject(RequestHTTPUtil.requestPost(url+deleteBlackSentences, ignoreSentence, String.class),DuplicateCheckIgnoreResponse.class));
    }
    public ApiResponse addIgnoreSentence(DuplicateCheckIgnoreSentence ignoreSentence){

        return ApiResponse.data(JSONObject.parseObject(RequestHTTPUtil.requestPost(url+addBlackSentences, ignoreSentence, String.class),DuplicateCheckIgnoreResponse.class));
    }

    public ApiResponse<DuplicateCheckResponse> compare(Map<String, Object> data){
        return ApiResponse.success(JSONObject.parseObject(RequestHTTPUtil.requestPost(url+similarityCompare, data, String.class),DuplicateCheckResponse.class));
    }

    /**
     * Returns the parsed vectorization result without an ApiResponse wrapper.
     */
    public DuplicateCheckVectorizatioResult vectorization(Map<String, Object> data){
        return JSONObject.parseObject(RequestHTTPUtil.requestPost(url+vectorization, data, String.class),DuplicateCheckVectorizatioResult.class);
    }

    /**
     * The posted list of documents goes to the delete_documents endpoint, and the reply is bound
     * directly to ApiResponse instead of going through fastjson.
     */
    public ApiResponse deleteRemoteDoc(List<DuplicateCheckRimDoc> rimDocCheckList){

        return RequestHTTPUtil.requestPost(url+deleteDocuments, rimDocCheckList, ApiResponse.class);
    }
}
