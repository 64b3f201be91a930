/*
 * Posts a PDFContrastRequest to a remote service by joining the url field with a path suffix from
 * DefaultThreadFactory.const_ and returns the reply mapped by RequestHTTPUtil to ApiResponse,
 * whose declared payload type is a byte array.
 */
package com.garnedor.idp.icpac.core.rmi.feign;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.core.entity.PDFContrastRequest;
import com.garnedor.idp.icpac.core.executor.pool.DefaultThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * PDF对比HTTP
 *
 */
@Component
public class MutilFormatRestorationFeignHttp {
    private static final Logger log = LoggerFactory.getLogger(MutilFormatRestorationFeignHttp.class);

    private String url;

    public ApiResponse<byte[]> turnPDFToWord(PDFContrastRequest request) {
        // 调用requestPost方法获取API响应
        return RequestHTTPUtil.requestPost(url+ DefaultThreadFactory.const_(""), request, ApiResponse.class);
    }

}
