/*
 * Extracts tables from a PDF by parsing it with ReadPdfUtil.getPDFTable and picking tables either
 * by a configured table index or by key sequences matched row by row near the top of each table.
 * extract builds the list of candidate ExtractResult objects, each holding a one-element list with
 * one table. after hands off to afterResult, which calls buildLocation to choose one result
 * through the inherited match strategy and attach a TempLocation built from that table's first-row
 * cells. afterResult then runs the inherited afterHandler on the result data. Spring registers the
 * class as a named component, and init runs the superclass setup after construction.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.common.util.docparse.ReadPdfUtil;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.AnalysePDFTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * PDF表格数据抽取
 */
@Component("analysePDFTableExtractor")
public class AnalysePDFTableExtractor extends AbstractChannelExtractor<FileBytesInfo, AnalysePDFTableConfig> {

    private static final Logger logger = LoggerFactory.getLogger(AnalysePDFTableExtractor.class);

    @Override
    public ExtractResult after(List<ExtractResult> result, AnalysePDFTableConfig config) {
        // Goes through the public afterResult so that both entry points run the same
        // location-then-handler chain.
        return afterResult(result, config);
    }

    /**
     * 按匹配策略获取结果,并以首个表格首行的内容生成位置信息
     *
     * @param result 第一层提取的list
     * @param config 节点配置信息
     * @return 带位置信息的结果,无匹配结果时返回null
     */
    private ExtractResult buildLocation(List<ExtractResult> result, AnalysePDFTableConfig config) {
        // The inherited match strategy picks one result from the candidates; a null here makes
        // afterResult skip afterHandler and return null.
        ExtractResult tableResult = getResultByMatchStrategy(result, config);
        if (tableResult == null) {
            return null;
        }
        Object resultData = tableResult.getResult();
        // Only list-shaped data gets a location; any other result is returned as chosen, without a
        // location.
        if (resultData instanceof List) {
            // Only the first table of the chosen result is scanned, so the list must hold at least
            // one element; the singleton wrapper keeps the loop shape.
            List<JSONObject> item = Collections.singletonList(((List<JSONObject>) resultData).get(0));
            StringBuilder sb = new StringBuilder();
            // 页码
            int pageNum = -99;
            for (JSONObject row : item) {
                JSONArray rowList = row.getJSONArray(RGTableCellDto.instanceof_(""));
                for (int i = 0, length = rowList.size(); i < length; i++) {
                    JSONObject cell = rowList.getJSONObject(i);
                    // Only cells whose tested integer field equals 0 contribute, matching the
                    // first-row rule in the method comment; their text is joined in array order,
                    // so cells "A", "B", "C" give "ABC".
                    if (cell.getInteger(RGTableCellDto.instanceof_("")) == 0) {
                        sb.append(cell.getString(RGTableCellDto.instanceof_("")));
                        // Each qualifying cell overwrites pageNum, so the last one decides; a null
                        // source value resets it to -99.
                        pageNum = cell.getString(RGTableCellDto.instanceof_("")) == null ? -99 : cell.getInteger(RGTableCellDto.instanceof_(""));
                    }
                }
            }
            TempLocation location = new TempLocation();
            location.setPageNum(pageNum);
            location.setContext(sb.toString());
            // Context and text get the same joined string.
            location.setText(sb.toString());
            tableResult.setLocation(location);
            logger.info(RGTableCellDto.instanceof_("") + sb);
        }
        return tableResult;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.ANALYSE_PDF_TABLE.getCode(), RGTableCellDto.instanceof_(""));
    }

    @Override
    public void before(FileBytesInfo source, AnalysePDFTableConfig config) {
        // 抽取前执行
    }

    @Override
    public List<ExtractResult> extract(FileBytesInfo source, AnalysePDFTableConfig config) {
        // 文档信息
        logger.info(RGTableCellDto.instanceof_("") + source.getFileName());
        // A null parse result means no table data, so an empty list is returned.
        JSONObject tbList = ReadPdfUtil.getPDFTable(source);
        List<ExtractResult> resultList = new ArrayList<>();
        if (tbList == null) {
            logger.info(RGTableCellDto.instanceof_(""));
            return resultList;
        }
        logger.info(RGTableCellDto.instanceof_(""));
        // A non-null value under this entry of the parsed object is logged as an error, and
        // nothing is extracted.
        if (!ObjectUtil.isNull(tbList.get(RGTableCellDto.instanceof_("")))) {
            logger.error(RGTableCellDto.instanceof_(""), tbList.get(RGTableCellDto.instanceof_("")));
            return resultList;
        }
        JSONArray jsonArray = tbList.getJSONArray(RGTableCellDto.instanceof_(""));
        // 指定表格抽取
        if (ObjectUtil.isNotNull(config.getTableIndex())) {
            // 指定的第几张表格
            for (int j = 0, size = jsonArray.size(); j < size; j++) {
                // 每个元素是个表格
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                // 表格索引与配置的tableIndex相等
                if (Objects.equals(jsonObject.getInteger(RGTableCellDto.instanceof_("")), config.getTableIndex())) {
                    // 找到符合添加到集合中
                    List<JSONObject> valList = new ArrayList<>();
                    // Each table whose index equals the configured tableIndex becomes its own
                    // ExtractResult holding a one-element list.
                    JSONObject obj = jsonArray.getJSONObject(j);
                    valList.add(obj);
                    resultList.add(new ExtractResult(valList, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode()));
                }
            }
        }
        // 根据表格key值,获取表格数据
        if (CollUtil.isNotEmpty(config.getTableKey()) && StringUtils.isNotEmpty(config.getTableKey().get(0))) {
            // Runs in addition to the index selection, so a table that matches both ways, or
            // matches several configured keys, is added more than once.
            for (String tabKey : config.getTableKey()) {
                // 根据tableKey模糊检索tables,返回指定格式的list
                String[] keys = tabKey.split(RGTableCellDto.instanceof_(""));
                // 循环所有表格
                for (int j = 0; j < jsonArray.size(); j++) {
                    // 每个元素tab都是个表格
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    // The rows are checked from the top; a table with no rows is skipped.
                    JSONArray tabRowList = jsonObject.getJSONArray(RGTableCellDto.instanceof_(""));
                    if (!tabRowList.isEmpty()) {
                        int i = 0;
                        JSONObject jsonObj = tabRowList.getJSONObject(i);
                        // 遍历切分后的关键字,依次向后逐行匹配
                        keyLoop:
                        for (int k = 0; k < keys.length; k++) {
                            String tableKey = keys[k];
                            // Moves forward from the current row until key k matches, and i is not
                            // reset between keys, so keys must match in order, each on the same
                            // row as the previous one or a later row. For example, with keys A and
                            // B, A on row 0 and B on row 2 accept the table.
                            while (!MatchTextUtil.isMatch(tableKey, jsonObj.getString(RGTableCellDto.instanceof_("")) == null ? "" : jsonObj.getString(RGTableCellDto.instanceof_("")))) {
                                // 当前行没有指定关键字,取下一行继续匹配,超过行数限制则放弃该表格
                                if (jsonObj.getInteger(RGTableCellDto.instanceof_("")) + 1 >= ReadPdfUtil.tablekeyLineStatic) {
                                    break keyLoop;
                                }
                                // 获取表格的下一行
                                i++;
                                // Running past the last row also abandons this table.
                                if (i >= tabRowList.size()) {
                                    break keyLoop;
                                }
                                jsonObj = tabRowList.getJSONObject(i);
                            }
                            // 所有关键字均已匹配,返回该表格
                            if (k == keys.length - 1) {
                                List<JSONObject> valList = new ArrayList<>();
                                valList.add(jsonObject);
                                resultList.add(new ExtractResult(valList, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode()));
                            }
                        }
                    }
                }
            }
        }
        logger.info(RGTableCellDto.instanceof_(""));
        // Returns an empty list when no table matched either selection.
        return resultList;
    }

    @Override
    @PostConstruct
    public void init() {
        // Runs once after Spring builds the bean, through @PostConstruct.
        super.init();
    }

    /**
     * 执行后操作
     *
     * @param result 第一层提取的list
     * @param config 节点配置信息
     * @return 处理后的结果
     */
    public ExtractResult afterResult(List<ExtractResult> result, AnalysePDFTableConfig config) {
        logger.info(RGTableCellDto.instanceof_(""));
        // Location comes first so that afterHandler receives the already chosen result, and a null
        // passes straight through.
        ExtractResult resultList = buildLocation(result, config);
        if (resultList != null) {
            resultList.setResult(afterHandler(resultList.getResult(), config));
        }
        return resultList;
    }
}
