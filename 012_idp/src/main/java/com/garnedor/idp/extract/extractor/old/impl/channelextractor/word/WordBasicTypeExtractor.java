/*
 * Pulls plain values out of a parsed Word document, either from every paragraph or from table
 * cells located by an offset from an anchor text. extract chooses the path from the config source:
 * paragraph text goes straight through the inherited match with the configured regex, while the
 * table path runs getFromAllTable. That method first records every cell whose text matches the
 * anchor, grouped by table and row, then shifts each hit by the configured offsets and reads the
 * target cell. init registers the extractor at startup, and before does nothing.
 */
package com.garnedor.idp.extract.extractor.old.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordBasicTypeConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.old.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.WordInfo;
import com.garnedor.idp.extract.util.entity.word.WordCellInfo;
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

@Component
public class WordBasicTypeExtractor extends AbstractChannelExtractor<WordInfo, WordBasicTypeConfig> {

    private static final Logger log = LoggerFactory.getLogger(WordBasicTypeExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_BASIC_TYPE.getCode(), GroupLevel3Enum.WORD_BASIC_TYPE.getName());
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public void before(WordInfo wordInfo, WordBasicTypeConfig config) {

    }

    @Override
    public List<Object> extract(WordInfo wordInfo, WordBasicTypeConfig config) {
        List<Object> result = new ArrayList<>();
        // A source other than "para" or "table", including null, leaves the result empty, because
        // the constant is on the left of equals.
        if ("para".equals(config.getSource())) {
            List<WordParagraphInfo> paraInfos = wordInfo.getParaInfos();
            // The default "(.*)" is written back into the config object, so the same config
            // carries that regex on later calls.
            if (StringUtils.isEmpty(config.getRegex())) {
                config.setRegex("(.*)");
            }
            for (WordParagraphInfo paraInfo : paraInfos) {
                result.addAll(match(config.getRegex(), paraInfo.getText()));
            }
        } else if ("table".equals(config.getSource())) {
            List<WordTableInfo> tableInfos = wordInfo.getTableInfos();
            List<Object> objects = getFromAllTable(tableInfos, config.getXOffset(), config.getYOffset(), config.getBasicText(), config.getRegex());
            result.addAll(objects);
        }

        return result;
    }

    /**
     * Two passes: first collect anchor coordinates as table index to row index to cell indices,
     * then resolve each coordinate plus offset to a target cell.
     */
    private List<Object> getFromAllTable(List<WordTableInfo> tableInfos, int xOffset, int yOffset, String basicText, String regex) {
        // Integer: 表格索引  List<Integer> 行索引作为Integer，列索引作为元素
        Map<Integer, Map<Integer, List<Integer>>> tableCoordinateMap = new LinkedHashMap<>();
        List<Object> result = new ArrayList<>();

        if (CollUtil.isEmpty(tableInfos)) {
            return new ArrayList<>();
        }

        // 记录基准文本在哪一个单元格中
        for (WordTableInfo tableInfo : tableInfos) {
            List<WordRowInfo> rows = tableInfo.getRows();
            for (WordRowInfo row : rows) {
                List<WordCellInfo> cells = row.getCells();
                for (WordCellInfo cell : cells) {
                    if (MatchTextUtil.matchOld(basicText, cell.getText())) {
                        // The key is the table's POI index, but the lookup below uses it as a
                        // position in tableInfos, so the two must line up.
                        Map<Integer, List<Integer>> coordinateMap = tableCoordinateMap.computeIfAbsent(tableInfo.getPoiIndex(), k -> new LinkedHashMap<>());
                        List<Integer> xList = coordinateMap.computeIfAbsent(row.getIndex(), k -> new ArrayList<>());
                        xList.add(cell.getIndex());
                    }
                }
            }
        }

        // 根据基准文本所在的单元格索引与偏移量去寻找目标单元格
        for (Map.Entry<Integer, Map<Integer, List<Integer>>> entry : tableCoordinateMap.entrySet()) {
            Integer tableIndex = entry.getKey();
            Map<Integer, List<Integer>> coordinateMap = entry.getValue();
            for (Map.Entry<Integer, List<Integer>> coordinateEntry : coordinateMap.entrySet()) {
                int y = coordinateEntry.getKey();
                // Example: an anchor at row 2, cell 1 with yOffset 0 and xOffset 1 targets row 2,
                // cell 2; negative offsets move up or left.
                int targetY = y + yOffset;
                List<Integer> xList = coordinateEntry.getValue();
                for (Integer x : xList) {
                    int targetX = x + xOffset;
                    // A target outside the table, such as a row past the end or a negative cell
                    // index, throws an exception. It is caught and logged so the remaining anchors
                    // are still resolved.
                    try {
                        WordCellInfo cellInfo = tableInfos.get(tableIndex).getRows().get(targetY).getCells().get(targetX);
                        // Unlike the paragraph path, an empty regex here returns the whole cell
                        // text unchanged rather than defaulting to "(.*)".
                        if (StringUtils.isEmpty(regex)) {
                            result.add(cellInfo.getText());
                        } else {
                            result.addAll(match(regex, cellInfo.getText()));
                        }
                    } catch (Exception e) {
                        log.error("未寻找到目标单元格");
                    }
                }
            }
        }

        return result;
    }
}
