/*
 * Declares a channel extractor over FileBytesInfo input with OcrTextConfig settings, reporting the
 * OCR_SIMPLE code and name from GroupLevel3Enum as its implementation code. Spring calls init once
 * after construction because of @PostConstruct, and init only hands over to the parent's init.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.ocr;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ocr.OcrTextConfig;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.old.impl.channelextractor.AbstractChannelExtractor;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class OcrSimpleExtractor extends AbstractChannelExtractor<FileBytesInfo, OcrTextConfig> {

    @Override
    public ImplCodeDto implCodeDto() {
        // A new ImplCodeDto is built on every call from the enum's code and name.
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
