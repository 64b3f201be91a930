/*
 * Handles XLS and XLSX files. support picks them by the DocFormat enum read through the base
 * class. beforeHandle runs the document parser with no parser configuration and casts the result
 * to ExcelParserResult. That result then goes through the parent dispatcher to the extractors
 * registered under the excelExtractor qualifier.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.file;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.result.excel.ExcelParserResult;
import com.garnedor.idp.docparse.service.IDocumentParserService;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 抽取excel文件调度器
 * <p>
 *
 */
@Service
public class ExcelExtractDispatcher extends AbstractFileExtractDispatcher<ExcelParserResult> {

    /**
     * 调用该调度器下的全部抽取器
     */
    @Autowired
    @Qualifier("excelExtractor")
    protected List<Extractor<ExcelParserResult>> extractors;


    @Autowired
    private IDocumentParserService documentParserService;

    /**
     * 前置操作，进入业务服务前的相关操作
     *
     * @param baseFileInfo
     * @return
     */
    @Override
    protected ExcelParserResult beforeHandle(BaseFileInfo baseFileInfo, List<ExtractItemDto> extractItemDtos) {
        // Calls the single-argument parse, unlike the other parser-backed dispatchers, which pass
        // a configuration. The cast throws ClassCastException if the parser returns another result
        // type for the file, and extractItemDtos is not used.
        return (ExcelParserResult) this.documentParserService.parse(baseFileInfo);
    }


    /**
     * 支持的文件类型
     *
     * @param baseFileInfo
     * @return
     */
    @Override
    public boolean support(BaseFileInfo baseFileInfo) {
        DocFormat docFormat = this.getDocFormat(baseFileInfo);
        // Because the constants call equals, a null format falls through to false instead of
        // throwing.
        if (!DocFormat.XLS.equals(docFormat) && !DocFormat.XLSX.equals(docFormat)) {
            return false;
        }
        return true;
    }


    /**
     * 调度器标识
     *
     * @return
     */
    @Override
    public ImplCodeDto implCodeDto() {
        // The third argument is 3 here; Pdf and Word both pass 1, and Json uses the two-argument
        // constructor.
        return new ImplCodeDto(GroupLevel2Enum.EXCEL.getCode(), GroupLevel2Enum.EXCEL.getName(), 3);
    }

    /**
     * 获取该调度器对应的全部抽取器
     *
     * @return
     */
    @Override
    public List<Extractor<ExcelParserResult>> getExtractors() {
        // The list is filled by Spring from every Extractor bean matching the excelExtractor
        // qualifier. The injection is required, so startup fails if no such bean exists.
        return extractors;
    }
}
