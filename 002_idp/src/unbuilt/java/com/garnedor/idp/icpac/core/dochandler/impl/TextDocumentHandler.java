/*
 * Structures an uploaded file into chapters by passing it through FileConverterUtils.doc2Docx,
 * parsing the result with ReadWordUtil.getWordInfo and returning the list from
 * getLevelChapterInfos. The DuplicateCheckInfo overload only unwraps the file, so both entry
 * points run the same steps, and the class keeps no state.
 */
package com.garnedor.idp.icpac.core.dochandler.impl;

import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.util.docparse.ReadWordUtil;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckInfo;
import com.garnedor.idp.icpac.utils.FileConverterUtils;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文本 文档 策略类
 */
public class TextDocumentHandler implements DocumentHandler {

    /**
     * 结构化文档
     *
     * @param stardSentence 检测对象
     * @return 返回结构化文档
     * @throws Exception 抛出异常
     */
    @Override
    public List<WordChapterInfo> structuredDoc(DuplicateCheckInfo stardSentence) throws Exception {
        // Delegates to the file overload with the file carried by the check request.
        return structuredDoc(stardSentence.getFile());
    }

    /**
     * 结构化文档
     *
     * @param file 待检测文件流
     * @return 返回结构化文档
     * @throws Exception 抛出异常
     */
    @Override
    public List<WordChapterInfo> structuredDoc(MultipartFile file) throws Exception {
        // doc文件转docx文件
        file = FileConverterUtils.doc2Docx(file);
        // Name and stream come from the converted file, because the parameter was reassigned to
        // the conversion result.
        WordInfo wordInfo = ReadWordUtil.getWordInfo(file.getInputStream(), file.getOriginalFilename());
        return wordInfo.getLevelChapterInfos();
    }
}
