/*
 * Converts a parsed workbook model into the shared ContentPojo output, emitting one "table"
 * element per sheet whose cells carry the sheet's recorded row and column indices, spans and text.
 * A null input or a null sheet list yields a ContentPojo with an empty output list rather than
 * null.
 */
package com.garnedor.idp.common.excelparser.core;

import com.garnedor.idp.common.entity.util.docparse.excel.ExcelCellInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo.contentElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Excel 解析器。
 *
 * <p>将结构化的 {@link ExcelInfo} 转换为统一的 {@link ContentPojo} 输出格式，
 * 便于通用文档解析流程使用。
 */
public class ExcelParser {

    /**
     * 将 ExcelInfo 解析为 ContentPojo。
     *
     * @param excelInfo excel 结构化数据（sheetInfos）
     * @return 转换后的 ContentPojo 对象
     */
    public static ContentPojo parse(ExcelInfo excelInfo) {
        ContentPojo contentPojo = new ContentPojo();
        List<contentElement> out = new ArrayList<contentElement>();
        if (excelInfo == null || excelInfo.getSheetInfos() == null) {
            contentPojo.setOutList(out);
            return contentPojo;
        }
        for (ExcelSheetInfo sheetInfo : excelInfo.getSheetInfos()) {
            contentElement el = new contentElement();
            el.setElementType("table");
            // Page number and sheet index are both the sheet's index plus one, so a sheet with
            // index 0 reports page 1.
            el.setPageNumber(sheetInfo.getIndex() + 1);
            el.setSheetName(sheetInfo.getName());
            el.setSheetIndex(sheetInfo.getIndex() + 1);
            ExcelCellInfo[][] cellArray2d = sheetInfo.getCellArray2D();
            // A sheet without a cell grid still yields an element, with zero rows, zero columns
            // and an empty cell list, so the output keeps one element per sheet.
            if (cellArray2d == null) {
                el.setRow_num(0);
                el.setCol_num(0);
                el.setCells(new ArrayList<contentElement.InnerCell>());
                out.add(el);
                continue;
            }
            int rowNum = cellArray2d.length;
            el.setRow_num(rowNum);
            // The column count comes from the first row only; it is 0 if that row is null or the
            // grid is empty, even when later rows are longer.
            int colNum = (rowNum > 0 && cellArray2d[0] != null) ? cellArray2d[0].length : 0;
            el.setCol_num(colNum);
            List<contentElement.InnerCell> cells = new ArrayList<contentElement.InnerCell>();
            for (int r = 0; r < rowNum; r++) {
                ExcelCellInfo[] row = cellArray2d[r];
                // Null rows and null cells are skipped, so the cell list can be shorter than rows
                // times columns.
                if (row == null) {
                    continue;
                }
                for (int c = 0; c < row.length; c++) {
                    ExcelCellInfo ci = row[c];
                    if (ci == null) {
                        continue;
                    }
                    contentElement.InnerCell ic = new contentElement.InnerCell();
                    // 使用 ExcelCellInfo 中提供的实际行/列索引与跨度
                    ic.setRow_index(ci.getRealRowIndex());
                    ic.setCol_index(ci.getRealColIndex());
                    Object v = ci.getValue();
                    // A null value becomes empty text; any other value uses toString, so a Double
                    // 3.5 gives "3.5".
                    ic.setText(v == null ? "" : v.toString());
                    ic.setRow_span(ci.getRowSpan());
                    ic.setCol_span(ci.getColSpan());
                    // excel 没有像素级坐标，使用 0 作为占位值
                    ic.setXStart(0f);
                    ic.setYStart(0f);
                    ic.setWidth(0f);
                    ic.setHeight(0f);
                    cells.add(ic);
                }
            }
            el.setCells(cells);
            out.add(el);
        }
        contentPojo.setOutList(out);
        return contentPojo;
    }
}
