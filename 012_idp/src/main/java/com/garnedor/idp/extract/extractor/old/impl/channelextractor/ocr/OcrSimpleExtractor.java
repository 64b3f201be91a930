/*
 * Registers a simple OCR text extractor under the OCR_SIMPLE code. before does nothing and extract
 * returns null, which the inherited after treats like an empty list, so execute yields null.
 */
package com.garnedor.idp.extract.extractor.old.impl.channelextractor.ocr;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ocr.OcrTextConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractor.old.impl.channelextractor.AbstractChannelExtractor;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 简单文本抽取器
 * </p>
 */
@Component
public class OcrSimpleExtractor extends AbstractChannelExtractor<FileBytesInfo, OcrTextConfig> {
    @Override
    public ImplCodeDto implCodeDto() {
        // Both the code and the name come from GroupLevel3Enum.OCR_SIMPLE; the code is also the
        // container key set by the inherited init.
        return new ImplCodeDto(GroupLevel3Enum.OCR_SIMPLE.getCode(), GroupLevel3Enum.OCR_SIMPLE.getName());
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public void before(FileBytesInfo bytesInfo, OcrTextConfig ocrTextConfig) {
    }

    @Override
    public List<Object> extract(FileBytesInfo bytesInfo, OcrTextConfig ocrTextConfig) {
        return null;
    }

}
