/*
 * One detected table: its grid as column widths and row heights, plus its cells, bottom line and
 * whole text.
 */
package com.garnedor.idp.extract.domain.extractor.ocr;

import lombok.Data;

import java.util.List;

@Data
public class OcrTables {
    private List<Integer> col_width_lst;
    private OcrTableCoord down_line;
    private List<Integer> region_box; //表格区域
    private List<Integer> row_height_lst;
    private List<OcrTableCells> table_cells;
    private String text;
}
