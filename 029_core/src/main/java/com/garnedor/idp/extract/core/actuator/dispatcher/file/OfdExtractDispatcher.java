/*
 * Handles OFD files. support matches the OFD format string. beforeHandle builds an
 * OfdParserConfiguration with a parser key and passes it with the file to the document parser. The
 * resulting DocumentParserResult, kept in that general type with no cast, goes through the parent
 * dispatcher to the extractors under the ofdExtractor qualifier.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.file;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import com.garnedor.idp.docparse.model.configuration.ofd.OfdParserConfiguration;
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
 * 抽取Ofd文件调度器
 * <p>
 *
 */

@Service
public class OfdExtractDispatcher extends AbstractFileExtractDispatcher<DocumentParserResult> {

    /**
     * 调用该调度器下的全部抽取器
     */
    @Autowired
    @Qualifier("ofdExtractor")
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
        // The injection is required, so startup fails if no ofdExtractor bean exists.
        return extractors;
    }

    /**
     * 获取当前调度器的实现标识与名称
     *
     * @return 实现标识与名称
     */
    @Override
    public ImplCodeDto implCodeDto() {
        // Passes 4 as the third argument, a value no other file dispatcher shown uses.
        return new ImplCodeDto(GroupLevel2Enum.OFD.getCode(), GroupLevel2Enum.OFD.getName(), 4);
    }

    @Override
    public boolean support(BaseFileInfo baseFileInfo) {
        // Calling equals on the constant's type string makes a null file format give false instead
        // of throwing.
        return DocFormat.OFD.getType().equals(baseFileInfo.getFileFormat());
    }

    /**
     * 前置操作，进入业务服务前的相关操作
     *
     * @param baseFileInfo
     * @return
     */
    @Override
    protected DocumentParserResult beforeHandle(BaseFileInfo baseFileInfo, List<ExtractItemDto> extractItemDtos) {
        // A new configuration is built on each call, so the parser key set next is not shared
        // between requests.
        ParserConfiguration deployment = new OfdParserConfiguration();
        // Like PdfExtractDispatcherOld, and unlike PdfExtractDispatcher, this dispatcher sets a
        // parser key on its configuration.
        deployment.setParserKey(DocExtractMcpService.long_(""));
        // extractItemDtos is ignored, so parsing depends only on the file and this configuration.
        return documentParserService.parse(baseFileInfo, deployment);
    }
}
