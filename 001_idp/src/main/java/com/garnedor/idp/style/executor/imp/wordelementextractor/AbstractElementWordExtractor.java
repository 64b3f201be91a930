/*
 * Base for the type-specific Word element extractors: each instance registers itself with
 * WordElementExtractFactory under its element type when it is constructed. extractElement reads
 * the document structure cached in WordCache under the given key and parses the element's rule
 * JSON into TextExtractSettings. From these it gathers candidate contents from one named table,
 * from matching cells across all tables, from all paragraphs, or from the paragraphs of a chapter
 * range. Regular expressions then filter the candidates and narrow each one's value and location
 * to the matched text. A match strategy picks one candidate, whose location and text fill the
 * returned element.
 */
package com.garnedor.idp.style.executor.imp.wordelementextractor;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.common.cache.WordCache;
import com.garnedor.idp.style.common.util.document.sentence.TransDoubleUtil;
import com.garnedor.idp.style.entity.dto.ExtractContent;
import com.garnedor.idp.style.entity.extractsetting.TextExtractSettings;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.ruleEntity.RulExtractRule;
import com.garnedor.idp.style.entity.vo.ExtractElement;
import com.garnedor.idp.style.executor.IElementWordExtractor;
import com.garnedor.idp.style.review.word.docx.number.NumPr;
import com.garnedor.idp.style.util.ValueHandlerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public abstract class AbstractElementWordExtractor implements IElementWordExtractor {

    private static final Logger log = LoggerFactory.getLogger(AbstractElementWordExtractor.class);

    /**
     * Registration happens in the constructor, so a subclass instance must exist before the
     * factory is asked for its type.
     */
    public AbstractElementWordExtractor(String elementType) {
        WordElementExtractFactory.register(elementType, this);
    }

    /**
     * wordKey is the WordCache key of the parsed document; WordExtractorImpl passes the subtask
     * id.
     */
    @Override
    public ExtractElement extractElement(String wordKey, ConfigDocElement docElement) {
        ExtractElement element = new ExtractElement();
        List<WordElementInfo> elementInfos = WordCache.wordStructureInfo(wordKey).getElementInfos();
        RulExtractRule rule = getExtractRule(docElement.getExtractRule());
        // getExtractSettings can return null, and fromTabFlag is converted with toString; either
        // case throws here, which the caller turns into an empty element.
        TextExtractSettings extractSettings = getExtractSettings(rule.getExtractSettings(), TextExtractSettings.class);
        String extractRange = extractSettings.getExtractRange();
        String fromTabFlag = extractSettings.getFromTabFlag().toString();
        String fromTable = extractSettings.getFromTable();
        String condition = extractSettings.getCondition();
        String value = extractSettings.getTextContent();
        String location = extractSettings.getLocation();
        List<String> regulars = extractSettings.getRegulars();
        String matchStrategy = extractSettings.getMatchStrategy();
        List<ExtractContent> extractContents = new ArrayList<>();
        // With no range, or the range value tested here, the whole document is searched; any other
        // value is looked up in WordCache as a chapter.
        if (StringUtils.isEmpty(extractRange) || TransDoubleUtil.implements_("").equals(extractRange)) {
            if ("".equals(fromTabFlag)) {
                if (!StringUtils.isEmpty(fromTable) && !NumPr.private_("").equals(fromTable)) {
                    // The table is resolved by name through WordCache; if no table element is
                    // found, an exception is thrown instead of scanning every table.
                    ExtractContent tableExtractContent = WordCache.extractContent(wordKey, fromTable);
                    if (tableExtractContent.getElementInfo() == null) {
                        throw new IDPExcepttion(TransDoubleUtil.implements_("") + fromTable + NumPr.private_(""));
                    }
                    List<ExtractContent> contentList = extractFromTable((WordTableInfo) tableExtractContent.getElementInfo(), condition, value, location);
                    extractContents.addAll(contentList);
                } else {
                    extractContents.addAll(extractTableCells(wordKey, condition, value, location));
                }
            } else {
                // Every element of the paragraph type tested here becomes a candidate, carrying
                // its text and its index and POI index as the location.
                for (WordElementInfo elementInfo : elementInfos) {
                    if (TransDoubleUtil.implements_("").equals(elementInfo.getType())) {
                        WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
                        ParaLocation location1 = new ParaLocation();
                        location1.setIndex(paragraphInfo.getIndex());
                        location1.setPoiIndex(paragraphInfo.getPoiIndex());
                        extractContents.add(new ExtractContent(paragraphInfo.getText(), location1, paragraphInfo));
                    }
                }
            }
        } else {
            ExtractContent chapterContent = WordCache.extractContent(wordKey, extractRange);
            if (StringUtils.isEmpty(chapterContent.getValue())) {
                throw new IDPExcepttion(NumPr.private_("") + docElement.getElementName() + TransDoubleUtil.implements_(""));
            }
            WordChapterInfo chapterInfo = chapterContent.getWordChapterInfo();
            // The chapter's start index is inclusive and its end index exclusive, both as
            // positions in the document's flat element list, and only paragraph-type elements
            // inside it are kept.
            for (int i = chapterInfo.getStartIndex(); i < chapterInfo.getEndIndex(); i++) {
                WordElementInfo elementInfo = elementInfos.get(i);
                if (NumPr.private_("").equals(elementInfo.getType())) {
                    WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
                    ParaLocation location1 = new ParaLocation();
                    location1.setIndex(paragraphInfo.getIndex());
                    location1.setPoiIndex(paragraphInfo.getPoiIndex());
                    extractContents.add(new ExtractContent(paragraphInfo.getText(), location1, paragraphInfo));
                }
            }
        }
        // An empty candidate list throws, so the caller can record an empty element for this
        // config entry.
        if (StringUtils.isEmpty(extractContents)) {
            throw new IDPExcepttion(TransDoubleUtil.implements_("") + docElement.getElementName() + NumPr.private_(""));
        }
        List<ExtractContent> matchContentList = matchRegulars(extractContents, regulars);
        ExtractContent matchContent = new ExtractContent();
        // If no candidate survives the regex filter, matchContent stays a newly constructed
        // ExtractContent, and its location and value are copied into the element rather than an
        // exception being thrown.
        if (CollUtil.isNotEmpty(matchContentList)) {
            if ("".equals(matchStrategy)) {
                matchContent = matchContentList.get(0);
            } else if ("".equals(matchStrategy)) {
                matchContent = matchContentList.get(matchContentList.size() - 1);
            } else {
                matchContent = matchContentList.get(0);
            }
        }
        // The location is stored as a JSON string of the chosen content's location object; the
        // origin text is the regex capture when patterns were configured.
        element.setElementLocation(JSON.toJSONString(matchContent.getWordLocation()));
        element.setOriginText(matchContent.getValue());
        return element;
    }

    /**
     * Runs the rule's after-handle data process on the origin text, so it must come after
     * extractElement has set originText; the rule JSON is parsed again here.
     */
    protected void postHandle(ConfigDocElement docElement, ExtractElement element) {
        String elementText = ValueHandlerUtils.get(getExtractRule(docElement.getExtractRule())
                .getAfterHandle().getDataProcess()).value(element.getOriginText()).toString();
        element.setElementText(elementText);
    }

    protected RulExtractRule getExtractRule(String extractRule) {
        return JSON.parseObject(extractRule, RulExtractRule.class);
    }

    /**
     * Works in two phases. First it records the positions of matching cells, grouped by table POI
     * index and then by row index. Then it applies the column and row offsets parsed from location
     * and reads the target cell's text. For example, a match at row 2, cell 0 with offsets col 1
     * and row 0 yields row 2, cell 1. A missing or unparsable offset counts as 0, which returns
     * the matched cell itself.
     */
    private List<ExtractContent> extractTableCells(String wordKey, String condition, String value, String location) {
        Map<Integer, Map<Integer, List<Integer>>> tableMap = new HashMap<>();
        List<ExtractContent> extractContents = new ArrayList<>();
        // location holds the column offset and the row offset
        String[] locationValues = location.split(TransDoubleUtil.implements_(""));
        int changeCol;
        int changeRow;
        try {
            changeCol = Integer.parseInt(locationValues[0]);
        } catch (Exception e) {
            changeCol = 0;
        }
        try {
            changeRow = Integer.parseInt(locationValues[1]);
        } catch (Exception e) {
            changeRow = 0;
        }
        List<WordTableInfo> tableInfos = WordCache.wordStructureInfo(wordKey).getTableInfos();
        for (WordTableInfo wordTableInfo : tableInfos) {
            WordTableInfo table = wordTableInfo;
            List<WordRowInfo> rows = table.getRows();
            for (WordRowInfo row : rows) {
                List<WordCellInfo> cells = row.getCells();
                for (WordCellInfo cell : cells) {
                    if (matchText(condition, cell.getText(), value)) {
                        // computeIfAbsent creates the table and row buckets on first use, so
                        // several matches in one row collect in that row's list.
                        Map<Integer, List<Integer>> tableMapElement = tableMap.computeIfAbsent(table.getPoiIndex(), (x) -> new HashMap<>());

                        List<Integer> rowList = tableMapElement.computeIfAbsent(row.getIndex(), (x) -> new ArrayList<>());
                        rowList.add(cell.getIndex());
                    }
                }
            }
        }
        for (Map.Entry<Integer, Map<Integer, List<Integer>>> entry : tableMap.entrySet()) {
            Integer tableIndex = entry.getKey();
            for (Map.Entry<Integer, List<Integer>> rowListEntry : entry.getValue().entrySet()) {
                Integer rowIndex = rowListEntry.getKey() + changeRow;
                for (Integer colIndex : rowListEntry.getValue()) {
                    colIndex += changeCol;
                    // An offset that lands outside the table's rows or cells throws; the exception
                    // is logged and that candidate is skipped while the rest continue.
                    try {
                        ExtractContent extractContent = new ExtractContent();
                        WordTableInfo table = tableInfos.get(tableIndex);
                        WordRowInfo row = table.getRows().get(rowIndex);
                        WordCellInfo cell = row.getCells().get(colIndex);
                        TableLocation location1 = new TableLocation();
                        location1.setPoiIndexList(table.getTableIndices());
                        location1.setIndex(table.getPoiIndex());
                        location1.setRowIndex(rowIndex);
                        location1.setCellIndex(colIndex);
                        extractContent.setElementInfo(table);
                        extractContent.setWordLocation(location1);
                        extractContent.setValue(cell.getText());
                        extractContents.add(extractContent);
                    } catch (Exception e) {
                        log.error(NumPr.private_(""), e);
                    }
                }
            }
        }
        return extractContents;
    }

    /**
     * With no patterns every candidate passes unchanged; otherwise only candidates for which
     * containsRegular finds a hit are kept, and those have already had their value and location
     * changed.
     */
    private List<ExtractContent> matchRegulars(List<ExtractContent> extractContents, List<String> regulars) {
        if (CollUtil.isEmpty(regulars)) {
            return extractContents;
        }
        List<ExtractContent> matchContents = new ArrayList<>();
        for (ExtractContent extractContent : extractContents) {
            if (containsRegular(regulars, extractContent)) {
                matchContents.add(extractContent);
            }
        }
        return matchContents;
    }

    /**
     * Same two-phase match-then-offset lookup as extractTableCells, restricted to one table, so
     * the grouping is only by row index.
     */
    private List<ExtractContent> extractFromTable(WordTableInfo table, String condition, String value, String location) {
        List<ExtractContent> extractContents = new ArrayList<>();
        Map<Integer, List<Integer>> tableMap = new HashMap<>();
        String[] locationValues = location.split(NumPr.private_(""));
        int changeCol;
        int changeRow;
        try {
            changeCol = Integer.parseInt(locationValues[0]);
        } catch (Exception e) {
            changeCol = 0;
        }
        try {
            changeRow = Integer.parseInt(locationValues[1]);
        } catch (Exception e) {
            changeRow = 0;
        }
        WordTableInfo table1 = table;
        List<WordRowInfo> rows = table1.getRows();
        for (WordRowInfo row : rows) {
            List<WordCellInfo> cells = row.getCells();
            for (WordCellInfo cell : cells) {
                if (matchText(condition, cell.getText(), value)) {
                    List<Integer> rowList = tableMap.computeIfAbsent(row.getIndex(), (x) -> new ArrayList<>());
                    rowList.add(cell.getIndex());
                }
            }
        }
        for (Map.Entry<Integer, List<Integer>> entry : tableMap.entrySet()) {
            Integer rowIndex = entry.getKey() + changeRow;
            for (Integer colIndex : entry.getValue()) {
                colIndex += changeCol;
                try {
                    ExtractContent extractContent = new ExtractContent();
                    WordRowInfo row = rows.get(rowIndex);
                    WordCellInfo cell = row.getCells().get(colIndex);
                    TableLocation location1 = new TableLocation();
                    location1.setPoiIndexList(table1.getTableIndices());
                    location1.setPoiIndex(table1.getPoiIndex());
                    location1.setRowIndex(rowIndex);
                    location1.setCellIndex(colIndex);
                    extractContent.setWordLocation(location1);
                    extractContent.setValue(cell.getText());
                    extractContent.setElementInfo(table1);
                    extractContents.add(extractContent);
                } catch (Exception e) {
                    log.error(TransDoubleUtil.implements_(""), e);
                }

            }
        }
        return extractContents;
    }

    /**
     * The text is stripped of every occurrence of a fixed substring, then compared by equality or
     * by containment depending on condition; any other condition value returns false.
     */
    private boolean matchText(String condition, Object obj, String value) {
        String text = obj.toString().replace(NumPr.private_(""), "");
        if (TransDoubleUtil.implements_("").equals(condition)) {
            if (text.equals(value)) {
                return true;
            }
        }
        if (NumPr.private_("").equals(condition)) {
            if (text.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Patterns are tried in list order and the first hit wins. If a pattern has a capture group,
     * group 1 and its start are used, otherwise the whole match. For example, "No\.(\d+)" on
     * "No.42 item" gives value "42", text index 3 and length 2.
     */
    private boolean containsRegular(List<String> regulars, ExtractContent extractContent) {
        WordElementInfo elementInfo = extractContent.getElementInfo();
        if (TransDoubleUtil.implements_("").equals(elementInfo.getType())) {
            WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
            ParaLocation paraLocation = (ParaLocation) extractContent.getWordLocation();
            for (String regular : regulars) {
                Pattern pattern1 = Pattern.compile(regular);
                Matcher matcher = pattern1.matcher(paragraphInfo.getText());
                if (matcher.find()) {
                    int groupCount = matcher.groupCount();
                    String content = groupCount >= 1 ? matcher.group(1) : matcher.group();
                    int index = groupCount >= 1 ? matcher.start(1) : matcher.start();
                    extractContent.setValue(content);
                    paraLocation.setTextIndex(index);
                    paraLocation.setTextLength(content.length());
                    return true;
                }
            }
        } else if (NumPr.private_("").equals(elementInfo.getType())) {
            WordTableInfo tableInfo = (WordTableInfo) elementInfo;
            TableLocation tableLocation = (TableLocation) extractContent.getWordLocation();
            // A table candidate is searched in every paragraph of every cell of the whole table,
            // in row order, not only in the cell chosen by location. Its value can therefore come
            // from another cell, while the row and cell indices stay as chosen.
            for (WordRowInfo row : tableInfo.getRows()) {
                for (WordCellInfo cell : row.getCells()) {
                    for (WordElementInfo element : cell.getElementInfos()) {
                        if (TransDoubleUtil.implements_("").equals(element.getType())) {
                            WordParagraphInfo paragraphInfo = (WordParagraphInfo) element;
                            for (String regular : regulars) {
                                Matcher matcher = Pattern.compile(regular).matcher(paragraphInfo.getText());
                                if (matcher.find()) {
                                    int groupCount = matcher.groupCount();
                                    String content = groupCount >= 1 ? matcher.group(1) : matcher.group();
                                    int index = groupCount >= 1 ? matcher.start(1) : matcher.start();
                                    tableLocation.setPPoiIndex(paragraphInfo.getPoiIndex());
                                    tableLocation.setPTextIndex(index);
                                    tableLocation.setPTextLength(content.length());
                                    extractContent.setValue(content);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Creates a new instance through the no-argument constructor and copies the same-named
     * properties into it. If construction fails, null is returned. If only the copy fails, the
     * partly filled instance is returned, and in both cases the error is just logged.
     */
    protected <T> T getExtractSettings(ExtractSettings extractSettings, Class<T> clazz) {
        T result = null;
        try {
            result = clazz.newInstance();
            BeanUtils.copyProperties(extractSettings, result);
        } catch (Exception e) {
            log.error(NumPr.private_("") + e.getMessage());
        }
        return result;
    }

}
