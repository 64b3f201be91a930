/*
 * Adds a regex, a basicText value and integer x/y offsets to the inherited Excel sheet selection.
 */
package com.garnedor.idp.extract.domain.dto.extractconfig.excel;

import lombok.Data;

/**
 * Generated equals and hashCode compare only the fields declared here, not the inherited ones.
 */
@Data
public class ExcelBasicTypeConfig extends ExcelConfig {

    /**
     * 公式
     */
    private String regex;

    /**
     * new或rx
     */
    private String basicText;

    /**
     * x偏移量
     */
    private int xOffset;

    /**
     * y偏移量
     */
    private int yOffset;


}
