/*
 * Extracts one table from a parsed PDF. extract asks ReadPdfUtil for the document's tables and
 * keeps those chosen by a configured table index or by keyword sequences. after then lets the
 * inherited match strategy pick one candidate and rebuilds it into Table and Cell objects. Parser
 * failures come back as a one-element list whose result carries only an error message. before does
 * nothing, and after works only on candidates shaped like those extract builds.
 */
package com.garnedor.idp.extract.core.extractor.channel.pdf;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.common.util.docparse.ReadPdfUtil;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.AnalysePDFTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 *
 * 渠道:解析PDF表格数据
 *
 */
@Component("analysePDFTableChannelExtractor")
public class AnalysePDFTableExtractor extends AbstractChannelExtractor<FileBytesInfo, AnalysePDFTableConfig> {

    private static final Logger log = LoggerFactory.getLogger(AnalysePDFTableExtractor.class);

    @Override
    public void before(FileBytesInfo fileBytesInfo, AnalysePDFTableConfig config) {
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // The code and name both come from ANALYSE_PDF_TABLE, so changing that enum constant
        // changes how this channel is identified.
        return new ImplCodeDto(GroupLevel3Enum.ANALYSE_PDF_TABLE.getCode(), GroupLevel3Enum.ANALYSE_PDF_TABLE.getName(), 2);
    }

    @Override
    public String belongExtractorImplCode() {
        // Ties the channel to the level-2 enum of its constant rather than to a code of its own.
        return GroupLevel3Enum.ANALYSE_PDF_TABLE.getLevel2Enum().getCode();
    }

    @Override
    public List<ExtractResult> extract(FileBytesInfo fileBytesInfo, AnalysePDFTableConfig config) {
        log.info(JsonInfo.abstract_("") + fileBytesInfo.getFileName());
        // The strategy is only compared against one fixed value and equals is called on that
        // constant, so any other strategy, null included, passes the alternative argument to the
        // parser.
        String tableRecStrategy = config.getTableRecStrategy();
        // 获取pdf的table数据，解析方式由表格识别策略决定
        JSONObject pdfTable = ReadPdfUtil.getPDFTable(fileBytesInfo, JsonInfo.abstract_("").equals(tableRecStrategy) ? JsonInfo.abstract_("") : JsonInfo.abstract_(""));
        List<ExtractResult> results = new ArrayList<>();
        // A null parse result and a parse result with an error field both end the call with a
        // single result holding only the error message, so callers get a failure result rather
        // than an empty list.
        if(pdfTable == null){
            log.info(JsonInfo.abstract_(""));
            ExtractResult result = new ExtractResult();
            result.setExtractErrorMsg(JsonInfo.abstract_(""));
            results.add(result);
            return results;
        }
        log.info(JsonInfo.abstract_(""));
        if(!ObjectUtil.isNull(pdfTable.get(JsonInfo.abstract_("")))){
            log.error(JsonInfo.abstract_(""), pdfTable.get(JsonInfo.abstract_("")));
            ExtractResult result = new ExtractResult();
            result.setExtractErrorMsg(JsonInfo.abstract_("") + pdfTable.get(JsonInfo.abstract_("")));
            results.add(result);
            return results;
        }
        // Index matching and keyword matching run independently and append to the same list, so a
        // table picked by both, or by several keywords, appears more than once; with neither
        // configured the list stays empty.
        JSONArray tables = pdfTable.getJSONArray(JsonInfo.abstract_(""));
        // 根据table序号匹配
        if (ObjectUtil.isNotNull(config.getTableIndex())) {
            for (int i = 0, len = tables.size(); i < len; i++) {
                // Objects.equals compares the boxed values, so every table whose index field
                // equals the configured index is added, each as its own one-table result whose
                // location records only the file id.
                if (Objects.equals(tables.getJSONObject(i).getInteger(JsonInfo.abstract_("")), config.getTableIndex())) {
                    List<JSONObject> table = new ArrayList<>();
                    table.add(tables.getJSONObject(i));
                    TempLocation tempLocation = new TempLocation();
                    tempLocation.setFileId(fileBytesInfo.getFileId());
                    ExtractResult result = new ExtractResult(table, tempLocation, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode());
                    results.add(result);
                }
            }
        }
        // 根据关键字指定匹配table
        if (CollUtil.isNotEmpty(config.getTableKey()) && StringUtils.isNotEmpty(config.getTableKey().get(0))) {
            // Keywords are used only when the first entry is non-empty; each keyword is split into
            // sub-keys that must all be found among one table's cells.
            for (String key : config.getTableKey()) {
                String[] keys = key.split(JsonInfo.abstract_(""));
                for (int i = 0; i < tables.size(); i++) {
                    JSONObject table = tables.getJSONObject(i);
                    JSONArray tableCell = table.getJSONArray(JsonInfo.abstract_(""));
                    if (tableCell.isEmpty()) {
                        continue;
                    }
                    // cellIdx is shared by all sub-keys of one keyword and does not advance after
                    // a match, so sub-keys must appear in cell order and one cell may satisfy
                    // several in a row. Example: sub-keys A, B match cells [A, x, B] at cells 0
                    // and 2, but fail on [B, A] because the search for B starts at cell 1.
                    int cellIdx = 0;
                    JSONObject firstCell = tableCell.getJSONObject(cellIdx);
                    boolean  isStop = false;
                    for (int j = 0; j < keys.length; j++) {
                        String s = keys[j];
                        while (!MatchTextUtil.isMatch(s, firstCell.getString(JsonInfo.abstract_("")) == null ? "" : firstCell.getString(JsonInfo.abstract_("")))) {
                            // The search gives up once the current cell's integer field plus one
                            // reaches ReadPdfUtil.tablekeyLineStatic; with a limit of 3, a
                            // non-matching cell whose value is 2 stops the scan for this table.
                            if (firstCell.getInteger(JsonInfo.abstract_("")) + 1 >= ReadPdfUtil.tablekeyLineStatic) {
                                //  当行数达到表格关键字匹配的行数， 终止循环
                                isStop = true;
                                break;
                            }
                            cellIdx++;
                            // Running past the last cell also abandons this table without adding
                            // it.
                            if (cellIdx >= tableCell.size()) {
                                isStop = true;
                                break;
                            }
                            firstCell = tableCell.getJSONObject(cellIdx);
                            s = keys[j];
                        }
                        // 当终止条件为true时，退出循环
                        if (isStop) {
                            break;
                        }
                        // 最后一个关键字也匹配到时记录该表格
                        if (j == keys.length - 1) {
                            List<JSONObject> objects = new ArrayList<>();
                            objects.add(table);
                            TempLocation tempLocation = new TempLocation();
                            tempLocation.setFileId(fileBytesInfo.getFileId());
                            ExtractResult result = new ExtractResult(objects, tempLocation, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode());
                            results.add(result);
                        }
                    }
                }
            }
        }
        log.info(JsonInfo.abstract_(""));
        return results;
    }

    @Override
    public ExtractResult after(List<ExtractResult> list, AnalysePDFTableConfig config) {
        ExtractResult result;
        log.info(JsonInfo.abstract_(""));
        // Returns null when the match strategy yields no candidate; otherwise the rebuilt Table
        // list goes through the inherited afterHandler and its output replaces the result.
        if ((result = buildTableResult(list, config)) != null) {
            // 处理转换为公共pdf_table JSON 结构

            result.setResult(afterHandler(result.getResult(), config));
        }
        return result;
    }

    /**
     * Lets the inherited getResultByMatchStrategy choose one candidate and, when its result is a
     * List, replaces that result with Table objects and its location with a rebuilt one.
     */
    private ExtractResult buildTableResult(List<ExtractResult> list, AnalysePDFTableConfig config) {
        ExtractResult table;
        if ((table = getResultByMatchStrategy(list, config)) == null) {
            return null;
        }
        final Object list0 = table.getResult();
        // A result that is not a List is returned unchanged, original location included.
        if (list0 instanceof List) {
            @SuppressWarnings("unchecked") List<JSONObject> tables = (List<JSONObject>) list0;
            // Only the first table of the chosen candidate is kept; candidates built by extract
            // hold exactly one table each.
            tables = Collections.singletonList(tables.get(0));
            // -99 means no page was found; it stays so when no cell passes the zero check below,
            // and is set back to -99 when the string field checked for that cell is null.
            int pageNum = -99;
            StringBuilder tableString = new StringBuilder();
            List<Table> result = new ArrayList<>();
            for (JSONObject tempTables : tables) {
                JSONArray cells = tempTables.getJSONArray(JsonInfo.abstract_(""));
                Table tempTable = new Table();
                result.add(tempTable);
                tempTable.setCells(new ArrayList<>());
                for (int k = 0, length = cells.size(); k < length; k++) {
                    JSONObject cellObject = cells.getJSONObject(k);
                    Cell cell = new Cell();
                    cell.setText(cellObject.getString(JsonInfo.abstract_("")));
                    cell.setCol(cellObject.getInteger(JsonInfo.abstract_("")));
                    cell.setRow(cellObject.getInteger(JsonInfo.abstract_("")));
                    cell.setColSpan(cellObject.getInteger(JsonInfo.abstract_("")));
                    cell.setRowSpan(cellObject.getInteger(JsonInfo.abstract_("")));
                    tempTable.getCells().add(cell);
                    // 生成table内容文字
                    if (cellObject.getInteger(JsonInfo.abstract_("")) == 0) {
                        tableString.append(cellObject.getString(JsonInfo.abstract_("")));
                        pageNum = cellObject.getString(JsonInfo.abstract_("")) == null ? -99 : cellObject.getInteger(JsonInfo.abstract_(""));
                    }
                }
            }
            // The new location keeps only the old file id, or null if there was no location;
            // context and text both get the joined string.
            TempLocation tempLocation = new TempLocation();
            tempLocation.setPageNum(pageNum);
            tempLocation.setContext(tableString.toString());
            tempLocation.setText(tableString.toString());
            tempLocation.setFileId((table.getLocation() != null) ? table.getLocation().getFileId(): null);
            table.setLocation(tempLocation);
            // 设置tables为表格数据
            table.setResult(result);
            log.info(JsonInfo.abstract_("") + tableString);
        }
        return table;
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return AnalysePDFTableConfig.class;
    }

    @Override
    public List<String> supportDataTypes() {
        // A new list on each call, holding only the TABLE return type.
        List<String> list = new ArrayList<>();
        list.add(ReturnTypeEnum.TABLE.getKey());
        return list;
    }
}
