/*
 * Lombok bean locating spreadsheet data by sheet index, sheet name and location string.
 */
package com.garnedor.idp.icpac.common.document.location;

import lombok.Data;

@Data
public class ExcelLocation {

    private Integer sheetIndex;

    private String sheetName;

    private String dataLocation;
}
