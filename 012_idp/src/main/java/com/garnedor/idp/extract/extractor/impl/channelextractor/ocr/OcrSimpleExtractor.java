/*
 * Registers an OCR text extractor under the OCR_SIMPLE code when Spring initialises the bean; it
 * takes raw file bytes and an OCR text config. Calls go through the inherited execute, which runs
 * the empty before step, then extract, and then picks the first or last hit in after.
 */
package com.garnedor.idp.extract.extractor.impl.channelextractor.ocr;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ocr.OcrTextConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.impl.channelextractor.AbstractChannelExtractor;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * OCR文本抽取器
 */
@Component
public class OcrSimpleExtractor extends AbstractChannelExtractor<FileBytesInfo, OcrTextConfig> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SIMPLE.getCode(), GroupLevel3Enum.OCR_SIMPLE.getName());
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public void before(FileBytesInfo bytesInfo, OcrTextConfig ocrTextConfig) {
        // 暂无前置操作
    }

    @Override
    public List<Object> extract(FileBytesInfo bytesInfo, OcrTextConfig ocrTextConfig) {
        return null;
    }
}
