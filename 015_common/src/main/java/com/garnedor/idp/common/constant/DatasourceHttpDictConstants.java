/*
 * Holds dictionary codes for configuring HTTP data-source calls. Each code belongs to one group:
 * API kind (business or authorization), authorization scheme, request body format and HTTP method.
 * The method codes are upper-case names such as "GET" and "POST".
 */
package com.garnedor.idp.common.constant;

public interface DatasourceHttpDictConstants {
    /**
     * 验证类型-业务类型接口
     */
    String API_TYPE_BUSINESS = "business_api";

    /**
     * 验证类型-授权类型接口
     */
    String API_TYPE_AUTHOR = "author_api";

    /**
     * 授权类型-华云
     */
    String AUTHOR_API_TYPE_HUAYUN = "huayun";

    /**
     * 授权类型
     */
    String AUTHOR_API_TYPE_PMS3_0 = "";

    /**
     * 授权类型-自定义
     */
    String AUTHOR_API_TYPE_CUSTOM = "custom";

    /**
     * body类型-form-data
     */
    String BODY_TYPE_X_WWW_FORM_URLENCODED ="formData";

    /**
     * body类型-json
     */
    String BODY_TYPE_JSON ="json";

    /**
     * 请求类型-GET
     */
    String REQUEST_TYPE_GET ="GET";

    /**
     * 请求类型-POST
     */
    String REQUEST_TYPE_POST ="POST";

    /**
     * 请求类型-PUT
     */
    String REQUEST_TYPE_PUT ="PUT";

    /**
     * 请求类型-DELETE
     */
    String REQUEST_TYPE_DELETE ="DELETE";

}
