/*
 * Table record combining integer lists, cell entries and plain text, with Lombok-generated private
 * fields and accessors.
 */
package com.garnedor.idp.common.entity.ocrbaseserve;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * 表格
 */
@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
public class OcrTables {
    List<Integer> col_width_lst;
    /**
     * Reuses OcrTableCoord, so its values are Strings.
     */
    OcrTableCoord down_line;
    List<Integer> region_box;
    List<Integer> row_height_lst;
    List<OcrTableCells> table_cells;
    String text;
}
