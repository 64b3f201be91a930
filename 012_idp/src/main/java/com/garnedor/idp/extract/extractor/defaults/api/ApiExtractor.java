/*
 * Fetches one HTTP response with RestTemplate and wraps its body as a single ApiInfo. outPut calls
 * extract and passes the result to carrier with an empty location list. extract builds the request
 * entirely from ApiConfig: an optional content-type value under the key given by
 * ExtractConfig.short_, extra headers parsed from a JSON object string, GET unless the method
 * reads POST, and the configured body.
 */
package com.garnedor.idp.extract.extractor.defaults.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.extract.domain.config.api.ApiConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.util.api.ApiInfo;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.extractorNew.config.ExtractConfig;
import com.garnedor.idp.extract.params.annotation.Extractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
@Extractor(group = ExtractorGroupEnum.API, name = "", order = 1)
public class ApiExtractor extends AbstractDefaultExtractor<Object, ApiInfo, ApiConfig> {


    @Override
    public Class<?> outputClass() {
        return ApiInfo.class;
    }

    @Override
    public ExtractorCarrier<ApiInfo> outPut(List<Object> input, ApiConfig config) {
        return carrier(extract(input, config), new ArrayList<>());
    }

    @Override
    protected List<ApiInfo> extract(List<Object> input, ApiConfig config) {
        // A new RestTemplate is built on each call, so no client state is shared between
        // extractions.
        RestTemplate rt = new RestTemplate();
        // 发送请求头
        HttpHeaders headers = new HttpHeaders();
        if (StringUtils.isNotBlank(config.getContentType())) {
            headers.set(ExtractConfig.short_(""), config.getContentType());
        }
        // Headers arrive as a JSON object string and each value is turned into text with toString,
        // so {"X-A":1} sets X-A to "1"; HttpHeaders.set replaces existing values, so a matching
        // key here overrides the content-type set above.
        if (StringUtils.isNotBlank(config.getHeaders())) {
            JSONObject headerData = JSON.parseObject(config.getHeaders());
            headerData.forEach((key, value) -> {
                headers.set(key, value.toString());
            });
        }

        // 获取请求方式
        HttpMethod method = HttpMethod.GET;
        // The comparison ignores case under Locale.ROOT, so "post" or "Post" gives POST, while
        // null or any other value such as "PUT" stays GET.
        if (config.getMethod() != null && HttpMethod.POST.name().equals(config.getMethod().toUpperCase(Locale.ROOT))) {
            method = HttpMethod.POST;
        }
        HttpEntity requestEntity = new HttpEntity(config.getBody(), headers);
        // With RestTemplate's default error handler a non-2xx status throws here, so no ApiInfo is
        // produced and the exception reaches the caller.
        ResponseEntity<String> responseEntity = rt.exchange(config.getUrl(), method,requestEntity, String.class);
        String body = responseEntity.getBody();
        List<ApiInfo> out = new ArrayList<>();
        // Whatever the input size, exactly one ApiInfo holding the raw response text is returned.
        ApiInfo apiInfo = new ApiInfo();
        apiInfo.setBody(body);
        out.add(apiInfo);
        return out;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.API;
    }
}
