/*
 * Posts a PDFContrastRequest to the /layout_parser path and returns the reply as an ApiResponse.
 * It uses the same base URL property as the similarity client.
 */
package com.garnedor.idp.icpac.core.rmi.feign;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.core.entity.PDFContrastRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MutilFormatRestorationFeignHttp {
    private static final Logger log = LoggerFactory.getLogger(MutilFormatRestorationFeignHttp.class);

    @Value("${rmifeign.multiSimilarity.url}")
    private String url;

    public ApiResponse<byte[]> turnPDFToWord(PDFContrastRequest fileRequest) {
        // The raw ApiResponse class is the response type, so the byte[] payload type is not
        // checked at runtime.
        return RequestHTTPUtil.requestPost(url + "/layout_parser", fileRequest, ApiResponse.class);
    }

}
