/*
 * Extracts table-shaped data from the Excel sheets whose names fuzzily match the configured sheet
 * name. With extract type 0, the whole cell grid of each matching sheet becomes one result. With
 * any other type, findValuesByHead finds the first cell fuzzily matching the configured head name
 * and collects the cells after it: along its row for type 1, down its column otherwise. Each
 * matching sheet yields one ExtractResult holding the collected values, the configured data type
 * and a location built from the first and last collected cells. The untyped before and extract
 * overrides cast their arguments and delegate to the typed overloads.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.excel;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelCellInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.excel.ExcelObjectConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Excel表格对象抽取实现
 */
@Component
public class ExcelObjectExtractor extends AbstractChannelExtractor {
    private static final Logger log = LoggerFactory.getLogger(ExcelObjectExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.EXCEL_OBJECT.getCode(), RGTableCellDto.instanceof_(""));
    }

    @Override
    public void before(Object data, ExtractConfig config) {
        // The cast throws ClassCastException unless the caller passes an ExcelInfo and an
        // ExcelObjectConfig.
        before((ExcelInfo) data, (ExcelObjectConfig) config);
    }

    /**
     * 执行部分
     *
     * @param data   数据
     * @param config 配置
     */
    @Override
    public List extract(Object data, ExtractConfig config) {
        // Delegates through the same casts, so the same argument types are required.
        return extract((ExcelInfo) data, (ExcelObjectConfig) config);
    }


    /**
     * 表格对象抽取
     *
     * @param excelInfo 可抽取内容
     * @param config    抽取配置
     */
    public List<ExtractResult> extract(ExcelInfo excelInfo, ExcelObjectConfig config) {
        // Returns an empty list for a workbook with no sheets. Otherwise it adds one result per
        // matching sheet in sheet order, even when no head cell is found; that result has empty
        // data and blank x and y.
        log.info(RGTableCellDto.instanceof_(""));
        List<ExtractResult> resultList = new ArrayList<>();
        List<ExcelSheetInfo> sheetInfos = excelInfo.getSheetInfos();
        if (sheetInfos == null || sheetInfos.isEmpty()) {
            log.info(RGTableCellDto.instanceof_(""));
            return resultList;
        }
        ExcelSheetInfo currentSheet = null;
        //遍历sheet
        for (ExcelSheetInfo excelSheet : sheetInfos) {
            //工作表或工作表名称
            if (!MatchTextUtil.isFuzzyMatched(config.getSheetName(), excelSheet.getName())) {
                continue;
            }
            currentSheet = excelSheet;
            final ExcelSheetInfo sheetAlias = excelSheet;
            ExcelCellInfo[][] cellArray2D = excelSheet.getCellArray2D();
            final int size = resultList.size();
            String x = "";
            String y = "";

            // Type 0 returns the raw grid, and its location carries only the sheet name and index,
            // with no coordinates or direction.
            if (0 == config.getExtractType()) {
                ExcelLocationInfo loc = new ExcelLocationInfo();
                loc.setSheetName(excelSheet.getName());
                loc.setSheetIndex(excelSheet.getIndex());
                TempLocation location = new TempLocation();
                location.setExcelLocationInfo(loc);
                //加入到返回结果中
                resultList.add(new ExtractResult(cellArray2D, location, config.getDataType(), GroupLevel3Enum.EXCEL_OBJECT.getCode()));
                continue;
            }
            List<Map<String, Object>> headValues = findValuesByHead(config.getHeadName(), cellArray2D, config.getExtractType());

            List<Object> resultData = new ArrayList<>();
            String coordinateY = "";
            String coordinateX = "";
            if (!headValues.isEmpty()) {
                // Both branches add one entry per collected cell, read with the same key, so the
                // result list mirrors headValues in order.
                if (headValues.size() == 1) {
                    resultData.add(headValues.get(0).get(RGTableCellDto.instanceof_("")));
                } else {
                    for (Map<String, Object> headValue : headValues) {
                        resultData.add(headValue.get(RGTableCellDto.instanceof_("")));
                    }
                }
                // These coordinate strings come from the last collected cell's map; a null entry
                // becomes the text "null" through the string concatenation.
                coordinateY = headValues.get(headValues.size() - 1).get(RGTableCellDto.instanceof_("")) + "";
                coordinateX = headValues.get(headValues.size() - 1).get(RGTableCellDto.instanceof_("")) + "";
                // x and y each join an entry of the first collected cell, the string returned by
                // RGTableCellDto.instanceof_, and a coordinate of the last collected cell, so the
                // location spans the first and last values found.
                x = headValues.get(0).get(RGTableCellDto.instanceof_("")) + RGTableCellDto.instanceof_("") + coordinateY;
                y = headValues.get(0).get(RGTableCellDto.instanceof_("")) + RGTableCellDto.instanceof_("") + coordinateX;
            }
            ExcelLocationInfo loc = new ExcelLocationInfo();
            loc.setSheetName(excelSheet.getName());
            loc.setSheetIndex(excelSheet.getIndex());
            loc.setX(x);
            loc.setY(y);
            // The direction text depends only on whether the extract type is 1, the row-wise case.
            loc.setDirection(config.getExtractType() == 1 ? RGTableCellDto.instanceof_("") : RGTableCellDto.instanceof_(""));
            TempLocation location = new TempLocation();
            location.setExcelLocationInfo(loc);
            //加入到返回结果中
            resultList.add(new ExtractResult(resultData, location, config.getDataType(), GroupLevel3Enum.EXCEL_OBJECT.getCode()));
        }
        return resultList;
    }


    /**
     * Needs no preparation, so it does nothing.
     */
    public void before(ExcelInfo excelInfo, ExcelObjectConfig config){

    }

    /**
     * Runs once after the bean is constructed and defers entirely to the base class.
     */
    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    /**
     * 根据标题字段获取对应cell单元格
     */
    private List<Map<String, Object>> findValuesByHead(String name, ExcelCellInfo[][] data, int extractType) {
        // xPoint receives the row index and yPoint the column index of the first cell whose text
        // fuzzily matches name. Rows are scanned top to bottom and each row left to right, and the
        // labelled break stops at the first hit.
        Integer xPoint = null;
        Integer yPoint = null;
        out:
        for (int i = 0; i < data.length; i++) {
            if (data[i] == null) {
                continue;
            }
            for (int j = 0; j < data[i].length; j++) {
                final ExcelCellInfo cellInfo = data[i][j];
                if (cellInfo == null || !MatchTextUtil.isFuzzyMatched(name, cellInfo.getValueStr())) {
                    continue;
                }
                xPoint = i;
                yPoint = j;
                break out;
            }
        }
        List<Map<String, Object>> resultData = new ArrayList<>();
        // When no cell matches, the returned list stays empty.
        if (xPoint != null) {

            // Type 1 reads the non-null cells to the right of the head in the same row; e.g. a
            // head at row 3, column 0 yields columns 1, 2 and onward of row 3.
            if (1 == extractType) {
                int xTx = xPoint.intValue();
                final ExcelCellInfo[] cellInfos = data[xTx];
                for (int i = yPoint + 1; i < cellInfos.length; i++) {
                    final ExcelCellInfo cellInfo = cellInfos[i];
                    if (cellInfo == null) {
                        continue;
                    }
                    Map<String, Object> xyValue = new HashMap<>();
                    // Each map holds three entries keyed by strings from
                    // RGTableCellDto.instanceof_: the cell value, its column index and its row
                    // index.
                    xyValue.put(RGTableCellDto.instanceof_(""), cellInfo.getValue());
                    xyValue.put(RGTableCellDto.instanceof_(""), i);
                    xyValue.put(RGTableCellDto.instanceof_(""), xPoint);
                    resultData.add(xyValue);
                }
            } else {
                int yTx = yPoint.intValue();
                // Any other type reads down the head's column from the next row, skipping null
                // rows and null cells; here the column index is fixed and the row index varies.
                for (int i = xPoint + 1; i < data.length; i++) {
                    if (data[i] == null || data[i][yTx] == null) {
                        continue;
                    }
                    final ExcelCellInfo cellInfo = data[i][yTx];
                    if (cellInfo == null) {
                        continue;
                    }
                    Map<String, Object> xyValue = new HashMap<>();
                    xyValue.put(RGTableCellDto.instanceof_(""), cellInfo.getValue());
                    xyValue.put(RGTableCellDto.instanceof_(""), yTx);
                    xyValue.put(RGTableCellDto.instanceof_(""), i);
                    resultData.add(xyValue);
                }
            }
        }
        return resultData;
    }

}
