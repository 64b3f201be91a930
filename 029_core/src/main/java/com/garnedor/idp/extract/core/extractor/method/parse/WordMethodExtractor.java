/*
 * Parses Word uploads into a WordInfo. Only FileBytesInfo inputs detected as DOC or DOCX from
 * their bytes and name are accepted; they are read with ReadWordUtil, and the result is stamped
 * with the file's id.
 */
package com.garnedor.idp.extract.core.extractor.method.parse;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.util.docparse.ReadWordUtil;
import com.garnedor.idp.common.util.file.DocumentFormatDetector;
import com.garnedor.idp.extract.core.extractor.method.AbstractMethodExtractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * word解析方案的执行器
 */
@Component
public class WordMethodExtractor extends AbstractMethodExtractor<FileBytesInfo, WordInfo> {
    /**
     * Null input, other types and a FileBytesInfo of any other format return false.
     */
    @Override
    public boolean supportInputParam(Object inputParam) {
        if (inputParam == null) {
            return false;
        }
        if (inputParam instanceof FileBytesInfo) {
            DocFormat docFormat = DocumentFormatDetector.detectDocumentFormat(((FileBytesInfo) inputParam).getFileBytes(), ((FileBytesInfo) inputParam).getFileName());
            if (docFormat == DocFormat.DOC || docFormat == DocFormat.DOCX) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel2Enum.WORD.getLevel1Enum().getCode();
    }

    /**
     * Registered under the WORD group of GroupLevel2Enum with 2 as the third argument, where the
     * Excel and TextMind methods pass 3.
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel2Enum.WORD.getCode(), GroupLevel2Enum.WORD.getName(), 2);
    }

    /**
     * The file id is copied onto the parsed WordInfo so the result stays linked to its source; the
     * extraction items are not read.
     */
    @Override
    public WordInfo before(FileBytesInfo param, List<ExtractItemDto> extractItems) {
        WordInfo wordInfo = ReadWordUtil.getWordInfo(param);
        wordInfo.setFileId(param.getFileId());
        return wordInfo;
    }
}
