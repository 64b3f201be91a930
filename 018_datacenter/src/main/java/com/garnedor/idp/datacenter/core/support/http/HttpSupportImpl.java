/*
 * Calls a configured HTTP data source and pulls values out of its JSON reply. callApi can first
 * send the authority request, read a token from that reply with getRealData and store it on the
 * main request. sendRequest then builds the HTTP call from the DTO's fields, copies any token into
 * each header named by the authority's header list, and parses the reply into a map. getRealData
 * walks a key path through that map, and getField returns the field names found at the end of that
 * path.
 */
package com.garnedor.idp.datacenter.core.support.http;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.platform.core.utils.CollectionUtil;
import com.garnedor.idp.common.exception.HttpDataParserException;
import com.garnedor.idp.common.exception.HttpException;
import com.garnedor.idp.datacenter.core.util.http.HttpRequestParam;
import com.garnedor.idp.datacenter.core.util.http.HttpRequestUtils;
import com.garnedor.idp.datacenter.datasource.controller.DataBaseController;
import com.garnedor.idp.datacenter.datasource.entity.Datasource;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpHeader;
import com.garnedor.idp.datacenter.datasource.entity.dto.DataSourceDto;
import com.garnedor.idp.datacenter.datasource.entity.dto.DatasourceHttpDto;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * http数据源支持
 * </p>
 *
 */
@Service("httpSupport")
public class HttpSupportImpl implements HttpSupport {
    /**
     * PATTERN is used by parseIndex to read a list index from a path segment. FIELD_PATTERN's
     * first match in such a segment is the key of the list to step into.
     */
    private static final Pattern PATTERN;
    private static final Pattern FIELD_PATTERN;

    static {
        PATTERN = Pattern.compile(DataSourceDto.interface_(""));
        FIELD_PATTERN = Pattern.compile(DataBaseController.assert_(""));
    }

    @Override
    public Object callApi(DatasourceHttpDto request) throws IOException, URISyntaxException {
        if (request == null) {
            throw new HttpException(
                    DataSourceDto.interface_(""),
                    ""
            );
        }
        String token = "";
        DatasourceHttpDto authority;
        // The token step runs only when an authority request is present and the API type equals
        // the configured constant; otherwise the token stays empty.
        if ((authority = request.getAuthority()) != null && Objects.equals(request.getApiType(), DataBaseController.assert_(""))) {
            Map<String, Object> data = sendRequest(authority);
            token = (String) getRealData(authority, data);
        }
        // The token must be stored before the call because sendRequest reads it from the DTO. An
        // empty token skips header injection there.
        request.setToken(token);
        return sendRequest(request);
    }

    private Map<String, Object> sendRequest(DatasourceHttpDto dto) throws IOException, URISyntaxException {
        HttpRequestParam param = HttpRequestParam.builder().url(dto.getUrl())
                .requestType(dto.getRequestType())
                .headers(JSONObject.parseObject(dto.getHeaders()))
                .queryParam(JSONObject.parseObject(dto.getQueryParam()))
                .body(dto.getBody())
                .bodyType(dto.getBodyType())
                .build();
        HttpRequestUtils utils = new HttpRequestUtils(param);
        String token = dto.getToken();
        DatasourceHttpDto authority = dto.getAuthority();
        List httpHeaders;
        // The token is written only when a token, an authority and at least one authority header
        // are all present. Each header's business key receives the same token value.
        if (StringUtils.isNotEmpty(token) && authority != null && CollectionUtil.isNotEmpty((httpHeaders = authority.getHttpHeaders()))) {
            Iterator iterator = httpHeaders.iterator();

            while (iterator.hasNext()) {
                DatasourceHttpHeader header = (DatasourceHttpHeader) iterator.next();
                param.getHeaders().put(header.getBusinessKey(), token);
            }
        }
        // The reply is parsed into a JSON object, so callers get a map keyed by the reply's
        // top-level fields.
        String data = utils.requestForPostGet();
        return JSONObject.parseObject(data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getRealData(DatasourceHttpDto dto, Map<String, Object> data) {
        String dataKey = dto.getAnalysisDataKey();
        Map<String, Object> resp = data;
        // A blank path returns the whole parsed reply unchanged.
        if (StringUtils.isBlank(dataKey)) {
            return data;
        }
        String[] keys = dataKey.split(DataSourceDto.interface_(""));
        // The loop stops one segment short, so the last key is read as a value rather than stepped
        // into. For example, a path split into three segments steps through the first two and
        // returns the third segment's value.
        for (int i = 0, l = keys.length - 1; i < l; i++) {
            int index;
            String cKey = keys[i];
            // A segment without an index must name a nested map. A missing one throws, with the
            // full reply attached to the exception.
            if ((index = parseIndex(cKey)) == -1) {
                if ((data = (Map<String, Object>) data.get(cKey)) == null) {
                    // if current field is map,should not be null
                    throw new HttpDataParserException(
                            DataBaseController.assert_(""),
                            resp
                    );
                }
            } else {
                Matcher matcher;
                matcher = FIELD_PATTERN.matcher(cKey);
                matcher.find();
                String rKey = matcher.group();
                Object rData = data.get(rKey);
                if (rData == null) {
                    throw new HttpDataParserException(
                            DataSourceDto.interface_(""),
                            resp
                    );
                }
                List<Map<String, Object>> da;
                // The named list must hold more than index entries. For example, index 2 needs a
                // size of at least 3.
                if (CollectionUtil.isEmpty((da = (List<Map<String, Object>>) rData)) || da.size() <= index) {
                    throw new HttpDataParserException(
                            DataBaseController.assert_(""),
                            resp
                    );
                }
                data = da.get(index);
            }
        }
        return data.get(keys[keys.length - 1]);
    }

    @Override
    public Object support(Datasource datasource) throws IOException, URISyntaxException {
        return callApi((DatasourceHttpDto) datasource);
    }

    /**
     * Runs the same call as support, then reads field names from the value at the analysis path. A
     * null reply gives an empty list.
     */
    @Override
    public List<String> getField(Datasource datasource) throws IOException, URISyntaxException {
        DatasourceHttpDto dto = (DatasourceHttpDto) datasource;
        Map<String, Object> map;
        if ((map = (Map<String, Object>) callApi(dto)) == null) {
            return Collections.emptyList();
        }
        Object realData = getRealData(dto, map);
        Set<String> keySet;
        // For a list, only the first element's keys are used. The elements are assumed to share
        // the same fields.
        if (realData instanceof List) {
            keySet = ((Map<String, Object>)((List<Object>) realData).get(0)).keySet();
        } else if (realData instanceof Map) {
            keySet = ((Map<String, Object>) realData).keySet();
        } else {
            // Any other value, including null, is rejected, and the value is appended to the
            // message.
            throw new UnsupportedOperationException(
                    DataBaseController.assert_("") + realData
            );
        }
        return new ArrayList<>(keySet);
    }

    /**
     * Returns -1 when PATTERN finds no match, which getRealData treats as a plain map key.
     */
    private int parseIndex(String key) {
        Matcher matcher;
        return (matcher = PATTERN.matcher(key)).find() ? Integer.parseInt(matcher.group(0)) : -1;
    }
}
