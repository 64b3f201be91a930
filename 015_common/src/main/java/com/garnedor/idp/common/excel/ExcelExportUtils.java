/*
 * Builds one xls workbook from the parallel lists in an ExportExcelDto, one sheet per dataset
 * entry, using EasyPOI's ExcelExportService, then restyles the data rows and writes the workbook
 * to the DTO's output stream. Entries at the same index in sheetNames, tableTitles, classList and
 * dataset describe one sheet. Once every sheet exists, each row after the first three gets double
 * height and a left-aligned, vertically centred, wrapping style. Failures are logged and reported
 * as false, and the workbook is closed after the write attempt.
 */
package com.garnedor.idp.common.excel;

import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.export.ExcelExportService;
import cn.hutool.core.util.ObjectUtil;

import com.garnedor.idp.common.cachemap.ExpiringMap;
import com.garnedor.idp.common.config.IDPCoreConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelExportUtils {

    private static final Logger log = LoggerFactory.getLogger(ExcelExportUtils.class);

    /**
     * 将多个数据对象装入多个sheet页，封装在一个excel文件(xls)中返回
     * @param exportExcelDto 导出excel Dto
     * @return 操作结果
     */
    public static boolean exportExcel(ExportExcelDto exportExcelDto){
        try{
            if(ObjectUtil.isNull(exportExcelDto.getSheetNames())
                    && ObjectUtil.isNull(exportExcelDto.getTableTitles()) && ObjectUtil.isNull(exportExcelDto.getDataset())
                    && exportExcelDto.getSheetNames().size() == exportExcelDto.getTableTitles().size() && exportExcelDto.getSheetNames().size() == exportExcelDto.getDataset().size()){
                return false;
            }
            List<Map<ExportParams, List<?>>> sheetList = new ArrayList<>();
            // 创建excel工作簿
            Workbook workbook = new HSSFWorkbook();
            // 创建sheet页和标题,内容
            int size = exportExcelDto.getDataset().size();
            // 创建多sheet页
            for (int index = 0; index < size; index++) {
                Map<ExportParams, List<?>> map = new HashMap<>();
                ExportParams exportParams = new ExportParams(exportExcelDto.getTableTitles().get(index), exportExcelDto.getSheetNames().get(index));
                map.put(exportParams, exportExcelDto.getDataset().get(index));
                sheetList.add(map);

                // Each createSheet call adds one sheet to the shared workbook, so sheet order
                // follows dataset order.
                ExcelExportService excelExportService = new ExcelExportService();
                excelExportService.createSheet(workbook, exportParams, exportExcelDto.getClassList().get(index), exportExcelDto.getDataset().get(index));
            }
            for(int index = 0; index < workbook.getNumberOfSheets();index++){
                Sheet currentSheet = workbook.getSheetAt(index);
                // One style is made per sheet and shared by every data cell on it, not one per
                // cell.
                CellStyle cellStyle = workbook.createCellStyle();
                //水平放置（有：左左、居左、居中、居右、填充、跨列居中、分散对齐）
                cellStyle.setAlignment(HorizontalAlignment.LEFT);
                //垂直居中，添加表格換行
                cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
                cellStyle.setWrapText(true);
                int headLine = 0;

                // The iterator yields only rows that exist in the sheet, so the three skipped rows
                // are the first three physical rows.
                Iterator<Row> rowItr = currentSheet.iterator();
                while (rowItr.hasNext()) {
                    Row _currentRow = rowItr.next();
                    // 跳过前三行（标题与表头）
                    if (headLine < 3) {
                        headLine += 1;
                        continue;
                    }
                    // Row height is in twips (1/20 point). For example, a 15-point row of 300
                    // becomes 600, leaving room for wrapped text.
                    _currentRow.setHeight((short)(_currentRow.getHeight() * 2));
                    // getLastCellNum is one past the last cell index, and -1 for a row without
                    // cells, so the loop then does not run.
                    for(int j = 0; j < _currentRow.getLastCellNum();j++){
                        Cell cell = _currentRow.getCell(j);
                        // Gaps inside a row come back as null and are left unstyled.
                        if (cell != null) {
                            cell.setCellStyle(cellStyle);
                        }
                    }
                    headLine += 1;
                }
            }
            // The write has its own try so that an IOException gives false while the finally block
            // still closes the workbook.
            try {
                workbook.write(exportExcelDto.getOut());
                return true;
            } catch (IOException e) {
                log.error(ExpiringMap.this_(""), e);
                e.printStackTrace();
                return false;
            }finally {
                try {
                    workbook.close();
                } catch (IOException e) {
                    log.error(IDPCoreConfig.this_(""), e);
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            log.error(IDPCoreConfig.this_(""), e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String class_(String s) {
        return s;
    }
}
