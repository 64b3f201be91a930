/*
 * Thin HTTP client for the similarity service, in which each method posts its argument to a path
 * under one configured base URL. compare reads the reply as text and parses it here, while
 * deleteRemoteDoc and addIgnoreSentence let RequestHTTPUtil bind the body to ApiResponse.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.feign;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.entity.DuplicateCheckIgnoreSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.entity.DuplicateCheckRimDoc;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp.DuplicateCheckResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 相似度接口类
 */
@Component
public class MutilCompareFeignHttp {

    private static final Logger log = LoggerFactory.getLogger(MutilCompareFeignHttp.class);

    /**
     * The base URL comes from the rmifeign.multiSimilarity.url property, which
     * MutilFormatRestorationFeignHttp also reads.
     */
    @Value("${rmifeign.multiSimilarity.url}")
    private String url;

    public ApiResponse<DuplicateCheckResponse> compare(Map<String,Object> map){
        String jsonObject = RequestHTTPUtil.requestPost(url + "/similarity_compare", map, String.class);
        // The body is parsed straight into DuplicateCheckResponse rather than into an envelope,
        // and the success wrapper is then built locally.
        DuplicateCheckResponse dheckResponse = JSONObject.parseObject(jsonObject, DuplicateCheckResponse.class);
        return ApiResponse.success(dheckResponse);
    }

    public ApiResponse deleteRemoteDoc(List<DuplicateCheckRimDoc> rimDocList) {
        return RequestHTTPUtil.requestPost(url + "/delete_documents",rimDocList,ApiResponse.class);
    }

    public ApiResponse addIgnoreSentence(DuplicateCheckIgnoreSentence ignoreSentence) {
        return RequestHTTPUtil.requestPost(url + "/add_black_sentences",ignoreSentence,ApiResponse.class);
    }
}
