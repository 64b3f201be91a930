/*
 * Names an extractor's output by code and name, with Lombok constructors taking code then name;
 * ExtractorType holds it in a deprecated field beside a list of output fields.
 */
package com.garnedor.idp.extract.extractorOld.entity;

import com.garnedor.idp.extract.chain.dto.ExtractLink;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExtractorOutput {
    /**
     * 标识
     */
    private String code;
    /**
     * 名称
     */
    private String name;

    /**
     * The separator comes from OcrCoord.instanceof_ and both ends from ExtractLink.double_.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, ExtractLink.double_("")).append(getCode())
                .append(OcrCoord.instanceof_("")).append(getName()).append(ExtractLink.double_("")).toString();
    }
}
