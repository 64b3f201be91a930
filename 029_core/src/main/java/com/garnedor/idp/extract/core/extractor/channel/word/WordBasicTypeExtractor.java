/*
 * Extracts string values from a parsed Word document. It first picks a window of document
 * elements: by default the whole document, optionally narrowed by start and end regexes matched
 * against paragraph text and shifted by configured offsets. Depending on the configured source, it
 * then takes values from the paragraphs in that window, from its tables, or both. Paragraph mode
 * returns each paragraph, the joined text, or every regex match. Table mode either finds anchor
 * cells that fuzzily match basicText and reads the cell at an x/y offset from each, or
 * regex-matches every cell when no anchor text is set. after merges everything into one array
 * result when the configured data type is ARRAY.
 */
package com.garnedor.idp.extract.core.extractor.channel.word;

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
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordBasicTypeConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * The type Word basic type channel extractor.
 *
 * @description 文件资源 word 抽取渠道
 */
@Component("wordBasicTypeChannelExtract")
public class WordBasicTypeExtractor extends AbstractChannelExtractor<WordInfo, WordBasicTypeConfig> {


    /**
     * logger
     */
    private static final Logger log = LoggerFactory.getLogger(WordBasicTypeExtractor.class);

    @Override
    public List<ExtractResult> extract(WordInfo wordInfos, WordBasicTypeConfig wordConfig) {
        log.info(RGTableCellDto.public_(""));
        List<ExtractResult> extractResults = new ArrayList<>();
        // A null or empty document yields a single result that carries only an error message and
        // no value.
        if (wordInfos == null || CollUtil.isEmpty(wordInfos.getElementInfos())) {
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(RGTableCellDto.public_(""));
            extractResults.add(extractResult);
            return extractResults;
        }
        // The default window covers every element, from index 0 up to but not including size.
        int startBlockIndex = 0;
        int endBlockIndex = wordInfos.getElementInfos().size();

        List<WordElementInfo> elementInfos = wordInfos.getElementInfos();
        if (StringUtils.isNotEmpty(wordConfig.getStartRegex())) {
            // 寻找对应起点下标
            for (int i = 0; i < elementInfos.size(); i++) {
                WordElementInfo element = elementInfos.get(i);
                // Only elements whose type equals the RGTableCellDto.public_ value and that are
                // paragraphs can serve as start or end markers.
                if (RGTableCellDto.public_("").equals(element.getType())) {
                    if (element instanceof WordParagraphInfo) {
                        WordParagraphInfo paragraphInfo = (WordParagraphInfo) element;
                        if (MatchTextUtil.isMatch(wordConfig.getStartRegex(), paragraphInfo.getText())) {
                            // The first matching paragraph wins. If none matches, the start stays
                            // at 0.
                            startBlockIndex = i;
                            break;
                        }
                    }
                }
            }
        }
        if (StringUtils.isNotEmpty(wordConfig.getEndRegex())) {
            // 寻找对应终点下标
            for (int i = startBlockIndex; i < elementInfos.size(); i++) {
                WordElementInfo element = elementInfos.get(i);
                if (RGTableCellDto.public_("").equals(element.getType())) {
                    if (element instanceof WordParagraphInfo) {
                        WordParagraphInfo paragraphInfo = (WordParagraphInfo) element;
                        if (MatchTextUtil.isMatch(wordConfig.getEndRegex(), paragraphInfo.getText())) {
                            // Storing i + 1 makes the matched end paragraph part of the window,
                            // because the bound is exclusive.
                            endBlockIndex = i + 1;
                            break;
                        }
                    }
                }
            }
        }

        List<WordParagraphInfo> paragraphInfos = new ArrayList<>();
        List<WordTableInfo> tableInfos = new ArrayList<>();

        // Offsets shift both bounds. For example, a start match at 3 and an end match at 7 give
        // bounds 3 and 8; with startOffset 1 and endOffset -1 the window becomes [4, 7), which is
        // elements 4, 5 and 6.
        int start = startBlockIndex + wordConfig.getStartOffset();
        int end = endBlockIndex + wordConfig.getEndOffset();
        // An empty or inverted window returns an error-only result, with no paragraph or table
        // extraction.
        if (start >= end) {
            log.info(RGTableCellDto.public_(""));
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(RGTableCellDto.public_(""));
            extractResults.add(extractResult);
            return extractResults;
        }

        // 获取偏移区之间的paragraph
        for (int i = Math.max(0, start); i < Math.min(elementInfos.size(), end); i++) {
            WordElementInfo element = elementInfos.get(i);
            if (element instanceof WordParagraphInfo) {
                WordParagraphInfo paragraphInfo = (WordParagraphInfo) element;
                paragraphInfos.add(paragraphInfo);
            }
            // Elements that are neither paragraphs nor tables are ignored. Order within each list
            // follows the document.
            if (element instanceof WordTableInfo) {
                WordTableInfo tableInfo = (WordTableInfo) element;
                tableInfos.add(tableInfo);
            }
        }

        // 1. 遍历Paragraph，匹配
        if (RGTableCellDto.public_("").equals(wordConfig.getSource()) || RGTableCellDto.public_("").equals(wordConfig.getSource())) {
            if (StringUtils.isEmpty(wordConfig.getRegex())) {
                // With no regex, ARRAY mode gives one result per paragraph; any other data type
                // gives a single joined text.
                if (ReturnTypeEnum.ARRAY.getKey().equals(wordConfig.getDataType())) {
                    // 返回列表的那种
                    for (WordParagraphInfo paragraphInfo : paragraphInfos) {
                        // The location context is the first 100 characters. A 250-character
                        // paragraph keeps characters 0–99 as context, while the result value is
                        // the full text.
                        String context = paragraphInfo.getText().length() > 100 ?
                                paragraphInfo.getText().substring(0, 100) : paragraphInfo.getText();
                        TempLocation wordLocation = new TempLocation(context, paragraphInfo.getText());
                        wordLocation.setFileId(wordInfos.getFileId());
                        ExtractResult extractResult = new ExtractResult(
                                paragraphInfo.getText(),
                                wordLocation,
                                ReturnTypeEnum.STRING.getKey(),
                                GroupLevel3Enum.WORD_BASIC_TYPE.getCode());
                        extractResults.add(extractResult);
                    }
                } else {
                    // 返回字符串整段文本
                    StringBuilder text = new StringBuilder();
                    for (WordParagraphInfo paragraphInfo : paragraphInfos) {
                        // Blank paragraphs add nothing, and no separator is put between
                        // paragraphs, so their texts run straight into each other.
                        text.append(StringUtils.isNotBlank(paragraphInfo.getText()) ? paragraphInfo.getText() : "");
                    }
                    // If every paragraph in the window is blank, no result is added.
                    if (StringUtils.isNotEmpty(text)) {
                        String context = text.length() > 100 ?
                                text.substring(0, 100) : text.toString();
                        TempLocation wordLocation = new TempLocation(context, text.toString());
                        wordLocation.setFileId(wordInfos.getFileId());
                        extractResults.add(new ExtractResult(text.toString(),
                                wordLocation, ReturnTypeEnum.STRING.getKey(),
                                GroupLevel3Enum.WORD_BASIC_TYPE.getCode()));
                    }
                }
            } else {
                // 正则匹配的那种
                for (WordParagraphInfo paragraphInfo : paragraphInfos) {
                    // Each regex match becomes its own result; a paragraph with no match adds
                    // nothing.
                    List<String> matchedTexts = match(wordConfig.getRegex(), paragraphInfo.getText());
                    if (CollUtil.isEmpty(matchedTexts)) {
                        continue;
                    }
                    matchedTexts.forEach(matchedText -> {

                        String context = paragraphInfo.getText().length() > 100 ?
                                paragraphInfo.getText().substring(0, 100) : paragraphInfo.getText();
                        TempLocation wordLocation = new TempLocation(context, paragraphInfo.toString());
                        wordLocation.setFileId(wordInfos.getFileId());
                        extractResults.add(new ExtractResult(
                                matchedText,
                                wordLocation,
                                ReturnTypeEnum.STRING.getKey(),
                                GroupLevel3Enum.WORD_BASIC_TYPE.getCode()));
                    });
                }
            }
        }

        // 2. 遍历表格，找关键字表格匹配
        if (RGTableCellDto.public_("").equals(wordConfig.getSource()) || RGTableCellDto.public_("").equals(wordConfig.getSource())) {
            // The x and y offsets are unboxed here, so they must be set whenever table extraction
            // is selected.
            List<ExtractResult> extractFromTables = extractFromTables(tableInfos, wordConfig.getXOffset().intValue(),
                    wordConfig.getYOffset().intValue(), wordConfig.getBasicText(), wordConfig.getRegex(),
                    wordInfos.getFileId());
            extractResults.addAll(extractFromTables);
        }

        return extractResults;
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.WORD_BASIC_TYPE.getLevel2Enum().getCode();
    }

    @Override
    public List<String> supportDataTypes() {
        // STRING and ARRAY are the two data types reported.
        List<String> supportDataTypes = new ArrayList<>();
        supportDataTypes.add(ReturnTypeEnum.STRING.getKey());
        supportDataTypes.add(ReturnTypeEnum.ARRAY.getKey());
        return supportDataTypes;
    }

    @Override
    public void before(WordInfo wordInfo, WordBasicTypeConfig wordBasicTypeConfig) {

    }

    private void addResult(List<ExtractResult> extractResults, StringBuilder builder, Long fileId, WordBasicTypeConfig wordConfig) {
        if (!StringUtils.isEmpty(wordConfig.getRegex()) && builder.length() != 0) {
            String regex = builder.length() > 100 ?
                    builder.substring(0, 100) : builder.toString();
            TempLocation wordLocation = new TempLocation();
            wordLocation.setFileId(fileId);
            wordLocation.setText(regex);
            wordLocation.setContext(regex);
            extractResults.add(new ExtractResult(
                    builder.toString(),
                    wordLocation,
                    ReturnTypeEnum.STRING.getKey(),
                    GroupLevel3Enum.WORD_BASIC_TYPE.getCode()
            ));

        }
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return WordBasicTypeConfig.class;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        ImplCodeDto implCodeDto = new ImplCodeDto(
                GroupLevel3Enum.WORD_BASIC_TYPE.getCode(),
                GroupLevel3Enum.WORD_BASIC_TYPE.getName(),
                1
        );
        return implCodeDto;
    }

    /**
     * 从表格中提取，类型为字符串
     *
     * @param tableInfos
     * @param xOffset
     * @param yOffset
     * @param basicText
     * @param regex
     * @return
     */
    private List<ExtractResult> extractFromTables(List<WordTableInfo> tableInfos, int xOffset, int yOffset, String basicText, String regex, Long fileId) {
        // Maps table position to row index to the list of anchor cell indices. LinkedHashMap keeps
        // insertion order, so results follow table, row and cell order.
        Map<Integer, Map<Integer, List<Integer>>> tableBasicCellMap = new LinkedHashMap<>();
        List<ExtractResult> extractResults = new ArrayList<>();

        // No tables in the window means no table results.
        if (CollUtil.isEmpty(tableInfos)) {
            return new ArrayList<>();
        }
        // Without anchor text, every cell is searched with the regex. If the regex is also empty,
        // nothing is returned.
        if (StringUtils.isEmpty(basicText)) {
            // 基准为空的时候，所有的excel后续的单元格都是匹配项
            if (StringUtils.isNotEmpty(regex)) {
                for (WordTableInfo tableInfo : tableInfos) {
                    List<WordRowInfo> rows = tableInfo.getRows();
                    for (WordRowInfo row : rows) {
                        List<WordCellInfo> cells = row.getCells();
                        for (WordCellInfo cellInfo : cells) {
                            List<String> matchedTexts = match(regex, cellInfo.getText());
                            if (CollUtil.isEmpty(matchedTexts)) {
                                continue;
                            }
                            matchedTexts.forEach(matchedText -> {

                                String context = cellInfo.getText().length() > 100 ?
                                        cellInfo.getText().substring(0, 100) : cellInfo.getText();
                                // Cell results get the file id set on their location right after
                                // creation, not through the constructor.
                                TempLocation wordLocation = new TempLocation(context, cellInfo.toString());
                                ExtractResult extractResult = new ExtractResult(
                                        matchedText,
                                        wordLocation,
                                        ReturnTypeEnum.STRING.getKey(),
                                        GroupLevel3Enum.WORD_BASIC_TYPE.getCode());
                                extractResult.getLocation().setFileId(fileId);
                                extractResults.add(extractResult);
                            });
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < tableInfos.size(); i++) {
                WordTableInfo table = tableInfos.get(i);
                List<WordRowInfo> rows = table.getRows();
                for (WordRowInfo row : rows) {
                    List<WordCellInfo> cells = row.getCells();
                    for (WordCellInfo cell : cells) {
                        // 判断一下是否匹配，匹配则记录
                        boolean matched = MatchTextUtil.isFuzzyMatched(basicText, cell.getText());
                        if (matched) {
                            // matched
                            Map<Integer, List<Integer>> basicCellsByTable = tableBasicCellMap.computeIfAbsent(i, k -> new LinkedHashMap<>());
                            // row.getIndex() and cell.getIndex() are later used as positions in
                            // the rows and cells lists, so they have to agree with those
                            // positions.
                            List<Integer> cellList = basicCellsByTable.computeIfAbsent(row.getIndex(), k -> new ArrayList<>());
                            cellList.add(cell.getIndex());
                        }
                    }
                }
            }
            // 获取后续的指定内容
            for (Map.Entry<Integer, Map<Integer, List<Integer>>> tableInfo : tableBasicCellMap.entrySet()) {
                int currentTable = tableInfo.getKey();

                for (Map.Entry<Integer, List<Integer>> row : tableInfo.getValue().entrySet()) {
                    int currentRow = row.getKey();
                    // 1. 指定行偏移
                    int currentRowInfoIndex = currentRow + yOffset;
                    if (currentRowInfoIndex < 0) {
                        //可以判定他越界了
                        continue;
                    }
                    if (currentRowInfoIndex >= tableInfos.get(currentTable).getRows().size()) {
                        //可以判定他越界了
                        continue;
                    }
                    // 2. 找到对应的单元格
                    for (Integer currentCell : row.getValue()) {
                        // xOffset moves columns. For example, an anchor label in cell 0 with
                        // xOffset 1 reads cell 1, the value to its right. An out-of-range column
                        // skips only that anchor.
                        int nextCellIndex = currentCell + xOffset;
                        if (nextCellIndex < 0) {
                            // continue 表示这一个越界了，但是不影响另一个
                            continue;
                        }
                        if (nextCellIndex >= tableInfos.get(currentTable).getRows().get(currentRow).getCells().size()) {
                            //可以判定他越界了
                            continue;
                        }
                        // 拿到对应单元格,如果regex不为空的话，取对应匹配的值
                        try {
                            WordRowInfo currentRowInfo = tableInfos.get(currentTable).getRows().get(currentRowInfoIndex);
                            List<WordCellInfo> cells = currentRowInfo.getCells();
                            WordCellInfo currentCellInfo = cells.get(nextCellIndex);

                            // With no regex, the whole cell text is the value and is also used as
                            // both location fields.
                            if (StringUtils.isEmpty(regex)) {
                                // regex为空
                                // 一般的匹配的时候
                                ExtractResult extractResult = new ExtractResult(
                                        currentCellInfo.getText(),
                                        new TempLocation(currentCellInfo.getText(), currentCellInfo.getText()),
                                        ReturnTypeEnum.STRING.getKey(),
                                        GroupLevel3Enum.WORD_BASIC_TYPE.getCode());
                                extractResult.getLocation().setFileId(fileId);
                                extractResults.add(extractResult);
                            } else {
                                // regex不空的时候
                                List<String> matchedTexts = match(regex, currentCellInfo.getText());
                                if (CollUtil.isEmpty(matchedTexts)) {
                                    // This continue goes on to the next anchor cell in the same
                                    // row.
                                    continue;
                                }
                                matchedTexts.forEach(matchedText -> {
                                    String context = currentCellInfo.getText().length() > 100 ?
                                            currentCellInfo.getText().substring(0, 100) : currentCellInfo.getText();
                                    // Here the location text is the matched substring, while the
                                    // context is the cell text cut to 100 characters.
                                    TempLocation wordLocation = new TempLocation(context, matchedText);

                                    ExtractResult extractResult = new ExtractResult(
                                            matchedText,
                                            wordLocation,
                                            ReturnTypeEnum.STRING.getKey(),
                                            GroupLevel3Enum.WORD_BASIC_TYPE.getCode());
                                    extractResult.getLocation().setFileId(fileId);
                                    extractResults.add(extractResult);
                                });
                            }
                        } catch (Exception e) {
                            log.error(RGTableCellDto.public_("") + e.getMessage());
                        }
                    }
                }
            }
        }

        return extractResults;
    }

    /**
     * 抽取完成后处理抽取结果
     *
     * @param extractResults
     * @param wordBasicTypeConfig
     */
    @Override
    public ExtractResult after(List<ExtractResult> extractResults, WordBasicTypeConfig wordBasicTypeConfig) {
        // getDataType is dereferenced directly, so the data type must be set. In ARRAY mode all
        // results fold into one whose results and locations lists share indices.
        if (wordBasicTypeConfig.getDataType().equals(ReturnTypeEnum.ARRAY.getKey())) {
            ExtractResult freturnExtractResult = new ExtractResult();
            List<Object> results = new ArrayList<>();
            List<TempLocation> locations = new ArrayList<>();
            for (ExtractResult extractResult : extractResults) {
                // Error-only results have no value, so they are skipped, and their messages do not
                // reach the merged result.
                if (extractResult.getResult() == null) {
                    continue;
                }
                results.add(extractResult.getResult());
                locations.add(extractResult.getLocation());
            }
            freturnExtractResult.setResult(results);
            freturnExtractResult.setLocations(locations);
            return freturnExtractResult;
        } else {
            // Any other data type is handled by the base class's after.
            return super.after(extractResults, wordBasicTypeConfig);
        }
    }


}
