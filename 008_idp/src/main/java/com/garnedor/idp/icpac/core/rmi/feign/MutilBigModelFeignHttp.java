/*
 * Posts a BigModelEntity to the /chat/chat path and returns the reply as an ApiResponse. Unlike
 * the other clients here, its base URL is a hard-coded field rather than an injected property.
 */
package com.garnedor.idp.icpac.core.rmi.feign;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.core.rmi.entity.BigModelEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MutilBigModelFeignHttp {
    private static final Logger log = LoggerFactory.getLogger(MutilBigModelFeignHttp.class);

    private String url = "http://203.0.113.10:28888";

    public ApiResponse<String> chat(BigModelEntity bigModelEntity) {
        // The raw ApiResponse class is passed as the response type, so the String payload type is
        // not checked at runtime.
        return RequestHTTPUtil.requestPost(url + "/chat/chat", bigModelEntity, ApiResponse.class);
    }
}
