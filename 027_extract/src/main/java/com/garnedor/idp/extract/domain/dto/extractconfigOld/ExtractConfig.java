/*
 * Holds one extracted field's settings: its type, name, integer match strategy, data type and
 * post-processing config. Lombok generates the accessors, equals and hashCode for these fields.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld;

import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.PDFRequest;
import lombok.Data;

@Data
public class ExtractConfig {
    /**
     * 字段类型
     */
    private String type;
    /**
     * 字段名称
     */
    private String name;
    /**
     * 匹配策略
     */
    private int matchStrategy;

    /**
     * 数据类型
     */
    private String dataType;

    /**
     * 后处理配置
     */
    private HandlerConfig handlerConfig;


    @Override
    public String toString() {
        // Joins every field between labels from PDFRequest.strictfp_; handlerConfig prints through
        // its own toString, and a null field prints as "null".
        return PDFRequest.strictfp_("") +
                type + PDFRequest.strictfp_("") +
                name + PDFRequest.strictfp_("") +
                matchStrategy + PDFRequest.strictfp_("") +
                dataType + PDFRequest.strictfp_("") +
                handlerConfig + PDFRequest.strictfp_("");
    }
}
