/*
 * Turns an uploaded PDF into candidate sentences. It converts the PDF to DOCX through a remote
 * conversion service, reads the non-empty paragraphs, groups them into a chapter tree and passes
 * the root chapters to the request's sentence handler. Chapters come from the chapterCollection
 * title map when that map has entries. Otherwise they come from paragraphs whose leading dotted
 * number isChapter accepts, checked against names configured per level or against the previous
 * chapter's number. Paragraphs that come before any chapter become separate "virtual_chapter"
 * roots.
 */
package com.garnedor.idp.icpac.core.dochandler.impl;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckPdfChapterConfig;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.entity.PDFContrastRequest;
import com.garnedor.idp.icpac.core.handler.SentenceHandler;
import com.garnedor.idp.icpac.core.rmi.feign.MutilFormatRestorationFeignHttp;
import com.garnedor.idp.icpac.utils.FilenameUtils;
import com.garnedor.idp.icpac.utils.entity.WordElementInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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

/**
 * <p>
 * PDF的文档处理器，将PDF转换为Word并且使用{@link SentenceHandler句子处理器进行处理}
 * 生成候选句子
 * </p>
 *
 **/
public class PdfDocumentHandler implements DocumentHandler {

    private static final Logger log = LoggerFactory.getLogger(PdfDocumentHandler.class);

    /**
     * Filled by Spring injection and used only by pdf2Word; an instance built outside the
     * container has it unset.
     */
    @Autowired
    private MutilFormatRestorationFeignHttp iMutilFormatRestorationFeignHttp;


    /**
     * Captures a leading run of digits with optional dots: "2.1 Scope" gives "2.1" and "3.Results"
     * gives "3.". Splitting on dots drops a trailing empty part, so "3." splits to one part, the
     * same as "3".
     */
    private static final Pattern CHAPTER_PATTERN = Pattern.compile("^((\\d+\\.?)+)");

    //顿号编号的前缀
    private static final Pattern CAESURA_NOISE_PATTERN = Pattern.compile("^((\\d+、)+)");

    //日期的前缀
    private static final Pattern MONTH_NOISE_PATTERN = Pattern.compile("^(\\d{4}[年/-]\\d{1,2})[月/-]\\d{1,2}日?");

    /**
     * A bookmark node holding the space-stripped title, its parent node, its depth and the
     * WordChapterInfo attached once a paragraph matches the title.
     */
    private class PDFChapter{


        private String chapterStr;

        private PDFChapter parent;

        private int level = 0;

        private WordChapterInfo chapterInfo;


        public PDFChapter(String chapterStr, PDFChapter parent, int level) {
            this.chapterStr = chapterStr;
            this.parent = parent;
            this.level = level;
        }

        public String getChapterStr() {
            return chapterStr;
        }

        public PDFChapter getParent() {
            return parent;
        }

        public int getLevel() {
            return level;
        }

        public WordChapterInfo getChapterInfo() {
            return chapterInfo;
        }

        public void setChapterStr(String chapterStr) {
            this.chapterStr = chapterStr;
        }

        public void setParent(PDFChapter parent) {
            this.parent = parent;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setChapterInfo(WordChapterInfo chapterInfo) {
            this.chapterInfo = chapterInfo;
        }

        /**
         * Equality and hashing compare level, title, parent and chapterInfo and recurse up the
         * parent chain. chapterInfo is assigned after construction, so the hash code changes when
         * it is set.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof PDFChapter)) return false;
            final PDFChapter other = (PDFChapter) o;
            if (!other.canEqual(this)) return false;
            if (this.getLevel() != other.getLevel()) return false;
            final Object this$chapterStr = this.getChapterStr();
            final Object other$chapterStr = other.getChapterStr();
            if (this$chapterStr == null ? other$chapterStr != null : !this$chapterStr.equals(other$chapterStr))
                return false;
            final Object this$parent = this.getParent();
            final Object other$parent = other.getParent();
            if (this$parent == null ? other$parent != null : !this$parent.equals(other$parent)) return false;
            final Object this$chapterInfo = this.getChapterInfo();
            final Object other$chapterInfo = other.getChapterInfo();
            if (this$chapterInfo == null ? other$chapterInfo != null : !this$chapterInfo.equals(other$chapterInfo))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof PDFChapter;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getLevel();
            final Object $chapterStr = this.getChapterStr();
            result = result * PRIME + ($chapterStr == null ? 43 : $chapterStr.hashCode());
            final Object $parent = this.getParent();
            result = result * PRIME + ($parent == null ? 43 : $parent.hashCode());
            final Object $chapterInfo = this.getChapterInfo();
            result = result * PRIME + ($chapterInfo == null ? 43 : $chapterInfo.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "PdfDocumentHandler.PDFChapter(chapterStr=" + this.getChapterStr() + ", parent=" + this.getParent() + ", level=" + this.getLevel() + ", chapterInfo=" + this.getChapterInfo() + ")";
        }

        public PDFChapter(String chapterStr, PDFChapter parent, int level, WordChapterInfo chapterInfo) {
            this.chapterStr = chapterStr;
            this.parent = parent;
            this.level = level;
            this.chapterInfo = chapterInfo;
        }
    }

    /**
     * Maps a title to its bookmark node. assembleChapter takes the bookmark branch whenever this
     * map is non-empty. The map belongs to the handler instance, so its contents last across
     * calls.
     */
    private final Map<String,PDFChapter> chapterCollection = new HashMap<>();

    @Override
    public List<DuplicateCheckCandidateSentence> handleDoc(DuplicateCheckInfo info) throws Exception {

        MultipartFile file =info.getFile();
        //通过判断是否是电子版获取目录
        if (!canParsePdf(file)){
            log.warn("当前的pdf：'{}' 不是电子版 而是扫描件", info.getFile().getOriginalFilename());
            return new ArrayList<>();
        }else {
            //获取pdf书签
            parseBookMark(file);
        }
        // From here on the converted DOCX replaces the original upload for every later step.
        file = pdf2Word(file);
        WordStructureInfo wordStructureInfo = parseDocx(file);

        //根据目录获取章节list
        List<DuplicateCheckPdfChapterConfig> pdfChapterConfig = info.getAttachment("pdfChapterConfig",List.class);
        // Groups configured chapter names by level. The pdfChapterConfig attachment must be a
        // non-null list, and repeated names at one level collapse into one set entry. Example:
        // configs (1, "Introduction") and (2, "Scope") give {1=[Introduction], 2=[Scope]}.
        Map<Integer, Set<String>> levelChapterMap = new HashMap<>(16);
        for (DuplicateCheckPdfChapterConfig chapterConfig: pdfChapterConfig){
            levelChapterMap.computeIfAbsent(chapterConfig.getLevel(), k -> new HashSet<>())
                    .add(chapterConfig.getChapterName());
        }
        List<WordChapterInfo> wordChapterInfos = assembleChapter(wordStructureInfo.getElementInfos(), levelChapterMap);
        wordStructureInfo.setChapterInfos(wordChapterInfos);

        SentenceHandler sentenceHandler = info.getSentenceHandler();
        // The handler is checked only after the remote conversion, so a missing handler is
        // reported after that call has been made.
        if (sentenceHandler == null) {
            throw new RuntimeException("给定的自定义的句子处理器为空，没有办法获取自定义的句子处理器");
        }
        return sentenceHandler.handleSentence(wordStructureInfo.getChapterInfos(), info);
    }


    private void parseBookMark(MultipartFile file) throws IOException {
        // 基于pdf书签的解析暂未启用
    }

    private void printBookmark(PDOutlineItem bookmark, int level,PDFChapter parent ) throws IOException {
        String title = bookmark.getTitle();
        PDFChapter pdfChapter = new PDFChapter(title.replaceAll(" ","").trim(),parent,level);
        chapterCollection.put(title, pdfChapter);
        Iterable<PDOutlineItem> children = bookmark.children();
        if(children != null) {
            for (PDOutlineItem child : children) {
                printBookmark(child, level+1,pdfChapter);
            }
        }
    }

    private boolean canParsePdf(MultipartFile file) throws IOException{
        //todo 判断是否是电子版
        return true;
    }

    /**
     * Reads the whole DOCX into memory and records each non-empty paragraph in document order.
     * Empty paragraphs take no index, so pIndex and index both count kept paragraphs from 0, since
     * they start at -1 and are incremented before use. On a load failure, the error is logged and
     * the result is returned without an element list.
     */
    private WordStructureInfo parseDocx( MultipartFile file){

        WordStructureInfo result = new WordStructureInfo();

        // 将上传的文件文件流加载成 XWPFDocument

        try (
                XWPFDocument document = new XWPFDocument(new ByteArrayInputStream(file.getBytes()))) {
            List<WordElementInfo> elementInfos = new ArrayList<>();
            result.setElementInfos(elementInfos);
            List<XWPFParagraph> paragraphList = document.getParagraphs();
            int pIndex = -1;
            int index = -1;
            for (XWPFParagraph paragraph : paragraphList) {
                String text = paragraph.getParagraphText();
                if (StringUtils.isEmpty(text)) {
                    continue;
                }
                WordParagraphInfo info = new WordParagraphInfo();
                elementInfos.add(info);
                pIndex++;
                info.setPoiIndex(pIndex);
                info.setText(text);
                index++;
                info.setIndex(index);
            }
        }catch (IOException e){
            log.error("docx文档+【" + file.getOriginalFilename() + "】加载异常！");
        }
        return result;
    }

    /**
     * Walks the paragraphs in order and keeps 'before' as the latest chapter, so body paragraphs
     * that follow attach to it. The returned list holds only root chapters; nested chapters hang
     * off their parents.
     */
    private List<WordChapterInfo> assembleChapter(List<WordElementInfo> elementInfos, Map<Integer, Set<String>> levelChapterMap) {
        WordChapterInfo before = null;
        List<WordChapterInfo> chapterList = new ArrayList<>();
        Map<Integer, List<WordChapterInfo>> chapterInfoMap = new HashMap<>(16);
        for (WordElementInfo elementInfo : elementInfos) {
            WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
            String text = paragraphInfo.getText();
            //判断是否是目录
            // 判断是否是章节
            String chapterNo = null;
            Matcher matcher = CHAPTER_PATTERN.matcher(paragraphInfo.getText());
            if (matcher.find()) {
                chapterNo = matcher.group();
            }
            // Bookmark branch: a paragraph whose space-stripped text equals a key becomes a
            // chapter. It nests under its parent node's chapter if that parent has already
            // matched, and becomes a root otherwise.
            if (chapterCollection.size()>0){
                PDFChapter chapter = chapterCollection.get(text.replaceAll(" ","").trim());
                if (chapter!=null){
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName(paragraphInfo.getText());
                    chapter.setChapterInfo(chapterInfo);
                    PDFChapter parent = chapter.getParent();
                    if ((parent!=null)&&(parent.getChapterInfo()!=null)){
                        WordChapterInfo parentChapterInfo = parent.getChapterInfo();
                        parentChapterInfo.addChildChapter(chapterInfo);
                    }else {
                        chapterList.add(chapterInfo);
                    }
                    before = chapterInfo;
                } else {
                    // Before any chapter has been seen, each paragraph becomes its own
                    // "virtual_chapter" root with a null level. 'before' stays null, so the next
                    // such paragraph gets a new one.
                    if (before == null) {
                        WordChapterInfo chapterInfo = new WordChapterInfo();
                        chapterInfo.setTitleName("virtual_chapter");
                        chapterInfo.addParagraph(elementInfo);
                        chapterInfo.setLevel(null);
                        chapterList.add(chapterInfo);
                        continue;
                    }
                    before.addParagraph(elementInfo);
                }
            }else {
                // isChapter rejects empty numbers, so chapterNo is non-null inside this branch.
                if (isChapter(chapterNo, paragraphInfo, before, levelChapterMap)) {
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName(paragraphInfo.getText());
                    String[] chapterNoArr = chapterNo.split("\\.");
                    // This level is zero-based: "1" gives 0 and "2.3" gives 1. The parent is the
                    // last chapter recorded one level up, so "2.3" attaches under the latest
                    // level-0 chapter. If that level has no chapters yet, for example when "1.1"
                    // comes first, the chapter becomes a root.
                    int level = chapterNoArr.length - 1;
                    List<WordChapterInfo> chapterInfoList = chapterInfoMap.get(level - 1);
                    if (chapterInfoList == null) {
                        chapterList.add(chapterInfo);
                    } else {
                        WordChapterInfo parent = chapterInfoList.get(chapterInfoList.size() - 1);
                        parent.addChildChapter(chapterInfo);
                        chapterInfo.setParent(parent);
                    }
                    // Each accepted chapter is appended at its level, so later deeper numbers find
                    // it as their newest candidate parent.
                    chapterInfoMap.computeIfAbsent(level, k -> new ArrayList<>())
                            .add(chapterInfo);
                    before = chapterInfo;
                } else {
                    if (before == null) {
                        WordChapterInfo chapterInfo = new WordChapterInfo();
                        chapterInfo.setTitleName("virtual_chapter");
                        chapterInfo.addParagraph(elementInfo);
                        chapterInfo.setLevel(null);
                        chapterList.add(chapterInfo);
                        continue;
                    }
                    before.addParagraph(elementInfo);
                }
            }
        }
        return chapterList;
    }

    /**
     * Decides whether a numbered paragraph is a heading. An empty number, a "1、" style list prefix
     * or a year-month-day opening is rejected first. Here the level is the one-based part count
     * and is used to look up configured names.
     */
    private boolean isChapter(String chapterNo, WordParagraphInfo paragraphInfo, WordChapterInfo before,
                              Map<Integer, Set<String>> levelChapterMap) {
        if (StringUtils.isEmpty(chapterNo)) {
            return false;
        }
        String text = paragraphInfo.getText();

        Matcher matcher = CAESURA_NOISE_PATTERN.matcher(text);
        if (matcher.find()) {
            return false;
        }

        matcher = MONTH_NOISE_PATTERN.matcher(text);
        if (matcher.find()) {
            return false;
        }

        String[] currentChapterNoArr = chapterNo.split("\\.");
        int level = currentChapterNoArr.length;

        Set<String> chapterConfigs = levelChapterMap.get(level);
        // When names are configured for this level, membership alone decides and numbering
        // continuity is not checked. The text after the number is trimmed and must equal a
        // configured name; for example, "2.1 Scope" at level 2 checks "Scope".
        if (CollectionUtils.isNotEmpty(chapterConfigs)) {
            boolean isChapter = chapterConfigs.contains(paragraphInfo.getText()
                    .substring(chapterNo.length()).trim());
            if (isChapter) {
                return true;
            }
            return false;
        }

        // With no earlier chapter and no names configured for the level, any numbered paragraph is
        // accepted.
        if (before == null) {
            return true;
        }
        String titleName = before.getTitleName();
        Matcher beforeMatch = CHAPTER_PATTERN.matcher(titleName);
        String beforeChapterNo = "";
        if (beforeMatch.find()) {
            beforeChapterNo = beforeMatch.group();
        }
        // An earlier title with no leading number gives an empty string, which splits into one
        // empty part. parseInt then fails on that part, and the paragraph is rejected.
        String[] beforeChapterNoArr = beforeChapterNo.split("\\.");
        int cIndex = 0;
        int bIndex = 0;
        int cLen = level;
        int bLen = beforeChapterNoArr.length;
        // Compares the two numbers part by part. Each pair must be equal, or the current part must
        // be exactly one greater; anything else, including a part that is not numeric or overflows
        // int, gives false.
        while (cIndex < cLen && bIndex < bLen) {
            try {
                String currentFirst = currentChapterNoArr[cIndex];
                String beforeFirst = beforeChapterNoArr[bIndex];

                int cInt = Integer.parseInt(currentFirst);
                int bInt = Integer.parseInt(beforeFirst);

                if (cInt == bInt) {
                    cIndex++;
                    bIndex++;
                    continue;
                }
                if (cInt - bInt == 1) {
                    cIndex++;
                    bIndex++;
                    continue;
                }
                return false;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        // Returns true once either number runs out. For example, "2.1" after "2" matches 2=2 and
        // uses up the earlier number, so it is accepted. "2" after "1.4" has 2-1=1 and uses up the
        // current number, so it is accepted. "3" after "1.2" has 3-1=2, so it is rejected.
        return cIndex == level || bIndex == beforeChapterNoArr.length;
    }


    /**
     * Sends the PDF with file type "PDF" and the three option fields set to "1", then casts the
     * response data to bytes. Only bytes starting with the signature that isSuccess checks are
     * accepted. They are wrapped as an in-memory file named after the original file's prefix plus
     * ".docx", with no content type.
     */
    private MultipartFile pdf2Word(MultipartFile file) throws Exception {
        log.info("开始pdf转word操作");
        String filename = file.getOriginalFilename();

        PDFContrastRequest contrastRequest = new PDFContrastRequest();
        contrastRequest.setFile(file);
        contrastRequest.setFile_type("PDF");
        contrastRequest.setFilter_header_footer("1");
        contrastRequest.setMerge_cross_paraph("1");
        contrastRequest.setFilter_catalog("1");
        byte[] wordBytes = (byte[])iMutilFormatRestorationFeignHttp.turnPDFToWord(contrastRequest).getData();
        if (wordBytes != null && isSuccess(wordBytes)) {
            String filePrefix = FilenameUtils.getFilePrefix(filename);
            log.info("开始pdf转word操作结束");
            return new MockMultipartFile(filePrefix + ".docx", filePrefix + ".docx", null,
                    wordBytes);
        }
        String message = "查重服务给定的pdf转word为null";
        // A response that is not DOCX is decoded as UTF-8 text for the exception message; a null
        // body keeps the fixed message.
        if (wordBytes != null) {
            message = new String(wordBytes, StandardCharsets.UTF_8);
        }
        throw new RuntimeException(filename + "转word出现异常:" + message);

    }

    // 判断返回内容是否以docx（zip）文件头开头
    private boolean isSuccess(byte[] wordBytes) {
        // Fewer than four bytes cannot hold the signature.
        if (wordBytes.length < 4) {
            return false;
        }
        StringBuilder codeSb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Each byte becomes two lower-case hex digits, which is why the comparison ignores
            // case; bytes 0x50 0x4B 0x03 0x04 give "504b0304".
            codeSb.append(String.format("%02x", wordBytes[i]));
        }
        return "504B0304".equalsIgnoreCase(codeSb.toString());
    }
}
