/*
 * Describes an HTTP call set up through a dynamic form. Each field's ExtractorConfig annotation
 * gives the form element type and description. Body and headers are marked isRequired = false.
 * Equality and hashCode include the inherited DefaultConfig fields because callSuper is true.
 */
package com.garnedor.idp.extract.domain.config.api;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.chain.dto.ExtractLink;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.domain.util.ocr.Position;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * api配置类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ApiConfig extends DefaultConfig {

    /**
     * The URL is a plain string element, and the select options on the next field limit the
     * request method to GET or POST.
     */
    @ExtractorConfig(name="", type = DynamicFormElements.STRING, description = "URL")
    private String url;

    //请求类型
    @ExtractorConfig(name = "", type = DynamicFormElements.SELECT, description = "GET/POST", value = "[{'code':'GET','name':'GET'},{'code':'POST','name':'POST'}]")
    private String method;

    /**
     * Content-Type is free text, entered separately from the body it describes.
     */
    @ExtractorConfig(name = "Content-Type", type = DynamicFormElements.STRING, description = "Content-Type")
    private String contentType;

    //body内容
    @ExtractorConfig(name = "Body", type = DynamicFormElements.TEXTAREA, description = "Body", isRequired = false)
    private String body;

    //header内容
    @ExtractorConfig(name = "请求标头（JSON格式）", type = DynamicFormElements.TEXTAREA, description = "", isRequired = false)
    private String headers;

    @Override
    public String toString() {
        // Appends url, method, contentType, body and headers in declaration order, alternating two
        // helper-supplied separators; a null field prints as "null".
        return Position.catch_("") + (this.getUrl()+ExtractLink.double_(""))+(this.getMethod()+Position.catch_(""))+ (this.getContentType()+ ExtractLink.double_(""))+(this.getBody()+Position.catch_(""))+(this.getHeaders()+ExtractLink.double_(""));
    }

}
