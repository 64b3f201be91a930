/*
 * Names an extractor's input by code and name; Lombok adds no-argument and all-argument
 * constructors, the latter taking code then name in field order.
 */
package com.garnedor.idp.extract.extractorOld.entity;

import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.restTemplate.response.OcrApiResponse;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExtractorInput {
    /**
     * 标识
     */
    private String code;
    /**
     * 名称
     */
    private String name;

    /**
     * Wraps code and name in OcrApiResponse.int_ values, separated by an
     * ExcelLocationInfo.transient_ value.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, OcrApiResponse.int_("")).append(getCode())
                .append(ExcelLocationInfo.transient_("")).append(getName()).append(OcrApiResponse.int_(""))
                .toString();
    }
}
