/*
 * Sends a chat request to a base URL fixed in a field rather than read from configuration. It
 * returns the reply that RequestHTTPUtil binds to ApiResponse.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.feign;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.entity.BigModelEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MutilBigModelFeignHttp {

    private static final Logger log = LoggerFactory.getLogger(MutilBigModelFeignHttp.class);

    private String url = "http://203.0.113.10:28888";

    public ApiResponse<String> chat(BigModelEntity bigModelEntity) {
        return RequestHTTPUtil.requestPost(url+"/chat/chat", bigModelEntity, ApiResponse.class);
    }
}
