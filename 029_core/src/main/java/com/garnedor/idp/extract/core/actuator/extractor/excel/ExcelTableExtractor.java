/*
 * Extracts data from parsed Excel workbooks, choosing sheets either by matching the sheet name as
 * a regex or by requiring that every configured keyword fuzzy-match some cell. With extract type
 * 0, each chosen sheet becomes one result. With any other type, splitTables finds each cell
 * matching the header regex and builds one small table per match: type 1 takes the cells to its
 * right, and other types take the cells below it. extract then encodes each table's cell span as
 * x/y text in an ExcelLocationInfo. The tables go to the base class as ExtractResults for
 * conversion and filtering.
 */
package com.garnedor.idp.extract.core.actuator.extractor.excel;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.excel.ExcelSheet;
import com.garnedor.idp.docparse.model.result.excel.ExcelParserResult;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.excel.ExcelObjectConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * excel多维表抽取器，负责excel相关的多维表抽取
 *
 */
@Service
@Qualifier("excelExtractor")
public class ExcelTableExtractor extends AbstractExcelExtractor<ExcelObjectConfig> {

    private static final Logger log = LoggerFactory.getLogger(ExcelTableExtractor.class);

    /**
     * The base class uses these entries to map the config's data type to a target class, so only
     * TABLE and STRING map to a class here.
     */
    @Override
    public List<ResultDataType> resultDataTypes(){

        return Arrays.asList(new ResultDataType(ReturnTypeEnum.TABLE), new ResultDataType(ReturnTypeEnum.STRING));
    }

    /**
     * Every match of the header regex counts, anywhere in the sheet, and the coordinates are
     * stored in the same order as the matches. Each match produces its own table, in scan order.
     */
    private List<DocumentTable> splitTables(String headName, ExcelSheet excelSheet, int tableType){
        List<DocumentTable> tableList = new ArrayList<>();

        //用于存储提取到表头所在的坐标
        List<Integer> headRows = new ArrayList<>();
        List<Integer> headCols = new ArrayList<>();
        if (excelSheet.getRows() != null){
            for (int i = 0; i < excelSheet.getRows().size(); i++){
                DocumentTableRow row = excelSheet.getRows().get(i);
                if (row.getCells() != null){
                    for (int j = 0; j < row.getCells().size(); j++){
                        DocumentTableCell cell = row.getCells().get(j);
                        if (cell != null && cell.getContent() != null){
                            if(MatchTextUtil.isRegMatched(headName, cell.getContent())){
                                headRows.add(i);
                                headCols.add(j);
                            }
                        }
                    }
                }
            }
        }

        //对找到的每一个点 去寻找附近直到结束的所有表格
        if (headRows.size() > 0){
            for (int j = 0; j < headRows.size(); j++){
                DocumentTable table = new DocumentTable();
                // The table is added to the list before its rows are filled. If the header row has
                // no cell list, the continue leaves an empty table in the output.
                tableList.add(table);
                table.setRows(new ArrayList<>());
                //按行抽取成表格
                if (1 == tableType){
                    //表头所在行中表头右侧的单元格
                    int headRow = headRows.get(j);
                    int headCol = headCols.get(j);
                    DocumentTableRow row = excelSheet.getRows().get(headRow);
                    // Row mode copies the non-null cells to the right of the header as one row,
                    // keeping their original row and column indexes and spans. With the header at
                    // row 2, column 1 of a four-cell row, cells 2 and 3 are copied with row index
                    // 2.
                    if (row.getCells() == null){
                        continue;
                    }else{
                        DocumentTableRow simpleRow = new DocumentTableRow();
                        List<DocumentTableCell> cellList = new ArrayList<>();
                        //横向查找
                        for(int i = headCol + 1; i < row.getCells().size(); i++){
                            DocumentTableCell cell = row.getCells().get(i);
                            if (cell != null){
                                DocumentTableCell simpleCell = new DocumentTableCell();
                                simpleCell.setContent(cell.getContent());
                                simpleCell.setColIndex(i);
                                simpleCell.setRowIndex(headRow);
                                simpleCell.setRowSpan(cell.getRowSpan());
                                simpleCell.setColSpan(cell.getColSpan());
                                cellList.add(simpleCell);
                            }
                        }
                        simpleRow.setCells(cellList);
                        table.getRows().add(simpleRow);
                    }
                }else{
                    //表头所在列中表头下方的单元格
                    int headRow = headRows.get(j);
                    int headCol = headCols.get(j);
                    //纵向查找表头及单元格内容
                    for(int i = headRow + 1; i < excelSheet.getRows().size(); i++){
                        DocumentTableRow row = excelSheet.getRows().get(i);
                        // Column mode scans every later row to the end of the sheet without
                        // stopping at blanks. It skips rows too short to reach the header column
                        // and null cells, but copies cells whose content is null.
                        if (row.getCells() == null || headCol >= row.getCells().size()){
                            continue;
                        }
                        DocumentTableCell cell = row.getCells().get(headCol);
                        if (cell == null){
                            continue;
                        }
                        // Each copied cell becomes its own one-cell row, so extract can take its
                        // first and last rows to get the vertical span.
                        DocumentTableRow simpleRow = new DocumentTableRow();
                        DocumentTableCell simpleCell = new DocumentTableCell();
                        simpleCell.setContent(cell.getContent());
                        simpleCell.setColIndex(headCol);
                        simpleCell.setRowIndex(i);
                        simpleCell.setRowSpan(cell.getRowSpan());
                        simpleCell.setColSpan(cell.getColSpan());
                        simpleRow.setCells(Collections.singletonList(simpleCell));
                        table.getRows().add(simpleRow);
                    }

                }
            }
        }
        return tableList;

    }

    /**
     * Returns false for an empty keyword string or a sheet without rows. Otherwise every non-empty
     * piece produced by the split must fuzzy-match at least one cell.
     */
    private boolean sheetHasCellKey(ExcelSheet excelSheet, String cellKeys){
        boolean b = StringUtils.isEmpty(cellKeys);
        if(b) {
            return false;
        }

        if (excelSheet.getRows() == null || excelSheet.getRows().isEmpty()) {
            return false;
        }

        // 拆分关键字
        String[] keys = cellKeys.split(JsonInfo.assert_(""));

        // 用于判断每个关键字的匹配结果
        boolean keyFound = false;

        // Empty pieces are skipped. If the split leaves no non-empty key, nothing is checked and
        // the method returns true.
        for (String s : keys) {
            if (StringUtils.isEmpty(s)) {
                continue;
            }

            // 重置关键字匹配状态
            keyFound = false;

            for (DocumentTableRow row : excelSheet.getRows()) {
                if (row.getCells() == null) {
                    continue;
                }
                //遍历所有的单元格，提取到一个关键字就算匹配成功
                for (DocumentTableCell cell : row.getCells()) {
                    if (cell != null && cell.getContent() != null) {
                        if (MatchTextUtil.isFuzzyMatched(s, cell.getContent())) {
                            keyFound = true;
                            break;  // 找到匹配的单元格，跳出单元格遍历
                        }
                    }
                }
                if (keyFound) {
                    break;  // 找到匹配的单元格，跳出所有行遍历
                }
            }

            // The first key with no matching cell ends the search, so keys after it are never
            // tested.
            if (!keyFound) {
                // 如果有一个关键字未匹配到，直接返回 false
                return false;
            }
        }

        // 只有当所有关键字都提取到，才返回 true
        return true;
    }


    @Override
    public ImplCodeDto implCodeDto() {

        return new ImplCodeDto(GroupLevel3Enum.EXCEL_OBJECT.getCode(),  GroupLevel3Enum.EXCEL_OBJECT.getName(), 2);
    }
    @Override
    protected List<ExtractResult> extract(ExcelParserResult parserResult, ExcelObjectConfig config) {

        log.info(DocExtractMcpService.long_(""));

        List<ExtractResult> converterResults = new ArrayList<>();

        List<ExcelSheet> excelSheets = parserResult.getExcelSheetList();

        // No sheets produces a single result holding only an error message. Its result value is
        // null, and afterHandle keeps it because it is the only result.
        if(excelSheets == null || excelSheets.isEmpty()){

            log.info(JsonInfo.assert_(""));

            ExtractResult result = new ExtractResult();
            result.setExtractErrorMsg(DocExtractMcpService.long_(""));
            converterResults.add(result);
            return converterResults;
        }

        //当输入sheet页名称为空、关键词非空时，通过关键词获取数据

        boolean cellKeys = StringUtils.isEmpty(config.getSheetName()) && StringUtils.isNotEmpty(config.getCellKey());




        // Keyword mode is used only when the sheet name is empty and the keyword is not. Otherwise
        // the sheet name acts as a regex against each sheet's name, and every sheet that matches
        // adds results.
        for(ExcelSheet sheet:excelSheets){

            boolean matchFlag  = false;
                if(cellKeys){
                    // 判断该 sheet 页是否包含指定的 cellKey
                    matchFlag = sheetHasCellKey(sheet, config.getCellKey());
                }else{
                    matchFlag = MatchTextUtil.isRegMatched(config.getSheetName(), sheet.getSheetName());

                }

            if (matchFlag) {

                // Type 0 returns the whole sheet with only the sheet name and index as its
                // location. Every other type goes through splitTables, which treats 1 as row mode
                // and any other value as column mode.
                if (0 == config.getExtractType()) {

                    ExcelLocationInfo excelLocationInfo = new ExcelLocationInfo();

                    excelLocationInfo.setSheetName(sheet.getSheetName());
                    excelLocationInfo.setSheetIndex(sheet.getIndex());

                    TempLocation location = new TempLocation();
                    location.setExcelLocationInfo(excelLocationInfo);

                    ExtractResult result = new ExtractResult(sheet, location, config.getDataType(), GroupLevel3Enum.EXCEL_OBJECT.getCode());
                    converterResults.add(result);
                } else {
                    //抽取多维表格
                    List<DocumentTable> tableList = new ArrayList<>();
                    tableList = splitTables(config.getHeadName(), sheet, config.getExtractType());

                    if (CollUtil.isNotEmpty(tableList)) {

                        for (DocumentTable table : tableList) {

                            String x = "";
                            String y = "";

                            if (table.getRows() != null && !table.getRows().isEmpty()) {
                                // In row mode, x joins the first and last column indexes with a
                                // separator and y is the header row. Cells at columns 2 to 5 of
                                // row 3 give x as 2, the separator, then 5, and y as 3. If the
                                // header had no non-null cells to its right, both stay empty.
                                if (config.getExtractType() == 1) {

                                    DocumentTableRow row = table.getRows().get(0);
                                    if (row != null && row.getCells() != null && !row.getCells().isEmpty()) {
                                        int startX = row.getCells().get(0).getColIndex();
                                        int endX = row.getCells().get(row.getCells().size() - 1).getColIndex();
                                        int startY = row.getCells().get(0).getRowIndex();

                                        x = startX + JsonInfo.assert_("") + endX;
                                        y = String.valueOf(startY);
                                    }
                                } else {
                                    // In column mode, each row holds exactly one cell, so get(0)
                                    // is always present. x is the header column, and y joins the
                                    // first and last copied row indexes with a separator.
                                    DocumentTableCell startCell = table.getRows().get(0).getCells().get(0);
                                    DocumentTableCell endCell = table.getRows().get(table.getRows().size() - 1).getCells().get(0);
                                    int startX = startCell.getColIndex();
                                    int startY = startCell.getRowIndex();
                                    int endY = endCell.getRowIndex();

                                    x = String.valueOf(startX);
                                    y = startY + DocExtractMcpService.long_("") + endY;
                                }
                            }

                            ExcelLocationInfo excelLocationInfo = new ExcelLocationInfo();

                            excelLocationInfo.setSheetName(sheet.getSheetName());
                            excelLocationInfo.setSheetIndex(sheet.getIndex());
                            excelLocationInfo.setX(x);
                            excelLocationInfo.setY(y);

                            // The direction marker follows the same split as the coordinates: one
                            // value for row mode, another for every other type.
                            excelLocationInfo.setDirection(config.getExtractType() == 1 ? JsonInfo.assert_("") : DocExtractMcpService.long_(""));

                            TempLocation location = new TempLocation();
                            location.setExcelLocationInfo(excelLocationInfo);

                            // The data type passed here was set on the config by beforeHandle, and
                            // the base class uses it to choose the conversion class.
                            ExtractResult result = new ExtractResult(table, location, config.getDataType(), GroupLevel3Enum.EXCEL_OBJECT.getCode());

                            converterResults.add(result);

                        }
                    }
                }
            }
        }
        return converterResults;
    }


}
