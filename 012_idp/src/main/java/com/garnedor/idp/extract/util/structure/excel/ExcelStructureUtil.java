/*
 * Base for the Excel parsers. A subclass opens a POI Workbook from a stream and calls excelInfo,
 * which walks the sheets in order. For each sheet it records the index, the name and a jagged
 * array of ExcelCellInfo indexed by row and column. Each cell gets a typed value and a display
 * string, and formula cells are evaluated through getFormulaCellValue. A failure on one cell is
 * logged and that cell falls back to its toString text.
 */
package com.garnedor.idp.extract.util.structure.excel;

import com.garnedor.idp.extract.domain.util.ExcelInfo;
import com.garnedor.idp.extract.domain.util.excel.ExcelCellInfo;
import com.garnedor.idp.extract.domain.util.excel.ExcelSheetInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * excel表格内容解析
 *
 */
public abstract class ExcelStructureUtil {

    private final static Logger log = LoggerFactory.getLogger(ExcelStructureUtil.class);

    /**
     * 功能描述: <br>
     *     保存excel表格各项数据
     * @param inputStream
     * @Return: com.garnedor.idp.extract.domain.util.ExcelInfo
     */
    public abstract ExcelInfo getExcelInfo(InputStream inputStream);

    /**
     * 功能描述: <br>
     *     保存excel表格各项数据
     *
     * @param wk
     * @Return: com.garnedor.idp.extract.domain.util.ExcelInfo
     */
    protected ExcelInfo excelInfo(Workbook wk){
        ExcelInfo excelInfo = new ExcelInfo();
        excelInfo.setSheetInfos(new ArrayList<>());
        // A zero-based sheet index that follows the workbook's iteration order.
        int sheetNum = 0;
        //遍历sheet页提取内容
        for (Sheet sheet : wk) {
            ExcelSheetInfo excelSheetInfo = new ExcelSheetInfo();

            // The sheet info is added to the list before it is filled in; the setters below act on
            // the same object, so the list entry ends up complete.
            excelInfo.getSheetInfos().add(excelSheetInfo);
            excelSheetInfo.setIndex(sheetNum++);
            excelSheetInfo.setName(sheet.getSheetName());
            excelSheetInfo.setCellArray2D(getCellArray2D(sheet));
        }
        return excelInfo;
    }

    /**
     * 功能描述: <br>
     *   根据sheet读cell的值保存到二维数组
     *
     * @param sheet
     * @Return: ExcelCellInfo[][]
     */
    private ExcelCellInfo[][] getCellArray2D(Sheet sheet) {
        // Rows are sized by the last row index plus one, so a row's number is its array index.
        // Rows missing from the file stay null.
        ExcelCellInfo[][] cell2dArray = new ExcelCellInfo[sheet.getLastRowNum() + 1][];
        for (Row row : sheet) {
            int rowNum = row.getRowNum();
            int lastCellNum = row.getLastCellNum();
            // -1 means the row holds no cells; its slot stays null.
            if (lastCellNum == -1) {
                continue;
            }
            // getLastCellNum is already one past the last column index. Cells in columns 0..2 give
            // a value of 3, an array of length 4, and slot 3 stays null.
            cell2dArray[rowNum] = new ExcelCellInfo[lastCellNum + 1];
            // A row iterates only the cells present in the file, so skipped columns stay null and
            // readers must check for null.
            for (Cell cell : row) {
                ExcelCellInfo excelCellInfo = new ExcelCellInfo();
                //获取单元格内容
                getCellValue(excelCellInfo, cell, sheet.getWorkbook());
                cell2dArray[rowNum][cell.getColumnIndex()] = excelCellInfo;
            }
        }
        return cell2dArray;
    }

    /**
     * 功能描述: <br>
     *     根据sheet页单元格属性来读取单元格中数据
     *
     * @param cell
     * @param wk
     * @Return: java.lang.Object
     */
    private Object getCellValue(Cell cell, Workbook wk) {
        try{
            Object cellValue;
            //根据sheet页单元格属性来读取单元格中数据
            switch (cell.getCellType()) {
                case NUMERIC:
                    // A date-formatted numeric cell becomes a Date. Any other number becomes the
                    // Double parsed from its displayed text, or stays that text when it does not
                    // parse, e.g. "1,234" under a "#,##0" format.
                    if (DateUtil.isCellDateFormatted(cell)) {
                        cellValue = cell.getDateCellValue();
                    } else {
                        DataFormatter dataFormatter = new DataFormatter();
                        FormulaEvaluator evaluator = wk.getCreationHelper().createFormulaEvaluator();
                        try{
                            cellValue = Double.parseDouble(dataFormatter.formatCellValue(cell, evaluator));
                        }catch (NumberFormatException e){
                            cellValue = dataFormatter.formatCellValue(cell, evaluator);
                        }
                    }
                    break;
                case STRING:
                    cellValue = cell.getStringCellValue();
                    break;
                case BOOLEAN:
                    cellValue = cell.getBooleanCellValue();
                    break;
                case FORMULA:
                    FormulaEvaluator evaluator = wk.getCreationHelper()
                            .createFormulaEvaluator();
                    cellValue = getFormulaCellValue(evaluator, cell);
                    break;
                case ERROR:
                    // The error is given as its byte code written in decimal.
                    cellValue = Byte.toString(cell.getErrorCellValue());
                    break;
                default:
                    cellValue = cell.toString();
            }
            return cellValue;
        }catch (Exception e){
            log.error("单元格值提取异常！",e);
            return cell.toString();
        }

    }

    /**
     * Fills both fields of the given ExcelCellInfo: value holds a typed result, valueStr the text
     * as displayed.
     */
    private void getCellValue(ExcelCellInfo excelCellInfo,Cell cell, Workbook wk) {

        try {
            //根据sheet页单元格属性来读取单元格中数据
            switch (cell.getCellType()) {
                case NUMERIC:
                    // valueStr is the text formatted for Locale.CHINA. A non-date value is a
                    // BigDecimal parsed from that text, so "12.50" keeps scale 2, while "50%" or
                    // "1,234" stays a String.
                    DataFormatter dataFormatter = new DataFormatter(Locale.CHINA);
                    String cellValue = dataFormatter.formatCellValue(cell);
                    excelCellInfo.setValueStr(cellValue);
                    if (DateUtil.isCellDateFormatted(cell)) {
                        excelCellInfo.setValue(cell.getDateCellValue());
                    } else {
                        try{
                            excelCellInfo.setValue(new BigDecimal(cellValue));
                        }catch (NumberFormatException e){
                            excelCellInfo.setValue(cellValue);
                        }
                    }
                    break;
                case STRING:
                    excelCellInfo.setValue(cell.getStringCellValue());
                    excelCellInfo.setValueStr(cell.getStringCellValue());
                    break;
                case BOOLEAN:
                    excelCellInfo.setValue(cell.getBooleanCellValue());
                    excelCellInfo.setValueStr(String.valueOf(cell.getBooleanCellValue()));
                    break;
                case FORMULA:
                    FormulaEvaluator evaluator = wk.getCreationHelper()
                            .createFormulaEvaluator();
                    // Each formula cell builds its own evaluator from the workbook's creation
                    // helper.
                    Object formulaCellValue = getFormulaCellValue(evaluator, cell);
                    excelCellInfo.setValue(formulaCellValue);
                    excelCellInfo.setValueStr(formulaCellValue.toString());
                    break;
                case ERROR:
                    byte errorCellValue = cell.getErrorCellValue();
                    // value holds the raw error byte; valueStr holds the same code in decimal.
                    excelCellInfo.setValue(errorCellValue);
                    excelCellInfo.setValueStr(Byte.toString(errorCellValue));
                    break;
                default:
                    excelCellInfo.setValue(cell.toString());
                    excelCellInfo.setValueStr(cell.toString());
            }
        }catch (Exception e){
            // On any failure both fields take the cell's toString text, so the cell is still
            // filled in.
            log.error("单元格值提取异常！",e);
            excelCellInfo.setValue(cell.toString());
            excelCellInfo.setValueStr(cell.toString());
        }

    }

    /**
     * Evaluates the formula and returns its result by type. A numeric result is formatted with the
     * cell's display format, so =1/3 under "0.00" gives BigDecimal 0.33 and not the full fraction.
     */
    private Object getFormulaCellValue(FormulaEvaluator evaluator, Cell cell) {
        //根据sheet页单元格公式来读取单元格中数据
        CellValue evaluate = evaluator.evaluate(cell);
        switch (evaluate.getCellType()) {
            case NUMERIC:
                DataFormatter dataFormatter = new DataFormatter(Locale.CHINA);
                try{
                    return new BigDecimal(dataFormatter.formatCellValue(cell, evaluator));
                }catch (NumberFormatException e){
                    // A result that is not a plain number, such as "12.5%", is kept as the
                    // computed result in its displayed text.
                    return dataFormatter.formatCellValue(cell, evaluator);
                }
            case STRING:
                return evaluate.getStringValue();
            case BOOLEAN:
                return evaluate.getBooleanValue();
            case ERROR:
                // An error result is given as its byte code written in decimal.
                return Byte.toString(evaluate.getErrorValue());
            default:
                // Other result types fall back to the CellValue's own toString.
                return evaluate.toString();
        }
    }

    /**
     * 功能描述: <br>
     *   合并单元格处理
     * @param workbook
     * @param excelInfo
     * @Return: void
     */
    private void mergeCell(Workbook workbook, ExcelInfo excelInfo) {
        // TODO：待完成

    }


    /**
     * A manual run that parses a workbook from a local file path and discards the result.
     */
    public static void main(String[] args) throws FileNotFoundException {
        ExcelStructureUtil e = new XlsxStructureUtil();
        FileInputStream inputStream = new FileInputStream("C:\\Users\\demo\\Desktop\\智能预审\\1.5\\测试文件\\bug修改\\excel\\202011利润.xlsx");
        e.getExcelInfo(inputStream);
        System.out.println("end");
    }
}
