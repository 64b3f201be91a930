/*
 * Sends duplicate-check requests to a remote HTTP service and turns the replies into typed
 * objects. Each method posts its argument to DefaultParamConfig.url followed by a path suffix from
 * a static helper, using RequestHTTPUtil. Most methods read the reply as a JSON string and parse
 * it with fastjson into a response class. compare and compareNoVectorization wrap the parsed
 * result with ApiResponse.success, the two ignore-sentence methods use ApiResponse.data,
 * vectorization returns the bare object, and deleteRemoteDoc lets RequestHTTPUtil map the reply
 * straight to ApiResponse. The class keeps no state of its own, so its methods can be called in
 * any order.
 */
package com.garnedor.idp.icpac.core.rmi.feign;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.core.paramconfig.DefaultParamConfig;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckCancelIgnoreSentence;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckIgnoreSentence;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckRimDoc;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckIgnoreResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckResponse;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSentenceResult;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSimilarResult;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckVectorizatioResult;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MutilCompareFeignHttp {
    private static final Logger log = LoggerFactory.getLogger(MutilCompareFeignHttp.class);

    /**
     * The reply body is fetched as a raw String first, so fastjson, not the HTTP helper, decides
     * how the JSON maps onto DuplicateCheckResponse.
     */
    public ApiResponse<DuplicateCheckResponse> compareNoVectorization(Map<String, Object> data){
// 将请求响应的JSON字符串转换为目标类型对象
        return ApiResponse.success(JSONObject.parseObject(RequestHTTPUtil.requestPost(DefaultParamConfig.url+DuplicateCheckSimilarResult.synchronized_(""), data, String.class),DuplicateCheckResponse.class));
    }

    /**
     * The parsed DuplicateCheckIgnoreResponse carries the text_id and projectId the service echoes
     * back, and ApiResponse.data wraps it without a success marker.
     */
    public ApiResponse<Object> cancelIgnoreSentence(DuplicateCheckCancelIgnoreSentence ignoreSentence){
        return ApiResponse.data(JSONObject.parseObject(RequestHTTPUtil.requestPost(DefaultParamConfig.url+DuplicateCheckSimilarResult.synchronized_(""), ignoreSentence, String.class),DuplicateCheckIgnoreResponse.class));
    }
    public ApiResponse addIgnoreSentence(DuplicateCheckIgnoreSentence ignoreSentence){

        return ApiResponse.data(JSONObject.parseObject(RequestHTTPUtil.requestPost(DefaultParamConfig.url+DuplicateCheckSentenceResult.decodeString(""), ignoreSentence, String.class),DuplicateCheckIgnoreResponse.class));
    }

    public ApiResponse<DuplicateCheckResponse> compare(Map<String, Object> data){
        return ApiResponse.success(JSONObject.parseObject(RequestHTTPUtil.requestPost(DefaultParamConfig.url+DuplicateCheckSentenceResult.decodeString(""), data, String.class),DuplicateCheckResponse.class));
    }

    /**
     * Unlike its neighbours, this result is not wrapped in ApiResponse, so callers receive the
     * parsed DuplicateCheckVectorizatioResult directly.
     */
    public DuplicateCheckVectorizatioResult vectorization(Map<String, Object> data){
        return JSONObject.parseObject(RequestHTTPUtil.requestPost(DefaultParamConfig.url+DuplicateCheckSentenceResult.decodeString(""), data, String.class),DuplicateCheckVectorizatioResult.class);
    }

    /**
     * The reply is bound to the raw ApiResponse type with no element type, so its payload reaches
     * callers as whatever RequestHTTPUtil produced for an untyped field.
     */
    public ApiResponse deleteRemoteDoc(List<DuplicateCheckRimDoc> rimDocCheckList){

        return RequestHTTPUtil.requestPost(DefaultParamConfig.url+DuplicateCheckSimilarResult.synchronized_(""), rimDocCheckList, ApiResponse.class);
    }
}
