/*
 * Word strategy for the DocumentHandler interface: both overloads end in the same path, converting
 * the upload with FileConverterUtils.doc2Docx, parsing it with ReadWordUtil.getWordInfo and
 * returning the level-ordered chapters. The handler holds no per-document state, so one instance
 * can serve successive files.
 */
package com.garnedor.idp.icpac.core.dochandler.impl;

import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.util.docparse.ReadWordUtil;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.utils.FileConverterUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * word文档类型 策略实现类
 */
public class WordDocumentHandler implements DocumentHandler {

    private static final Logger log = LoggerFactory.getLogger(WordDocumentHandler.class);

    /**
     * doc文档转换成docx后结构化
     *
     * @param file 待检测文件流
     * @return 返回结构化后数据
     * @throws Exception
     */
    @Override
    public List<WordChapterInfo> structuredDoc(MultipartFile file) throws Exception {
        // The parameter is replaced by the converted file, so the stream and original name passed
        // to ReadWordUtil below belong to the conversion result.
        file = FileConverterUtils.doc2Docx(file);
        WordInfo wordInfo = ReadWordUtil.getWordInfo(file.getInputStream(), file.getOriginalFilename());
        List<WordChapterInfo> chapterInfos = wordInfo.getLevelChapterInfos();
        return chapterInfos;
    }

    @Override
    public List<WordChapterInfo> structuredDoc(DuplicateCheckInfo stardSentence) throws Exception {
        // Only unwraps the request's file and reuses the file overload.
        return structuredDoc(stardSentence.getFile());
    }

}
