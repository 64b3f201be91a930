/*
 * Client for the similarity service whose base URL comes from the rmifeign.multiSimilarity.url
 * property; each method posts its argument to one path under it. compare is the only method that
 * reads the body as a string, parses it with fastjson into a DuplicateCheckResponse, and wraps it
 * itself. The others return the body decoded directly as an ApiResponse.
 */
package com.garnedor.idp.icpac.core.rmi.feign;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckIgnoreSentence;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckRimDoc;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MutilCompareFeignHttp {
    private static final Logger log = LoggerFactory.getLogger(MutilCompareFeignHttp.class);

    @Value("${rmifeign.multiSimilarity.url}")
    private String url;
    public ApiResponse<DuplicateCheckResponse> compare(Map<String, Object> map) {
        String jsonObject = RequestHTTPUtil.requestPost(url + "/similarity_compare", map, String.class);
        // The body is parsed locally rather than by RequestHTTPUtil, so the service's reply must
        // match the DuplicateCheckResponse fields.
        DuplicateCheckResponse dheckResponse = JSONObject.parseObject(jsonObject, DuplicateCheckResponse.class);
        // The result is wrapped as a success whatever the service returned, so callers cannot see
        // a failure through this wrapper.
        return ApiResponse.success(dheckResponse);
    }

    public ApiResponse deleteRemoteDoc(List<DuplicateCheckRimDoc> rimDocList) {
        // The whole list is posted in one request.
        return RequestHTTPUtil.requestPost(url + "/delete_documents", rimDocList, ApiResponse.class);
    }

    public ApiResponse addIgnoreSentence(DuplicateCheckIgnoreSentence ignoreSentence) {
        return RequestHTTPUtil.requestPost(url + "/add_black_sentences", ignoreSentence, ApiResponse.class);
    }
}
