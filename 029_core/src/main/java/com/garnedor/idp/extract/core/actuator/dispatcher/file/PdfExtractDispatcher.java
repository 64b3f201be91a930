/*
 * Handles PDF files. support matches the PDF format string, and beforeHandle parses the file with
 * a PdfBoxParserConfiguration left at its defaults. The result goes to the extractors under the
 * pdfExtractor qualifier. PdfExtractDispatcherOld reports the same PDF code and name and accepts
 * the same files. The two differ in the third ImplCodeDto argument, the extractor qualifier and
 * whether a parser key is set.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.file;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.configuration.pdf.PdfBoxParserConfiguration;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.docparse.model.result.pdf.PdfParserResult;
import com.garnedor.idp.docparse.service.IDocumentParserService;
import com.garnedor.idp.extract.core.actuator.Extractor;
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
public class PdfExtractDispatcher extends AbstractFileExtractDispatcher<DocumentParserResult> {

    /**
     * 调用该调度器下的全部抽取器
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Autowired
    @Qualifier("pdfExtractor")
    protected List<Extractor<PdfParserResult>> extractors;

    @Autowired
    private IDocumentParserService documentParserService;

    /**
     * 获取该调度器对应的全部抽取器
     *
     * @return
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public List<Extractor<PdfParserResult>> getExtractors() {
        // The injection is required, so startup fails if no pdfExtractor bean exists.
        return extractors;
    }

    /**
     * 获取当前调度器的实现标识与名称
     *
     * @return 实现标识与名称
     */
    @Override
    public ImplCodeDto implCodeDto() {
        // Passes 1 here versus 2 in PdfExtractDispatcherOld; WordExtractDispatcher also passes 1.
        return new ImplCodeDto(GroupLevel2Enum.PDF.getCode(), GroupLevel2Enum.PDF.getName(), 1);
    }

    @Override
    public boolean support(BaseFileInfo baseFileInfo) {
        // Matches exactly the same files as PdfExtractDispatcherOld.support, and a null format
        // gives false.
        return DocFormat.PDF.getType().equals(baseFileInfo.getFileFormat());
    }

    /**
     * 前置操作，进入业务服务前的相关操作
     *
     * @param baseFileInfo
     * @return
     */
    @Override
    protected DocumentParserResult beforeHandle(BaseFileInfo baseFileInfo, List<ExtractItemDto> extractItemDtos) {
        // Built fresh on each call and given no parser key, unlike PdfExtractDispatcherOld, which
        // uses the same configuration type but sets one.
        PdfBoxParserConfiguration deployment = new PdfBoxParserConfiguration();
        // The parse result is returned as DocumentParserResult without a cast, and extractItemDtos
        // is not used.
        return documentParserService.parse(baseFileInfo, deployment);
    }

}
