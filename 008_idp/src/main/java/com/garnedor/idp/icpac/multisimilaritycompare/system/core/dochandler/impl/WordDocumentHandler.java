/*
 * Produces candidate sentences from a Word upload. It converts the upload with
 * WordConverterUtils.doc2Docx, reads its chapters through ReadWordUtil, and hands them to the
 * SentenceHandler the check info carries, together with the check info itself. Unlike the text
 * handler it adds no attachments, so the sentence handler sees exactly what the caller stored.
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

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * Word文件的处理器
 *
 */
public class WordDocumentHandler implements DocumentHandler {

    private static final Logger log = LoggerFactory.getLogger(WordDocumentHandler.class);

    /**
     * 处理Word文件，获取Word文件的相关章节内容
     * @see DuplicateCheckInfo#sentenceHandler
     * @param duplicateCheckInfo 重复文本查重信息
     * @return 句子重复候选的表结构
     * @throws Exception 读取异常
     */
    @Override
    public List<DuplicateCheckCandidateSentence> handleDoc(DuplicateCheckInfo duplicateCheckInfo) throws Exception {
        // 将老版的doc文件转换为docx文件之后处理
        MultipartFile file = WordConverterUtils.doc2Docx(duplicateCheckInfo.getFile());

        // 获取章节内容
        WordStructureInfo wordInfo = ReadWordUtil.getWordInfo(file.getInputStream(),
                file.getName()+"." +duplicateCheckInfo.getFormat());
        // ReadWordUtil above receives the part name plus "." and the format field; for example,
        // name "report" with format "docx" gives "report.docx".
        List<WordChapterInfo> wordChapterInfos = wordInfo.getChapterInfos();

        SentenceHandler sentenceHandler = duplicateCheckInfo.getSentenceHandler();
        // The check comes after the file has been converted and read, so a missing handler fails
        // only after that work.
        if (sentenceHandler == null) {
            throw new RuntimeException("给定的自定义的句子处理器为空，没有办法获取自定义的句子处理器");
        }
        return sentenceHandler.handleSentence(wordChapterInfos, duplicateCheckInfo);
    }
}
