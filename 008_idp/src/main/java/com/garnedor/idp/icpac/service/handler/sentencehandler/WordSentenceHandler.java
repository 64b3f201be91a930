/*
 * Turns a parsed Word document, given as a tree of chapters holding paragraph and table elements,
 * into a flat list of candidate sentences for duplicate checking, each tagged with a JSON
 * location, a running index and its chapter. handleSentence resets a per-thread counter and then
 * walks the chapter tree. Chapter titles are matched against the chapter configuration, and a
 * matched chapter either has its whole subtree used or has its sub-chapters filtered by include
 * and exclude keywords. The chosen elements are visited in order: paragraphs are cut at full-width
 * periods and semicolons, with 15 and 50 characters as the limits that steer the cut, and tables
 * yield cell texts from all cells or only from the columns a matching header configuration marks.
 * Both sentence builders read and advance the shared counter, so it must be set before any walk
 * begins, and it is cleared when the call ends.
 */
package com.garnedor.idp.icpac.service.handler.sentencehandler;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.icpac.common.document.location.word.ParaLocation;
import com.garnedor.idp.icpac.common.document.location.word.TableLocation;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.handler.SentenceHandler;
import com.garnedor.idp.icpac.utils.FilenameUtils;
import com.garnedor.idp.icpac.utils.SentenceStrUtils;
import com.garnedor.idp.icpac.utils.entity.WordElementInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordCellInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordRowInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordTableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 句子处理
 */
public class WordSentenceHandler implements SentenceHandlerSupport, SentenceHandler {

    private static final Logger log = LoggerFactory.getLogger(WordSentenceHandler.class);

    /**
     * Paragraphs shorter than this are skipped; table cells need more than this minus five, that
     * is at least 11 characters.
     */
    private static final int MIN_SENTENCE_LENGTH = 15;
    /**
     * Paragraphs up to this length become one sentence unchanged; longer ones are split, and a
     * buffered run of pieces is flushed once it reaches this length.
     */
    private static final int MAX_SENTENCE_LENGTH = 50;
    /**
     * Marker chapter name: a config carrying it means use the whole chapter subtree, and it also
     * titles the synthetic chapter built from keyword-selected elements.
     */
    private static final String VIRTUAL_CHAPTER = "virtualChapter";

    /**
     * Finds the first run of digits, each optionally followed by a dot, anywhere in a title; e.g.
     * "2.1.3 Scope" loses "2.1.3", and "Phase 2 plan" becomes "Phase  plan".
     */
    private static final Pattern NO_PATTERN = Pattern.compile("(\\d\\.?)+");

    /**
     * Running sentence number for the current handleSentence call; each table or paragraph
     * sentence built takes the current value and then increments it. Kept per thread so concurrent
     * calls on one handler instance do not share a count.
     */
    private final ThreadLocal<Integer> index = new ThreadLocal<>();


    /**
     * Text of one table cell together with the row and cell it came from; handleTable stores one
     * per grid position, or null for cells of type 2.
     */
    private class TableTextInfo {
        private String text;

        private WordRowInfo wordRowInfo;

        private WordCellInfo wordCellInfo;

        public TableTextInfo(String text, WordRowInfo wordRowInfo, WordCellInfo wordCellInfo) {
            this.text = text;
            this.wordRowInfo = wordRowInfo;
            this.wordCellInfo = wordCellInfo;
        }

        public TableTextInfo() {
        }

        public String getText() {
            return text;
        }

        public WordRowInfo getWordRowInfo() {
            return wordRowInfo;
        }

        public WordCellInfo getWordCellInfo() {
            return wordCellInfo;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setWordRowInfo(WordRowInfo wordRowInfo) {
            this.wordRowInfo = wordRowInfo;
        }

        public void setWordCellInfo(WordCellInfo wordCellInfo) {
            this.wordCellInfo = wordCellInfo;
        }

        /**
         * Value equality over text, row and cell; canEqual keeps the check symmetric if a subclass
         * narrows it.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof TableTextInfo)) return false;
            TableTextInfo other = (TableTextInfo) o;
            if (!other.canEqual(this)) return false;
            Object this$text = this.getText();
            Object other$text = other.getText();
            if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
            Object this$wordRowInfo = this.getWordRowInfo();
            Object other$wordRowInfo = other.getWordRowInfo();
            if (this$wordRowInfo == null ? other$wordRowInfo != null : !this$wordRowInfo.equals(other$wordRowInfo)) return false;
            Object this$wordCellInfo = this.getWordCellInfo();
            Object other$wordCellInfo = other.getWordCellInfo();
            if (this$wordCellInfo == null ? other$wordCellInfo != null : !this$wordCellInfo.equals(other$wordCellInfo)) return false;
            return true;
        }

        protected boolean canEqual(Object other) {
            return other instanceof TableTextInfo;
        }

        /**
         * Hash built from the same three fields as equals, mixing with 59 and using 43 for a null
         * field, so equal objects hash equally.
         */
        @Override
        public int hashCode() {
            int PRIME = 59;
            int result = 1;
            Object $text = this.getText();
            result = result * 59 + ($text == null ? 43 : $text.hashCode());
            Object $wordRowInfo = this.getWordRowInfo();
            result = result * 59 + ($wordRowInfo == null ? 43 : $wordRowInfo.hashCode());
            Object $wordCellInfo = this.getWordCellInfo();
            result = result * 59 + ($wordCellInfo == null ? 43 : $wordCellInfo.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "WordSentenceHandler.TableTextInfo(text=" + this.getText() + ", wordRowInfo=" + this.getWordRowInfo() + ", wordCellInfo=" + this.getWordCellInfo() + ")";
        }
    }

    /**
     * A null file is not supported; otherwise the suffix from FilenameUtils must equal "docx" or
     * "doc" exactly.
     */
    @Override
    public boolean support(MultipartFile file) {
        if (file == null) {
            return false;
        }
        String filename = file.getOriginalFilename();
        String fileSuffix = FilenameUtils.getFileSuffix(filename);
        return Objects.equals(fileSuffix, "docx") || Objects.equals(fileSuffix, "doc");
    }

    @Override
    public List<DuplicateCheckCandidateSentence> handleSentence(Object text, DuplicateCheckInfo checkInfo) {
        try {
            // A null input yields null rather than an empty list; the finally block still clears
            // the counter.
            if (text == null) {
                return null;
            }
            // Only a list is accepted; its elements are assumed to be WordChapterInfo by the
            // unchecked cast, so a wrong element type throws a ClassCastException once a chapter
            // is read.
            if (!(text instanceof List)) {
                throw new RuntimeException("当前word的断句处理器不能处理当前的类型：" + text.getClass());
            }
            List<WordChapterInfo> chapterInfoList = (List<WordChapterInfo>) text;
            // Missing attachments become empty lists: an empty chapter config makes every top
            // chapter match as a whole, and an empty table config makes every table use all its
            // cells.
            List<DuplicateCheckChapterDto> chapterConfig = checkInfo.getAttachment("chapterConfig", List.class);
            chapterConfig = (chapterConfig == null) ? Collections.emptyList() : chapterConfig;
            List<Map<String, Object>> tableConfig = checkInfo.getAttachment("tableConfig", List.class);
            tableConfig = (tableConfig == null) ? Collections.emptyList() : tableConfig;

            List<DuplicateCheckCandidateSentence> candidateSentence = new ArrayList<>();
            // Counter must start at zero before the walk, since both sentence builders unbox its
            // value.
            index.set(0);
            getCandidateWordElement(chapterInfoList, chapterConfig, tableConfig, candidateSentence, "");
            return candidateSentence;
        } finally {
            // Removed in finally so the thread keeps no stale count, even when a cast or the walk
            // throws.
            index.remove();
        }
    }

    /**
     * @param chapterInfoList       解析word获得的章节和段落信息
     * @param chapterConfig         配置文件中的信息
     * @param tableConfig           表格配置信息
     * @param candidateSentenceList 解析之后的断句返回结果
     * @param parentTitleName       父章节名称
     */
    public void getCandidateWordElement(List<WordChapterInfo> chapterInfoList, List<DuplicateCheckChapterDto> chapterConfig, List<Map<String, Object>> tableConfig, List<DuplicateCheckCandidateSentence> candidateSentenceList, String parentTitleName) {
        // Each chapter is tried first by its own cleaned title, then by its slash-joined path
        // under the parent. A match hands the chapter to the config-driven collector and stops
        // descent; no match recurses into the children with the path as their parent.
        for (WordChapterInfo chapterInfo : chapterInfoList) {
            // 获取当前章节名称
            String titleName = chapterInfo.getTitleName();

            // Only the first digit run is cut out, so "1.2 Goals" becomes " Goals" before
            // SentenceStrUtils.format normalises it.
            Matcher matcher = NO_PATTERN.matcher(titleName);
            if (matcher.find()) {
                titleName = titleName.substring(0, matcher.start()) + titleName.substring(matcher.end());
            }
            titleName = SentenceStrUtils.format(titleName);
            DuplicateCheckChapterDto chapterDto = canAssertSentence(titleName, chapterConfig);
            if (chapterDto != null) {
                //表示这个章节可以进行断句，断句后进行返回
                getCandidateWordElement(chapterInfo, chapterDto, tableConfig, candidateSentenceList);
                continue;
            }

            // 拼接父章节路径后再次匹配，用于多级标题
            if (StringUtils.isNotEmpty(parentTitleName)) {
                // Example: parent "Design" and title "Scope" give "Design/Scope", which can match
                // a config named "Design/Scope" segment by segment; the joined path is also what
                // the children receive, so deeper paths keep growing.
                titleName = new StringBuilder().append(parentTitleName).append("/").append(titleName).toString();
            }

            chapterDto = canAssertSentence(titleName, chapterConfig);
            if (chapterDto != null) {
                getCandidateWordElement(chapterInfo, chapterDto, tableConfig, candidateSentenceList);
                continue;
            }

            //递归子节点
            getCandidateWordElement(chapterInfo.getChildChapterList(), chapterConfig, tableConfig, candidateSentenceList, titleName);
        }
    }

    /**
     * @param chapterInfo       当前章节信息
     * @param chapterConfig     章节配置信息
     * @param tableConfig       表格配置信息
     * @param candidateSentence 断句结果
     */
    private void getCandidateWordElement(WordChapterInfo chapterInfo
            , DuplicateCheckChapterDto chapterConfig
            , List<Map<String, Object>> tableConfig
            , List<DuplicateCheckCandidateSentence> candidateSentence) {

        // 无需查找具体的章节信息
        if (Objects.equals(VIRTUAL_CHAPTER, chapterConfig.getChapterConfigName())) {
            // The virtual marker, returned when no chapter config exists, takes every paragraph
            // and table of the chapter and of its sub-chapters.
            getCandidateSentence(chapterInfo, tableConfig, candidateSentence);
            return;
        }

        List<WordElementInfo> maybeElementList = new ArrayList<>();
        List<WordElementInfo> certainElementList = new ArrayList<>();
        //尝试寻找可用的doc元素信息
        tryFindCandidateWorElement(chapterInfo.getChildChapterList(), chapterConfig, maybeElementList, certainElementList);

        // Only sub-chapters were scanned, so the matched chapter's own elements are not collected
        // on this path; the selected elements are wrapped in a synthetic chapter so
        // getCandidateSentence can process them like any other.
        WordChapterInfo virtualChapterInfo = new WordChapterInfo();
        virtualChapterInfo.setTitleName(VIRTUAL_CHAPTER);
        // 优先使用确定匹配的元素，否则使用可能匹配的元素
        if (CollectionUtils.isNotEmpty(certainElementList)) {
            virtualChapterInfo.setEInfoList(certainElementList);
        } else if (CollectionUtils.isNotEmpty(maybeElementList)) {
            virtualChapterInfo.setEInfoList(maybeElementList);
        } else {
            log.info("没有找到任何可以匹配的段落...............");
            return;
        }
        getCandidateSentence(virtualChapterInfo, tableConfig, candidateSentence);
    }

    /**
     * Walks sibling chapters and sorts their elements into two lists. A title containing any
     * non-empty keyword sends its elements, and those of its non-excluded descendants, to
     * certainElementList. A title containing an exclude word drops its whole subtree. Otherwise
     * the search goes deeper, and only when the keyword list is empty are that chapter's elements
     * kept in maybeElementList. Each collected element has belongChapter set to its chapter's raw
     * title.
     */
    private void tryFindCandidateWorElement(List<WordChapterInfo> childChapterList
            , DuplicateCheckChapterDto chapterConfig
            , List<WordElementInfo> maybeElementList
            , List<WordElementInfo> certainElementList) {
        if (CollectionUtils.isEmpty(childChapterList)) {
            return;
        }

        for (WordChapterInfo chapterInfo : childChapterList) {
            // 获取当前章节名称
            String titleName = chapterInfo.getTitleName();
            boolean include = false;
            boolean exclude = false;

            // 如果查询出没有关键字列表，则认为该章节下的全部都可以，如果有关键字列表则判断当前的章节名称中是否包含关键字，如果包含，则认为是可以的，进行全部的检查
            List<String> keyWordList = chapterConfig.getKeyWordList();
            for (String keyWord : keyWordList) {
                if (!StringUtils.isNotEmpty(keyWord)) {
                    continue;
                }
                // Matching uses the raw title, not the number-stripped form; the first keyword
                // found decides, and the break keeps one chapter's elements from being added
                // twice.
                if (titleName.contains(keyWord)) {

                    // 如果包含当前的keyword，则将当前的章节下的所有的章节信息都添加进去

                    include = true;
                    for (WordElementInfo elementInfo : chapterInfo.getEInfoList()) {
                        elementInfo.setBelongChapter(chapterInfo.getTitleName());
                        certainElementList.add(elementInfo);
                    }
                    // 这里面有关键字但是下面的子章节可能包含不需要比较的内容，所以子章节需要按排除关键字进行过滤
                    excludeNoKeyWord(chapterInfo.getChildChapterList(), chapterConfig, maybeElementList, certainElementList);
                    break;
                }
            }
            if (!include) {
                // 如果查询出来的关键字列表中不包含关键字，那么查询不可以进行排查的关键字列表，排查当前的章节是否是可以排查的
                List<String> noKeyWordList = chapterConfig.getNoKeyWordList();
                // Exclude words are only checked when no keyword matched, so a title with both is
                // included; String.contains makes an empty exclude word match every title.
                for (String noKeyWord : noKeyWordList) {
                    if (titleName.contains(noKeyWord)) {
                        exclude = true;
                        break;
                    }
                }
            }

            // 既不包含关键字也未被排除：关键字列表为空时收集当前章节的元素，并继续递归子章节
            if (!include && !exclude) {
                // With keywords configured, an unmatched chapter contributes nothing itself but
                // its children are still searched, so a keyword such as "Risk" can be found two
                // levels below the matched chapter.
                if (CollectionUtils.isEmpty(keyWordList)) {
                    for (WordElementInfo elementInfo : chapterInfo.getEInfoList()) {
                        elementInfo.setBelongChapter(chapterInfo.getTitleName());
                        maybeElementList.add(elementInfo);
                    }
                }

                tryFindCandidateWorElement(chapterInfo.getChildChapterList(), chapterConfig, maybeElementList, certainElementList);
            }
        }
    }

    /**
     * @description: 包含关键词的数据，如果其子元素在不包含关键词的列表中，则要移除这些元素，重点是需要将子的列表继续递归
     * @param: childChapterList
     * @param: chapterConfig
     * @param: maybeElementList
     * @param: certainElementList
     */
    private void excludeNoKeyWord(List<WordChapterInfo> childChapterList
            , DuplicateCheckChapterDto chapterConfig
            , List<WordElementInfo> maybeElementList
            , List<WordElementInfo> certainElementList) {

        if (CollectionUtils.isEmpty(childChapterList)) {
            return;
        }
        // Every descendant under a keyword chapter is kept unless its title contains an exclude
        // word, in which case that child and all of its own descendants are skipped; a null or
        // empty title is never excluded.
        for (WordChapterInfo chapterInfo : childChapterList) {
            // 判断当前的子类型是否是需要进行排除的
            boolean exclude = false;
            List<String> noKeyWordList = chapterConfig.getNoKeyWordList();
            String titleName = chapterInfo.getTitleName();
            for (String noKeyWord : noKeyWordList) {
                if (StringUtils.isNotEmpty(titleName) && titleName.contains(noKeyWord)) {
                    exclude = true;
                    break;
                }
            }
            if (!exclude) {
                log.info("当前找到的名称为：{}", titleName);
                for (WordElementInfo elementInfo : chapterInfo.getEInfoList()) {
                    elementInfo.setBelongChapter(chapterInfo.getTitleName());
                    certainElementList.add(elementInfo);
                }

                excludeNoKeyWord(chapterInfo.getChildChapterList(), chapterConfig, maybeElementList, certainElementList);
            }
        }
    }

    /**
     * @param chapterInfo       当前的章节信息
     * @param tableConfig       表格配置的信息
     * @param candidateSentence 当前的断句完成信息
     */
    private void getCandidateSentence(WordChapterInfo chapterInfo, List<Map<String, Object>> tableConfig, List<DuplicateCheckCandidateSentence> candidateSentence) {
        // 处理当前章节下的段落和表格
        List<WordElementInfo> eInfoList = chapterInfo.getEInfoList();
        // Elements are handled in list order and then each child chapter depth-first, so sentence
        // indices grow in this visiting order; types other than "para" and "table" are ignored.
        for (WordElementInfo elementInfo : eInfoList) {
            String type = elementInfo.getType();
            if (Objects.equals("para", type)) {
                WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
                handleParagraph(paragraphInfo, candidateSentence);
            } else if (Objects.equals("table", type)) {
                WordTableInfo tableInfo = (WordTableInfo) elementInfo;
                handleTable(tableInfo, tableConfig, candidateSentence);
            }
        }

        // 递归处理子章节
        List<WordChapterInfo> childChapterList = chapterInfo.getChildChapterList();
        for (WordChapterInfo wordChapterInfo : childChapterList) {
            getCandidateSentence(wordChapterInfo, tableConfig, candidateSentence);
        }
    }

    /**
     * @param tableInfo     表格信息
     * @param tableConfig   表格配置信息
     * @param candidateSentenceList 断句的具体结果
     * @description:  表格断句
     */
    private void handleTable(WordTableInfo tableInfo
            , List<Map<String, Object>> tableConfig
            , List<DuplicateCheckCandidateSentence> candidateSentenceList) {
        // Grid keyed "row,col" by list position; a type 2 cell is stored with a null value so
        // later lookups treat it as empty and borrow from a neighbour.
        Map<String, TableTextInfo> coor = new HashMap<>();
        List<WordRowInfo> rows = tableInfo.getRows();
        // 构造表格坐标系，主要包含两点信息 1.单元格的文字内容 2.row的信息
        int rLen = rows.size();
        for (int i = 0; i < rLen; i++) {
            WordRowInfo wordRowInfo = rows.get(i);
            List<WordCellInfo> cells = wordRowInfo.getCells();
            int cLen = cells.size();
            for (int j = 0; j < cLen; j++) {
                WordCellInfo cellInfo = cells.get(j);
                Integer type = cellInfo.getType();
                if (type != null && type == 2) {
                    coor.put(i + "," + j, null);
                } else {
                    String text = cellInfo.getText();
                    text = (text == null) ? "" : text;
                    coor.put(i + "," + j, new TableTextInfo(text, wordRowInfo, cellInfo));
                }
            }
        }

        // 根据表格配置找到需要断句的列
        List<Integer> specialColInt = canAssertTable(coor, tableConfig);
        // Null means table configs exist but none matched this table's header, so the table gives
        // no sentences; an empty list means take every cell.
        if (specialColInt == null) {
            return;
        }

        if (CollectionUtils.isNotEmpty(specialColInt)) {
            for (Integer coorCol : specialColInt) {
                int rLen1 = rows.size();
                for (int i = 0; i < rLen1; i++) {
                    // 拼接坐标系的值来获取每个文本坐标系的信息，如果当前坐标系为空，则需要向上查找
                    TableTextInfo tableTextInfo = coor.get(i + "," + coorCol);
                    for (int k = i - 1; k >= 0 && tableTextInfo == null; k--) {
                        tableTextInfo = coor.get(k + "," + coorCol);
                    }

                    // 新建断句信息
                    if (tableTextInfo != null && StringUtils.isNotEmpty(tableTextInfo.getText()) && tableTextInfo.getText().length() > MIN_SENTENCE_LENGTH - 5) {
                        DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(tableTextInfo.getText(), tableInfo, tableTextInfo.wordCellInfo, tableTextInfo.getWordRowInfo());
                        candidateSentenceList.add(candidateSentence);
                    }

                }
            }
        } else {
            // 没有需要检查的特殊列，找到表格中全部的数据进行断句
            for (WordRowInfo wordRowInfo : rows) {
                List<WordCellInfo> cells = wordRowInfo.getCells();
                for (WordCellInfo cellInfo : cells) {
                    Integer type = cellInfo.getType();
                    if (type != null && type == 2) {
                        continue;
                    }
                    String text = cellInfo.getText();
                    // Same 10-character floor as the column path, applied to each non type 2 cell
                    // in row order.
                    if (!StringUtils.isNotEmpty(text) || text.length() <= MIN_SENTENCE_LENGTH - 5) {
                        continue;
                    }

                    DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text, tableInfo, cellInfo, wordRowInfo);
                    candidateSentenceList.add(candidateSentence);
                }
            }
        }
    }

    /**
     * 拼接表格的断句返回类型
     */
    private DuplicateCheckCandidateSentence toCandidateSentence(String tableTextInfo, WordTableInfo tableInfo, WordCellInfo cellInfo, WordRowInfo rowInfo) {
        DuplicateCheckCandidateSentence candidateSentence = new DuplicateCheckCandidateSentence();
        candidateSentence.setText(tableTextInfo);

        // Location records the table's index list and POI index plus the cell and row indices
        // taken from the info objects, not the grid positions.
        TableLocation tableLocation = new TableLocation();
        tableLocation.setPoiIndexList(tableInfo.getTableIndices());
        tableLocation.setPoiIndex(tableInfo.getPoiIndex());
        tableLocation.setCellIndex(cellInfo.getIndex());
        tableLocation.setRowIndex(rowInfo.getIndex());

        candidateSentence.addAttachment("location", JSONObject.toJSONString(tableLocation));
        // Requires the counter set by handleSentence on this thread; outside that call get()
        // returns null and unboxing throws.
        int index = this.index.get();
        this.index.set(index + 1);
        candidateSentence.addAttachment("index", index);
        // The table's chapter is stored under the key "belongUser", while paragraph sentences use
        // "belongChapter".
        candidateSentence.addAttachment("belongUser", tableInfo.getBelongChapter());
        return candidateSentence;
    }


    /**
     * @param coor        表格坐标信息
     * @param tableConfig 表格配置信息
     */
    private List<Integer> canAssertTable(Map<String, TableTextInfo> coor, List<Map<String, Object>> tableConfig) {
        // No table config means every table is taken whole, signalled by an empty list rather than
        // null.
        if (CollectionUtils.isEmpty(tableConfig)) {
            return new ArrayList<>();
        }

        // Configs are tried in order and the first whose whole table_header matches the grid wins;
        // entries without table_header are skipped.
        for (Map<String, Object> tabConfig : tableConfig) {
            List<Integer> specialCol = new ArrayList<>();

            Object tableHeaderObj = tabConfig.get("table_header");
            if (tableHeaderObj == null) {
                continue;
            }
            List<String> specialRow = null;
            Object specialRowObj = tabConfig.get("special_row");
            if (specialRowObj != null) {
                specialRow = (List<String>) specialRowObj;
            }
            // table_header is a list of header rows of expected cell texts, and special_row names
            // which header texts mark columns to extract; both are cast unchecked from the map.
            List<List<String>> tableHeader = (List<List<String>>) tableHeaderObj;

            int i = 0;
            int rLen = tableHeader.size();

            for (; i < rLen; i++) {
                List<String> cells = tableHeader.get(i);
                int j = 0;
                int cLen = cells.size();
                for (; j < cLen; j++) {
                    String text = cells.get(j);
                    // 先把自己取出来
                    TableTextInfo tableTextInfo = coor.get(i + "," + j);
                    // A null grid cell takes the nearest non-null cell below it, but only within
                    // the header's row count; e.g. a two-row header whose cell (0,1) is type 2
                    // compares against (1,1).
                    for (int k = i + 1; k < rLen && tableTextInfo == null; k++) {
                        tableTextInfo = coor.get(k + "," + j);
                    }
                    // Comparison is exact text equality; a header cell missing from the grid or
                    // differing ends this config's check, and a matching text listed in
                    // special_row records column j.
                    if (tableTextInfo != null && Objects.equals(text, tableTextInfo.getText())) {
                        if (CollectionUtils.isNotEmpty(specialRow) && specialRow.contains(text)) {
                            specialCol.add(j);
                        }
                    } else {
                        break;
                    }
                }
                // j short of cLen means a cell failed, so i stops short of the header size and the
                // next config is tried.
                if (j < cLen) {
                    break;
                }
            }
            // All header rows matched: the recorded columns are returned, empty when special_row
            // is absent or names none of the texts, which makes handleTable take every cell.
            if (i == tableHeader.size()) {
                return specialCol;
            }
        }

        // Configs existed but none matched; handleTable then skips the table.
        return null;
    }

    /**
     * Short paragraphs become one sentence. Longer ones are cut at full-width periods and
     * semicolons: short pieces are buffered in sb and joined with the mark between them until the
     * buffer reaches MAX_SENTENCE_LENGTH, while pieces of 50 or more characters are emitted alone.
     * The mark ending each cut piece is left out of the emitted text, except where buffered pieces
     * are joined.
     */
    private void handleParagraph(WordParagraphInfo paragraphInfo, List<DuplicateCheckCandidateSentence> candidateSentenceList) {
        String text = paragraphInfo.getText();
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // Trimmed before measuring, so all lengths and each location's textIndex refer to the
        // trimmed text.
        text = text.trim();
        int length = text.length();

        // 去除段落中的空格后长度小于15个字符，则认为这个段落不能进行下一步的操作
        if (text.replaceAll(" ", "").length() < MIN_SENTENCE_LENGTH) {
            return;
        }

        // 长度小于15 ，则不能
        if (length < MIN_SENTENCE_LENGTH) {
            return;
        }

        // E.g. a 40-character paragraph is emitted whole with textIndex 0.
        if (length <= MAX_SENTENCE_LENGTH) {
            DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text, text, paragraphInfo);
            candidateSentenceList.add(candidateSentence);
        } else {
            // Trace for a 60-character text with "。" at 20 and 59 and no "；": pass one cuts at 20
            // and buffers 20 characters; pass two cuts at 59, appends "。" and 38 characters so sb
            // reaches 59, which is emitted; index then becomes 60 and the loop ends with sb empty.
            StringBuilder sb = new StringBuilder();

            // punc is the mark that ended the latest piece; beforePunc is the mark placed between
            // buffered pieces, updated only when that mark is not the paragraph's last character.
            String punc = "";
            int sentenceIndex = 0;
            String beforePunc = "";
            // Each pass resumes one past the chosen mark; the loop ends when that mark is the last
            // character, or returns early once no mark remains.
            for (int index = 0; index < length; index = sentenceIndex + 1) {
                int periodIndex = text.indexOf("。", index);
                int semicolonIndex = text.indexOf("；", index);
                if (periodIndex == -1 && semicolonIndex == -1) {
                    // 说明剩余的段落是没有标点符号的
                    String candidateSentenceStr = text.substring(index);

                    // The remainder is prefixed by the buffer and the last chosen mark, and kept
                    // only when longer than 15 characters; returning here bypasses the merge after
                    // the loop.
                    if (StringUtils.isNotEmpty(candidateSentenceStr) && !Objects.equals("\n", text)) {
                        if (sb.length() != 0) {
                            candidateSentenceStr = sb.append(punc).append(candidateSentenceStr).toString();
                        }

                        if (candidateSentenceStr.length() > MIN_SENTENCE_LENGTH) {
                            DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text, candidateSentenceStr, paragraphInfo);
                            candidateSentenceList.add(candidateSentence);
                        }
                    }
                    return;
                }

                // 两个标点距离都超过50时取较近的一个，否则取较远的一个
                if (periodIndex - index > 50 && semicolonIndex - index > 50) {
                    if (periodIndex > semicolonIndex) {
                        sentenceIndex = semicolonIndex;
                        punc = "；";
                    } else {
                        sentenceIndex = periodIndex;
                        punc = "。";
                    }
                } else {
                    if (periodIndex > semicolonIndex) {
                        sentenceIndex = periodIndex;
                        punc = "。";
                    } else {
                        sentenceIndex = semicolonIndex;
                        punc = "；";
                    }
                }

                // 这种情况的处理，是如果当前到标点符合的串大于50，那么需要先存一个串，在新串更改值
                if (sentenceIndex - index >= MAX_SENTENCE_LENGTH) {
                    // The buffer is flushed first so pieces stay in order; a buffer of 15
                    // characters or fewer is dropped rather than emitted.
                    if (sb.length() > 0) {
                        if (sb.length() > 15) {
                            DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text, sb.toString(), paragraphInfo);
                            candidateSentenceList.add(candidateSentence);
                        }
                        sb = new StringBuilder();
                    }
                    // The long piece is emitted with no length check and without its ending mark.
                    String candidateSentenceStr = text.substring(index, sentenceIndex);

                    DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text, candidateSentenceStr, paragraphInfo);
                    candidateSentenceList.add(candidateSentence);
                } else {
                    if (sb.length() != 0) {
                        // beforePunc still holds the mark that ended the previous piece, so joined
                        // text keeps its own punctuation.
                        sb.append(beforePunc);
                    }

                    sb.append(text, index, sentenceIndex);
                    if (sb.length() >= MAX_SENTENCE_LENGTH) {
                        DuplicateCheckCandidateSentence candidateSentence = toCandidateSentence(text, sb.toString(), paragraphInfo);
                        candidateSentenceList.add(candidateSentence);
                        sb = new StringBuilder();
                    }
                }

                if (sentenceIndex + 1 < length) {
                    beforePunc = punc;
                }
            }

            // A leftover buffer is appended, with beforePunc, to the most recently added sentence
            // in the shared list; the rebuilt sentence draws a new index, so indices stay unique
            // but skip a number.
            if (sb.length() > 0) {
                DuplicateCheckCandidateSentence candidateSentence = candidateSentenceList.get(candidateSentenceList.size() - 1);
                String candidateSentenceStr = candidateSentence.getText() + beforePunc + sb;
                candidateSentence = toCandidateSentence(text, candidateSentenceStr, paragraphInfo);
                candidateSentenceList.set(candidateSentenceList.size() - 1, candidateSentence);
            }
        }
    }

    /**
     * Builds a paragraph sentence whose location holds the paragraph's POI index, the first
     * position of the sentence text in the trimmed paragraph (-1 when it does not occur there as
     * one contiguous run), and the sentence length.
     */
    private DuplicateCheckCandidateSentence toCandidateSentence(String text, String candidateSentenceStr, WordParagraphInfo paragraphInfo) {
        DuplicateCheckCandidateSentence candidateSentence = new DuplicateCheckCandidateSentence();
        candidateSentence.setText(candidateSentenceStr);

        ParaLocation paraLocation = new ParaLocation();
        // 拼接段落的位置
        paraLocation.setPoiIndex(paragraphInfo.getPoiIndex());
        paraLocation.setTextIndex(text.indexOf(candidateSentenceStr));
        paraLocation.setTextLength(candidateSentenceStr.length());
        candidateSentence.addAttachment("location", JSONObject.toJSONString(paraLocation));
        // Same per-thread counter as the table builder, so paragraph and table sentences share one
        // numbering.
        int index = this.index.get();
        this.index.set(index + 1);
        candidateSentence.addAttachment("index", index);
        candidateSentence.addAttachment("belongChapter", paragraphInfo.getBelongChapter());
        return candidateSentence;
    }


    /**
     * 判断当前的章节是否应该得进行断句 ，如果当前应该断句，则返回断句章节的配置信息
     *
     * @param titleName     当前章节名称
     * @param chapterConfig 章节配置信息
     */
    private DuplicateCheckChapterDto canAssertSentence(String titleName, List<DuplicateCheckChapterDto> chapterConfig) {
        // With no chapter config every title matches, even an empty one, through a marker config
        // that makes the caller take the whole chapter.
        if (CollectionUtils.isEmpty(chapterConfig)) {
            DuplicateCheckChapterDto chapterDto = new DuplicateCheckChapterDto();
            chapterDto.setChapterConfigName(VIRTUAL_CHAPTER);
            return chapterDto;
        }

        if (StringUtils.isEmpty(titleName)) {
            return null;
        }

        // Configs are tried in order and the first match wins; a config with an empty name ends
        // the search with no match, even if later configs would match.
        for (DuplicateCheckChapterDto chapterDto : chapterConfig) {
            String chapterConfigName = chapterDto.getChapterConfigName();
            if (StringUtils.isEmpty(chapterConfigName)) {
                return null;
            }

            // 用配置的这个值split
            String[] baseChapterArr = chapterConfigName.split("/");
            // 用需要断句的章节或者是段落进行分割
            String[] contentChapterArr = titleName.split("/");
            // Paths must have the same depth, and each title segment must contain the config
            // segment, case-sensitively; e.g. config "Intro/Goal" matches title "Project
            // Intro/Main Goal" but not "Intro" or "Intro/Goal/Extra".
            if (baseChapterArr.length != contentChapterArr.length) {
                continue;
            }

            int i = 0;
            int length = baseChapterArr.length;
            for (; i < length && contentChapterArr[i].contains(baseChapterArr[i]); i++) {
            }
            if (i == baseChapterArr.length) {
                log.info("当前执行的路径为：{}", chapterDto.getChapterConfigName());
                return chapterDto;
            }
        }

        return null;
    }
}
