/*
 * Holds an Excel workbook as a list of sheet infos, with Lombok accessors.
 */
package com.garnedor.idp.extract.util.entity.excel;

import java.util.List;

import lombok.Data;

/**
 * <p>
 * 描述:excel樹
 * </p>
 *
 */
@Data
public class ExcelInfo{
    private List<ExcelSheetInfo> sheetInfos;
}
