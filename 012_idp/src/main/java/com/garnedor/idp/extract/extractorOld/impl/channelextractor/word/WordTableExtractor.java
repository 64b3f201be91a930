/*
 * Finds the tables in a parsed Word document whose cells contain the configured cell names in the
 * given order, keeps one of them and reshapes its cells into JSON. extract scans every table and
 * adds a result for each table in which all names are matched, one after another, by cells read
 * row by row from left to right. after receives those results and picks the first or the last one
 * according to matchStrategy. It flattens that table into a JSON object of cell records with row
 * and column indexes, builds a location from the text of the first row, and then passes the result
 * through afterHandler. before is empty and init only delegates.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>
 * word表格解析提取器
 * </p>
 *
 */

@Component(value = "wordTableExtractorOld")
public class WordTableExtractor extends AbstractChannelExtractor<com.garnedor.idp.common.entity.util.docparse.word.WordInfo, com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordTableConfig> {

    private static final Logger log = LoggerFactory.getLogger(com.garnedor.idp.extract.extractorOld.impl.channelextractor.word.WordTableExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_TABLE.getCode(), com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""));
    }

    @Override
    public ExtractResult after(List<ExtractResult> handleResult, com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordTableConfig config) {
        log.info(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""));
        ExtractResult tableResult = buildTableResult(handleResult, config);
        // buildTableResult returns null when no table matched, and in that case afterHandler is
        // skipped and null is returned.
        if (tableResult != null) {
            Object result = afterHandler(tableResult.getResult(), config);
            tableResult.setResult(result);
        }
        return tableResult;
    }

    // 按匹配策略选取表格，并将其单元格转换为JSON结构
    private ExtractResult buildTableResult(List<ExtractResult> handleResult, com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordTableConfig config) {
        int matchStrategy = config.getMatchStrategy();
        if (CollUtil.isEmpty(handleResult)) {
            return null;
        }
        ExtractResult extractResult;
        // Strategy 0 takes the first matched table and any other value takes the last. With three
        // matches and strategy 2, the table at index 2 is used.
        if (matchStrategy == 0) {
            extractResult = handleResult.get(0);
        } else {
            // 最后一个表
            extractResult = handleResult.get(handleResult.size() - 1);
        }

        // The parameter is reused as a new output list, so the caller's list is not cleared.
        handleResult = new ArrayList<>();
        Object result = extractResult.getResult();
        if (result instanceof com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo) {
            List<com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo> rows = ((com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo) result).getRows();
            // 这里做简单返回
            if (rows == null || rows.isEmpty()) {
                // A table with no rows is returned unchanged, so its result still holds the
                // WordTableInfo rather than JSON.
                return extractResult;
            }
            // 用于存放 表
            JSONObject tableJsonObj = new JSONObject();

            // rowIndex also counts entries that are not WordRowInfo, so the indexes stay aligned
            // with the positions in the row list.
            int rowIndex = 0;
            String tableName = "";
            JSONArray cellArr = new JSONArray();
            for (Object row : rows) {
                int cellIndex = 0;
                if (row instanceof com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo) {
                    List<com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo> cells = ((com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo) row).getCells();
                    for (com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo cellInfo : cells) {
                        if (rowIndex == 0) {
                            // tableName joins the texts of the first row's cells with no
                            // separator, so "Name" and "Age" become "NameAge".
                            tableName += cellInfo.getText();
                        }
                        JSONObject cellJson = new JSONObject();
                        // The cell text, row index and column index are stored under keys returned
                        // by RGTableCellDto.instanceof_.
                        cellJson.put(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""), cellInfo.getText());
                        cellJson.put(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""), rowIndex);
                        cellJson.put(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""), cellIndex);
                        cellArr.add(cellJson);
                        cellIndex++;
                    }
                }
                rowIndex++;
            }
            // All cells go into one array inside one object, so the result becomes a list holding
            // that single object.
            tableJsonObj.put(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""), cellArr);
            handleResult.add(tableJsonObj);
            // 构建位置信息
            TempLocation location = new TempLocation();
            location.setContext(tableName);
            location.setText(tableName);

            // The chosen ExtractResult is changed in place, and it is also an element of the list
            // the caller passed in.
            extractResult.setResult(handleResult);
            extractResult.setLocation(location);
            return extractResult;
        }
        // Results that do not hold a WordTableInfo pass through unchanged.
        return extractResult;
    }

    @Override
    public void before(com.garnedor.idp.common.entity.util.docparse.word.WordInfo documentContent, com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordTableConfig config) {
    }


    @Override
    public List<ExtractResult> extract(com.garnedor.idp.common.entity.util.docparse.word.WordInfo documentContent, com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordTableConfig config) {
        log.info(com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto.instanceof_(""));
        List<ExtractResult> result = new ArrayList<>();
        List<com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo> tableInfos = documentContent.getTableInfos();
        // 单元格匹配
        List<String> cellNames = config.getCellNames();
        // With no cell names configured, no table is selected.
        if (CollUtil.isEmpty(cellNames)) {
            return result;
        }

        // 循环判断每个表格是否匹配上
        for (com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo wordTableInfo : tableInfos) {

            List<com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo> rows = wordTableInfo.getRows();
            int matchCount = 0;
            // Index 0 is valid because the list was just checked to be non-empty.
            String cellName = cellNames.get(matchCount);
            // 循环判断每行 看是否相同
            rowLoop:
            for (com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo row : rows) {

                List<com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo> cells = row.getCells();

                for (com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo cell : cells) {
                    // A cell is compared only with the name currently expected. With names
                    // ["A","B"], a first row "B","A" and a second row "B", the first "B" is
                    // skipped, "A" raises the count to 1 and the second row's "B" raises it to 2.
                    if (MatchTextUtil.isFuzzyMatched(cellName, cell.getText())) {
                        matchCount++;
                        if (matchCount >= cellNames.size()) {
                            // The labelled break leaves both loops once every name is found, so
                            // cellNames.get is never called past the end of the list.
                            break rowLoop;
                        }
                        cellName = cellNames.get(matchCount);
                    }
                }
            }

            // Tables that match only some of the names are left out.
            if (matchCount == cellNames.size()) {
                // The whole WordTableInfo is stored, and after later turns it into cell JSON.
                result.add(new ExtractResult(wordTableInfo, config.getDataType(),implCodeDto().getImplCode()));
            }
        }
        return result;
    }


    /**
     * 初始化
     */
    @PostConstruct
    @Override
    public void init() {
        super.init();
    }
}
