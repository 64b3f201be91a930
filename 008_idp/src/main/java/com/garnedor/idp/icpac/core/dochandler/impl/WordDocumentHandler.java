/*
 * Turns an uploaded Word file into duplicate-check candidate sentences. handleDoc passes the file
 * through WordConverterUtils.doc2Docx, reads its chapter structure with ReadWordUtil, then hands
 * the chapters and the same DuplicateCheckInfo to the caller-supplied SentenceHandler.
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

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 *   word类型文档处理器,调用自定义sentencehandler，获取候选
 *   句子。
 * </p>
 *
 */

public class WordDocumentHandler implements DocumentHandler {
    private static final Logger log = LoggerFactory.getLogger(WordDocumentHandler.class);
    @Override
    public List<DuplicateCheckCandidateSentence> handleDoc(DuplicateCheckInfo info)  throws Exception{
        // 读取句子信息
        MultipartFile file  = WordConverterUtils.doc2Docx(info.getFile());
        // The name given to the reader is the multipart part name joined to the request's format
        // with a dot, so a part named "file" with format "docx" gives "file.docx".
        WordStructureInfo wordInfo = ReadWordUtil.getWordInfo(file.getInputStream(),file.getName()+"."+ info.getFormat());
        // 得到章节信息
        List<WordChapterInfo> chapterInfos = wordInfo.getChapterInfos();
        // 现在就可以将其处理为句子了
        SentenceHandler sentenceHandler = info.getSentenceHandler();
        // This check runs only after conversion and parsing, so a request without a handler still
        // pays for reading the whole file before it fails.
        if(sentenceHandler == null){
            throw new RuntimeException("给定的自定义的句子处理器为空，没有办法获取自定义的句子处理器");
        }
        return sentenceHandler.handleSentence(chapterInfos,info);
    }
}
