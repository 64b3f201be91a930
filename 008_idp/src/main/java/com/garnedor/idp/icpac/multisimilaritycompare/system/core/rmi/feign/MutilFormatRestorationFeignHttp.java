/*
 * Posts a PDFContrastRequest to the layout_parser path under the same configured base URL that the
 * similarity client uses. It returns the reply that RequestHTTPUtil binds to ApiResponse, passing
 * it back as is without checking its status or data.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.feign;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.PDFContrastRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 格式还原接口类
 */
@Component
public class MutilFormatRestorationFeignHttp {

    private static final Logger log = LoggerFactory.getLogger(MutilFormatRestorationFeignHttp.class);

    @Value("${rmifeign.multiSimilarity.url}")
    private String url;

    /**
     * 把pdf格式文档转换为word
     */
    public ApiResponse<byte[]> turnPDFToWord(PDFContrastRequest fileRequest) {
        ApiResponse apiResponse = RequestHTTPUtil.requestPost(url + "/layout_parser", fileRequest, ApiResponse.class);
        return apiResponse;
    }
}
