/*
 * Turns an uploaded PDF into a tree of WordChapterInfo chapters that hold paragraph and table
 * elements. structuredDoc loads the file with PDFBox and rejects documents whose extracted text is
 * under 300 characters. It records bookmark outline entries in chapterCollection, parses the
 * content, and removes table-of-contents paragraphs, recording their entries in chapterList. It
 * then converts the rest into WordParagraphInfo and WordTableInfo elements and groups them.
 * Grouping uses one of three strategies: by outline titles, by catalog-derived levels, or by
 * numbering matched in the text. The instance fields pass state between these steps, so their
 * order matters.
 */
package com.garnedor.idp.icpac.core.dochandler.impl;

import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.pdfparser.arrange.MarkPdf;
import com.garnedor.idp.common.pdfparser.core.PdfParser;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSimilarResult;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.text.PDFTextStripper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * Implements DocumentHandler for PDF input; the mutable fields below are filled by the early steps
 * of structuredDoc and read by the later ones.
 */
public class PdfDocumentHandler implements DocumentHandler {
    private static final Logger log = LoggerFactory.getLogger(PdfDocumentHandler.class);

    /**
     * CHAPTER_PATTERN's first match in a paragraph is used as its chapter number in buildChapters
     * and isChapterHeading, and its group 1 is split into parts by countLevel, so the pattern must
     * define at least one group.
     */
    private static final Pattern CHAPTER_PATTERN = Pattern.compile(DuplicateCheckSimilarResult.synchronized_(""));
    private static final Pattern ROMAN_NUMERALS_PATTERN = Pattern.compile(DuplicateCheckSimilarResult.synchronized_(""));
    private static final Pattern CATALOG_PATTERN = Pattern.compile(DuplicateCheckSimilarResult.synchronized_(""));
    private static final Pattern NUMBER_PATTERN = Pattern.compile(DuplicateCheckSimilarResult.synchronized_(""));
    private static final Pattern EXTRACT_CHAPTER_PATTERN = Pattern.compile(DuplicateCheckSimilarResult.synchronized_(""));
    /**
     * A find() of either noise pattern anywhere in the text makes isChapterHeading reject the
     * paragraph, before any length or numbering check.
     */
    private static final Pattern CAESURA_NOISE_PATTERN = Pattern.compile(DuplicateCheckSimilarResult.synchronized_(""));
    private static final Pattern MONTH_NOISE_PATTERN = Pattern.compile(DuplicateCheckSimilarResult.synchronized_(""));
    private static final int CHAPTER_MAX_LENGTH = 20;

    /**
     * Tri-state flag read and set by isChapterHeading: while null, a number ending with the
     * separator suffix is accepted outright; once false, such numbers are rejected; once true,
     * they are checked with the suffix removed.
     */
    Boolean isSpot = null;
    /**
     * Chapter numbers already accepted as headings; a repeat is rejected, and numbers that had the
     * trailing suffix are stored without it.
     */
    private Set<String> chapterNoSet = new HashSet<>();

    /**
     * Outline titles (with a pattern removed but not trimmed) mapped to their nodes; when
     * non-empty it takes priority over chapterList in toParagraph and buildChapters.
     */
    private final Map<String, ChapterNode> chapterCollection = new HashMap<>();
    /**
     * Entry names taken from catalog paragraphs in document order; read by containsRelated while
     * cleaning and by toParagraph to recognise headings.
     */
    private final List<String> chapterList = new ArrayList<>();

    /**
     * Never returns null: an unparseable file yields an empty list and marks checkInfo so the
     * caller skips duplicate checking for it.
     */
    @Override
    public List<WordChapterInfo> structuredDoc(DuplicateCheckInfo checkInfo) throws Exception {
        List<WordChapterInfo> chapters = structuredDoc(checkInfo.getFile());
        if (chapters == null) {
            // 文档无法解析时不参与查重
            checkInfo.setCheck(false);
            log.warn(DuplicateCheckSimilarResult.synchronized_(""), checkInfo.getFile().getOriginalFilename());
            return new ArrayList<>();
        }
        return chapters;
    }

    /**
     * Returns null only when parsePdf does; otherwise the cleaning, conversion and building steps
     * must run in this order because each one reads fields or list contents left by the one
     * before.
     */
    @Override
    public List<WordChapterInfo> structuredDoc(MultipartFile file) throws Exception {
        long start = System.currentTimeMillis();
        ContentPojo content = parsePdf(file);
        // Elapsed time is logged in whole seconds because of integer division, so a 1999 ms parse
        // logs 1.
        log.info(DuplicateCheckSimilarResult.synchronized_(""), (System.currentTimeMillis() - start) / 1000);
        if (content == null) {
            return null;
        }
        // Must run before toElements: it deletes catalog paragraphs from the parsed list in place
        // and fills chapterList, which toParagraph then uses to assign heading levels.
        cleanCatalogElements(content);
        List<WordElementInfo> segments = toElements(content);
        return buildChapters(segments);
    }

    /**
     * 清理目录内容，获取目录中章节
     * @param content PDF内容
     */
    private void cleanCatalogElements(ContentPojo content) {
        // The raw cast exposes the parser's own list, so removals below change what toElements
        // later iterates.
        List<ContentPojo.contentElement> elements = (List<ContentPojo.contentElement>) (List) content.getOutList();
        // Stays true until the catalog title paragraph is seen; paragraph elements before it are
        // left untouched.
        boolean noCatalog = true;
        for (int i = 0; i < elements.size(); i++) {
            ContentPojo.contentElement element = elements.get(i);
            String type = element.getElementType();
            // Only these two element types are examined; every other element, such as a table,
            // passes through unchanged.
            if (Objects.equals(DuplicateCheckSimilarResult.synchronized_(""), type)
                || Objects.equals(DuplicateCheckSimilarResult.synchronized_(""), type)) {
                String text = element.getText().replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "")
                    .replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "");
                if (Objects.equals(text, DuplicateCheckSimilarResult.synchronized_(""))) {
                    // 目录标题，其后的段落按目录内容处理
                    noCatalog = false;
                    // Decrementing i after removal keeps the loop's i++ from skipping the element
                    // that shifted into this index.
                    elements.remove(i--);
                    continue;
                } else if (noCatalog) {
                    continue;
                } else if (ROMAN_NUMERALS_PATTERN.matcher(text).matches()) {
                    continue;
                }
                // One paragraph may hold several catalog entries; each separated piece is
                // classified on its own.
                String[] splits = text.split(DuplicateCheckSimilarResult.synchronized_(""));
                boolean removed = false;
                for (int j = 0, splitsLength = splits.length; j < splitsLength; j++) {
                    String split = splits[j];
                    // A piece that fully matches CATALOG_PATTERN contributes group 1 of its first
                    // EXTRACT_CHAPTER_PATTERN match; if that find fails, the piece is dropped
                    // without being recorded.
                    if (CATALOG_PATTERN.matcher(split).matches()) {
                        Matcher nameMatcher = EXTRACT_CHAPTER_PATTERN.matcher(split);
                        if (nameMatcher.find()) {
                            String chapterName = nameMatcher.group(1);
                            chapterList.add(chapterName);
                            removed = true;
                        }
                    } else if (containsRelated(chapterList, split)) {
                        // 目录结束，剩余部分作为正文保留
                        StringBuilder builder = new StringBuilder(split);
                        for (int k = j + 1; k < splitsLength; k++) {
                            builder.append(splits[k]).append(DuplicateCheckSimilarResult.synchronized_(""));
                        }
                        element.setText(builder.toString());
                        return;
                    } else {
                        // Any other piece is recorded verbatim as an entry name.
                        chapterList.add(split);
                        removed = true;
                    }
                }
                // The whole element is removed when at least one piece was recorded, including a
                // pattern-matched piece that yielded no name.
                if (removed) {
                    elements.remove(i--);
                }
            }
        }
    }

    /**
     * 目录的相关性判定，判断当前片段与已有目录是否互相包含
     * @param chapterList 目录列表
     * @param split 当前目录
     * @return 是否相关
     */
    private boolean containsRelated(List<String> chapterList, String split) {
        // Both sides are cleaned with the same pattern and trimmed. An empty piece is contained in
        // every entry, so it counts as related whenever the list is non-empty; an empty list
        // always yields false.
        split = split.replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "").trim();
        for (String chapter : chapterList) {
            chapter = chapter.replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "").trim();
            if (chapter.contains(split) || split.contains(chapter)) {
                return true;
            }
        }
        return false;
    }

    private ContentPojo parsePdf(MultipartFile file) throws IOException {
        // try-with-resources closes the PDDocument when the method returns, so all parsing of it
        // must finish inside this block.
        try (PDDocument document = PDDocument.load(file.getBytes())) {
            PDFTextStripper pdfStripper = new PDFTextStripper();
            String text = pdfStripper.getText(document);
            // 文本过短的文档不做解析
            if (StringUtils.isEmpty(text) || text.length() < 300) {
                return null;
            }
            // Runs before content parsing so chapterCollection is ready when toElements calls
            // toParagraph.
            collectOutline(document);
            ContentPojo content = PdfParser.parsingUnTaggedPdfWithTableDetection(document, true);
            MarkPdf.markTitleSep(content);
            return content;
        }
    }

    /**
     * Starts the recursive outline walk at level 0 with no parent for each top-level bookmark.
     */
    private void collectOutline(PDDocument pdDocument) throws IOException {
        PDDocumentCatalog pdCatalog = pdDocument.getDocumentCatalog();
        PDDocumentOutline outline = pdCatalog.getDocumentOutline();
        // Without an outline, chapterCollection stays empty and buildChapters falls back to the
        // catalog or numbering strategy.
        if (outline == null) {
            return;
        }
        Iterable<PDOutlineItem> children = outline.children();
        if (children == null) {
            return;
        }
        for (PDOutlineItem node : children) {
            addOutlineChapter(node, 0, null);
        }
    }

    // 递归收集书签章节，层级随深度递增
    private void addOutlineChapter(PDOutlineItem node, int level, ChapterNode parent) throws IOException {
        String chapterTitle = node.getTitle();
        // The node keeps the cleaned and trimmed title, while the map key below is cleaned but
        // untrimmed; two bookmarks with the same key leave only the later node in the map.
        ChapterNode currentNode = new ChapterNode(chapterTitle.replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "").trim(), parent, level);
        this.chapterCollection.put(chapterTitle.replaceAll(DuplicateCheckSimilarResult.synchronized_(""), ""), currentNode);
        Iterable<PDOutlineItem> children = node.children();
        if (children == null) {
            return;
        }
        for (PDOutlineItem child : children) {
            addOutlineChapter(child, level + 1, currentNode);
        }
    }


    private List<WordChapterInfo> buildChapters(List<WordElementInfo> elements) {
        // Strategy priority: outline bookmarks first, then catalog entries, then pattern-based
        // detection of numbered headings in the body text.
        if (this.chapterCollection.size() > 0) {
            log.info(DuplicateCheckSimilarResult.synchronized_(""));
            return buildChaptersByCollection(elements);
        } else if (this.chapterList.size() > 0) {
            log.info(DuplicateCheckSimilarResult.synchronized_(""));
            return buildChaptersByLevel(elements);
        }
        List<WordChapterInfo> result = new ArrayList<>();
        Map<Integer, List<WordChapterInfo>> levelMap = new HashMap<>();
        WordChapterInfo current = null;
        for (WordElementInfo element : elements) {
            final String type = element.getType();
            // Elements whose type differs from this constant are cast to WordParagraphInfo and
            // tested as possible headings; matching elements go straight into the current chapter.
            if (!Objects.equals(type, DuplicateCheckSimilarResult.synchronized_(""))) {
                WordParagraphInfo e = (WordParagraphInfo) element;
                String text = e.getText().replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "").trim();
                // chapterNo is the first CHAPTER_PATTERN match, or empty when there is none, in
                // which case isChapterHeading rejects the paragraph.
                Matcher matcher = CHAPTER_PATTERN.matcher(text);
                String chapterNo = "";
                if (matcher.find()) {
                    chapterNo = matcher.group();
                }
                // replaceAll treats chapterNo as a regular expression. Any remaining text that
                // starts with this constant disqualifies the paragraph regardless of its number.
                boolean prefixAllowed = !text.replaceAll(chapterNo, "").startsWith(DuplicateCheckSimilarResult.synchronized_(""));
                if (prefixAllowed && isChapterHeading(chapterNo, e, current)) {
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName(e.getText());
                    // Level is the number of separated parts minus one. A number with three parts
                    // gets level 2 and is attached under the last chapter recorded at level 1;
                    // level 0, or a level with no recorded parent level, becomes a top-level
                    // chapter.
                    int level = chapterNo.split(DuplicateCheckSimilarResult.synchronized_("")).length - 1;
                    List<WordChapterInfo> parentChapters = levelMap.get(level - 1);
                    if (parentChapters == null) {
                        result.add(chapterInfo);
                    } else {
                        WordChapterInfo parentChapter = parentChapters.get(parentChapters.size() - 1);
                        parentChapter.addChildChapter(chapterInfo);
                        chapterInfo.setParent(parentChapter);
                    }
                    // levelMap keeps every chapter per level in order, and only the last entry of
                    // a level is used as a parent.
                    levelMap.computeIfAbsent(level, key -> new ArrayList<>()).add(chapterInfo);
                    current = chapterInfo;
                } else {
                    // Before the first heading, current stays null, so each such paragraph gets
                    // its own untitled chapter with a null level.
                    if (current == null) {
                        WordChapterInfo chapterInfo = new WordChapterInfo();
                        chapterInfo.setTitleName("");
                        chapterInfo.addParagraph(element);
                        chapterInfo.setLevel(null);
                        result.add(chapterInfo);
                    } else {
                        // Paragraph elements added here keep no belongChapter, unlike the other
                        // element type in the branch below.
                        current.addParagraph(element);
                    }
                }
            } else {
                if (current == null) {
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName("");
                    chapterInfo.addParagraph(element);
                    chapterInfo.setLevel(null);
                    result.add(chapterInfo);
                } else {
                    current.addParagraph(element);
                    element.setBelongChapter(current.getTitleName());
                }
            }
        }
        return result;
    }

    /**
     * Groups elements by outline titles: a paragraph whose cleaned, trimmed text equals a map key
     * becomes a chapter, and everything else is appended to the most recent chapter.
     */
    private List<WordChapterInfo> buildChaptersByCollection(List<WordElementInfo> segments) {
        WordChapterInfo lastContent = null;
        List<WordChapterInfo> chapterInfos = new ArrayList<>();
        for (WordElementInfo segment : segments) {
            if (!(segment instanceof WordTableInfo)) {
                WordParagraphInfo paragraph = (WordParagraphInfo) segment;
                String text = paragraph.getText();
                // Keys were stored without trimming, so a bookmark title with surrounding spaces
                // left after cleaning never matches here.
                ChapterNode chapterNode = chapterCollection.get(text.replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "").trim());
                if (chapterNode != null) {
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName(paragraph.getText());
                    // Linking the chapter to its node lets later child headings find it. A
                    // repeated title overwrites the link, so later children attach to its latest
                    // occurrence.
                    chapterNode.setChapter(chapterInfo);
                    ChapterNode parentNode = chapterNode.getParent();
                    // A child whose parent bookmark heading has not yet appeared in the text
                    // becomes top-level. Parent links and levels are not set on WordChapterInfo in
                    // this strategy.
                    if (parentNode == null || parentNode.getChapter() == null) {
                        chapterInfos.add(chapterInfo);
                    } else {
                        WordChapterInfo parentInfo = parentNode.getChapter();
                        parentInfo.addChildChapter(chapterInfo);
                    }
                    lastContent = chapterInfo;
                } else {
                    // Content before the first matched heading gets one untitled chapter per
                    // element.
                    if (lastContent == null) {
                        WordChapterInfo chapterInfo = new WordChapterInfo();
                        chapterInfo.setTitleName("");
                        chapterInfo.addParagraph(segment);
                        chapterInfo.setLevel(null);
                        chapterInfos.add(chapterInfo);
                    } else {
                        segment.setBelongChapter(lastContent.getTitleName());
                        lastContent.addParagraph(segment);
                    }
                }
            } else {
                if (lastContent == null) {
                    WordChapterInfo contentInfo = new WordChapterInfo();
                    contentInfo.setTitleName("");
                    contentInfo.addParagraph(segment);
                    contentInfo.setLevel(null);
                    chapterInfos.add(contentInfo);
                } else {
                    segment.setBelongChapter(lastContent.getTitleName());
                    lastContent.addParagraph(segment);
                }
            }
        }
        return chapterInfos;
    }

    /**
     * Uses the levels toParagraph assigned: catalog-matched headings carry countLevel's result,
     * and body paragraphs carry 10.
     */
    private List<WordChapterInfo> buildChaptersByLevel(List<WordElementInfo> elements) {
        List<WordChapterInfo> result = new ArrayList<>();
        WordChapterInfo current = null;
        for (WordElementInfo element : elements) {
            int level = element.getLevel();
            // Levels 0 and 10 are body content. A heading whose number has ten parts also gets 10
            // from countLevel and is treated as body here.
            if (level == 0 || level == 10) {
                if (current == null) {
                    WordChapterInfo contentInfo = new WordChapterInfo();
                    contentInfo.setTitleName("");
                    contentInfo.addParagraph(element);
                    contentInfo.setLevel(null);
                    result.add(contentInfo);
                } else {
                    current.addParagraph(element);
                    element.setBelongChapter(current.getTitleName());
                }
            } else {
                WordChapterInfo chapterInfo = new WordChapterInfo();
                // Any other level is taken to be a heading, so the element must be a
                // WordParagraphInfo.
                WordParagraphInfo paragraphInfo = (WordParagraphInfo) element;
                chapterInfo.setTitleName(paragraphInfo.getText());
                chapterInfo.setLevel(paragraphInfo.getLevel());
                // The parent is chosen relative to the last heading, not a level map, so
                // out-of-order levels still find the nearest lower ancestor.
                WordChapterInfo ancestorChapter = findAncestorForLevel(current, level);
                if (ancestorChapter == null) {
                    result.add(chapterInfo);
                } else {
                    ancestorChapter.addChildChapter(chapterInfo);
                    chapterInfo.setParent(ancestorChapter);
                }
                current = chapterInfo;
            }
        }
        return result;
    }


    /**
     * 查找合适的父章节。
     * 最近章节层级小于当前层级时挂接在最近章节下；层级相同时挂接在其父章节下；
     * 否则向上查找层级低于当前层级且层级差最小的祖先章节。
     *
     * @param currentChapter 最近挂在上的章节
     * @param l              当前章节层级
     * @return 当前章节的父章节
     */
    private WordChapterInfo findAncestorForLevel(WordChapterInfo currentChapter, int l) {
        if (currentChapter == null) {
            return null;
        }
        // Chapters here always come from buildChaptersByLevel, which sets their level before they
        // can become currentChapter, so unboxing has a value.
        int currentLevel = currentChapter.getLevel();
        if (currentLevel < l) {
            return currentChapter;
        } else if (currentLevel == l) {
            return currentChapter.getParent();
        } else {
            // Example: with chain levels 1, 2, 3 ending at the current chapter and a new level of
            // 2, the walk skips the level-2 parent (difference 0) and returns the level-1
            // grandparent (difference 1).
            WordChapterInfo ancestor = null;
            int d = Integer.MAX_VALUE;
            WordChapterInfo currentChapter0 = currentChapter.getParent();
            while (currentChapter0 != null) {
                int diff = l - currentChapter0.getLevel();
                // Only strictly lower levels qualify. The strict comparison keeps the nearer
                // ancestor when two share the same difference, and null is returned when none is
                // lower.
                if (diff > 0 && d > diff) {
                    d = diff;
                    ancestor = currentChapter0;
                }
                currentChapter0 = currentChapter0.getParent();
            }
            return ancestor;
        }
    }

    /**
     * 判断是否为章节标题，依据噪声匹配、标题长度、与上一章节编号的层级关系以及编号是否重复。
     *
     * @param chapterNo 章节编号
     * @param element   元素结构
     * @param current   上一级
     * @return 判定结果 true 章节 / false 非章节
     */
    private boolean isChapterHeading(String chapterNo, WordParagraphInfo element, WordChapterInfo current) {
        if (StringUtils.isEmpty(chapterNo)) {
            return false;
        }
        String text = element.getText();

        Matcher matcher = CAESURA_NOISE_PATTERN.matcher(text);
        if (matcher.find()) {
            return false;
        }

        Matcher matcher1 = MONTH_NOISE_PATTERN.matcher(text);
        if (matcher1.find()) {
            return false;
        }

        // levelCount is the number of parts in the candidate number, compared part by part with
        // the previous heading below.
        String[] headers = chapterNo.split(DuplicateCheckSimilarResult.synchronized_(""));
        int levelCount = headers.length;

        // 章节标题长度
        if (text.length() > 15) {
            return false;
        }
        if (current == null) {
            // 第一个被算为章节
            return true;
        }

        // current is the last accepted heading. If its title has no CHAPTER_PATTERN match, the
        // empty header splits into one empty part and parseInt throws, so any candidate with at
        // least one part is rejected.
        String parentNo = current.getTitleName();
        Matcher parentMatcher = CHAPTER_PATTERN.matcher(parentNo);
        String parentLevelHeader = "";
        if (parentMatcher.find()) {
            parentLevelHeader = parentMatcher.group();
        }
        String[] splitFirst = parentLevelHeader.split(DuplicateCheckSimilarResult.synchronized_(""));

        int sameLevelIndex = 0, currentParentIndex = 0;
        int end = levelCount, endParent = splitFirst.length;
        // 父章节和现章节匹配
        while (sameLevelIndex < end && currentParentIndex < endParent) {
            try {
                String regex = headers[sameLevelIndex];
                String left = splitFirst[currentParentIndex];

                int regexFetchIndex = Integer.parseInt(regex);
                int leftFetchIndex = Integer.parseInt(left);

                // 层级不匹配的话，直接排除
                if (regexFetchIndex != leftFetchIndex && regexFetchIndex - leftFetchIndex != 1) {
                    return false;
                }

            } catch (NumberFormatException e) {
                // 含有非数字直接排除
                return false;
            }
            sameLevelIndex++;
            currentParentIndex++;
        }

        boolean check = false;
        if (sameLevelIndex == levelCount || currentParentIndex == splitFirst.length) {
            check = true;
        }
        if (!check) {
            // 层级同父子层级都不同，直接排除
            return false;
        } else {
            // A number with the trailing suffix is stripped. While isSpot is null it is accepted
            // without being recorded in chapterNoSet; once isSpot is false it is rejected.
            if (chapterNo.endsWith(DuplicateCheckSimilarResult.synchronized_(""))) {
                chapterNo = chapterNo.substring(0, chapterNo.length() - 1);
                if (isSpot == null) {
                    return true;
                }
                if (!isSpot) {
                    return false;
                }
            }
        }
        // 章节是否重复
        if (chapterNoSet.contains(chapterNo)) {
            return false;
        } else {
            // Recording the accepted number makes any later paragraph with the same number fail
            // the duplicate check.
            chapterNoSet.add(chapterNo);
            if (isSpot == null) {
                // 首次判定时确定全局章节编号格式
                isSpot = chapterNo.endsWith(DuplicateCheckSimilarResult.synchronized_(""));
            }
        }
        return true;
    }

    /**
     * Counts the parts of CHAPTER_PATTERN's group 1 as the level, for example 3 for parts [1,2,3].
     * It returns 1 when nothing matches or the split yields no parts, so the result is never 0.
     */
    private int countLevel(String title) {
        Matcher matcher = CHAPTER_PATTERN.matcher(title);
        if (matcher.find()) {
            String group = matcher.group(1);
            String[] delimiters = group.split(DuplicateCheckSimilarResult.synchronized_(""));
            if (delimiters.length == 0) {
                return 1;
            } else {
                return delimiters.length;
            }
        }
        return 1;
    }

    /**
     * 构建正文片段实体
     *
     * @param element 解析PDF得到的章节和标题内容
     * @return 正文片段实体
     */
    private WordParagraphInfo toParagraph(ContentPojo.contentElement element) {
        // Heading detection compares the cleaned, trimmed text with each known name after the same
        // cleaning pattern is applied to that name.
        String originalText = element.getText().replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "").trim();
        // Outline keys replace catalog names whenever any bookmark was collected.
        List<String> chapters = this.chapterList;
        if (this.chapterCollection.size() > 0) {
            chapters = new ArrayList<>(this.chapterCollection.keySet());
        }
        // Without any known names every paragraph is body text at level 10, and this path sets no
        // page number.
        if (CollectionUtils.isEmpty(chapters)) {
            // 没有可用的目录
            int level = 10;
            WordParagraphInfo pg = new WordParagraphInfo();
            pg.setType(DuplicateCheckSimilarResult.synchronized_(""));
            pg.setText(this.cleanText(originalText));
            pg.setLevel(level);
            return pg;
        }
        for (String chapterName : chapters) {
            String cleaned = chapterName.replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "");
            // A matching heading keeps its text without cleanText and gets no page number, so its
            // text can equal the name it matched.
            if (Objects.equals(cleaned, originalText)) {
                // 与目录章节匹配
                int level = this.countLevel(originalText);
                WordParagraphInfo pg = new WordParagraphInfo();
                pg.setType(DuplicateCheckSimilarResult.synchronized_(""));
                pg.setText(originalText);
                pg.setLevel(level);
                return pg;
            }
        }
        // Unmatched paragraphs become body text at level 10 with cleanText applied and the page
        // number copied.
        WordParagraphInfo pg = new WordParagraphInfo();
        pg.setType(DuplicateCheckSimilarResult.synchronized_(""));
        pg.setText(this.cleanText(originalText));
        pg.setPageNum(element.getPageNumber());
        int level = 10;
        pg.setLevel(level);
        return pg;
    }

    /**
     * Removes three patterns in sequence and then trims; applied to body paragraphs and table
     * cells, not to matched headings.
     */
    private String cleanText(String text) {
        return text.replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "")
                .replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "")
                .replaceAll(DuplicateCheckSimilarResult.synchronized_(""), "").trim();
    }

    /**
     * 解析后的内容结构转换为元素列表
     *
     * @param content PDF解析后内容结构
     * @return 文档转换后的元素列表
     */
    private List<WordElementInfo> toElements(ContentPojo content) {
        List<WordElementInfo> elements = new ArrayList<>();
        // Iterates the same list that cleanCatalogElements edited, so removed catalog paragraphs
        // never appear here.
        for (ContentPojo.contentElement innerElement : (List<ContentPojo.contentElement>) (List) content.getOutList()) {
            String elementType = innerElement.getElementType();
            // Two element types become paragraphs and a third becomes a table; elements of any
            // other type are dropped.
            if (Objects.equals(DuplicateCheckSimilarResult.synchronized_(""), elementType)
                    || Objects.equals(DuplicateCheckSimilarResult.synchronized_(""), elementType)) {
                WordParagraphInfo pg = toParagraph(innerElement);
                elements.add(pg);
            } else if (Objects.equals(DuplicateCheckSimilarResult.synchronized_(""), elementType)) {
                List<ContentPojo.contentElement.InnerCell> cells = innerElement.getCells();
                // Cells are assumed ordered by row, and a new row starts whenever the row index
                // changes. If the first cell's index is not 1, an empty row is added before it.
                int prevRow = 1;
                WordTableInfo tb = new WordTableInfo();
                WordRowInfo row = new WordRowInfo();
                for (ContentPojo.contentElement.InnerCell cell : cells) {
                    int rowIndex = cell.getRow_index();
                    if (prevRow != rowIndex) {
                        tb.addRow(row);
                        row = new WordRowInfo();
                        prevRow = rowIndex;
                    }
                    WordCellInfo ce = new WordCellInfo();
                    // Missing spans default to 1. A cell spanning more than one row or column gets
                    // type 2, while a plain cell gets type 1.
                    Integer rowSpan = cell.getRow_span() == null ? 1 : cell.getRow_span();
                    Integer colSpan = cell.getCol_span() == null ? 1 : cell.getCol_span();
                    if (rowSpan == 1 && colSpan == 1) {
                        ce.setType(1);
                    } else {
                        ce.setType(2);
                    }
                    ce.setRowSpan(rowSpan);
                    ce.setColSpan(colSpan);
                    ce.setText(this.cleanText(cell.getText()));
                    ce.setPageNum(innerElement.getPageNumber());
                    row.addCell(ce);
                }
                // 最后一行在循环中不会被加入
                if (!cells.isEmpty()) {
                    tb.addRow(row);
                }
                // A table with no cells is still added, holding no rows.
                elements.add(tb);
            }
        }
        return elements;
    }

    /**
     * Links an outline bookmark to its parent bookmark and, once its heading is found in the text,
     * to the WordChapterInfo built for it. Nodes are map values, not keys, so later changes to
     * their chapter field do not affect map lookups.
     */
    private class ChapterNode {
        private String title;
        private ChapterNode parent;
        private int level = 0;
        private WordChapterInfo chapter;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setParent(ChapterNode parent) {
            this.parent = parent;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setChapter(WordChapterInfo chapter) {
            this.chapter = chapter;
        }

        public int getLevel() {
            return this.level;
        }

        public ChapterNode(String title, ChapterNode parent, int level) {
            this.title = title;
            this.parent = parent;
            this.level = level;
        }

        @Override
        public String toString() {
            // getParent() is printed through its own toString, so the output includes the whole
            // ancestor chain.
            return DuplicateCheckEvent.package_("") + getTitle()
                    + ProjectDeleteSchedule.transient_("") + getParent()
                    + DuplicateCheckEvent.package_("") + getLevel()
                    + ProjectDeleteSchedule.transient_("") + getChapter()
                    + DuplicateCheckEvent.package_("");
        }

        public ChapterNode(String title, ChapterNode parent, int level, WordChapterInfo chapter) {
            this.title = title;
            this.parent = parent;
            this.level = level;
            this.chapter = chapter;
        }

        public ChapterNode getParent() {
            return this.parent;
        }

        public WordChapterInfo getChapter() {
            return this.chapter;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof ChapterNode)) return false;
            ChapterNode other = (ChapterNode) o;
            if (!other.canEqual(this)) return false;
            if (this.getLevel() != other.getLevel()) return false;
            final Object this$title = this.getTitle();
            final Object other$title = other.getTitle();
            if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
            final Object this$parent = this.getParent();
            final Object other$parent = other.getParent();
            if (this$parent == null ? other$parent != null : !this$parent.equals(other$parent)) return false;
            final Object this$chapter = this.getChapter();
            final Object other$chapter = other.getChapter();
            if (this$chapter == null ? other$chapter != null : !this$chapter.equals(other$chapter)) return false;
            return true;
        }

        /**
         * Lets equals reject comparison with a subclass that overrides this to refuse ChapterNode
         * instances.
         */
        protected boolean canEqual(Object other) {
            return other instanceof ChapterNode;
        }

        @Override
        public int hashCode() {
            // Combines the same fields as equals with multiplier 59 and 43 for nulls; the parent's
            // hash is computed recursively, so setting a chapter on an ancestor changes this
            // node's hash too.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getLevel();
            final Object $title = this.getTitle();
            result = result * PRIME + ($title == null ? 43 : $title.hashCode());
            final Object $parent = this.getParent();
            result = result * PRIME + ($parent == null ? 43 : $parent.hashCode());
            final Object $chapter = this.getChapter();
            result = result * PRIME + ($chapter == null ? 43 : $chapter.hashCode());
            return result;
        }
    }
}
