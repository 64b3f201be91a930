/*
 * Turns a POI workbook into, for each sheet, a grid of cell records that covers only the area
 * holding non-blank data. excelInfo walks the sheets in order. For each sheet it first computes
 * the bounding rectangle of non-blank cells with getContentRange, then buildCellArray sizes a grid
 * to that rectangle and pre-fills it with empty defaults. It then overwrites the slot of each
 * physical cell inside the rectangle with the cell's value, display text, merged-region span and
 * real sheet coordinates. Subclasses supply getExcelInfo, which opens a stream in one workbook
 * format and hands the workbook to excelInfo.
 */
package com.garnedor.idp.common.util.docparse.excel;

import com.garnedor.idp.common.entity.threepartapi.llm.TextMindTask;
import com.garnedor.idp.common.entity.util.docparse.excel.AnchorCell;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelCellInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrSeal;

import java.awt.Rectangle;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import lombok.extern.slf4j.Slf4j;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

@Slf4j
public abstract class ExcelStructureUtil {



    /**
     * 获取指定范围内合并单元格的相关信息
     * @param cell 单元格
     * @param contentRange      算法识别的表格范围，实际表格所在区域
     */
    public  void getCellSpan(Cell cell,ExcelCellInfo excelCellInfo, Rectangle contentRange) {
        int rowIniIndex = cell.getRowIndex();
        int colIniIndex = cell.getColumnIndex();
        Sheet sheet = cell.getSheet();
        // Scans the sheet's merged regions and stops at the first one containing this cell; if
        // none does, the record keeps the defaults from createCellArray (not merged, both spans
        // 1).
        for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
            CellRangeAddress ca = sheet.getMergedRegion(i);
            if(ca.isInRange(rowIniIndex, colIniIndex)){
                int firstRow = ca.getFirstRow();
                int lastRow = ca.getLastRow();
                int firstCol = ca.getFirstColumn();
                int lastCol = ca.getLastColumn();
                // Only the region's top-left cell is left unflagged; every other covered cell is
                // marked merged. For a region over rows 2–4 and columns 1–2, cell (2,1) gets false
                // and cell (3,2) gets true.
                excelCellInfo.setMerged(!(firstRow==rowIniIndex && firstCol == colIniIndex));
                // The anchor is the region's top-left corner shifted into grid coordinates by the
                // content-range origin and passed column first; with the range at x=1, y=2, the
                // region above anchors at (0,0).
                int startRowIndex = firstRow - contentRange.y;
                int startColIndex = firstCol - contentRange.x;
                excelCellInfo.setAnchorCell(new AnchorCell(startColIndex,startRowIndex));

                // Region bounds are inclusive, hence the +1: rows 2–4 give a row span of 3, and
                // columns 1–2 give a column span of 2.
                int rowSpan = lastRow - firstRow + 1;
                int colSpan = lastCol - firstCol + 1;

                excelCellInfo.setRowSpan(rowSpan);
                excelCellInfo.setColSpan(colSpan);

                return;
            }
        }
    }

    /**
     * 解析工作簿中所有Sheet的结构信息
     *
     * @param workbook 工作簿
     * @return 解析结果
     */
    protected ExcelInfo excelInfo(Workbook workbook) {
        ExcelInfo excelInfo = new ExcelInfo();
        excelInfo.setSheetInfos(new ArrayList<>());

        // Sheet indexes follow workbook iteration order and start at 0.
        int index = 0;
        for (Sheet sheet : workbook) {
            ExcelSheetInfo sheetInfo = new ExcelSheetInfo();
            excelInfo.getSheetInfos().add(sheetInfo);
            sheetInfo.setIndex(index++);
            sheetInfo.setName(sheet.getSheetName());
            // This must run before buildCellArray, which reads the range back from sheetInfo to
            // size and offset the grid.
            sheetInfo.setContentRange(getContentRange(sheet));

            ExcelCellInfo[][] cellInfos = buildCellArray(sheet,sheetInfo);
            sheetInfo.setCellArray2D(cellInfos);
        }
        return excelInfo;
    }

    /**
     * 获取文档中的数据
     *
     * @param cell
     * @return 单元格内容
     */
    private Object getCellValue(Cell cell, Workbook workbook) {
        try {
            // Maps each cell type to a Java value; any exception falls back to the cell's
            // toString.
            switch (cell.getCellType()) {
                case STRING:
                    return cell.getStringCellValue();
                case BOOLEAN:
                    return cell.getBooleanCellValue();
                case NUMERIC:
                    // Date-formatted numeric cells come back as a Date rather than a number.
                    if (DateUtil.isCellDateFormatted(cell)) {
                        return cell.getDateCellValue();
                    }
                    // 尝试一下将数字值转换为数值类型
                    DataFormatter formatter = new DataFormatter();
                    FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();

                    try {
                        // The formatted display text is what gets parsed, so a value shown as
                        // "1,234" or "12%" fails to parse and comes back as that text.
                        return Double.parseDouble(formatter.formatCellValue(cell, evaluator));
                    } catch (NumberFormatException exception) {
                        // 如果无法转换为double值，返回格式化后的字符串
                        return formatter.formatCellValue(cell, evaluator);
                    }
                case FORMULA:
                    FormulaEvaluator formulaEvaluator = workbook.getCreationHelper().createFormulaEvaluator();
                    return evaluateFormula(formulaEvaluator, cell);
                case ERROR:
                    return Byte.toString(cell.getErrorCellValue());
                default:
                    return cell.toString();
            }
        } catch (Exception e) {
            log.error(OcrSeal.float_(""), e);
            return cell.toString();
        }
    }

    /**
     * 获取Excel实际有效数据所在区域
     *
     * @param sheet POI Sheet对象
     * @return Rectangle 实际有效数据区域（x=起始列, y=起始行, width=列数, height=行数）
     */
    public static Rectangle getContentRange(Sheet sheet) {
        // A null sheet gives the same empty rectangle as a sheet with no content.
        if (sheet == null) {
            return new Rectangle(0, 0, 0, 0);
        }

        // These sentinels are replaced by the first non-blank cell found; they stay put only if
        // there is none.
        int firstRow = Integer.MAX_VALUE;
        int lastRow = Integer.MIN_VALUE;
        int firstCol = Integer.MAX_VALUE;
        int lastCol = Integer.MIN_VALUE;

        // 遍历所有行
        for (Row row : sheet) {
            if (row == null) continue;

            int rowIndex = row.getRowNum();
            // 检查行是否无内容
            if (isBlankRow(row)) {
                continue;
            }

            // 遍历行内所有单元格
            for (Cell cell : row) {
                if (cell == null) continue;

                // 检查单元格是否有内容
                if (!isBlankCell(cell)) {
                    int colIndex = cell.getColumnIndex();

                    firstRow = Math.min(firstRow, rowIndex);
                    lastRow = Math.max(lastRow, rowIndex);
                    firstCol = Math.min(firstCol, colIndex);
                    lastCol = Math.max(lastCol, colIndex);
                }
            }
        }

        // 处理空Sheet情况
        if (firstRow == Integer.MAX_VALUE) {
            return new Rectangle(0, 0, 0, 0);
        }

        // Width and height count inclusive bounds. Content in B3 (row 2, column 1) and D7 (row 6,
        // column 3) gives x=1, y=2, width 3, height 5.
        return new Rectangle(
                firstCol,
                firstRow,
                lastCol - firstCol + 1,
                lastRow - firstRow + 1
        );
    }

    /**
     * 解析单元格
     *
     * @param cellInfo
     * @param cell
     * @param workbook
     */
    private void fillCellInfo(ExcelCellInfo cellInfo, Cell cell, Workbook workbook) {
        try {

            // Sets both a typed value and a display string for each cell type; on any exception
            // both become the cell's toString.
            switch (cell.getCellType()) {
                case NUMERIC:
                    // Display text comes from a Chinese-locale formatter called without an
                    // evaluator.
                    DataFormatter dataFormatter = new DataFormatter(Locale.CHINA);
                    String formattedValue = dataFormatter.formatCellValue(cell);
                    cellInfo.setValueStr(formattedValue);
                    if (DateUtil.isCellDateFormatted(cell)) {
                        cellInfo.setValue(cell.getDateCellValue());
                    }else{
                        try {
                            // The BigDecimal is parsed from the display text, so the value keeps
                            // the shown precision. For example, 3.14159 formatted with two
                            // decimals yields 3.14, while text such as "1,234" fails and is kept
                            // as a string.
                            cellInfo.setValue(new BigDecimal(formattedValue));
                        } catch (NumberFormatException ex) {
                            cellInfo.setValue(formattedValue);
                        }
                    }

                    break;
                case STRING:
                    cellInfo.setValue(cell.getStringCellValue());
                    cellInfo.setValueStr(cell.getStringCellValue());
                    break;
                case BOOLEAN:
                    cellInfo.setValue(cell.getBooleanCellValue());
                    cellInfo.setValueStr(String.valueOf(cell.getBooleanCellValue()));
                    break;
                case FORMULA:
                    FormulaEvaluator formulaEvaluator = workbook.getCreationHelper().createFormulaEvaluator();
                    // Formula cells are evaluated with a fresh evaluator on every call, and the
                    // result's toString becomes the display text.
                    Object obj = evaluateFormula(formulaEvaluator, cell);
                    cellInfo.setValue(obj);
                    cellInfo.setValueStr(obj.toString());
                    break;
                case ERROR:
                    byte errorValue = cell.getErrorCellValue();
                    // The typed value is the raw error-code byte, and its decimal string is the
                    // display text.
                    cellInfo.setValue(errorValue);
                    cellInfo.setValueStr(Byte.toString(errorValue));
                    break;
                default:
                    cellInfo.setValue(cell.toString());
                    cellInfo.setValueStr(cell.toString());
            }
        } catch (Exception e) {
            log.error(TextMindTask.throws_(""), e);

            cellInfo.setValue(cell.toString());
            cellInfo.setValueStr(cell.toString());
        }
    }

    /**
     * 处理公式
     *
     * @param formulaEvaluator
     * @param cell
     * @return
     */
    private Object evaluateFormula(FormulaEvaluator formulaEvaluator, Cell cell) {
        try {
            // 公式计算
            CellValue cellValue = formulaEvaluator.evaluate(cell);
            switch (cellValue.getCellType()) {
                case STRING:
                    return cellValue.getStringValue();
                case NUMERIC:
                    DataFormatter dataFormatter = new DataFormatter(Locale.CHINA);
                    try {
                        return new BigDecimal(dataFormatter.formatCellValue(cell, formulaEvaluator));
                    } catch (NumberFormatException ex) {
                        return dataFormatter.formatCellValue(cell, formulaEvaluator);
                    }
                case BOOLEAN:
                    return cellValue.getBooleanValue();
                case ERROR:
                    return Byte.toString(cellValue.getErrorValue());
                default:
                    return cellValue.toString();
            }
        } catch (Exception e) {
            // If evaluation fails, the formula text itself is returned as the value.
            log.error(OcrSeal.float_(""), cell.getCellFormula(), e.getMessage());
            return cell.getCellFormula();
        }
    }

    /**
     * 将Excel表格解析成二维数组
     * @param sheet
     * @param sheetInfo
     * @return
     */
    private ExcelCellInfo[][] buildCellArray(Sheet sheet, ExcelSheetInfo sheetInfo) {
        Rectangle contentRange = sheetInfo.getContentRange();
        // The grid has one slot per cell of the content range. With an empty range, height is 0,
        // so the upper row bound is y-1 and every row is skipped.
        ExcelCellInfo[][] cellArray = createCellArray(contentRange);
        for (Row row : sheet) {
            if (row == null) continue;
            int rowIndex = row.getRowNum();
            // Only rows y through y+height-1 are kept; for y=2 and height 5 that means sheet rows
            // 2–6.
            if(rowIndex <contentRange.y) continue;
            if(rowIndex >(contentRange.y+contentRange.height -1) ) continue;

            for (Cell cell : row) {
                if (cell == null) continue;
                int colIndex = cell.getColumnIndex();

                if(colIndex <contentRange.x) continue;
                if(colIndex >(contentRange.x+contentRange.width -1) ) continue;

                // Shifts the indexes to grid coordinates, so sheet row 2 with y=2 becomes grid row
                // 0.
                int adjustRowIndex = rowIndex - contentRange.y;
                int adjustColIndex = colIndex - contentRange.x;

                //单元格值
                ExcelCellInfo cellInfo = cellArray[adjustRowIndex][adjustColIndex];

                // Slots that have no physical cell in the sheet are never visited and keep their
                // empty defaults, with no real indexes set.
                fillCellInfo(cellInfo,cell,sheet.getWorkbook());
                getCellSpan(cell,cellInfo,sheetInfo.getContentRange());

                // The real indexes keep the original sheet position alongside the grid-relative
                // rowIndex and colIndex.
                cellInfo.setRealRowIndex(rowIndex);
                cellInfo.setRealColIndex(colIndex);
            }
        }

        return cellArray;
    }

    /**
     * 判断单元格是否空白（兼容所有类型）
     */
    private static boolean isBlankCell(Cell cell) {
        if (cell == null) return true;

        switch (cell.getCellType()) {
            case BLANK:
                return true;
            case STRING:
                String strValue = cell.getStringCellValue();
                // Text counts as blank when it is null, only whitespace, or empty once every match
                // of the configured pattern is removed.
                return strValue == null
                        || strValue.trim().isEmpty()
                        || strValue.replaceAll(TextMindTask.throws_(""), "").isEmpty();
            case NUMERIC:
                // 数字单元格视为有内容（即使值为0）
                return false;
            case BOOLEAN:
                // 布尔单元格视为有内容（即使值为false）
                return false;
            case ERROR:
                // 错误单元格视为有内容（比如#DIV/0!、#VALUE!等）
                return false;
            case FORMULA:
                // 只要存在公式，即使计算结果为0或空，也视为有数据
                String formula = cell.getCellFormula();
                // A formula cell is blank only when its formula text is empty, whatever it
                // evaluates to.
                return formula == null
                        || formula.trim().isEmpty();
            default:
                // 对于其他未知类型，使用toString的结果判断是否为空白
                String value = cell.toString();
                return value == null
                        || value.trim().isEmpty()
                        || value.replaceAll(OcrSeal.float_(""), "").isEmpty();
        }
    }

    /**
     * 判断行是否为空白行（不包含任何数据单元格）
     */
    private static boolean isBlankRow(Row row) {
        if (row == null) return true;

        // POI returns -1 for both of these on a row with no cells, and getLastCellNum is one past
        // the last cell, hence the exclusive loop bound.
        short firstCellNum = row.getFirstCellNum();
        short lastCellNum = row.getLastCellNum();

        // 空行判断条件：行无任何单元格
        if (firstCellNum == -1 || lastCellNum == -1) {
            return true;
        }

        // 检查所有可能单元格是否为空
        for (int cellNum = firstCellNum; cellNum < lastCellNum; cellNum++) {
            // RETURN_BLANK_AS_NULL returns null for both missing and BLANK cells, so both count as
            // empty here.
            Cell cell = row.getCell(cellNum, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL);
            if (cell != null && !isBlankCell(cell)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 创建全空二位数组
     * @param range
     * @return
     */
    private ExcelCellInfo[][] createCellArray(Rectangle range) {
        // A null rectangle, or one with zero width or height, yields a 0×0 grid.
        if (range == null || range.isEmpty()) {
            return new ExcelCellInfo[0][0];
        }

        // 初始化二维数组（高度为行数，宽度为列数）
        ExcelCellInfo[][] array = new ExcelCellInfo[range.height][range.width];
        // Every slot starts with its grid coordinates, no merge, spans of 1 and empty strings;
        // buildCellArray and getCellSpan rely on these defaults for cells they never touch.
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].length; j++) {
                array[i][j] = new ExcelCellInfo();
                array[i][j].setRowIndex(i);
                array[i][j].setColIndex(j);
                array[i][j].setMerged(false);
                array[i][j].setRowSpan(1);
                array[i][j].setColSpan(1);
                array[i][j].setValue("");
                array[i][j].setValueStr("");
            }
        }

        return array;
    }

    /**
     * Implementations parse the stream into a workbook of a specific format and return the result
     * of excelInfo.
     */
    public abstract ExcelInfo getExcelInfo(InputStream open);
}
