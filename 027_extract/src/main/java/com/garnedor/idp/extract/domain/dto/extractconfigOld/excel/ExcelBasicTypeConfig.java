/*
 * Adds a regex, a text value and x/y offsets to the inherited Excel sheet settings.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.excel;

import lombok.Data;

@Data
public class ExcelBasicTypeConfig extends ExcelConfig{
    private String regex;
    private String basicText;
    private int xOffset;
    private int yOffset;

}
