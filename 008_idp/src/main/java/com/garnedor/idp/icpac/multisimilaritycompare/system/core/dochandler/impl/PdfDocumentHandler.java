/*
 * Turns an uploaded PDF into candidate sentences grouped by chapter. handleDoc sends the PDF to a
 * remote service for conversion, checks that the reply is a docx, reads its non-empty paragraphs
 * and groups them into a chapter tree. The request's sentence handler then splits that tree into
 * sentences. Headings come from bookmark titles when chapterCollection has entries. Otherwise they
 * come from leading numbers that pass noise filters, optional per-level title configs and a
 * sequence check against the previous chapter. Other paragraphs join the latest chapter.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.dochandler.impl;

import com.garnedor.idp.icpac.multisimilaritycompare.entity.WordElementInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.PDFContrastRequest;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.handler.SentenceHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.feign.MutilFormatRestorationFeignHttp;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckPdfChapterConfig;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.FilenameUtils;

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
 * </p>
 * pdf文档处理器
 */
public class PdfDocumentHandler implements DocumentHandler {
    private static final Logger log = LoggerFactory.getLogger(PdfDocumentHandler.class);

    /**
     * Client for the remote PDF-to-Word service; pdf2Word is its only user.
     */
    @Autowired
    private MutilFormatRestorationFeignHttp iMutilFormatRestorationFeignHttp;

    // 默认章节匹配正则
    private static final Pattern CHAPTER_PATTERN = Pattern.compile("^((\\d+\\.?)+)");

    // 识别项目编号的"顿号"作为章节标题
    private static final Pattern CAESURA_NOISE_PATTERN = Pattern.compile("^((\\d+、)+)");
    // 识别月份作为章节标题
    private static final Pattern MONTH_NOISE_PATTERN = Pattern.compile("^(\\d{4}[年/-]\\d{1,2})[月/-]\\d{1,2}日?");

    /**
     * Node of the bookmark tree. It holds a title with spaces removed, its parent node and its
     * depth, plus the WordChapterInfo attached once a matching paragraph is found.
     */
    private class PDFChapter {
        // 当前的标题
        private String chapterStr;
        // 当前的章节的父章节
        private PDFChapter parent;
        // 当前的章节的level
        private int level = 0;

        // 当前的章节的封装类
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
         * Compares level, title, the whole parent chain and the attached chapter info, so two
         * nodes are equal only if their ancestors are equal too.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof PDFChapter)) return false;
            PDFChapter other = (PDFChapter) o;
            if (!other.canEqual(this)) return false;
            if (this.getLevel() != other.getLevel()) return false;
            Object this$chapterStr = this.getChapterStr();
            Object other$chapterStr = other.getChapterStr();
            if (this$chapterStr == null ? other$chapterStr != null : !this$chapterStr.equals(other$chapterStr))
                return false;
            Object this$parent = this.getParent();
            Object other$parent = other.getParent();
            if (this$parent == null ? other$parent != null : !this$parent.equals(other$parent)) return false;
            Object this$chapterInfo = this.getChapterInfo();
            Object other$chapterInfo = other.getChapterInfo();
            if (this$chapterInfo == null ? other$chapterInfo != null : !this$chapterInfo.equals(other$chapterInfo))
                return false;
            return true;
        }

        protected boolean canEqual(Object other) {
            return other instanceof PDFChapter;
        }

        /**
         * Mixes the same fields as equals, recursing through parents, so the value changes once
         * chapterInfo is set.
         */
        @Override
        public int hashCode() {
            int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getLevel();
            Object $chapterStr = this.getChapterStr();
            result = result * PRIME + ($chapterStr == null ? 43 : $chapterStr.hashCode());
            Object $parent = this.getParent();
            result = result * PRIME + ($parent == null ? 43 : $parent.hashCode());
            Object $chapterInfo = this.getChapterInfo();
            result = result * PRIME + ($chapterInfo == null ? 43 : $chapterInfo.hashCode());
            return result;
        }

        @Override
        public String toString() {
            // Includes the parent's toString, so the output nests through every ancestor.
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
     * Bookmark nodes keyed by bookmark title. printBookmark fills it and assembleChapter reads it,
     * and it lives as long as this handler instance.
     */
    private final Map<String, PDFChapter> chapterCollection = new HashMap<>();

    public PdfDocumentHandler() {
    }

    @Override
    public List<DuplicateCheckCandidateSentence> handleDoc(DuplicateCheckInfo info) throws Exception {
        MultipartFile file = info.getFile();
        //是否是可以解析的pdf
        boolean canParsePdf = canParsePdf(file);
        // A false result ends processing with an empty list, logged as a scanned rather than
        // electronic PDF.
        if (!canParsePdf) {
            log.warn("当前的pdf：'{}' 不是电子版 而是扫描件", info.getFile().getOriginalFilename());
            return new ArrayList<>();
        }
        this.parseBookMark(file);
        // 将pdf放入查重服务中转换为word
        file = this.pdf2Word(file);

        // From here on file is the converted docx, not the uploaded PDF.
        WordStructureInfo wordStructureInfo = this.parseDocx(file);


        // 获取章节配置
        List<DuplicateCheckPdfChapterConfig> pdfChapterConfig = info.getAttachment("pdfChapterConfig", List.class);
        // Groups configured chapter titles by level: configs (2, "Scope") and (2, "Terms") give
        // {2: {Scope, Terms}}. The pdfChapterConfig attachment must be a non-null list; an empty
        // one leaves every level unconfigured.
        Map<Integer, Set<String>> levelChapterMap = new HashMap<>();
        for (DuplicateCheckPdfChapterConfig chapterConfig : pdfChapterConfig) {
            levelChapterMap.computeIfAbsent(chapterConfig.getLevel(), k -> new HashSet<>())
                    .add(chapterConfig.getChapterName());
        }

        // 遍历
        List<WordChapterInfo> wordChapterInfos = assembleChapter(wordStructureInfo.getElementInfos(), levelChapterMap);
        wordStructureInfo.setChapterInfos(wordChapterInfos);

        // 处理元素
        SentenceHandler sentenceHandler = info.getSentenceHandler();
        // Checked only after conversion and parsing, so a missing handler still costs one remote
        // conversion call.
        if (sentenceHandler == null) {
            throw new RuntimeException("给定的自定义的句子处理器为空，没有办法获取自定义的句子处理器");
        }

        return sentenceHandler.handleSentence(wordStructureInfo.getChapterInfos(), info);
    }

    private void parseBookMark(MultipartFile file) throws IOException {
    }

    /**
     * Walks a bookmark and its descendants depth first, giving each child a level one deeper than
     * its parent. The stored title has spaces removed, but the map key is the raw title.
     */
    private void printBookmark(PDOutlineItem bookmark, int level, PDFChapter parent) throws IOException {
        String title = bookmark.getTitle();
        PDFChapter pdfChapter = new PDFChapter(title.replaceAll(" ", "")
                .trim(), parent, level);
        chapterCollection.put(title, pdfChapter);
        Iterable<PDOutlineItem> children = bookmark.children();
        if (children != null) {
            for (PDOutlineItem child : children) {
                printBookmark(child, level + 1, pdfChapter);
            }
        }
    }

    private boolean canParsePdf(MultipartFile file) throws IOException {
        return true;
    }


    /**
     * Reads the docx body paragraphs in order into WordParagraphInfo elements and skips those with
     * empty text. poiIndex and index both count only kept paragraphs, so they hold the same value
     * and are not positions in getParagraphs. On an IOException the error is only logged and the
     * partly filled result is returned.
     */
    private WordStructureInfo parseDocx(MultipartFile file) {
        WordStructureInfo result = new WordStructureInfo();
        try {
            // try-with-resources closes the document even when reading fails.
            try (XWPFDocument document = new XWPFDocument(new ByteArrayInputStream(file.getBytes()))) {
                List<WordElementInfo> elementInfos = new ArrayList<>();
                result.setElementInfos(elementInfos);
                //文档解析
                List<XWPFParagraph> paragraphList = document.getParagraphs();
                int pIndex = -1;
                int index = -1;
                for (XWPFParagraph paragraph : paragraphList) {
                    String text = paragraph.getParagraphText();
                    //数据为空进行过滤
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
            }
        } catch (IOException e) {
            log.error("docx文档+【" + file.getOriginalFilename() + "】加载异常！");
        }
        return result;
    }

    /**
     * Builds the chapter tree in one pass. When chapterCollection has entries, a paragraph becomes
     * a chapter only if its space-stripped text is a key. That chapter goes under its parent
     * node's chapter, or at top level when the parent has none yet, and numbering rules are not
     * tried. Otherwise isChapter decides. Every other paragraph goes to before, the latest
     * chapter.
     */
    private List<WordChapterInfo> assembleChapter(List<WordElementInfo> elementInfos, Map<Integer, Set<String>> levelChapterMap) {
        /**
         * 上一个章节， 每个段落如果不属于新的章节 则依旧放在上一个章节中
         */
        WordChapterInfo before = null;
        List<WordChapterInfo> chapterList = new ArrayList<>();
        // Chapters seen so far per zero-based level; the last entry at level - 1 becomes the
        // parent of a new chapter.
        Map<Integer, List<WordChapterInfo>> chapterInfoMap = new HashMap<>();
        for (WordElementInfo elementInfo : elementInfos) {
            WordParagraphInfo paragraphInfo = (WordParagraphInfo) elementInfo;
            String text = paragraphInfo.getText();
            // chapterNo stays null when the text has no leading digits, and isChapter treats that
            // as not a chapter.
            Matcher matcher = CHAPTER_PATTERN.matcher(paragraphInfo.getText());
            String chapterNo = null;
            if (matcher.find()) {
                chapterNo = matcher.group();
            }
            if (chapterCollection.size() > 0) {
                // 如果有书签存在 则以书签为主
                PDFChapter chapter = chapterCollection.get(text.replaceAll(" ", "")
                        .trim());
                if (chapter != null) {
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName(paragraphInfo.getText());
                    chapter.setChapterInfo(chapterInfo);
                    PDFChapter parent = chapter.getParent();
                    if (parent != null && parent.getChapterInfo() != null) {
                        // 这里挂在父章节上
                        WordChapterInfo parentChapterInfo = parent.getChapterInfo();
                        parentChapterInfo.addChildChapter(chapterInfo);
                    } else {
                        chapterList.add(chapterInfo);
                    }
                    before = chapterInfo;
                    // 结束 直接下一个
                    continue;
                }
            } else if (isChapter(chapterNo, paragraphInfo, before, levelChapterMap)) {
                WordChapterInfo chapterInfo = new WordChapterInfo();
                chapterInfo.setTitleName(paragraphInfo.getText());

                // split drops trailing empty parts, so "2.1" and "2.1." both give level 1 and "3."
                // gives level 0.
                String[] chapterNoArr = chapterNo.split("\\.");
                int level = chapterNoArr.length - 1;

                // 给上一个层级 里面加上
                List<WordChapterInfo> chapterInfoList = chapterInfoMap.get(level - 1);
                if (chapterInfoList == null) {
                    chapterList.add(chapterInfo);
                } else {
                    WordChapterInfo parent = chapterInfoList.get(chapterInfoList.size() - 1);
                    parent.addChildChapter(chapterInfo);
                    chapterInfo.setParent(parent);
                }

                chapterInfoMap.computeIfAbsent(level, k -> new ArrayList<>())
                        .add(chapterInfo);
                before = chapterInfo;
                continue;
            }
            // 如果没有进入到这里 以为着还是属于上一个章节当中 以为着也是当前这个章节中  用于处理无章节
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
        return chapterList;
    }

    /**
     * Decides whether a numbered paragraph starts a chapter. Noise lines are rejected, and a
     * configured title set for the level decides on its own. The first heading is always accepted;
     * after that, the number must follow on from the previous chapter's number.
     */
    private boolean isChapter(String chapterNo,
                              WordParagraphInfo paragraphInfo,
                              WordChapterInfo before,
                              Map<Integer, Set<String>> levelChapterMap) {
        if (StringUtils.isEmpty(chapterNo)) {
            return false;
        }
        String text = paragraphInfo.getText();
        // 过滤掉有'顿号'的情况
        Matcher matcher = CAESURA_NOISE_PATTERN.matcher(text);
        if (matcher.find()) {
            return false;
        }
        // 过滤掉不标准的日期
        matcher = MONTH_NOISE_PATTERN.matcher(text);
        if (matcher.find()) {
            return false;
        }

        String[] currentChapterNoArr = chapterNo.split("\\.");

        // Level here counts parts from one, so "2.1" is 2, unlike the zero-based level in
        // assembleChapter.
        int level = currentChapterNoArr.length;
        // 检查是否有给定的章节配置 如果存在则直接判断
        Set<String> chapterConfigs = levelChapterMap.get(level);
        // The trimmed text after the number must be in the set: "2.1 Scope" looks up "Scope" in
        // the level 2 set, and no sequence check follows.
        if (CollectionUtils.isNotEmpty(chapterConfigs)) {
            boolean isChapter = chapterConfigs
                    .contains(paragraphInfo.getText()
                            .substring(chapterNo.length())
                            .trim());
            if (isChapter) {
                return true;
            } else {
                return false;
            }
        } else {
            if (before == null) {
                // 说明还从来没有出现过章节 则直接返回
                return true;
            }
        }
        // An unnumbered previous title gives "", which splits into one empty part; that part fails
        // parsing below and rejects the paragraph.
        String titleName = before.getTitleName();
        Matcher beforeMatch = CHAPTER_PATTERN.matcher(titleName);
        String beforeChapterNo = "";
        if (beforeMatch.find()) {
            beforeChapterNo = beforeMatch.group();
        }

        // 逐级比较当前章节号与上一个章节号，每一级须相同或加一
        String[] beforeChapterNoArr = beforeChapterNo.split("\\.");
        int cIndex = 0;
        int bIndex = 0;
        int cLen = level;
        int bLen = beforeChapterNoArr.length;

        // Each part may equal the matching previous part or exceed it by one. So 2.4 after 2.3
        // passes, 2.3.1 after 2.3 passes and 3 after 2.3 passes. 5 after 2 fails, and 3.1 after
        // 2.3 fails because -2 is neither 0 nor 1.
        while (cIndex < cLen && bIndex < bLen) {
            try {
                String currentFirst = currentChapterNoArr[cIndex];
                String beforeFirst = beforeChapterNoArr[bIndex];
                int cInt = Integer.parseInt(currentFirst);
                int bInt = Integer.parseInt(beforeFirst);
                if (cInt == bInt) {
                    cIndex++;
                    bIndex++;
                } else {
                    if (cInt - bInt == 1) {
                        cIndex++;
                        bIndex++;
                    } else {
                        return false;
                    }
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        // 退出说明有哪一个结束了
        return cIndex == level || bIndex == beforeChapterNoArr.length;
    }

    /**
     * Sends the PDF with the four options set and wraps the returned bytes as an in-memory file
     * named from getFilePrefix of the original name plus ".docx". A null body or bytes failing
     * isSuccess are thrown as an error, with any body read as UTF-8 text.
     */
    private MultipartFile pdf2Word(MultipartFile file) throws Exception {
        // 这里进行pdf->word转换
        log.info("开始pdf转word操作");
        String filename = file.getOriginalFilename();
        PDFContrastRequest contrastRequest = new PDFContrastRequest();
        contrastRequest.setFile(file);
        contrastRequest.setFile_type("PDF");
        contrastRequest.setFilter_header_footer("1");
        contrastRequest.setMerge_cross_paraph("1");
        contrastRequest.setFilter_catalog("1");

        // The service data is cast straight to byte[], so any other payload type fails with
        // ClassCastException.
        byte[] wordBytes = (byte[]) iMutilFormatRestorationFeignHttp.turnPDFToWord(contrastRequest)
                .getData();

        // 返回内容不是docx时 按错误信息处理
        if (wordBytes == null || !isSuccess(wordBytes)) {
            String message = "查重服务给定的pdf转word为null";
            if (wordBytes != null) {
                message = new String(wordBytes, StandardCharsets.UTF_8);
            }
            throw new RuntimeException(filename + "转word出现异常:" + message);
        }

        String filePrefix = FilenameUtils.getFilePrefix(filename);

        log.info("开始pdf转word操作结束");

        return new MockMultipartFile(filePrefix + ".docx", filePrefix + ".docx", null, wordBytes);
    }

    /**
     * Accepts bytes only when they start with the ZIP local file header that a docx begins with:
     * 0x50 0x4B 0x03 0x04 format to "504b0304", which matches ignoring case. Fewer than four bytes
     * fail.
     */
    private boolean isSuccess(byte[] wordBytes) {
        if (wordBytes.length < 4) {
            return false;
        }
        // 读取文件的前4个字节
        StringBuilder codeSb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            codeSb.append(String.format("%02x", wordBytes[i]));
        }
        // 校验HEX CODE 是否一致
        return "504B0304".equalsIgnoreCase(codeSb.toString());
    }
}
