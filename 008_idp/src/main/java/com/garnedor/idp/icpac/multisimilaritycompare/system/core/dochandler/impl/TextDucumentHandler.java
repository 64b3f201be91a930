/*
 * Turns an uploaded document into candidate sentences for duplicate checking. The file goes
 * through WordConverterUtils.doc2Docx, ReadWordUtil reads its chapter infos, and the
 * SentenceHandler held by the check info turns those chapters into the result. Before that call it
 * stores empty chapterConfig and tableConfig lists in the check info, so a handler reading those
 * keys gets empty lists instead of null.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.dochandler.impl;

import com.garnedor.idp.icpac.multisimilaritycompare.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.core.handler.SentenceHandler;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.ReadWordUtil;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.WordConverterUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class TextDucumentHandler implements DocumentHandler {

    @Override
    public List<DuplicateCheckCandidateSentence> handleDoc(DuplicateCheckInfo duplicateCheckInfo) throws Exception {
        // 将老版的doc文件转换为docx文件之后处理
        MultipartFile file = WordConverterUtils.doc2Docx(duplicateCheckInfo.getFile());

        // 获取章节内容
        WordStructureInfo wordInfo = ReadWordUtil.getWordInfo(file.getInputStream(), file.getName());List<WordChapterInfo> wordChapterInfos = wordInfo.getChapterInfos();

        // 章节配置和表格配置均为空
        duplicateCheckInfo.addAttachment("chapterConfig", new ArrayList<>());
        duplicateCheckInfo.addAttachment("tableConfig", new ArrayList<>());

        SentenceHandler sentenceHandler = duplicateCheckInfo.getSentenceHandler();
        // The null check runs only after conversion and parsing, so a missing handler fails after
        // the full read has been done.
        if (sentenceHandler == null) {
            throw new RuntimeException("给定的自定义的句子处理器为空，没有办法获取自定义的句子处理器");
        }
        return sentenceHandler.handleSentence(wordChapterInfos, duplicateCheckInfo);
    }
}
