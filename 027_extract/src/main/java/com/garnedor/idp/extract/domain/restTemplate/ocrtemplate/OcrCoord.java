/*
 * Integer x/y point for OCR positions; Lombok supplies accessors, equality and both constructors,
 * and toString is overridden.
 */
package com.garnedor.idp.extract.domain.restTemplate.ocrtemplate;

import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @ClassNam  OcrCoord
 * @Description OCR坐标实体类
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OcrCoord {
    private Integer x;
    private Integer y;

    @Override
    public String toString() {
        // Inserting at index 0 of an empty builder acts as an append; a null coordinate prints as
        // "null".
        return new StringBuilder().insert(0, ExtractGroupRel.extends_(""))
                .append(getX()).append(GroupLevel.else_("")).append(getY())
                .append(ExtractGroupRel.extends_("")).toString();
    }

    public static String instanceof_(String s) {
        return s;
    }
}
