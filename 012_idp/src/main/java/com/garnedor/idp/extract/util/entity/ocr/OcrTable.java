/*
 * One OCR table with its index, page number, positions, and cells held both as a list and a 2D
 * array.
 */
package com.garnedor.idp.extract.util.entity.ocr;

import java.util.List;

import lombok.Data;

@Data
public class OcrTable {
    private Integer index;
    private Integer page_num;
    private Integer page_cross;
    private List<Position> positions;
    private List<Cell> cells;
    private Cell[][] cell2Ds;
}
