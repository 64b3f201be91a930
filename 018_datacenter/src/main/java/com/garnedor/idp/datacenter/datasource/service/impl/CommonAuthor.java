/*
 * Builds two fixed HTTP request descriptions for authorization once at startup and serves them by
 * key from a static map. Spring injects the @Value fields from the business_author properties and
 * then calls afterPropertiesSet. That method stores one DatasourceHttpDto per target in
 * AUTHORITY_MAP, each with its URL, its credentials placed in the query string or the body, and a
 * single header mapping. getAuthor only reads that map.
 */
package com.garnedor.idp.datacenter.datasource.service.impl;

import com.garnedor.idp.datacenter.datasource.controller.DataBaseController;
import com.garnedor.idp.datacenter.datasource.controller.DatasourceController;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpHeader;
import com.garnedor.idp.datacenter.datasource.entity.dto.DatasourceHttpDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class CommonAuthor implements InitializingBean {

    @Value("${business_author.pms.clientId}")
    private String pmsClientId;

    @Value("${business_author.huayun.url}")
    private String huayunUrl;

    @Value("${business_author.huayun.clientId}")
    private String huayunClientId;

    /**
     * Static, so it is shared by every instance of the class. afterPropertiesSet writes it and
     * getAuthor reads it; a second instance of this bean would write the same two keys again and
     * replace the earlier entries.
     */
    private static final Map<String,DatasourceHttpDto> AUTHORITY_MAP = new HashMap<>();

    @Value("${business_author.huayun.grantType}")
    private String huayunGrantType;

    @Value("${business_author.huayun.clientSecret}")
    private String huayunClientSecret;

    @Value("${business_author.pms.url}")
    private String pmsUrl;
    @Value("${business_author.pms.clientSecret}")

    private String pmsClientSecret;

    /**
     * Returns the description stored under exactly this key in afterPropertiesSet. An unknown
     * name, or a call before initialisation, gives null.
     */
    public DatasourceHttpDto getAuthor(String authorName){
        return AUTHORITY_MAP.get(authorName);
    }

    /**
     * 基础信息系统授权
     */
    @Override
    public void afterPropertiesSet(){
        //pms系统授权
        DatasourceHttpDto datasourceHttpDto = new DatasourceHttpDto();
        // First entry: the credentials go in the query parameters, and the body is set to a fixed
        // value.
        datasourceHttpDto.setAnalysisDataKey(DatasourceController.new_(""));
        datasourceHttpDto.setApiType(DataBaseController.assert_(""));
        datasourceHttpDto.setUrl(pmsUrl);
        datasourceHttpDto.setName(DatasourceController.new_(""));
        // The query string is built by concatenating fixed fragments around pmsClientId and
        // pmsClientSecret. The property values are inserted verbatim, with no encoding in this
        // method.
        datasourceHttpDto.setQueryParam(DataBaseController.assert_("")+ pmsClientId + DatasourceController.new_("") + pmsClientSecret + DataBaseController.assert_(""));
        datasourceHttpDto.setRequestType(DatasourceController.new_(""));
        datasourceHttpDto.setBody(DataBaseController.assert_(""));
        datasourceHttpDto.setHeaders(DatasourceController.new_(""));
        datasourceHttpDto.setAuthorApiType(DataBaseController.assert_(""));
        // Each entry gets a one-element header list; its single header pairs a fixed author key
        // with a fixed business key.
        List<DatasourceHttpHeader> datasourceHttpHeaders = new ArrayList<>();
        DatasourceHttpHeader datasourceHttpHeader = new DatasourceHttpHeader();
        datasourceHttpHeader.setAuthorKey(DatasourceController.new_(""));
        datasourceHttpHeader.setBusinessKey(DataBaseController.assert_(""));
        datasourceHttpHeaders.add(datasourceHttpHeader);
        datasourceHttpDto.setHttpHeaders(datasourceHttpHeaders);
        // The map key is a fixed value. getAuthor must be given this same value to find the entry.
        AUTHORITY_MAP.put(DatasourceController.new_(""),datasourceHttpDto);

        //第二个系统授权
        datasourceHttpDto = new DatasourceHttpDto();
        // The second entry reuses the local variable with a new DTO, so the first entry already in
        // the map is not changed.
        datasourceHttpDto.setAnalysisDataKey(DataBaseController.assert_(""));
        datasourceHttpDto.setApiType(DatasourceController.new_(""));
        datasourceHttpDto.setUrl(huayunUrl);
        // Here the credentials go in the request body. Fixed fragments alternate with the client
        // id, the secret and the grant type, in that order: for values A, B and C the body is
        // f1+A+f2+B+f3+C+f4, where each f is a fixed fragment.
        StringBuffer bodyStringBuffer = new StringBuffer();
        bodyStringBuffer.append(DataBaseController.assert_(""));
        bodyStringBuffer.append(huayunClientId);
        bodyStringBuffer.append(DatasourceController.new_(""));
        bodyStringBuffer.append(huayunClientSecret);
        bodyStringBuffer.append(DataBaseController.assert_(""));
        bodyStringBuffer.append(huayunGrantType);
        bodyStringBuffer.append(DatasourceController.new_(""));
        datasourceHttpDto.setBody(bodyStringBuffer.toString());
        datasourceHttpDto.setName(DataBaseController.assert_(""));
        datasourceHttpDto.setRequestType(DatasourceController.new_(""));
        datasourceHttpDto.setBodyType(DataBaseController.assert_(""));
        List<DatasourceHttpHeader> datasourceHttpHeader1 = new ArrayList<>();
        datasourceHttpDto.setQueryParam(DatasourceController.new_(""));
        datasourceHttpDto.setHeaders(DataBaseController.assert_(""));
        // A new header object is created so the two entries do not share one instance.
        datasourceHttpHeader = new DatasourceHttpHeader();
        datasourceHttpHeader.setAuthorKey(DatasourceController.new_(""));
        datasourceHttpHeader.setBusinessKey(DataBaseController.assert_(""));
        datasourceHttpHeader1.add(datasourceHttpHeader);
        datasourceHttpDto.setAuthorApiType(DatasourceController.new_(""));
        datasourceHttpDto.setHttpHeaders(datasourceHttpHeader1);
        // Stored under a second fixed key, separate from the first entry's key.
        AUTHORITY_MAP.put(DataBaseController.assert_(""),datasourceHttpDto);
    }
}
