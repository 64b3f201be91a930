/*
 * Turns an Excel workbook held as bytes into an ordered map from each sheet name, with whitespace
 * removed, to the non-empty cells of that sheet. structure picks the POI workbook type from the
 * file name and converts each physical cell to a display string by its type and number format. It
 * records each cell's 1-based "column,row" key and 0-based indices, and has isMergedRegion attach
 * the merged range that covers the cell. An I/O failure is logged and the sheets read so far are
 * returned; any opened workbook is closed in the finally block.
 */
package com.garnedor.idp.icpac.common.util;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.util.entity.excel.CellData;
import com.garnedor.idp.icpac.common.util.entity.excel.MergedRegion;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取excel文件，正文内容
 */
public class ReadExcelUtil {

    private static final Logger log = LoggerFactory.getLogger(ReadExcelUtil.class);

    /**
     * @param entity 文件信息（字节流，文件名）
     * @return sheet名称与对应单元格信息
     */
    public static LinkedHashMap<String, List<CellData>> structure(FileBytesInfo entity) {

        //记录sheet名称及cell信息
        LinkedHashMap<String, List<CellData>> mapData = new LinkedHashMap<>();
        // 解析excel
        Workbook workbook = null;
        try {

            // 获取一个Workbook
            if (entity.getFileName().endsWith(".xlsx")) {
                workbook = new XSSFWorkbook(new ByteArrayInputStream(entity.getFileBytes()));
            } else if (entity.getFileName().contains("xls")) {
                workbook = new HSSFWorkbook(new ByteArrayInputStream(entity.getFileBytes()));
            }
            // 获取sheet数量
            int sheetNums = 0;
            if (workbook != null) {
                sheetNums = workbook.getNumberOfSheets();
            }
            for (int i = 0; i < sheetNums; i++) {
                //表格内容
                List<CellData> callDatas = new ArrayList<>();
                //获取sheet
                Sheet sheet = workbook.getSheetAt(i);
                //sheet name
                String sheetName = workbook.getSheetName(i);
                // Removing all whitespace can make two sheet names equal, and then the later sheet
                // replaces the earlier one in the map.
                sheetName = sheetName.replaceAll("\\s+", "");
                // Iteration visits only the rows and cells that physically exist in the file, so
                // untouched cells never appear.
                for (Row row : sheet) {
                    for (Cell cell : row) {
                        // 单元格值
                        String cellValue = null;
                        switch (cell.getCellType()) {
                            case NUMERIC:
                                short dataFormat = cell.getCellStyle().getDataFormat();
                                // 日期类型
                                if (DateUtil.isCellDateFormatted(cell)) {
                                    SimpleDateFormat sdf = null;
                                    // Each listed style format index selects a pattern; any other
                                    // date-formatted index falls back to yyyy-MM-dd HH:mm:ss.
                                    switch (dataFormat) {
                                        case 31:
                                            sdf = new SimpleDateFormat("yyyy年MM月dd日");
                                            break;
                                        case 57:
                                            sdf = new SimpleDateFormat("yyyy年MM月");
                                            break;
                                        case 58:
                                            sdf = new SimpleDateFormat("MM月dd日");
                                            break;
                                        case 20:
                                            sdf = new SimpleDateFormat("HH:mm");
                                            break;
                                        case 21:
                                            sdf = new SimpleDateFormat("HH:mm:ss");
                                            break;
                                        case 22:
                                            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            break;
                                        case 177:
                                            sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            break;
                                        case 176:
                                            sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            break;
                                        case 178:
                                            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            break;
                                        case 14:
                                            sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            break;
                                        case 32:
                                            sdf = new SimpleDateFormat("HH时mm分");
                                            break;
                                        case 33:
                                            sdf = new SimpleDateFormat("HH时mm分ss秒");
                                            break;
                                        default:
                                            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            break;
                                    }
                                    if (null != sdf) {
                                        Date date = cell.getDateCellValue();
                                        assert sdf != null;
                                        cellValue = sdf.format(date);
                                        // 去掉零点时间部分
                                        if (cellValue.endsWith(" 00:00:00")) {
                                            cellValue = cellValue.substring(0, cellValue.length() - 9);
                                        }
                                    } else {
                                        cellValue = String.valueOf(cell.getDateCellValue());
                                    }
                                    // 普通数值
                                } else if (dataFormat == 0) {
                                    //BigDecimal
                                    Object val = cell.getNumericCellValue();
                                    // Only format 0 numbers reach this point. A fractional value
                                    // such as 3.25 is printed through a BigDecimal built from its
                                    // Double string, giving "3.25". A whole value such as 42.0
                                    // goes through DecimalFormat("0") and gives "42" instead of
                                    // "42.0".
                                    if (Double.compare((Double) val % 1, 0) != 0) {
                                        cellValue = String.valueOf(new BigDecimal(val.toString()));
                                    } else {
                                        cellValue = new DecimalFormat("0").format(val);
                                    }
                                }
                                // A number that is neither date-formatted nor in format 0 leaves
                                // cellValue null and is dropped below.
                                break;
                            case STRING:
                                cellValue = cell.getStringCellValue();
                                break;
                            case BOOLEAN:
                                boolean booleanCellValue = cell.getBooleanCellValue();
                                cellValue = Boolean.toString(booleanCellValue);
                                break;
                            case FORMULA:
                                // Formula cells yield the formula text, not its computed value.
                                cellValue = cell.getCellFormula();
                                break;
                            case ERROR:
                                byte errorCellValue = cell.getErrorCellValue();
                                // Error cells yield their POI error code as a decimal string.
                                cellValue = Byte.toString(errorCellValue);
                                break;
                            default:
                                break;
                        }
                        // Null and empty strings are skipped, so blank string cells and unhandled
                        // types produce no CellData.
                        if (StringUtils.isNotEmpty(cellValue)) {
                            CellData cellData = new CellData();
                            cellData.setCellData(cellValue);
                            // The key gives the 1-based column first, then the row: column index 2
                            // and row index 4 give "3,5". The stored indices stay 0-based.
                            cellData.setCellKey(cell.getColumnIndex() + 1 + "," + (cell.getRowIndex() + 1));
                            cellData.setColumnIndex(cell.getColumnIndex());
                            cellData.setRowIndex(cell.getRowIndex());
                            //判断是否为合并单元格
                            isMergedRegion(sheet, cellData);
                            callDatas.add(cellData);
                        }
                    }
                }
                // The entry is written after the sheet's cells are collected, so a sheet with no
                // non-empty cells still maps to an empty list.
                mapData.put(sheetName, callDatas);
            }
        } catch (IOException e) {
            log.error("读取excel文件异常：", e);
        } finally {
            try {
                if (workbook != null) {
                    workbook.close();
                }
            } catch (IOException e) {
                log.error("关闭excel文件workbook异常：", e);
            }
        }
        return mapData;
    }


    /**
     * 判断是否为合并单元格
     * 是合并单元格范围，记录合并单元格一部分
     *
     * @param sheet   工作表对象
     * @param address cell
     * @return cellData
     */
    private static CellData isMergedRegion(Sheet sheet, CellData address) {
        //合并单元格的数量
        int sheetMergeCount = sheet.getNumMergedRegions();
        //合并单元格信息
        for (int i = 0; i < sheetMergeCount; i++) {
            // Scans every merged region of the sheet for each cell, so the cost grows with cells
            // times regions; the first region that contains the cell wins.
            CellRangeAddress range = sheet.getMergedRegion(i);
            int firstColumn = range.getFirstColumn();
            int lastColumn = range.getLastColumn();
            int firstRow = range.getFirstRow();
            int lastRow = range.getLastRow();
            // For a region spanning rows 1–2 and columns 0–3, a cell at row 1, column 2 lies
            // inside it and is marked merged with that range.
            if (address.getRowIndex() >= firstRow && address.getRowIndex() <= lastRow) {
                if (address.getColumnIndex() >= firstColumn && address.getColumnIndex() <= lastColumn) {
                    address.setIsMerged(true);
                    MergedRegion mergedRegion = new MergedRegion();
                    mergedRegion.setFirstColumn(firstColumn);
                    mergedRegion.setLastColumn(lastColumn);
                    mergedRegion.setFirstRow(firstRow);
                    mergedRegion.setLastRow(lastRow);
                    address.setMergedRegion(mergedRegion);
                    return address;
                } else {
                    // Here the row is covered but the column is not, so the cell is marked
                    // unmerged and the scan continues; a later region can still mark it merged.
                    address.setIsMerged(false);
                }
            }
        }
        // Reached when no region contains the cell. If no region even shares its row, the merge
        // flag is left as it was.
        return address;
    }
}
