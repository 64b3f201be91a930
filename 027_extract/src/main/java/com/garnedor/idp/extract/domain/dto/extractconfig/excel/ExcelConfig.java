/*
 * Names the Excel sheet to read, by name or by a String-typed index, for the Excel config
 * subclasses.
 */
package com.garnedor.idp.extract.domain.dto.extractconfig.excel;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import lombok.Data;

@Data
public class ExcelConfig extends ExtractConfig {

    private String sheetName;

    private String sheetIndex;

}
