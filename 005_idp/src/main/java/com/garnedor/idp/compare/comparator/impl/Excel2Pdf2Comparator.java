/*
 * Compares a spreadsheet with the OCR result of its PDF rendering by turning both sides into
 * TableInfo grids and passing them to the inherited tableCompare under the EXCEL2PDF type. The
 * left input is read as a list of ExcelSheet, where a merged cell's value is copied into every
 * slot it spans. The right input is read as an OcrApiResponse, where each OCR cell writes its text
 * and box only into its top-left slot and a separate covered matrix records its span. A title row
 * may be added above an OCR table, and empty rows and columns are then trimmed. A bad input type
 * or a failure inside tableCompare is logged and yields an empty list instead of propagating.
 */
package com.garnedor.idp.compare.comparator.impl;

import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrText;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTable;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;
import com.garnedor.idp.compare.comparator.dto.ImageSimilarity;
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
 * Excel转PDF对比器
 */
@Service
public class Excel2Pdf2Comparator extends AbstractComparator<Object,Object> {

    private static final Logger log = LoggerFactory.getLogger(Excel2Pdf2Comparator.class);

    /**
     * Registers this comparator under EXCEL2PDF with the abstract base.
     */
    public Excel2Pdf2Comparator() {
        super(DocumentComparatorEnum.EXCEL2PDF);
    }

    @Override
    public List<CompareResult> compare(Object left, Object right) {
        // Conversion runs outside the try, so only exceptions from tableCompare are caught below;
        // the converters handle their own cast failures.
        List<TableInfo> leftTableList = convertExcelSheets(left);
        List<TableInfo> rightTableList = convertOcrResponse(right);
        try {
            return tableCompare(leftTableList, rightTableList, DocumentComparatorEnum.EXCEL2PDF);
        } catch (Exception e) {
            // Any failure during comparison is swallowed after logging, so callers get an empty
            // result list rather than an exception.
            log.error(ImageSimilarity.const_(""), e);
            return new ArrayList<>();
        }
    }

    /**
     * 创建并初始化一个新的 TableCellInfo 对象
     *
     * @return 默认初始化的 TableCellInfo 对象
     */
    private TableCellInfo newCell(){
        // Defaults of empty value, a four-zero box, zero page size and page 0 give every slot a
        // full set of fields; callers overwrite the parts they know.
        TableCellInfo cell = new TableCellInfo();
        cell.setValue("");
        List<Float> bbox = new ArrayList<>();
        bbox.add(0f);
        bbox.add(0f);
        bbox.add(0f);
        bbox.add(0f);
        cell.setBbox(bbox);
        cell.setPageHeight(0f);
        cell.setPageWidth(0f);
        cell.setPageNum(0);
        return cell;
    }

    /**
     * Builds a dense grid in two passes: the first finds the last row and column any cell reaches,
     * the second fills the slots. Spans of zero or less count as 1. For example, a cell at row 2,
     * column 1 with colSpan 3 and rowSpan 2 reaches column 3 and row 3, giving a 4x4 grid. Returns
     * null for a null or row-less sheet, or when no row has a cell list.
     */
    private TableInfo sheetToTable(ExcelSheet sheet) {
        if (sheet == null || sheet.getRows() == null || sheet.getRows().isEmpty()) {
            return null;
        }

        int maxRow = -1;
        int maxCol = -1;
        for (DocumentTableRow row : sheet.getRows()) {
            if (row.getCells() == null) {
                continue;
            }
            // The row's own index is used as its position, not its place in the list, so rows need
            // not be contiguous or ordered.
            int rowStart = row.getIndex();
            if (rowStart > maxRow) {
                maxRow = rowStart;
            }
            for (DocumentTableCell cell : row.getCells()) {
                int start = cell.getColIndex();
                int colSpan = cell.getColSpan() > 0 ? cell.getColSpan() : 1;
                int rowSpan = cell.getRowSpan() > 0 ? cell.getRowSpan() : 1;
                if (start + colSpan - 1 > maxCol) {
                    maxCol = start + colSpan - 1;
                }
                if (rowStart + rowSpan - 1 > maxRow) {
                    maxRow = rowStart + rowSpan - 1;
                }
            }
        }
        // Stays at -1 only when every row had a null cell list, since any row with cells raises
        // maxRow to its index; maxCol stays -1 when those lists are all empty.
        if (maxRow < 0 || maxCol < 0) {
            return null;
        }

        // Every slot is prefilled so gaps between cells are non-null and carry the sheet name,
        // index and their own coordinates.
        TableCellInfo[][] cells = new TableCellInfo[maxRow + 1][maxCol + 1];
        for (int r = 0; r <= maxRow; r++) {
            for (int c = 0; c <= maxCol; c++) {
                cells[r][c] = emptyExcelCell(sheet, r, c);
            }
        }

        for (DocumentTableRow row : sheet.getRows()) {
            if (row.getCells() == null) {
                continue;
            }
            int rowStart = row.getIndex();
            for (DocumentTableCell cell : row.getCells()) {
                int colStart = cell.getColIndex();
                int rowSpan = cell.getRowSpan() > 0 ? cell.getRowSpan() : 1;
                int colSpan = cell.getColSpan() > 0 ? cell.getColSpan() : 1;
                String value = cell.getContent() != null ? cell.getContent() : "";
                // A merged cell's value is written into every slot it covers, so the spreadsheet
                // side has no empty span slots.
                for (int rr = 0; rr < rowSpan; rr++) {
                    for (int cc = 0; cc < colSpan; cc++) {
                        int r = rowStart + rr;
                        int c = colStart + cc;
                        // Guards against a span running past the measured grid, though the first
                        // pass already sized the grid to cover every span.
                        if (r > maxRow || c > maxCol) {
                            continue;
                        }
                        TableCellInfo target = cells[r][c];
                        target.setValue(value);
                        target.setXCoordinate(String.valueOf(c));
                        target.setYCoordinate(String.valueOf(r));
                    }
                }
            }
        }

        TableInfo table = new TableInfo();
        table.setIndex(sheet.getIndex());
        table.setCells2D(cells);
        // The sheet index serves as both table index and page number for the spreadsheet side.
        table.setPageNum(sheet.getIndex());
        table.setTitle(sheet.getSheetName());
        return table;
    }

    /**
     * 去除表格中的空行与空列（未被覆盖且无值的行列）
     *
     * @param cells      原始二维表格
     * @param coveredMap 覆盖标记矩阵
     * @return 去冗余后的表格
     */
    private TableCellInfo[][] trimEmptyGrid(TableCellInfo[][] cells, boolean[][] coveredMap) {
        if (cells == null || cells.length == 0) {
            return cells;
        }
        int rows = cells.length;
        // The column count comes from the first row alone; the rows built in this class all share
        // that width.
        int cols = rows > 0 && cells[0] != null ? cells[0].length : 0;
        if (cols == 0) {
            return new TableCellInfo[0][0];
        }
        boolean[] rowFlags = new boolean[rows];
        boolean[] colFlags = new boolean[cols];
        boolean anyValue = false;

        for (int r = 0; r < rows; r++) {
            TableCellInfo[] rowData = cells[r];
            if (rowData == null) {
                continue;
            }
            for (int c = 0; c < cols; c++) {
                TableCellInfo cellInfo = rowData[c];
                boolean hasValue = cellInfo != null
                        && cellInfo.getValue() != null
                        && !cellInfo.getValue().isEmpty();
                // A slot counts as kept when it has text or is marked covered, so the empty parts
                // of an OCR merged span keep their row and column; a null or smaller covered map
                // just treats the extra slots as uncovered.
                boolean covered = coveredMap != null
                        && r < coveredMap.length
                        && c < coveredMap[r].length
                        && coveredMap[r][c];
                if (hasValue || covered) {
                    rowFlags[r] = true;
                    colFlags[c] = true;
                    anyValue = true;
                }
            }
        }
        // A grid with no text and no covered slot collapses to zero rows, which callers use as the
        // signal to drop the table.
        if (!anyValue) {
            return new TableCellInfo[0][0];
        }
        int rowCount = 0;
        int colCount = 0;
        for (boolean flag : rowFlags) {
            if (flag) {
                rowCount++;
            }
        }
        for (boolean flag : colFlags) {
            if (flag) {
                colCount++;
            }
        }
        // Only flagged rows and columns are copied. For example, a 3x3 grid with values only at
        // [0][0] and [2][2] keeps rows 0 and 2 and columns 0 and 2, giving a 2x2 result.
        TableCellInfo[][] result = new TableCellInfo[rowCount][colCount];
        int destR = 0;
        for (int r = 0; r < rows; r++) {
            if (!rowFlags[r]) {
                continue;
            }
            int destC = 0;
            for (int c = 0; c < cols; c++) {
                if (!colFlags[c]) {
                    continue;
                }
                TableCellInfo cellInfo = cells[r][c];
                if (cellInfo != null) {
                    // Coordinates are renumbered to the compacted positions on the original cell
                    // objects, so the input grid's cells are changed too.
                    cellInfo.setXCoordinate(String.valueOf(destC));
                    cellInfo.setYCoordinate(String.valueOf(destR));
                }
                result[destR][destC++] = cellInfo;
            }
            destR++;
        }
        return result;
    }

    /**
     * Creates a placeholder slot for the spreadsheet grid, tagged with the sheet's name and index
     * and its own row and column, with a zero box and zero page size.
     */
    private TableCellInfo emptyExcelCell(ExcelSheet sheet, int row, int col) {
        TableCellInfo cell = new TableCellInfo();
        cell.setValue("");
        cell.setSheetName(sheet.getSheetName());
        cell.setSheetIndex(String.valueOf(sheet.getIndex()));
        cell.setXCoordinate(String.valueOf(col));
        cell.setYCoordinate(String.valueOf(row));
        cell.setPageNum(sheet.getIndex());
        List<Float> bbox = new ArrayList<>();
        bbox.add(0f);
        bbox.add(0f);
        bbox.add(0f);
        bbox.add(0f);
        cell.setBbox(bbox);
        cell.setPageWidth(0f);
        cell.setPageHeight(0f);
        return cell;
    }

    /**
     * Returns an empty list for null input or a non-list input; sheets whose grid is null or has
     * no rows are dropped.
     */
    private List<TableInfo> convertExcelSheets(Object source) {
        if (source == null) {
            return new ArrayList<>();
        }
        List<ExcelSheet> sheets;
        try {
            // Because of generic erasure the cast only checks that the source is a List; each
            // element's type is checked when the loop reads it.
            @SuppressWarnings("unchecked")
            List<ExcelSheet> castSheets = (List<ExcelSheet>) source;
            sheets = castSheets;
        } catch (ClassCastException e) {
            log.error(ImageSimilarity.const_(""), e);
            return new ArrayList<>();
        }
        List<TableInfo> tables = new ArrayList<>();
        for (ExcelSheet sheet : sheets) {
            TableInfo table = sheetToTable(sheet);
            if (table != null && table.getCells2D() != null && table.getCells2D().length > 0) {
                tables.add(table);
            }
        }
        return tables;
    }

    /**
     * 将源对象转换为 TableInfo 列表
     *
     * @param source 包含 OcrApiResponse 的对象
     * @return TableInfo 列表
     */
    private List<TableInfo> convertOcrResponse(Object source) {
        if (source == null) {
            return new ArrayList<>();
        }

        OcrApiResponse ocrResponse = null;
        try {
            ocrResponse = (OcrApiResponse) source;
        } catch (ClassCastException e) {
            log.error(SpecialCharacter.double_(""), e);
            return new ArrayList<>();
        }

        // The response's data is taken as the list of per-page OCR results.
        List<OcrPageResponse> pageResponses = (List<OcrPageResponse>) ocrResponse.getData();
        if (pageResponses == null || pageResponses.isEmpty()) {
            return new ArrayList<>();
        }

        List<TableInfo> tables = new ArrayList<>();
        // The table index runs across all pages and is consumed before the cell checks, so a
        // skipped table still uses up a number.
        int tableIndex = 0;

        for (OcrPageResponse pageResponse : pageResponses) {
            List<OcrTable> ocrTables = pageResponse.getTables();
            if (ocrTables == null) {
                continue;
            }
            Integer pageAngle = pageResponse.getAngle();
            List<OcrText> ocrTexts = pageResponse.getTextes();

            for (OcrTable ocrTable : ocrTables) {
                TableInfo tableInfo = new TableInfo();
                tableInfo.setIndex(tableIndex);
                tableIndex++;
                // Page numbers are page_id + 1, and the same value is written to every cell of
                // this table.
                tableInfo.setPageNum(pageResponse.getPage_id() + 1);
                tableInfo.setTitle("");
                List<OcrTableCell> ocrCells = ocrTable.getTable_cells();
                if (ocrCells == null) {
                    continue;
                }
                if (ocrCells.isEmpty()) {
                    continue;
                }

                int maxR = -1;
                int maxC = -1;
                for (OcrTableCell cell : ocrCells) {
                    // Encode is read as start row, start column, row span and column span. For
                    // example, [1, 2, 2, 3] reaches row 2 and column 4, so the grid becomes at
                    // least 3x5; entries with fewer than four values are ignored.
                    List<Integer> bb = cell.getEncode();
                    if (bb == null || bb.size() < 4) {
                        continue;
                    }
                    int r0 = bb.get(0);
                    int c0 = bb.get(1);
                    int hs = bb.get(2);
                    int ws = bb.get(3);
                    maxR = Math.max(maxR, r0 + hs - 1);
                    maxC = Math.max(maxC, c0 + ws - 1);
                }
                // A table where no cell had a usable encode is skipped.
                if (maxR < 0) {
                    continue;
                }
                if (maxC < 0) {
                    continue;
                }

                TableCellInfo[][] cells2D = new TableCellInfo[maxR + 1][maxC + 1];
                boolean[][] coveredMap = new boolean[maxR + 1][maxC + 1];

                // Every slot gets the page angle, its coordinates, the page number and, when
                // known, the page size, so empty slots stay comparable.
                for (int r = 0; r <= maxR; r++) {
                    for (int c = 0; c <= maxC; c++) {
                        cells2D[r][c] = newCell();
                        cells2D[r][c].setAngle(pageAngle);
                        cells2D[r][c].setXCoordinate(String.valueOf(c));
                        cells2D[r][c].setYCoordinate(String.valueOf(r));
                        cells2D[r][c].setPageNum(pageResponse.getPage_id() + 1);
                        if (pageResponse.getPage_size() != null) {
                            cells2D[r][c].setPageWidth((float) pageResponse.getPage_size().getW());
                            cells2D[r][c].setPageHeight((float) pageResponse.getPage_size().getH());
                        }
                        coveredMap[r][c] = false;
                    }
                }

                for (OcrTableCell ocrCell : ocrCells) {
                    List<Integer> enc = ocrCell.getEncode();
                    if (enc == null) {
                        continue;
                    }
                    if (enc.size() < 4) {
                        continue;
                    }
                    int startRow = enc.get(0);
                    int startCol = enc.get(1);
                    int rowSpan = enc.get(2);
                    int colSpan = enc.get(3);

                    String cellText = ocrCell.getText() != null ? ocrCell.getText() : "";
                    List<Float> bbox = toBbox(ocrCell.getBox());
                    // The whole span is marked covered so trimEmptyGrid keeps rows and columns
                    // that exist only as parts of a merged cell.
                    for (int rr = 0; rr < rowSpan; rr++) {
                        for (int cc = 0; cc < colSpan; cc++) {
                            int rPos = startRow + rr;
                            int cPos = startCol + cc;
                            if (rPos <= maxR && cPos <= maxC) {
                                coveredMap[rPos][cPos] = true;
                            }
                        }
                    }

                    // Only the span's top-left slot receives the text and box; the other covered
                    // slots keep an empty value.
                    if (startRow <= maxR && startCol <= maxC) {
                        TableCellInfo primary = cells2D[startRow][startCol];
                        primary.setValue(cellText);
                        // toBbox always returns four values, so this replaces the default box
                        // whenever the start slot is inside the grid.
                        if (bbox != null && bbox.size() == 4) {
                            primary.setBbox(bbox);
                        }
                    }
                }

                // Looks for a line of page text just above the table region to use as its title.
                String titleText = findTitleText(pageResponse, ocrTexts, ocrTable.getRegion_box());
                if (titleText != null && !titleText.isEmpty()) {
                    // 在表格顶部插入一行标题
                    TableCellInfo[][] newCells2D = new TableCellInfo[maxR + 2][maxC + 1];
                    boolean[][] newCovered = new boolean[maxR + 2][maxC + 1];

                    for (int r = 0; r <= maxR; r++) {
                        for (int c = 0; c <= maxC; c++) {
                            newCells2D[r + 1][c] = cells2D[r][c];
                            newCovered[r + 1][c] = coveredMap[r][c];
                            if (newCells2D[r + 1][c] != null) {
                                newCells2D[r + 1][c].setYCoordinate(String.valueOf(r + 1));
                            }
                        }
                    }
                    // Every title slot is marked covered so the title row is never trimmed; the
                    // text sits only in column 0.
                    for (int c = 0; c <= maxC; c++) {
                        TableCellInfo titleCell = newCell();
                        titleCell.setXCoordinate(String.valueOf(c));
                        // The title row's Y coordinate comes from ImageSimilarity.const_ rather
                        // than from a row number.
                        titleCell.setYCoordinate(ImageSimilarity.const_(""));
                        titleCell.setPageNum(pageResponse.getPage_id() + 1);
                        if (pageResponse.getPage_size() != null) {
                            titleCell.setPageWidth((float) pageResponse.getPage_size().getW());
                            titleCell.setPageHeight((float) pageResponse.getPage_size().getH());
                        }
                        if (c == 0) {
                            titleCell.setValue(titleText);
                        } else {
                            titleCell.setValue("");
                        }
                        newCovered[0][c] = true;
                        newCells2D[0][c] = titleCell;
                    }
                    cells2D = newCells2D;
                    coveredMap = newCovered;
                    // maxR grows with the extra row so it still matches the enlarged grid.
                    maxR += 1;
                }

                // Tables that trim down to nothing are skipped and not added.
                TableCellInfo[][] trimmed = trimEmptyGrid(cells2D, coveredMap);
                if (trimmed.length == 0) {
                    continue;
                }
                tableInfo.setCells2D(trimmed);
                tables.add(tableInfo);
            }
        }
        return tables;
    }

    /**
     * 将边界框坐标转换为 4 元素列表
     *
     * @param boxCoords 原始边界框坐标
     * @return 转换后的边界框
     */
    private List<Float> toBbox(List<Integer> boxCoords) {
        // Takes an eight-value box as four x/y pairs and keeps the first pair and the third pair
        // as left, top, right and bottom; null or fewer than eight values give four zeros.
        List<Float> bbox = new ArrayList<>(4);
        if (boxCoords != null && boxCoords.size() >= 8) {
            float leftBox = boxCoords.get(0);
            float top = boxCoords.get(1);
            float rightBox = boxCoords.get(4);
            float bottom = boxCoords.get(5);
            bbox.add(leftBox);
            bbox.add(top);
            bbox.add(rightBox);
            bbox.add(bottom);
        } else {
            bbox.add(0f);
            bbox.add(0f);
            bbox.add(0f);
            bbox.add(0f);
        }
        return bbox;
    }

    /**
     * 在表格上方查找标题文本
     *
     * @param pageResponse 页面响应
     * @param ocrTexts     页面文本列表
     * @param regionBox    表格区域边界框
     * @return 标题文本，如果找不到则返回 null
     */
    private String findTitleText(OcrPageResponse pageResponse, List<OcrText> ocrTexts, List<Integer> regionBox) {
        // The region box is read as left, top, right; text lists are needed, otherwise no title is
        // searched.
        if (ocrTexts == null || regionBox == null || regionBox.size() < 4) {
            return null;
        }

        float tableTop = regionBox.get(1);
        float tableLeft = regionBox.get(0);
        float tableRight = regionBox.get(2);
        float tableCenterX = (tableLeft + tableRight) / 2;

        OcrText closestTextAbove = null;
        float minDistance = Float.MAX_VALUE;

        for (OcrText ocrText : ocrTexts) {
            // Only texts whose loc equals the SpecialCharacter.double_ value or the empty string
            // are considered.
            if (!SpecialCharacter.double_("").equals(ocrText.getLoc()) && !"".equals(ocrText.getLoc())) {
                continue;
            }

            List<Integer> textBox = ocrText.getBox();
            if (textBox == null || textBox.size() < 8) {
                continue;
            }

            // Text top is read but not used in the test below.
            float textBottom = textBox.get(5);
            float textTop = textBox.get(1);
            float textCenterX = (textBox.get(0).floatValue() + textBox.get(4)) / 2;

            // A text qualifies when its bottom is above the table top by less than 50 units and
            // its horizontal center lies within half the table width of the table's center. For
            // example, with a table spanning 100 to 500 and a top of 300, a text with a bottom of
            // 270 and a center of 350 is 30 units above and 50 units off-center, under 200, so it
            // qualifies.
            if (tableTop - textBottom > 0 && tableTop - textBottom < 50) {
                if (Math.abs(textCenterX - tableCenterX) < (tableRight - tableLeft) / 2) {
                    float distance = tableTop - textBottom;
                    // The nearest qualifying text wins; on equal distance the first one seen is
                    // kept.
                    if (distance < minDistance) {
                        minDistance = distance;
                        closestTextAbove = ocrText;
                    }
                }
            }
        }

        // Returns the chosen text, or null when none qualified, and the caller then adds no title
        // row.
        return (closestTextAbove != null) ? closestTextAbove.getText() : null;
    }
}
