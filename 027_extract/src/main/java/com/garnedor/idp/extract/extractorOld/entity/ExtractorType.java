/*
 * Describes one extractor type: its code, name and order, the configuration fields it accepts, its
 * input, and its outputs as both a deprecated single ExtractorOutput and a list of
 * ExtractOutputField entries, plus a category id. Lombok's all-argument constructor takes these
 * eight values in field declaration order, so reordering fields changes its signature.
 */
package com.garnedor.idp.extract.extractorOld.entity;

import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;
import com.garnedor.idp.extract.params.entity.ExtractConfigField;
import com.garnedor.idp.extract.params.entity.ExtractOutputField;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 抽取器类型
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExtractorType {
    /**
     * 标识
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 类型内部顺序
     */
    private Integer order;

    /**
     * 配置项
     */
    private List<ExtractConfigField> configFields;

    /**
     * 输入
     */
    private ExtractorInput input;

    /**
     * 输出
     */
    @Deprecated
    private ExtractorOutput output;

    /**
     * 输出项
     */
    private List<ExtractOutputField> outputFields;
    /**
     * A boxed Long, so it can be null, and toString then prints null.
     */
    private Long categoryId;

    /**
     * Alternates OcrCoord.instanceof_ and ExtractTypeInfo.short_ values between fields; nested
     * lists and objects print through their own toString methods.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, OcrCoord.instanceof_("")).append(getCode())
                .append(ExtractTypeInfo.short_("")).append(getName())
                .append(OcrCoord.instanceof_("")).append(getOrder())
                .append(ExtractTypeInfo.short_("")).append(getConfigFields())
                .append(OcrCoord.instanceof_("")).append(getInput())
                .append(ExtractTypeInfo.short_("")).append(getOutput())
                .append(OcrCoord.instanceof_("")).append(getOutputFields())
                .append(ExtractTypeInfo.short_("")).append(getCategoryId())
                .append(OcrCoord.instanceof_("")).toString();
    }
}
