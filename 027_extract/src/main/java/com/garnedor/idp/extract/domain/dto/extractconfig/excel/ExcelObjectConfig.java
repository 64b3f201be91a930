/*
 * Adds an extractType code (1 head, 2 tail) and a headName to the inherited Excel sheet selection.
 */
package com.garnedor.idp.extract.domain.dto.extractconfig.excel;

import lombok.Data;

@Data
public class ExcelObjectConfig extends ExcelConfig {

    /**
     * 1 头、2 尾
     */
    private int extractType;

    private String headName;


}
