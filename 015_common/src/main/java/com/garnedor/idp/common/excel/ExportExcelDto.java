/*
 * Carries the inputs for ExcelExportUtils.exportExcel: four lists where each index describes one
 * sheet (name, title, row class, rows), plus the stream the workbook is written to. Lombok
 * generates the accessors and constructors.
 */
package com.garnedor.idp.common.excel;

import java.io.OutputStream;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 导出数据Dto
 **/
@AllArgsConstructor
@NoArgsConstructor
@Data
@ToString
public class ExportExcelDto {

    /**
     * 工作表的名称列表
     */
    private List<String> sheetNames;

    /**
     * 表格的标题列表
     */
    private List<String> tableTitles;

    /**
     * 表格的类列表
     */
    private List<Class> classList;

    /**
     * 导出的数据集
     */
    private List<List> dataset;

    /**
     * 导出的字节输出流对象
     */
    private OutputStream out;

    /**
     * Returns its argument unchanged.
     */
    public static String implements_(String s) {
        return s;
    }
}
