/*
 * Holds a workbook's parsed sheets; Lombok @Data generates the accessors.
 */
package com.garnedor.idp.extract.util.entity;

import com.garnedor.idp.extract.util.entity.excel.ExcelSheetInfo;
import lombok.Data;

import java.util.List;

@Data
public class ExcelInfo {
    private List<ExcelSheetInfo> sheetInfos;
}
