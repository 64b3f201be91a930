/*
 * Parses Excel uploads into an ExcelInfo. supportInputParam accepts only FileBytesInfo inputs
 * whose content and name are detected as XLSX or XLS. before hands the file to ReadExcelUtil and
 * tags the result with the file's id.
 */
package com.garnedor.idp.extract.core.extractor.method.parse;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.util.docparse.ReadExcelUtil;
import com.garnedor.idp.common.util.file.DocumentFormatDetector;
import com.garnedor.idp.extract.core.extractor.method.AbstractMethodExtractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * excel的文本解析方案
 */
@Component
public class ExcelMethodExtractor extends AbstractMethodExtractor<FileBytesInfo, ExcelInfo> {
    private static final Logger log = LoggerFactory.getLogger(ExcelMethodExtractor.class);

    /**
     * Null input, other input types and a FileBytesInfo of any other format are all rejected, so
     * before only sees Excel files when this check is applied first.
     */
    @Override
    public boolean supportInputParam(Object inputParam) {
        if (inputParam == null) {
            return false;
        }
        if (inputParam instanceof FileBytesInfo) {
            DocFormat docFormat = DocumentFormatDetector.detectDocumentFormat(((FileBytesInfo) inputParam).getFileBytes(), ((FileBytesInfo) inputParam).getFileName());
            if (docFormat == DocFormat.XLSX || docFormat == DocFormat.XLS) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel2Enum.EXCEL.getLevel1Enum().getCode();
    }

    /**
     * The parsed result gets the source file's id so later steps can tie it back to that file; the
     * extraction items do not affect the output.
     */
    @Override
    public ExcelInfo before(FileBytesInfo param, List<ExtractItemDto> extractItems) {
        ExcelInfo excelInfo = ReadExcelUtil.getExcelInfo(param);
        excelInfo.setFileId(param.getFileId());
        return excelInfo;
    }

    /**
     * Registered under the EXCEL group of GroupLevel2Enum with 3 as the third argument, the same
     * value the TextMind method passes.
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel2Enum.EXCEL.getCode(), GroupLevel2Enum.EXCEL.getName(), 3);
    }
}
