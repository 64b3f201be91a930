/*
 * Table for one worksheet whose Markdown puts the sheet name in bold, then a blank line, before
 * the inherited table output.
 */
package com.garnedor.idp.docparse.model.element.excel;

import com.garnedor.idp.docparse.model.element.DocumentTable;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Excel表格类
 * 继承自文档表格类，表示Excel文件中的一个工作表，包含工作表名称属性
 * 提供Markdown格式输出功能
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class ExcelSheet extends DocumentTable {

    private String sheetName;

    @Override
    public String toMarkdown() {
        StringBuilder sb = new StringBuilder();
        // A null or empty name skips the heading; for the name Q1 the output starts with **Q1**
        // and two newlines.
        if (this.getSheetName() != null && !this.getSheetName().isEmpty()) {
            sb.append("**").append(this.getSheetName()).append("**\n\n");
        }
        sb.append(super.toMarkdown());
        return sb.toString();
    }
}
