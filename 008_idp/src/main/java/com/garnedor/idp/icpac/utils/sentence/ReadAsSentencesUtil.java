/*
 * Reads Word documents as sentences or paragraphs. readSentences parses .docx with XWPF, or
 * .doc/.wps with HWPF, into paragraph strings. It splits each paragraph on the SYMBOL_SPLIT
 * delimiters and keeps sentences longer than a threshold, numbering them across the whole
 * document. The readSentencesForMap overloads key these sentences by index: from file bytes, from
 * a file id loaded through FileUtils, or from a prebuilt WordStructureInfo, where chapter
 * sentences get title-plus-counter keys and top-level sentences get bare numeric keys. Parse
 * failures are logged and turned into empty results.
 */
package com.garnedor.idp.icpac.utils.sentence;

import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.util.FileUtils;
import com.garnedor.idp.icpac.docexamine.entity.location.SentenceContent;
import com.garnedor.idp.icpac.utils.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * word读取工具类
 *
 */
public class ReadAsSentencesUtil {

    private static final Logger log = LoggerFactory.getLogger(ReadAsSentencesUtil.class);

    //文章拆句分词符
    private static final String[] SYMBOL_SPLIT = new String[]{
            "\\t","。","？","\\?", ";","；","\\n","!","！"};


    /**
     * 按句读取文章
     * @param docFileInfo 文档信息
     * @param simThresminSentenceLen 相似度 句子长度
     * @return List<SentenceContent>
     */
    public static List<SentenceContent> readSentences(FileBytesInfo docFileInfo, Integer simThresminSentenceLen) {
        try {
            InputStream in = new ByteArrayInputStream(docFileInfo.getFileBytes());
            List<String> paragraphs = new ArrayList<>();

            // The file name suffix alone picks the parser, and the match is case-sensitive. A name
            // ending in none of .docx, .doc or .wps yields no paragraphs and an empty list. ".doc"
            // does not match ".docx", so the two branches never both run.
            if (docFileInfo.getFileName().endsWith(".docx")) {
                try (XWPFDocument xwpfDocument = new XWPFDocument(in)) {
                    List<XWPFParagraph> paras = xwpfDocument.getParagraphs();
                    for (XWPFParagraph para : paras) {
                        paragraphs.add(para.getText());
                    }
                }
            }
            if (docFileInfo.getFileName().endsWith(".doc") || docFileInfo.getFileName().endsWith(".wps")) {
                try (HWPFDocument doc = new HWPFDocument(in)) {
                    Range r = doc.getRange();
                    for (int i = 0; i < r.numParagraphs(); i++) {
                        paragraphs.add(r.getParagraph(i).text());
                    }
                }
            }
            List<SentenceContent> sentenceList = new ArrayList<>();
            // Counts only sentences that are kept, so indexes run 0..n-1 with no gaps, whatever
            // paragraph they come from.
            int sentencesIndex = 0;
            for (int i = 0; i < paragraphs.size(); i++) {
                String paragraph = paragraphs.get(i);
                if (!StringUtils.isEmpty(paragraph)) {
                    // 按句分割
                    String symbol = Arrays.stream(SYMBOL_SPLIT).collect(Collectors.joining("|"));
                    String[] sentences = paragraph.split(symbol);
                    for (int i1 = 0; i1 < sentences.length; i1++) {
                        SentenceContent content = new SentenceContent();
                        String sentence = sentences[i1];
                        // The threshold counts characters after removing ASCII spaces and must be
                        // strictly exceeded: with 5, "a b c d e f" (6 non-space chars) is kept,
                        // while textLength stores the full length including spaces. A null
                        // threshold fails on unboxing.
                        if (!StringUtils.isEmpty(sentence) &&
                                (sentence.replaceAll(" ", "").length() > simThresminSentenceLen)) {
                            content.setSentenceIndex(sentencesIndex);
                            sentencesIndex++;
                            content.setSentenceStr(sentence);
                            content.setTextLength(sentence.length());
                            // i counts every paragraph, including the empty ones skipped above, so
                            // it is the paragraph's position in the document.
                            content.setParagraphIndex(i);
                            // indexOf returns the first occurrence, so a sentence whose text
                            // appears twice in a paragraph gets the first offset both times.
                            content.setTextIndex(paragraph.indexOf(sentence));
                            sentenceList.add(content);
                        }
                    }
                }
            }
            return sentenceList;
        } catch (BusinessException | IOException e) {
            log.error("按句读取文章失败:", e);
            return Collections.emptyList();
        }
    }

    /**
     * 将按句读取的文章转化为Map
     * @param docFileInfo 文档信息
     * @param simThresminSentenceLen 相似度 句子长度
     * @return Map<Integer, SentenceContent>
     */
    public static Map<Integer, SentenceContent> readSentencesForMap(FileBytesInfo docFileInfo, Integer simThresminSentenceLen) {
        List<SentenceContent> sentenceContents = readSentences(docFileInfo, simThresminSentenceLen);
        // Sentence indexes are unique by construction, so toMap never meets a duplicate key.
        return sentenceContents.stream()
                .collect(Collectors.toMap(SentenceContent::getSentenceIndex, sentence -> sentence));
    }



    /**
     * 将按句读取的文章转化为Map
     * @param wordInfo 文档信息
     * @return Map<String, SentenceContent>
     */
    public static Map<String, SentenceContent> readSentencesForMap(WordStructureInfo wordInfo) {
        // Unlike readSentences, no length threshold is applied here.
        String symbol =
                Arrays.stream(SYMBOL_SPLIT).collect(Collectors.joining("|"));
        Map<String, SentenceContent> paraSentence = new HashMap<>();
        for (WordChapterInfo chapterInfo : wordInfo.getChapterInfos()) {
            String titleName = chapterInfo.getTitleName();
            // The counter restarts for each chapter, so keys look like "概述0", "概述1". Chapters with
            // the same title write the same keys, and the later chapter overwrites the earlier
            // one.
            int paraSentenceIndex = 0;
            List<WordParagraphInfo> pInfoList = chapterInfo.getPInfoList();
            if (CollectionUtils.isEmpty(pInfoList)) {
                continue;
            }
            for (WordParagraphInfo paragraphInfo : pInfoList) {
                Integer paraIndex = paragraphInfo.getIndex();
                String text = paragraphInfo.getText();
                if (StringUtils.isEmpty(text)) {
                    continue;
                }
                String[] sentences =
                        text.split(symbol);
                for (String sentence : sentences) {
                    sentence = sentence.trim().replaceAll("\n", "");
                    // Chapters without a title contribute nothing. Empty fragments are kept here,
                    // with length 0 and textIndex 0, because indexOf("") is 0.
                    if (StringUtils.isNotEmpty(titleName)) {
                        SentenceContent content = new SentenceContent();
                        content.setSentenceIndex(paraSentenceIndex);
                        content.setSentenceStr(sentence);
                        content.setTextLength(sentence.length());
                        content.setParagraphIndex(paraIndex);
                        content.setTextIndex(text.indexOf(sentence));
                        paraSentence.put(titleName + paraSentenceIndex,content);
                        paraSentenceIndex++;
                    }
                }
            }
        }
        // Top-level paragraphs run after the chapters and use bare numbers as keys, counted only
        // over non-empty sentences. An earlier chapter key equal to such a number (e.g. a title
        // "1" with counter 2 gives "12") is overwritten.
        int sentenceIndex = 0;
        for (WordParagraphInfo paragraphInfo : wordInfo.getPInfoList()) {
            Integer paraIndex = paragraphInfo.getIndex();
            String text = paragraphInfo.getText();
            if (StringUtils.isEmpty(text)) {
                continue;
            }
            String[] sentences =
                    text.split(symbol);
            for (String sentence : sentences) {
                sentence = sentence.trim().replaceAll("\n", "");
                if (!StringUtils.isEmpty(sentence)) {
                    SentenceContent content = new SentenceContent();
                    content.setSentenceIndex(sentenceIndex);
                    content.setSentenceStr(sentence);
                    content.setTextLength(sentence.length());
                    content.setParagraphIndex(paraIndex);
                    content.setTextIndex(text.indexOf(sentence));
                    paraSentence.put("" + sentenceIndex, content);
                    sentenceIndex++;
                }
            }
        }
        return paraSentence;
    }


    /**
     * 将按句读取的文章转化为Map
     * @param fileId 文档ID
     * @param simThresminSentenceLen 相似度 句子长度
     * @return  Map<Integer, SentenceContent>
     */
    public static Map<Integer, SentenceContent> readSentencesForMap(String fileId,Integer simThresminSentenceLen){
        // An empty id returns an empty map without any lookup.
        if(StringUtils.isEmpty(fileId)){
            return new LinkedHashMap<Integer, SentenceContent>();
        }
        FileBytesInfo docFileInfo = new FileBytesInfo();
        // A failed lookup, including a non-numeric id, is only logged, and processing continues
        // with a new empty FileBytesInfo.
        try {
           docFileInfo = FileUtils.getBytesInfo(Long.parseLong(fileId));
        } catch (Exception e) {
            log.error("根据文档id获取文件失败",e);
        }
        return readSentencesForMap(docFileInfo, simThresminSentenceLen);
    }


    /**
     * 按段落读取文章
     * @param docFileInfo 文档信息
     * @return List<String>
     */
    public static List<String> readParagraphs(FileBytesInfo docFileInfo){
        // Uses the same suffix-based parsing as readSentences but returns raw paragraph text,
        // including empty paragraphs, without splitting or filtering.
        try {
            InputStream in = new ByteArrayInputStream(docFileInfo.getFileBytes());
            List<String> paragraphs = new ArrayList<>();
            if (docFileInfo.getFileName().endsWith(".docx")){
                try (XWPFDocument xwpfDocument =  new XWPFDocument(in) ;){
                    List<XWPFParagraph> paras = xwpfDocument.getParagraphs();
                    for (XWPFParagraph para : paras) {
                        paragraphs.add(para.getText());
                    }
                }
            }
            if (docFileInfo.getFileName().endsWith(".doc") || docFileInfo.getFileName().endsWith(".wps")){
                try (HWPFDocument doc = new HWPFDocument(in);){
                    Range r = doc.getRange();
                    for (int i = 0; i < r.numParagraphs(); i++) {
                        paragraphs.add(r.getParagraph(i).text());
                    }
                }
            }
            return paragraphs;
        } catch (BusinessException | IOException  e) {
            log.error("按段落读取文章失败:",e);
            return new ArrayList<>();
        }
    }
}
