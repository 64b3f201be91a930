/*
 * Turns a TXT or DOC upload into candidate sentences. It converts the upload with doc2Docx, reads
 * the chapter structure with ReadWordUtil, sets empty chapterConfig and tableConfig attachments on
 * the request, and passes the chapters to the request's sentence handler.
 */
package com.garnedor.idp.icpac.core.dochandler.impl;

import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.core.handler.SentenceHandler;
import com.garnedor.idp.icpac.utils.ReadWordUtil;
import com.garnedor.idp.icpac.utils.WordConverterUtils;
import com.garnedor.idp.icpac.utils.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * TXT/DOC文档的处理器，将TXT/DOC转换为Docx并且使用{@link SentenceHandler句子处理器进行处理}
 * 生成候选句子
 * </p>
 *
 **/
public class TextDucumentHandler implements DocumentHandler {


    @Override
    public List<DuplicateCheckCandidateSentence> handleDoc(DuplicateCheckInfo info) throws Exception {

        MultipartFile file = WordConverterUtils.doc2Docx(info.getFile());
        WordStructureInfo wordInfo = ReadWordUtil.getWordInfo(file.getInputStream(), file.getName());
        List<WordChapterInfo> chapterInfos = wordInfo.getChapterInfos();

        // These attachments are set to empty lists, so the sentence handler gets no chapter or
        // table configuration for this document type.
        info.addAttachment("chapterConfig", new ArrayList<>());
        info.addAttachment("tableConfig",new ArrayList<>());

        SentenceHandler sentenceHandler = info.getSentenceHandler();
        // The missing handler is only detected after conversion and parsing have already run.
        if (sentenceHandler == null) {
            throw new RuntimeException("给定的自定义的句子处理器为空，没有办法获取自定义的句子处理器");
        }
        return sentenceHandler.handleSentence(chapterInfos, info);
    }
}
