/*
 * Handles PPT and PPTX files. support accepts either format string. beforeHandle parses the file
 * with a default PptParserConfiguration and casts the result to PptParserResult. That result goes
 * through the parent dispatcher to the extractors under the pptExtractor qualifier.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.file;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.model.configuration.ppt.PptParserConfiguration;
import com.garnedor.idp.docparse.model.result.ppt.PptParserResult;
import com.garnedor.idp.docparse.service.IDocumentParserService;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 抽取Ppt文件调度器
 * <p>
 *
 */

@Service
public class PptExtractDispatcher extends AbstractFileExtractDispatcher<PptParserResult> {

    /**
     * 调用该调度器下的全部抽取器
     */
    @Autowired
    @Qualifier("pptExtractor")
    protected List<Extractor<PptParserResult>> extractors;

    @Autowired
    private IDocumentParserService documentParserService;

    /**
     * 获取当前调度器的实现标识与名称
     *
     * @return 实现标识与名称
     */
    @Override
    public ImplCodeDto implCodeDto() {
        // Passes 5 as the third argument; no other file dispatcher shown uses that value.
        return new ImplCodeDto(GroupLevel2Enum.PPT.getCode(), GroupLevel2Enum.PPT.getName(), 5);
    }

    @Override
    public boolean support(BaseFileInfo baseFileInfo) {
        // Returns true when either format string matches; a null format matches neither and gives
        // false.
        if (!DocFormat.PPT.getType().equals(baseFileInfo.getFileFormat())
                && !DocFormat.PPTX.getType().equals(baseFileInfo.getFileFormat())) {
            return false;
        }
        return true;
    }

    /**
     * 前置操作，进入业务服务前的相关操作
     *
     * @param baseFileInfo
     * @return
     */
    @Override
    protected PptParserResult beforeHandle(BaseFileInfo baseFileInfo, List<ExtractItemDto> extractItemDtos) {
        // Built fresh on each call with no option changed and no parser key.
        PptParserConfiguration deployment = new PptParserConfiguration();
        // Throws ClassCastException if the parser returns a result that is not a PptParserResult,
        // and extractItemDtos is not used.
        return (PptParserResult) this.documentParserService.parse(baseFileInfo, deployment);
    }

    /**
     * 获取该调度器对应的全部抽取器
     *
     * @return
     */
    @Override
    public List<Extractor<PptParserResult>> getExtractors() {
        // The injection is required, so startup fails if no pptExtractor bean exists.
        return extractors;
    }
}
