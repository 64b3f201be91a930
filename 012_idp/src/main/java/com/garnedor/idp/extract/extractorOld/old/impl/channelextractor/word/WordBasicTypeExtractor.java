/*
 * Pulls plain values out of a parsed Word document, either from every paragraph or from table
 * cells found relative to a label cell. extract picks the branch from the config's source value
 * and feeds text through the inherited match with the configured regex. The table branch first
 * records where label cells sit, then reads the cell at a fixed row and column offset from each.
 * Any source other than "para" or "table" yields an empty list.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordBasicTypeConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.AbstractChannelExtractor;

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
 * 基础类型抽取器
 *
 */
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

        // The constant is compared first, so a null source falls through to the empty result
        // rather than throwing.
        if ("para".equals(config.getSource())) {

            List<WordParagraphInfo> paraInfos = wordInfo.getParaInfos();

            // An empty regex is replaced on the config object itself, so the capture-everything
            // pattern stays set for later calls that reuse the same config.
            if (StringUtils.isEmpty(config.getRegex())) {
                config.setRegex("(.*)");
            }

            // Results from all paragraphs are appended in paragraph order into one flat list.
            for (WordParagraphInfo paraInfo : paraInfos) {
                result.addAll(match(config.getRegex(), paraInfo.getText()));
            }

        } else if ("table".equals(config.getSource())) {

            List<WordTableInfo> tableInfos = wordInfo.getTableInfos();

            //简单的偏移抽取
            List<Object> objects = getFromAllTable(tableInfos, config.getXOffset(), config.getYOffset(), config.getBasicText(), config.getRegex());
            result.addAll(objects);


        }


        return result;
    }

    /**
     * 从表格中获取元素
     */
    private List<Object> getFromAllTable(List<WordTableInfo> tableInfos, int xOffset, int yOffset, String basicText, String regex) {
        // Maps each table's poiIndex to a map from row index to the column indexes of matching
        // cells; LinkedHashMap keeps discovery order, so the output follows the table, row and
        // cell order of the document.
        Map<Integer, Map<Integer, List<Integer>>> tableCoordinateMap = new LinkedHashMap<>();
        List<Object> result = new ArrayList<>();
        //寻找所有符合名称的cell
        if (CollUtil.isEmpty(tableInfos)) {
            return new ArrayList<>();
        }
        for (WordTableInfo tableInfo : tableInfos) {
            List<WordRowInfo> rows = tableInfo.getRows();
            for (WordRowInfo row : rows) {
                List<WordCellInfo> cells = row.getCells();
                for (WordCellInfo cell : cells) {
                    // A row with two matching cells adds both column indexes to the same list, so
                    // each gives its own target cell.
                    if (MatchTextUtil.matchOld(basicText, cell.getText())) {
                        Map<Integer, List<Integer>> coordinateMap = tableCoordinateMap.computeIfAbsent(tableInfo.getPoiIndex(), k -> new LinkedHashMap<>());
                        List<Integer> xList = coordinateMap.computeIfAbsent(row.getIndex(), k -> new ArrayList<>());
                        xList.add(cell.getIndex());
                    }
                }
            }
        }
        //获取目标索引
        for (java.util.Map.Entry<Integer, Map<Integer, List<Integer>>> entry : tableCoordinateMap.entrySet()) {
            Integer tableIndex = entry.getKey();
            Map<Integer, List<Integer>> coordinateMap = entry.getValue();
            for (java.util.Map.Entry<Integer, List<Integer>> coordinateEntry : coordinateMap.entrySet()) {
                int y = coordinateEntry.getKey();
                // Offsets may be negative. Example: a label at row 2, column 1 with yOffset 0 and
                // xOffset 1 targets row 2, column 2, the cell to its right.
                int targetY = y + yOffset;
                List<Integer> xList = coordinateEntry.getValue();
                for (int x : xList) {
                    int targetX = x + xOffset;
                    try {
                        // The poiIndex key is used as a position in tableInfos, so the intended
                        // table is reached only when poiIndex equals that table's place in the
                        // list. An index outside the table, including a negative one, throws and
                        // is caught below.
                        WordCellInfo cellInfo = tableInfos.get(tableIndex).getRows().get(targetY).getCells().get(targetX);
                        // Without a regex the whole cell text is taken as one value; with one, the
                        // values come from the inherited match.
                        if (StringUtils.isEmpty(regex)) {
                            result.add(cellInfo.getText());
                        } else {
                            result.addAll(match(regex, cellInfo.getText()));
                        }
                    } catch (Exception e) {
                        // A missing target is only logged and skipped, so the remaining label
                        // cells are still processed.
                        log.error("未寻找到目标单元格");
                    }
                }
            }
        }
        return result;
    }


}
