/*
 * Settings with two string patterns, paraRegex and regex, both tagged as STRING form elements;
 * Lombok adds accessors, and equality compares only these two fields.
 */
package com.garnedor.idp.extract.domain.config.word;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 *description: 定位 正则 截取
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class WordTextFromParaConfig extends DefaultConfig {

    /**
     * Both patterns stay null until set, and Lombok adds no null check.
     */
    @ExtractorConfig(name = "", type = DynamicFormElements.STRING)
    private String paraRegex;

    @ExtractorConfig(name = "", type = DynamicFormElements.STRING)
    private String regex;

}
