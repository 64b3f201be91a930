/*
 * Settings object extending DefaultConfig with two string patterns and two int offsets, each
 * tagged with an ExtractorConfig form type.
 */
package com.garnedor.idp.extract.domain.config.ocr;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * With callSuper false, Lombok's equals and hashCode compare only these four fields and ignore
 * inherited DefaultConfig state.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class OcrTextFromTableConfig extends DefaultConfig {

    @ExtractorConfig(name = "", type = DynamicFormElements.STRING)
    private String cellRegex;

    /**
     * Both offsets are 0 until set, since Java int fields default to zero.
     */
    @ExtractorConfig(name = "", type = DynamicFormElements.NUMBER)
    private int offsetX;

    @ExtractorConfig(name = "", type = DynamicFormElements.NUMBER)
    private int offsetY;

    @ExtractorConfig(name = "", type = DynamicFormElements.STRING)
    private String regex;
}
