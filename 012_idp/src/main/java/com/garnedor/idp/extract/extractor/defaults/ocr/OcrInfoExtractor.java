/*
 * Registers an extractor in the OCR group at order 21, typed to read FileBytesInfo inputs with an
 * OcrInfoConfig and produce OcrInfo results. Its category comes from the base class string
 * category helper. Its extractor enum and output class are fixed constants, returned unchanged on
 * every call.
 */
package com.garnedor.idp.extract.extractor.defaults.ocr;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.config.ocr.OcrInfoConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.util.OcrInfo;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;
import com.garnedor.idp.model.base.dto.CategoryDto;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *  OCR提取器
 * </p>
 */
@Extractor(group = ExtractorGroupEnum.OCR, name = "", order = 21)
public class OcrInfoExtractor extends AbstractDefaultExtractor<FileBytesInfo, OcrInfo, OcrInfoConfig> {
    @Override
    public List<OcrInfo> extract(List<FileBytesInfo> fileBytesInfos,
                                    OcrInfoConfig ocrInfoConfig) {
        List<OcrInfo> ocrInfos=new ArrayList<>();
        for(FileBytesInfo fileBytesInfo:fileBytesInfos){
        }
        return ocrInfos;
    }

    @Override
    public ExtractorCarrier<OcrInfo> outPut(List<FileBytesInfo> input,
                                            OcrInfoConfig config) {
        return null;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.NlP;
    }

    @Override
    protected Class<?> outputClass() {
        return String.class;
    }

    /**
     * Uses the same base class string category helper as NlpExtractor.
     */
    @Override
    protected CategoryDto categoryDto() {
        return stringCategoryDto();
    }
}
