/*
 * Turns an uploaded PDF into chapter-grouped paragraphs for duplicate checking. handleDoc sends
 * the file to a remote conversion service, opens the returned bytes as a docx with POI, keeps each
 * non-empty paragraph, groups them into a WordChapterInfo tree in buildChapters and hands that
 * tree to the request's SentenceHandler. buildChapters works in one of two modes: if
 * chapterCollection holds outline nodes, paragraphs whose cleaned text equals a key become
 * chapters; otherwise isChapterHeading decides from the chapter number found by CHAPTER_PATTERN.
 * chapterCollection is instance state and is not cleared between calls.
 */
package com.garnedor.idp.icpac.core.dochandler.impl;

import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.PDFContrastRequest;
import com.garnedor.idp.icpac.core.handler.sentencehandler.SentenceHandler;
import com.garnedor.idp.icpac.core.rmi.feign.MutilFormatRestorationFeignHttp;
import com.garnedor.idp.icpac.core.utils.TextToWord;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;
import com.garnedor.idp.icpac.utils.FilenameUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

public class PdfDocumentHandlerBak implements DocumentHandler {

    private static final Logger log = LoggerFactory.getLogger(PdfDocumentHandlerBak.class);

    /**
     * A paragraph in which either noise pattern finds a match anywhere is rejected as a heading by
     * isChapterHeading.
     */
    private static final Pattern CAESURA_NOISE_PATTERN = Pattern.compile(ProjectDeleteSchedule.transient_(""));

    private static final Pattern MONTH_NOISE_PATTERN = Pattern.compile(TextToWord.volatile_(""));

    /**
     * Outline nodes keyed by their raw outline title; a later outline item with the same title
     * replaces the earlier one.
     */
    private final Map<String, ChapterNode> chapterCollection = new HashMap<>();

    /**
     * Its first match in a paragraph is taken as that paragraph's chapter number, whose parts give
     * the heading level.
     */
    private static final Pattern CHAPTER_PATTERN = Pattern.compile(TextToWord.volatile_(""));

    @Autowired
    private MutilFormatRestorationFeignHttp iMutilFormatRestorationFeignHttp;

    /**
     * The steps depend on each other in this order: the converted bytes feed parseDocument, whose
     * flat paragraph list feeds buildChapters. A missing SentenceHandler raises RuntimeException
     * only after the remote conversion has already run.
     */
    public List<DuplicateCheckCandidateSentence> handleDoc(DuplicateCheckInfo checkInfo) throws Exception {
        MultipartFile file = checkInfo.getFile();
        if (!isSupported(file)) {
            log.warn(TextToWord.volatile_(""), file.getOriginalFilename());
            return new ArrayList<>();
        }
        validateFile(file);
        MultipartFile multipartFile = convertPdfToDocx(file);
        WordInfo wordInfo = parseDocument(multipartFile);

        List<WordElementInfo> elementInfos = wordInfo.getElementInfos();
        // Starts empty and is passed through buildChapters to isChapterHeading, which reads it for
        // per-level title sets.
        Map<Integer, Set<String>> levelTitleInfos = new HashMap<>();
        List<WordChapterInfo> chapterInfos = buildChapters(elementInfos, levelTitleInfos);
        wordInfo.setChapterInfos(chapterInfos);
        //抽取待检测句子
        SentenceHandler sentenceHandler = checkInfo.getSentenceHandler();
        if (sentenceHandler == null) {
            throw new RuntimeException(ProjectDeleteSchedule.transient_(""));
        }
        return sentenceHandler.handleSentence(wordInfo.getChapterInfos(), checkInfo);
    }

    private boolean isSupported(MultipartFile file) throws IOException {
      return true;
    }

    private void validateFile(MultipartFile file) throws IOException {
    }

    /**
     * 将pdf转为word
     *
     * @param file pdf文件
     */
    private MultipartFile convertPdfToDocx(MultipartFile file) throws Exception {
        log.info(ProjectDeleteSchedule.transient_(""));
        // The response body is expected to hold the converted document bytes.
        String originalFilename = file.getOriginalFilename();
        PDFContrastRequest pdfContrastRequest = new PDFContrastRequest();
        pdfContrastRequest.setFile(file);
        pdfContrastRequest.setFile_type(TextToWord.volatile_(""));
        pdfContrastRequest.setFilter_header_footer("");
        pdfContrastRequest.setMerge_cross_paraph("");
        pdfContrastRequest.setFilter_catalog("");
        // 读取转换后的流
        byte[] data = (byte[]) iMutilFormatRestorationFeignHttp.turnPDFToWord(pdfContrastRequest).getData();
        // Null data or a body failing hasExpectedHeader aborts with RuntimeException naming the
        // file; when a body exists it is decoded as UTF-8 and used as the message, so text
        // returned by the service in place of a document reaches the caller.
        if(data == null || !hasExpectedHeader(data)){
            String errorMsg = ProjectDeleteSchedule.transient_("");
            if(data != null){
                errorMsg = new String(data, StandardCharsets.UTF_8);
            }
            throw new RuntimeException(originalFilename + TextToWord.volatile_("") + errorMsg);
        }
        String filePrefix = FilenameUtils.getFilePrefix(originalFilename);
        log.info(ProjectDeleteSchedule.transient_(""));
        // Wraps the bytes as an in-memory MultipartFile whose field name and original name both
        // start with the original file's prefix; content type is left null.
        return new MockMultipartFile(filePrefix + TextToWord.volatile_(""),
                filePrefix + ProjectDeleteSchedule.transient_(""), null, data);
    }

    /**
     * 提取pdf文件大纲
     *
     * @param outlineItem  pdfbox大纲节点
     * @param nodeHeight   目录节点高度
     * @param parentOutION 目录父节点
     * @throws IOException ioException
     */
    private void collectOutline(PDOutlineItem outlineItem, int nodeHeight, ChapterNode parentOutION) throws IOException {

        String title = outlineItem.getTitle();
        // The node keeps the title cleaned by a TextToWord pattern and trimmed, but the map key
        // below is the raw title.
        ChapterNode curOutION = new ChapterNode(title.replaceAll(TextToWord.volatile_(""), "").trim(),
                parentOutION,
                nodeHeight);
        chapterCollection.put(title, curOutION);
        // Depth-first: a node is stored before its children, which get nodeHeight + 1 and this
        // node as parent, so every parent exists before its children.
        Iterable<PDOutlineItem> iterable = outlineItem.children();
        if (iterable != null) {
            for (PDOutlineItem item : iterable) {
                collectOutline(item, nodeHeight + 1, curOutION);
            }
        }
    }

    /**
     * 判断转换后的word格式是否正常
     * @param data 转换后数据
     * @return boolean
     */
    private boolean hasExpectedHeader(byte[] data) {
        // Formats each of the first four bytes with a TextToWord format string, joins them, and
        // compares the result case-insensitively with a ProjectDeleteSchedule constant.
        StringBuilder hexString = new StringBuilder();
        // Indexes 0 to 3 are read directly, so data must hold at least four bytes; shorter input
        // ends in ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            hexString.append(String.format(TextToWord.volatile_(""), data[i]));
        }
        return ProjectDeleteSchedule.transient_("").equalsIgnoreCase(hexString.toString());
    }

    /**
     * 构建章节
     *
     * @param elementInfos
     * @param levelTitleInfos
     */
    private List<WordChapterInfo> buildChapters(List<WordElementInfo> elementInfos, Map<Integer, Set<String>> levelTitleInfos) {
        // One pass in document order. curParentChapter is the latest heading and collects every
        // following non-heading paragraph; each paragraph before the first heading becomes its own
        // untitled, level-less top-level chapter. Each element is cast to WordParagraphInfo, which
        // holds for parseDocument's output.
        List<WordChapterInfo> chapterInfos = new ArrayList<>();
        WordChapterInfo curParentChapter = null;
        // For each level, the headings seen so far in order; the last entry at level - 1 becomes
        // the parent of a new heading at level.
        Map<Integer, List<WordChapterInfo>> levelParentChapterMap = new HashMap<>();
        for (WordElementInfo elementInfo : elementInfos) {
            WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
            String title = paragraphInfo.getText();
            //从段落中提取章节号
            Matcher matcher = CHAPTER_PATTERN.matcher(paragraphInfo.getText());
            String chapterNumber = null;
            if (matcher.find()) {
                chapterNumber = matcher.group();
            }
            // Outline mode: a paragraph with no matching key falls through and is added as body
            // text; isChapterHeading is not consulted in this mode.
            if (chapterCollection.size() > 0) {
                ChapterNode chapterNode = chapterCollection.get(title.replaceAll(ProjectDeleteSchedule.transient_(""), "").trim());
                if (chapterNode != null) {
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName(paragraphInfo.getText());
                    chapterNode.setChapter(chapterInfo);
                    ChapterNode parent = chapterNode.getParent();
                    // A root node, or one whose parent's paragraph has not been met yet, becomes a
                    // top-level chapter.
                    if (parent == null || parent.getChapter() == null) {
                        chapterInfos.add(chapterInfo);
                    } else {
                        WordChapterInfo pChapter = parent.getChapter();
                        pChapter.addChildChapter(chapterInfo);
                    }
                    curParentChapter = chapterInfo;
                    continue;
                }
            } else if (isChapterHeading(chapterNumber, paragraphInfo, curParentChapter, levelTitleInfos)) {
                WordChapterInfo chapterInfo = new WordChapterInfo();
                chapterInfo.setTitleName(paragraphInfo.getText());
                // Level is the part count minus one: a three-part number gets level 2 and attaches
                // to the latest level-1 heading, or goes to the top if none has been seen; a
                // one-part number has level 0, finds nothing at -1 and goes to the top.
                // chapterNumber is non-empty here because isChapterHeading rejects empty ones.
                String[] chapterNumbers = chapterNumber.split(TextToWord.volatile_(""));
                int level = chapterNumbers.length - 1;
                //取出父章节
                List<WordChapterInfo> parentChapterList = levelParentChapterMap.get(level - 1);
                if (parentChapterList == null) {
                    chapterInfos.add(chapterInfo);
                } else {
                    parentChapterList.get(parentChapterList.size() - 1).addChildChapter(chapterInfo);
                    chapterInfo.setParent(parentChapterList.get(parentChapterList.size() - 1));
                }
                List<WordChapterInfo> curLevelList = levelParentChapterMap.computeIfAbsent(level, k -> new ArrayList<>());
                curLevelList.add(chapterInfo);
                curParentChapter = chapterInfo;
                continue;
            }
            if(curParentChapter == null){
                WordChapterInfo chapterInfo = new WordChapterInfo();
                chapterInfo.setTitleName("");
                chapterInfo.addParagraph(elementInfo);
                chapterInfo.setLevel(null);
                chapterInfos.add(chapterInfo);
            }else{
                curParentChapter.addParagraph(elementInfo);
            }
        }
        return chapterInfos;
    }


    /**
     * 段落是否为章节标题
     *
     * @param chapterNumber 章节号
     * @param paragraphInfo 段落信息
     * @return
     */
    private boolean isChapterHeading(final String chapterNumber, WordParagraphInfo paragraphInfo, WordChapterInfo curParentChapter, Map<Integer, Set<String>> levelTitleInfos) {
        // Checks run in order and the first decisive one wins: no number, a noise match, the
        // per-level title set, the first-heading rule, then the numeric comparison with
        // curParentChapter.
        if (StringUtils.isEmpty(chapterNumber)) {
            return false;
        }
        String paragraphInfoText = paragraphInfo.getText();
        //含顿号噪声的段落不是章节标题
        Matcher caesura_matcher = CAESURA_NOISE_PATTERN.matcher(paragraphInfoText);
        if (caesura_matcher.find()) {
            return false;
        }
        //判断是不是月份
        Matcher month_matcher = MONTH_NOISE_PATTERN.matcher(paragraphInfoText);
        if (month_matcher.find()) {
            return false;
        }
        // Here level is the raw part count, without the minus one that buildChapters applies.
        String[] chapterNumbers = chapterNumber.split(ProjectDeleteSchedule.transient_(""));
        int level = chapterNumbers.length;
        Set<String> titleOfLevel = levelTitleInfos.get(level);
        //目录hash表中保存了章节等级应该标题列表
        if (CollectionUtils.isNotEmpty(titleOfLevel)) {
            boolean isContain = titleOfLevel.contains(paragraphInfo.getText().replaceAll(chapterNumber, "").trim());
            if (isContain) {
                return true;
            }
            return false;
        }
        //第一个章节,必然满足
        if (curParentChapter == null) {
            return true;
        }
        //判断当前节点和父节点是否属于同一层级
        String parentChapterTitle = curParentChapter.getTitleName();
        Matcher matcher = CHAPTER_PATTERN.matcher(parentChapterTitle);
        String parentChapterNumber = "";
        if (matcher.find()) {
            parentChapterNumber = matcher.group();
        }
        String[] parentChapterNumbers = parentChapterNumber.split(TextToWord.volatile_(""));
        int curNumberIndex = 0;
        int parentNumberIndex = 0;
        int curNumberArrLength = chapterNumbers.length;
        int parentNumberArrLength = parentChapterNumbers.length;
        // Parts are compared pairwise as integers; both indexes advance while parts are equal or
        // the current part is one higher, and any other gap or a non-numeric part rejects.
        // Example: current 2,1 against latest heading 2 gives equal parts, the parent runs out,
        // accepted; 3 against 2,1 gives 3 - 2 = 1, current runs out, accepted; 4 against 2 is a
        // gap of 2, rejected.
        while (curNumberIndex < curNumberArrLength && parentNumberIndex < parentNumberArrLength) {
            try {
                String curNumberGradeStr = chapterNumbers[curNumberIndex];
                String parentGradeStr = parentChapterNumbers[parentNumberIndex];
                int curNumberGrade = Integer.parseInt(curNumberGradeStr);
                int parentGrade = Integer.parseInt(parentGradeStr);
                //判断是不是当前层级
                if (curNumberGrade == parentGrade) {
                    parentNumberIndex++;
                } else if (curNumberGrade - parentGrade == 1) {
                    //考虑跨节的情况
                    parentNumberIndex++;
                } else {
                    return false;
                }
            } catch (NumberFormatException exception) {
                return false;
            }
            curNumberIndex++;
        }
        //两个数组都没遍历完，则为非同一层级
        if (curNumberIndex == curNumberArrLength || parentNumberIndex == parentChapterNumbers.length) {
            return true;
        } else {
            return false;
        }
    }


    private WordInfo parseDocument(MultipartFile file){
        WordInfo wordInfo = new WordInfo();
        // Only body paragraphs from getParagraphs with non-empty text are kept; poiIndex and
        // paragraphIndex advance together from 0, so both count kept paragraphs and skipped empty
        // ones leave no gaps.
        try (XWPFDocument document = new XWPFDocument(new ByteArrayInputStream(file.getBytes()))) {
            List<WordElementInfo> elementInfos = new ArrayList<>();
            wordInfo.setElementInfos(elementInfos);

            List<XWPFParagraph> paragraphs = document.getParagraphs();
            int poiIndex = -1;
            int paragraphIndex = -1;
            for (XWPFParagraph paragraph : paragraphs) {
                String paragraphContent = paragraph.getParagraphText();
                if (StringUtils.isEmpty(paragraphContent)) {
                    continue;
                }
                WordParagraphInfo wordParagraphInfo = new WordParagraphInfo();
                elementInfos.add(wordParagraphInfo);
                poiIndex++;
                paragraphIndex++;
                wordParagraphInfo.setPoiIndex(poiIndex);
                wordParagraphInfo.setText(paragraphContent);
                wordParagraphInfo.setIndex(paragraphIndex);
            }

        } catch (IOException e) {
            // The IOException is logged and not rethrown; if opening fails before setElementInfos
            // runs, the returned WordInfo has no element list set.
            log.error(ProjectDeleteSchedule.transient_("") + file.getOriginalFilename() + TextToWord.volatile_(""));
        }
        return wordInfo;
    }

    @Override
    public List<WordChapterInfo> structuredDoc(DuplicateCheckInfo stardSentence) throws Exception {
        return null;
    }

    @Override
    public List<WordChapterInfo> structuredDoc(MultipartFile file) throws Exception {
        return null;
    }
}
