/*
 * Extracts values from a parsed Word document inside a half-open range of element indexes. The
 * range starts at a paragraph matching the start regex and ends after one matching the end regex,
 * each bound shifted by an optional offset. Depending on the configured source, it either gathers
 * paragraph text in the range, whole or as regex matches, or collects the tables in the range. For
 * tables, collectTableMatches reads cells offset from cells that fuzzy-match basicText. Every
 * result is tagged with the WORD_BASIC_TYPE code.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordBasicTypeConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * word提取基本类型
 */
@Component
public class WordBasicTypeExtractor extends AbstractChannelExtractor<WordInfo, WordBasicTypeConfig> {
    
    private static final Logger log = LoggerFactory.getLogger(WordBasicTypeExtractor.class);
    
    /**
     * Registers this extractor under the WORD_BASIC_TYPE code and name.
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_BASIC_TYPE.getCode(),
                GroupLevel3Enum.WORD_BASIC_TYPE.getName());
    }
    
    @Override
    @PostConstruct
    public void init() {
        super.init();
    }
    
    @Override
    public void before(WordInfo wordInfo, WordBasicTypeConfig wordBasicTypeConfig) {

    }
    
    /**
     * A null document, or one with no elements, gives an empty list before any config field is
     * read.
     */
    @Override
    public List<ExtractResult> extract(WordInfo wordInfo, WordBasicTypeConfig config) {
        log.info(RGTableCellDto.instanceof_(""));
        List<ExtractResult> result = new ArrayList<>();
        if (wordInfo == null || wordInfo.getElementInfos() == null || wordInfo.getElementInfos().isEmpty()) {
            return result;
        }
    
        // word文档根据文本定位
        // 起始位置与结束位置是元素下标
        int startElement = 0, endElement = wordInfo.getElementInfos().size();
        // 范围内的表格
        List<WordTableInfo> tableInfos = new ArrayList<>();
        // The range is [startElement, endElement) over element indexes, and by default covers
        // every element.
        List<WordElementInfo> elementInfos = wordInfo.getElementInfos();
        WordBasicTypeConfig wordConfig = config;
        // 从匹配开始正则的段落开始提取
        if (StringUtils.isNotEmpty(wordConfig.getStartRegex())) {
            
            // The start is the first element whose type equals a constant string and that is a
            // WordParagraphInfo whose text matches the start regex. With no match, the start stays
            // 0 and extraction continues.
            for (int i = 0; i < elementInfos.size(); i++) {
                WordElementInfo elementInfo = elementInfos.get(i);
                if (RGTableCellDto.instanceof_("").equals(elementInfo.getType())) {
                    if (elementInfo instanceof WordParagraphInfo) {
                        WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
                        if (MatchTextUtil.isMatch(config.getStartRegex(), paragraphInfo.getText())) {
                            startElement = i;
                            break;
                        }
                    }
                }
            }
        }
        if (StringUtils.isNotEmpty(wordConfig.getEndRegex())) {
            // The end search includes startElement itself. endElement is the match index + 1, so
            // the matched paragraph falls inside the range. With no match, the range runs to the
            // last element.
            for (int i = startElement; i < elementInfos.size(); i++) {
                WordElementInfo elementInfo = elementInfos.get(i);
                if (RGTableCellDto.instanceof_("").equals(elementInfo.getType())) {
                    if (elementInfo instanceof WordParagraphInfo) {
                        WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
                        if (MatchTextUtil.isMatch(config.getEndRegex(), paragraphInfo.getText())) {
                            endElement = i + 1;
                            break;
                        }
                    }
                }
            }
        }
        // 确定匹配段落后,提取字段
        StringBuilder stringBuilder = new StringBuilder();
        // Null offsets leave a bound unchanged. Example: start 4, end 9, startOffset 1 and
        // endOffset -2 give the range [5, 7). The emptiness check runs before the start is raised
        // to 0, and the end is capped to the element count only in the loop condition.
        int start = startElement, end = endElement;
        if (config.getStartOffset() != null) {
            start = start + config.getStartOffset();
        }
        if (config.getEndOffset() != null) {
            end = endElement + config.getEndOffset();
        }
        // 开始位置不小于结束位置时不再提取
        if (start >= end) {
            log.info(RGTableCellDto.instanceof_(""));
            return result;
        }
        start = Math.max(0, start);
        for (int i = start; i < Math.min(elementInfos.size(), end); i++) {
            WordElementInfo elementInfo = elementInfos.get(i);
            // 如果是在段落里面取值
            if (RGTableCellDto.instanceof_("").equals(config.getSource())) {
                if (elementInfo instanceof WordParagraphInfo) {
                    WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
                    if (StringUtils.isNotBlank(paragraphInfo.getText())) {
                        if (StringUtils.isEmpty(config.getRegex())) {
                            stringBuilder.append(paragraphInfo.getText());
                        } else {
                            // 从段落内容中提取item
                            List<String> matches = match(config.getRegex(), paragraphInfo.getText());
                            if (CollUtil.isEmpty(matches)) {
                                continue;
                            }
                            matches.forEach(it -> {
                                String location = paragraphInfo.getText().length() > 100 ?
                                        paragraphInfo.getText().substring(0, 100) : paragraphInfo.getText();
                                TempLocation tempLocation = new TempLocation(location, it.toString());
                                result.add(new ExtractResult(it, tempLocation, config.getDataType(),
                                        GroupLevel3Enum.WORD_BASIC_TYPE.getCode()));
                            });
                        }
                    }
                }
            }
            // 收集范围内的表格
            if (elementInfo instanceof WordTableInfo) {
                tableInfos.add((WordTableInfo) elementInfo);
            }
        }
        // 段落取值
        if (RGTableCellDto.instanceof_("").equals(config.getSource())) {
            if (StringUtils.isNotBlank(config.getRegex()) || stringBuilder.length() == 0) {
                return result;
            }
            TempLocation location = new TempLocation();
            location.setText(stringBuilder.length() > 100 ?
                    stringBuilder.substring(0, 100) : stringBuilder.toString());
            location.setContext(stringBuilder.length() > 100 ?
                    stringBuilder.substring(0, 100) : stringBuilder.toString());
            ExtractResult tempResult = new ExtractResult(stringBuilder.toString(), location, config.getDataType(),
                    GroupLevel3Enum.WORD_BASIC_TYPE.getCode());
            result.add(tempResult);
            return result;
        } else if (RGTableCellDto.instanceof_("").equals(config.getSource())) {
            result.addAll(collectTableMatches(tableInfos, config.getXOffset(), config.getYOffset(),
                    config.getBasicText(), config.getRegex(), config.getDataType()));
            return result;
        }
        return result;
    }
    
    // 多个表格偏移到同一个位置，添加
    private List<ExtractResult> collectTableMatches(List<WordTableInfo> tableInfos, int xOffset, int yOffset,
                                                    String basicText, String baseRegex, String dataType) {
        Map<Integer, Map<Integer, List<Integer>>> result = new LinkedHashMap<>();
        List<ExtractResult> finalResult = new ArrayList<>();
        if (CollUtil.isEmpty(tableInfos)) {
            return new ArrayList<>();
        }
        // 表格轮询
        for (int tableIdx = 0; tableIdx < tableInfos.size(); tableIdx++) {
            WordTableInfo tableInfo = tableInfos.get(tableIdx);
            // 行轮询
            for (WordRowInfo rowInfo : tableInfo.getRows()) {
                // 列轮询
                for (WordCellInfo cellInfo : rowInfo.getCells()) {
                    // 满足条件就进行收集
                    if (MatchTextUtil.isFuzzyMatched(basicText, cellInfo.getText())) {
                        Map<Integer, List<Integer>> rows = result.computeIfAbsent(tableIdx, k -> new LinkedHashMap<>());
                        List<Integer> cols = rows.computeIfAbsent(rowInfo.getIndex(), k -> new ArrayList<>());
                        cols.add(cellInfo.getIndex());
                    }
                }
            }
        }

        for (Map.Entry<Integer, Map<Integer, List<Integer>>> entry0 : result.entrySet()) {
            Integer tableIndex = entry0.getKey();
            for (Map.Entry<Integer, List<Integer>> entry1 : entry0.getValue().entrySet()) {
                Integer rowIndex = entry1.getKey();
                // Example: a match at row 1, column 0 with yOffset 0 and xOffset 1 reads row 1,
                // column 1. Rows shifted below 0 or past the last row are skipped.
                rowIndex = rowIndex + yOffset;
                // 避免行收集到0以前
                if (rowIndex >= 0) {
                    // 行收集到表格最下边以外
                    if (rowIndex >= tableInfos.get(tableIndex).getRows().size()) {
                        continue;
                    }
                    for (Integer colIndex : entry1.getValue()) {
                        colIndex = colIndex + xOffset;
                        // Shifted columns below 0, or at or past the row's cell count, are
                        // skipped.
                        if (colIndex < 0) {
                            continue;
                        }
                        // 列收集到表格最右边以外
                        if (colIndex >= tableInfos.get(tableIndex).getRows().get(rowIndex).getCells().size()) {
                            continue;
                        }
                        // An exception while reading one cell is logged and only that cell is
                        // skipped, so the remaining anchors are still processed.
                        try {
                            WordCellInfo cellInfo = tableInfos.get(tableIndex).getRows().get(rowIndex).getCells().get(colIndex);
                            // Without a regex, the cell text is both the value and the location.
                            // With one, each match becomes a result whose location is the first
                            // 100 characters of the cell.
                            if (StringUtils.isEmpty(baseRegex)) {
                                finalResult.add(new ExtractResult(cellInfo.getText(),
                                        new TempLocation(cellInfo.getText(), cellInfo.getText()),
                                        dataType, GroupLevel3Enum.WORD_BASIC_TYPE.getCode()));
                            } else {
                                // 从单元格内容中提取item
                                List<String> matches = match(baseRegex, cellInfo.getText());
                                if (CollUtil.isEmpty(matches)) {
                                    continue;
                                }
                                matches.forEach(it -> {
                                    String location = cellInfo.getText().length() > 100 ?
                                            cellInfo.getText().substring(0, 100) : cellInfo.getText();
                                    TempLocation tempLocation = new TempLocation(location, it.toString());
                                    finalResult.add(new ExtractResult(it, tempLocation, dataType,
                                            GroupLevel3Enum.WORD_BASIC_TYPE.getCode()));
                                });
                            }
                            
                            new ExtractResult(cellInfo.getText(), new TempLocation(cellInfo.getText(), cellInfo.getText()),
                                    dataType, GroupLevel3Enum.WORD_BASIC_TYPE.getCode());
                        } catch (Exception e) {
                            log.error(RGTableCellDto.instanceof_("") + e.getMessage());
                        }
                    }
                }
                
            }
        }
        // Results are ordered by table, then row, then column, in the order the anchors were
        // found.
        return finalResult;
    }
    
}
