/*
 * Compares spreadsheet tables with tables recognised by OCR from a PDF, by turning both sides into
 * lists of TableInfo grids and handing them to the inherited tableCompare. Sheets become grids
 * through buildSheetTable, and OCR pages become grids through parseOcrTables. Both builders first
 * size a grid from the largest row and column a cell (with its span) reaches, then fill every
 * position with a blank cell, then copy each cell's text into every position its span covers. Both
 * then pass the grid through trimEmptyCells. Grids that trim to nothing are dropped, so either
 * list can be shorter than its input.
 */
package com.garnedor.idp.compare.comparator.impl;

import com.garnedor.idp.common.excel.ExcelNumberConverter;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTable;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;
import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.comparator.TableCellInfo;
import com.garnedor.idp.compare.entity.comparator.TableInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.excel.ExcelSheet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring bean registered under DocumentComparatorEnum.EXCEL2PDF. The inputs are typed as Object,
 * so compare accepts only a list of ExcelSheet as the reference and an OcrApiResponse as the
 * compared side; any other input yields an empty side.
 */
@Service
public class Excel2PdfComparator extends AbstractComparator<Object, Object> {
    private static final Logger log = LoggerFactory.getLogger(Excel2PdfComparator.class);

    public Excel2PdfComparator() {
        super(DocumentComparatorEnum.EXCEL2PDF);
    }


    @Override
    public List<CompareResult> compare(Object referenceId, Object compareId) {
        // Both lists are built outside the try, so an exception thrown while building them reaches
        // the caller. Only a failure inside tableCompare is logged and turned into an empty
        // result.
        List<TableInfo> refTables = buildSheetTables(referenceId);
        List<TableInfo> compTables = parseOcrTables(compareId);
        try {
            return tableCompare(refTables, compTables, DocumentComparatorEnum.EXCEL2PDF);
        } catch (Exception e) {
            log.error(SpecialCharacter.double_(""), e);
            return new ArrayList<>();
        }
    }

    /**
     * 将 OCR 返回的 box 转为 bbox [x0, y0, x1, y1]，不足 8 个值时返回全 0
     */
    private List<Float> toBbox(List<Integer> box) {
        // The box is read as x,y pairs. Elements 0,1 become x0,y0 and elements 4,5 become x1,y1.
        // For example, [10,20,50,20,50,40,10,40] gives [10,20,50,40]. A null box or one with fewer
        // than 8 values gives [0,0,0,0].
        List<Float> bbox = new ArrayList<>(4);
        if (box == null || box.size() < 8) {
            bbox.add(0f);
            bbox.add(0f);
            bbox.add(0f);
            bbox.add(0f);
            return bbox;
        }
        float x0 = box.get(0);
        float y0 = box.get(1);
        float x1 = box.get(4);
        float y1 = box.get(5);
        bbox.add(x0);
        bbox.add(y0);
        bbox.add(x1);
        bbox.add(y1);
        return bbox;
    }

    /**
     * 从 sheets 构建每个 Sheet 表 TableInfo（CellInfo 二维直接赋值）
     */
    private List<TableInfo> buildSheetTables(Object referenceId) {
        // A null reference yields no tables, so the comparison runs against an empty reference
        // side.
        if (referenceId == null) {
            return new ArrayList<>();
        }

        List<ExcelSheet> sheets;
        try {
            sheets = (List<ExcelSheet>) referenceId;
        } catch (ClassCastException e) {
            log.error(SpecialCharacter.double_(""), e);
            return new ArrayList<>();
        }
        List<TableInfo> result = new ArrayList<>();
        for (ExcelSheet sheet : sheets) {
            TableInfo table = buildSheetTable(sheet);
            // A sheet with no rows, or with no content left after trimming, is skipped rather than
            // added as an empty table.
            if (table == null || table.getCells2D() == null || table.getCells2D().length <= 0) {
                continue;
            }
            result.add(table);
        }
        return result;
    }

    /**
     * 创建空单元格（无 box 时使用）
     */
    private TableCellInfo createBlankCell() {
        // Used by the OCR path. The sheet name and index stay unset here, unlike createEmptyCell,
        // and the page size stays 0 unless the page reports one.
        TableCellInfo blankCell = new TableCellInfo();
        blankCell.setValue("");
        List<Float> bbox = new ArrayList<>();
        bbox.add(0f);
        bbox.add(0f);
        bbox.add(0f);
        bbox.add(0f);
        blankCell.setBbox(bbox);
        blankCell.setPageWidth(0f);
        blankCell.setPageHeight(0f);
        blankCell.setPageNum(0);
        return blankCell;
    }

    /**
     * 将 Object 表示的 OCR response 转换为 List&lt;TableInfo&gt;
     *
     * @param compareId 可以是 null、OcrApiResponse 或其它类型
     * @return OCR 表格列表，若输入无效则返回空列表
     */
    private List<TableInfo> parseOcrTables(Object compareId) {
        if (compareId == null) {
            return new ArrayList<>();
        }

        OcrApiResponse ocrResponse;
        try {
            ocrResponse = (OcrApiResponse) compareId;
        } catch (ClassCastException e) {
            log.error(SpecialCharacter.double_(""), e);
            return new ArrayList<>();
        }

        // The response data is cast to a list of pages. A missing or empty list means no OCR
        // tables.
        List<OcrPageResponse> pageList = (List<OcrPageResponse>) ocrResponse.getData();
        if (pageList == null || pageList.isEmpty()) {
            return new ArrayList<>();
        }

        List<TableInfo> result = new ArrayList<>();
        // The counter advances for every OCR table across all pages, including tables later
        // skipped, so indices can have gaps. page_id is zero-based, which is why one is added to
        // it for the page number.
        int tableIndex = 0;
        for (OcrPageResponse page : pageList) {
            List<OcrTable> ocrTables = page.getTables();
            if (ocrTables == null) {
                continue;
            }
            for (OcrTable ocrTable : ocrTables) {
                TableInfo tableInfo = new TableInfo();
                tableInfo.setIndex(tableIndex++);
                tableInfo.setPageNum(page.getPage_id() + 1);
                tableInfo.setTitle("");

                List<OcrTableCell> tableCells = ocrTable.getTable_cells();
                if (tableCells == null || tableCells.isEmpty()) {
                    continue;
                }

                // The encode list holds [startRow, startCol, rowSpan, colSpan]. The last index a
                // cell reaches is start + span - 1; for example, [2,1,2,3] reaches row 3 and
                // column 3. Cells with fewer than 4 encode values are ignored both here and when
                // filling the grid.
                int maxRowIndex = -1;
                int maxColIndex = -1;
                for (OcrTableCell cell : tableCells) {
                    List<Integer> encode = cell.getEncode();
                    if (encode == null || encode.size() < 4) {
                        continue;
                    }
                    int startRow = encode.get(0);
                    int startCol = encode.get(1);
                    int rowNum2 = encode.get(2);
                    int colNum2 = encode.get(3);
                    maxRowIndex = Math.max(maxRowIndex, startRow + rowNum2 - 1);
                    maxColIndex = Math.max(maxColIndex, startCol + colNum2 - 1);
                }

                // Reached when no cell had a usable encode list. The table is skipped, but its
                // index is already used up.
                if (maxRowIndex < 0 || maxColIndex < 0) {
                    continue;
                }

                // Every position is filled first, so positions no OCR cell covers still hold a
                // blank cell and the grid is never null inside.
                TableCellInfo[][] cells2D = new TableCellInfo[maxRowIndex + 1][maxColIndex + 1];
                for (int row = 0; row <= maxRowIndex; row++) {
                    for (int col = 0; col <= maxColIndex; col++) {
                        cells2D[row][col] = createBlankCell();
                    }
                }

                for (OcrTableCell ocrCell : tableCells) {
                    List<Integer> encode = ocrCell.getEncode();
                    if (encode == null || encode.size() < 4) {
                        continue;
                    }
                    int startRow = encode.get(0);
                    int startCol = encode.get(1);
                    int rowNum = encode.get(2);
                    int colNum = encode.get(3);
                    String value = ocrCell.getText() != null ? ocrCell.getText() : "";
                    // A single bbox list is shared by every position a spanned cell covers. When
                    // cells overlap, the cell that comes later in the list overwrites the earlier
                    // one's value.
                    List<Float> bbox = toBbox(ocrCell.getBox());

                    for (int r = 0; r < rowNum; r++) {
                        for (int c = 0; c < colNum; c++) {
                            int row = startRow + r;
                            int col = startCol + c;
                            // A defensive bound check. Spans that are zero or negative run no
                            // iterations and write nothing.
                            if (row > maxRowIndex || col > maxColIndex) {
                                continue;
                            }
                            TableCellInfo cellInfo = cells2D[row][col];
                            cellInfo.setValue(value);
                            cellInfo.setBbox(bbox);
                            cellInfo.setPageNum(page.getPage_id() + 1);
                            cellInfo.setXCoordinate(String.valueOf(col));
                            cellInfo.setYCoordinate(String.valueOf(row));
                            if (page.getPage_size() != null) {
                                // The width and height are cut to whole numbers before being
                                // stored as floats. Without a page size, the values stay 0.
                                cellInfo.setPageWidth((float) page.getPage_size().getW().intValue());
                                cellInfo.setPageHeight((float) page.getPage_size().getH().intValue());
                            }
                            cellInfo.setSheetName(null);
                            cellInfo.setSheetIndex(null);
                        }
                    }
                }

                // Trimming removes the blank rows and columns left by empty OCR text, so the
                // comparison sees only the parts that carry content.
                TableCellInfo[][] trimmedCells2D = trimEmptyCells(cells2D);
                if (trimmedCells2D.length == 0) {
                    continue;
                }
                tableInfo.setCells2D(trimmedCells2D);
                result.add(tableInfo);
            }
        }
        return result;
    }

    /**
     * 从 Sheet 构建表格的二维单元格（以单元格坐标为下标构建 CellInfo[][]）
     */
    private TableInfo buildSheetTable(ExcelSheet sheet) {
        // Returns null for a missing or row-less sheet. The caller treats null as "skip this
        // sheet".
        if (sheet == null || sheet.getRows() == null || sheet.getRows().isEmpty()) {
            return null;
        }
        int maxRow = -1;
        int maxCol = -1;

        // 计算最大 row/col 索引
        for (DocumentTableRow row : sheet.getRows()) {
            // A row with null cells is left out of the size calculation, so it does not stretch
            // the grid.
            if (row.getCells() == null) {
                continue;
            }
            int rowIndex = row.getIndex();
            if (rowIndex > maxRow) {
                maxRow = rowIndex;
            }
            for (DocumentTableCell cell : row.getCells()) {
                int colIndex = cell.getColIndex();
                // A span of zero or less counts as 1. For example, a cell at row 2, column 1 with
                // colSpan 3 pushes maxCol to 3.
                int colSpan = cell.getColSpan() > 0 ? cell.getColSpan() : 1;
                int rowSpan = cell.getRowSpan() > 0 ? cell.getRowSpan() : 1;
                if (colIndex + colSpan - 1 > maxCol) {
                    maxCol = colIndex + colSpan - 1;
                }
                if (rowIndex + rowSpan - 1 > maxRow) {
                    maxRow = rowIndex + rowSpan - 1;
                }
            }
        }

        if (maxRow < 0 || maxCol < 0) {
            return null;
        }

        // 二维数组（每个位置都是 CellInfo，空的替换为空白 CellInfo）
        TableCellInfo[][] cells2D = new TableCellInfo[maxRow + 1][maxCol + 1];
        for (int r = 0; r <= maxRow; r++) {
            for (int c = 0; c <= maxCol; c++) {
                cells2D[r][c] = createEmptyCell(sheet, r, c);
            }
        }

        // 填充实际值并处理合并
        for (DocumentTableRow row : sheet.getRows()) {
            if (row.getCells() == null) {
                continue;
            }
            int sr = row.getIndex();
            for (DocumentTableCell cell : row.getCells()) {
                int sc = cell.getColIndex();
                int rowSpan = cell.getRowSpan() > 0 ? cell.getRowSpan() : 1;
                int colSpan = cell.getColSpan() > 0 ? cell.getColSpan() : 1;
                String cellValue = cell.getContent() != null ? cell.getContent() : "";
                // The text is passed through ExcelNumberConverter before filling. As a result, the
                // same normalised string is written to every position of a merged range.
                cellValue = ExcelNumberConverter.convertScientificNotation(cellValue);

                for (int r = 0; r < rowSpan; r++) {
                    for (int c = 0; c < colSpan; c++) {
                        int row_idx = sr + r;
                        int col_idx = sc + c;

                        // Positions outside the computed bounds are ignored. The bounds were taken
                        // from these same rows, so in practice every covered position fits.
                        if (row_idx <= maxRow && col_idx <= maxCol) {
                            TableCellInfo cellInfo = cells2D[row_idx][col_idx];
                            // 合并单元格覆盖的每个位置都填入同一个值
                            cellInfo.setValue(cellValue);
                            // Only the value and coordinates are overwritten here. The sheet name,
                            // sheet index and page number come from createEmptyCell.
                            cellInfo.setXCoordinate(String.valueOf(col_idx));
                            cellInfo.setYCoordinate(String.valueOf(row_idx));
                        }
                    }
                }
            }
        }

        TableCellInfo[][] trimmedCells2D = trimEmptyCells(cells2D);
        if (trimmedCells2D.length == 0) {
            return null;
        }

        TableInfo tableInfo = new TableInfo();
        tableInfo.setIndex(sheet.getIndex());
        tableInfo.setCells2D(trimmedCells2D);
        // The sheet index serves as both the table index and the page number for the Excel side.
        tableInfo.setPageNum(sheet.getIndex());
        tableInfo.setTitle(sheet.getSheetName());
        return tableInfo;
    }

    /**
     * 去掉二维表格中没有任何内容的整行和整列。
     *
     * @param cells2D 原始二维单元格数组
     * @return 裁剪后的二维单元格数组；若全表均无内容返回 0x0 空数组
     */
    private TableCellInfo[][] trimEmptyCells(TableCellInfo[][] cells2D) {
        // A null or empty input is returned as it is. A null first row or zero columns gives a 0x0
        // array, and callers test for this with length == 0.
        if (cells2D == null || cells2D.length == 0) {
            return cells2D;
        }
        int rowCount = cells2D.length;
        // The column count is taken from the first row, so all rows are expected to be that long.
        // Rows that are null are skipped and never marked as holding a value.
        int colCount = rowCount > 0 && cells2D[0] != null ? cells2D[0].length : 0;
        if (colCount == 0) {
            return new TableCellInfo[0][0];
        }

        // A row or column is kept if at least one of its cells has a non-empty value. A string
        // holding only spaces counts as content.
        boolean[] rowHasValue = new boolean[rowCount];
        boolean[] colHasValue = new boolean[colCount];
        boolean anyValue = false;
        for (int r = 0; r < rowCount; r++) {
            TableCellInfo[] row = cells2D[r];
            if (row == null) {
                continue;
            }
            for (int c = 0; c < colCount; c++) {
                TableCellInfo cell = row[c];
                if (cell == null || cell.getValue() == null || cell.getValue().isEmpty()) {
                    continue;
                }
                rowHasValue[r] = true;
                colHasValue[c] = true;
                anyValue = true;
            }
        }
        if (!anyValue) {
            return new TableCellInfo[0][0];
        }

        int newRowCount = 0;
        for (boolean hasRowVal : rowHasValue) {
            if (hasRowVal) {
                newRowCount++;
            }
        }
        int newColCount = 0;
        for (boolean hasColVal : colHasValue) {
            if (hasColVal) {
                newColCount++;
            }
        }
        // Kept cells are copied across by reference, not duplicated, so their X/Y coordinates
        // still give their positions before trimming. For example, in a 3x3 grid with values only
        // at (0,0) and (2,2), rows 0 and 2 and columns 0 and 2 remain. This gives a 2x2 grid whose
        // cell (0,1) is the original blank (0,2).
        TableCellInfo[][] trimmed = new TableCellInfo[newRowCount][newColCount];
        int r = 0;
        for (int rr = 0; rr < rowCount; rr++) {
            if (!rowHasValue[rr]) {
                continue;
            }
            int c = 0;
            for (int cc = 0; cc < colCount; cc++) {
                if (!colHasValue[cc]) {
                    continue;
                }
                trimmed[r][c] = cells2D[rr][cc];
                c++;
            }
            r++;
        }
        return trimmed;
    }

    /**
     * 创建 excel 中的空白单元格信息
     */
    private TableCellInfo createEmptyCell(ExcelSheet sheet, int row, int col) {
        // Pre-filled into every sheet position, so merged or unused positions still carry the
        // sheet name, the sheet index as a string, the page number and a zero bbox.
        TableCellInfo emptyCell = new TableCellInfo();
        emptyCell.setValue("");
        emptyCell.setSheetName(sheet.getSheetName());
        emptyCell.setSheetIndex(String.valueOf(sheet.getIndex()));
        emptyCell.setXCoordinate(String.valueOf(col));
        emptyCell.setYCoordinate(String.valueOf(row));
        emptyCell.setPageNum(sheet.getIndex());
        List<Float> bbox = new ArrayList<>();
        bbox.add(0f);
        bbox.add(0f);
        bbox.add(0f);
        bbox.add(0f);
        emptyCell.setBbox(bbox);
        emptyCell.setPageWidth(0f);
        emptyCell.setPageHeight(0f);
        return emptyCell;
    }
}
