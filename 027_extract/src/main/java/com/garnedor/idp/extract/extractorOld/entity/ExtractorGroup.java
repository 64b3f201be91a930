/*
 * Describes a named group of extractor types with an order inside the group, as a Lombok data
 * bean. It has a no-argument constructor and a three-argument one, and Lombok's equals and
 * hashCode cover all four fields.
 */
package com.garnedor.idp.extract.extractorOld.entity;

import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 抽取器分组
 *
 */
@Data
@NoArgsConstructor
public class ExtractorGroup {
    /**
     * 标识
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 分组内部顺序
     */
    private Integer order;
    /**
     * 抽取器单元
     */
    private List<ExtractorType> types;

    /**
     * Sets code, name and order only; types stays null until set, so getTypes() returns null and
     * toString prints null for it.
     */
    public ExtractorGroup(String code, String name, Integer order) {
        this.code = code;
        this.name = name;
        this.order = order;
    }

    @Override
    public String toString() {
        return new StringBuilder().insert(0, ExcelLocationInfo.transient_("")).append(getCode())
                .append(GPTPackagingParamDTO.interface_("")).append(getName())
                .append(ExcelLocationInfo.transient_("")).append(getOrder())
                .append(GPTPackagingParamDTO.interface_("")).append(getTypes())
                .append(ExcelLocationInfo.transient_("")).toString();
    }
}
