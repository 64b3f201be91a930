/*
 * An older PDF dispatcher that extends the base class as a raw type, so the parent sees
 * support(Object) and beforeHandle(Object, List). Each of those casts its arguments and forwards
 * to a typed overload. The typed beforeHandle parses with a PdfBoxParserConfiguration that carries
 * a parser key, and its result feeds the extractors under the pdfExtractorOld qualifier.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.file;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import com.garnedor.idp.docparse.model.configuration.pdf.PdfBoxParserConfiguration;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.docparse.service.IDocumentParserService;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 抽取Pdf文件调度器
 * <p>
 *

 */

@SuppressWarnings("rawtypes")
@Service
public class PdfExtractDispatcherOld extends AbstractFileExtractDispatcher {

    /**
     * 调用该调度器下的全部抽取器
     */
    @Autowired
    @Qualifier("pdfExtractorOld")
    protected List<Extractor<DocumentParserResult>> extractors;

    @Autowired
    private IDocumentParserService documentParserService;

    /**
     * 获取该调度器对应的全部抽取器
     *
     * @return
     */
    @Override
    public List<Extractor<DocumentParserResult>> getExtractors() {
        // The injection is required, so startup fails if no pdfExtractorOld bean exists.
        return extractors;
    }

    /**
     * 判断是否支持解析可扩展的文件类型
     *
     * @param extractInfo 抽取文件信息
     */
    @Override
    public boolean support(Object extractInfo) {
        // Passing anything other than a BaseFileInfo throws ClassCastException. The cast also
        // makes Java choose the typed overload; without it, this call would resolve to this method
        // and recurse without end.
        return this.support((BaseFileInfo) extractInfo);
    }

    /**
     * 获取当前调度器的实现标识与名称
     *
     * @return 实现标识与名称
     */
    @Override
    public ImplCodeDto implCodeDto() {
        // Reports the same code and name as PdfExtractDispatcher; only the third argument, 2 here,
        // differs.
        return new ImplCodeDto(GroupLevel2Enum.PDF.getCode(), GroupLevel2Enum.PDF.getName(), 2);
    }

    /**
     * Because the supertype is raw, this is not an override. It is a plain overload, reached only
     * through support(Object).
     */
    public boolean support(BaseFileInfo baseFileInfo) {
        return DocFormat.PDF.getType().equals(baseFileInfo.getFileFormat());
    }

    @Override
    protected Object beforeHandle(Object o1, List o2) {
        // The cast picks the typed overload instead of recursing into this method, and the raw
        // list is handed on unchecked.
        return beforeHandle((BaseFileInfo) o1, o2);
    }

    /**
     * 前置操作，进入业务服务前的相关操作
     *
     * @param baseFileInfo
     * @return
     */
    protected DocumentParserResult beforeHandle(BaseFileInfo baseFileInfo, List<ExtractItemDto> extractItemDtos) {
        // Uses the same configuration type as PdfExtractDispatcher, but sets a parser key before
        // parsing.
        ParserConfiguration deployment = new PdfBoxParserConfiguration();
        deployment.setParserKey(DocExtractMcpService.long_(""));
        // extractItemDtos is ignored, and the parse result is returned without a cast.
        return documentParserService.parse(baseFileInfo, deployment);
    }

}
