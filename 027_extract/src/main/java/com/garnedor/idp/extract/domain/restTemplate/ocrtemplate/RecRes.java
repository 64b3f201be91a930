/*
 * Wraps one recognised item from an OCR result as a key, its value and the list of coordinate
 * points where it was found. Lombok supplies the accessors and equality, and toString is written
 * by hand.
 */
package com.garnedor.idp.extract.domain.restTemplate.ocrtemplate;

import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;

import java.util.List;

import lombok.Data;

/**
 * 识别结果类————>用于识别结果返回封装
 */
@Data
public class RecRes {

    private String key;
    private String value;
    /**
     * Lombok's equals and hashCode compare this list element by element through OcrCoord's own
     * equals.
     */
    private List<OcrCoord> points;


    @Override
    public String toString() {
        return new StringBuilder().insert(0, GPTPackagingParamDTO.static_("")).append(getKey())
                .append(ExtractGroupQuery.synchronized_("")).append(getValue())
                .append(GPTPackagingParamDTO.static_("")).append(getPoints())
                .append(ExtractGroupQuery.synchronized_("")).toString();
    }
}
