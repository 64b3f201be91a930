/*
 * Extracts plain values from a parsed Word document, either from paragraph text or from table
 * cells found relative to an anchor cell. extract picks the branch from the config's source. With
 * "para", each paragraph's text goes through the inherited match with the configured regex. With
 * "table", the tables go to getFromAllTable, which first collects every cell whose text matches
 * basicText, then shifts each hit by the configured offsets and reads the cell found there. Any
 * other source value yields an empty list.
 */
package com.garnedor.idp.extract.extractor.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordBasicTypeConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.word.WordCellInfo;
import com.garnedor.idp.extract.util.entity.word.WordInfo;
import com.garnedor.idp.extract.util.entity.word.WordParagraphInfo;
import com.garnedor.idp.extract.util.entity.word.WordRowInfo;
import com.garnedor.idp.extract.util.entity.word.WordTableInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 类描述：文档基础数据类型
 *
 */
@Component
public class WordBasicTypeExtractor extends AbstractChannelExtractor<WordInfo, WordBasicTypeConfig> {

    private static final Logger log = LoggerFactory.getLogger(WordBasicTypeExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_BASIC_TYPE.getCode(), GroupLevel3Enum.WORD_BASIC_TYPE.getName());
    }

    @PostConstruct
    public void init(){
        super.init();
    }

    @Override
    public void before(WordInfo wordInfo, WordBasicTypeConfig wordConfig) {

    }

    /**
     * word基础类型提取
     * @param wordInfo:
     * @param config:
     * @return java.util.List<java.lang.Object>
     */
    @Override
    public List<Object> extract(WordInfo wordInfo, WordBasicTypeConfig config) {
        List<Object> result = new ArrayList<>();
        if ("para".equals(config.getSource())){
            // 段落
            List<WordParagraphInfo> paraInfos = wordInfo.getParaInfos();
            // An empty regex is replaced by a capture-all pattern and written back onto the config
            // object, so the same config keeps this default on later calls.
            if(StringUtils.isEmpty(config.getRegex())){
                config.setRegex("(.*)");
            }
            for (WordParagraphInfo paraInfo : paraInfos) {
                result.addAll(match(config.getRegex(), paraInfo.getText()));
            }
        }else if ("table".equals(config.getSource())){
            // 表格
            List<WordTableInfo> tableInfos = wordInfo.getTableInfos();
            // Offsets count in cells: xOffset moves along a row and yOffset moves down rows, as
            // applied in getFromAllTable.
            List<Object> objects = getFromAllTable(tableInfos, config.getXOffset(), config.getYOffset(), config.getBasicText(), config.getRegex());
            result.addAll(objects);
        }
        return result;
    }

    /**
     * 从所有表格中获取
     * @param tableInfos 表格列表
     * @param xOffset x偏移
     * @param yOffset y偏移
     * @param basicText 基线文本
     */
    private List<Object> getFromAllTable(List<WordTableInfo> tableInfos, int xOffset, int yOffset, String basicText, String regex){
        //[表格索引, Map[行索引，List[列索引]]]
        Map<Integer, Map<Integer, List<Integer>>> tableCoordinateMap = new LinkedHashMap<>();
        List<Object> result = new ArrayList<>();
        // A null or empty table list returns a new empty list before any scan.
        if (CollUtil.isEmpty(tableInfos)){
            return new ArrayList<>();
        }
        for (WordTableInfo tableInfo : tableInfos) {
            List<WordRowInfo> rows = tableInfo.getRows();
            for (WordRowInfo row : rows) {
                List<WordCellInfo> cells = row.getCells();
                for (WordCellInfo cell : cells) {
                    if (MatchTextUtil.match(basicText, cell.getText())) {
                        // Hits are grouped by table POI index, then by row index, with the list
                        // holding column indexes; LinkedHashMap keeps insertion order, so results
                        // come out table by table and row by row.
                        Map<Integer, List<Integer>> coordinateMap = tableCoordinateMap.computeIfAbsent(tableInfo.getPoiIndex(), k -> new LinkedHashMap<>());
                        List<Integer> xList = coordinateMap.computeIfAbsent(row.getIndex(), k -> new ArrayList<>());
                        xList.add(cell.getIndex());
                    }
                }
            }
        }
        // For each anchor at (row y, column x), the cell at (y + yOffset, x + xOffset) is read;
        // for example, an anchor at row 2, column 0 with xOffset 1 and yOffset 0 reads row 2,
        // column 1.
        for (Map.Entry<Integer, Map<Integer, List<Integer>>> entry : tableCoordinateMap.entrySet()) {
            Integer tableIndex = entry.getKey();
            Map<Integer, List<Integer>> coordinateMap = entry.getValue();
            for (Map.Entry<Integer, List<Integer>> coordinateEntry : coordinateMap.entrySet()) {
                int y = coordinateEntry.getKey();
                int targetY = y + yOffset;
                List<Integer> xList = coordinateEntry.getValue();
                for (Integer x : xList) {
                    int targetX = x + xOffset;
                    try{
                        // The stored POI index is used as the position in tableInfos, and a target
                        // outside the rows or cells throws an index exception. That exception is
                        // caught below, so this anchor adds nothing while the other anchors
                        // continue.
                        WordCellInfo cellInfo = tableInfos.get(tableIndex).getRows().get(targetY).getCells().get(targetX);
                        // With no regex the whole cell text is taken; otherwise only what match
                        // returns for that text is added.
                        if(StringUtils.isEmpty(regex)){
                            result.add(cellInfo.getText());
                        }else {
                            result.addAll(match(regex, cellInfo.getText()));
                        }
                    }catch (Exception e){
                        log.error("未寻找到目标单元格");
                    }
                }
            }
        }
        return result;
    }
}
