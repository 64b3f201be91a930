/*
 * Data holder for one OCR table cell: its text, row and column index and span, and its positions.
 */
package com.garnedor.idp.extract.util.entity.ocr;

import java.util.List;

import lombok.Data;

@Data
public class Cell {
    private String text;
    private Integer row_index;
    private Integer col_index;
    private Integer row_span;
    private Integer col_span;
    private List<Position> positions;
}
