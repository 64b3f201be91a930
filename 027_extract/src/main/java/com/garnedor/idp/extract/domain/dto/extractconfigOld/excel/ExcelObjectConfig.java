/*
 * Adds an integer extract type and a head name to the inherited Excel sheet settings.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.excel;

import lombok.Data;

@Data
public class ExcelObjectConfig extends ExcelConfig{
    private int extractType;
    private String headName;

}
