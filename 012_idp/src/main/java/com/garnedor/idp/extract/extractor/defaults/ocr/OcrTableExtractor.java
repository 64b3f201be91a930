/*
 * Registers an OCR-group table extractor, order 23, typed to take OcrInfo inputs and give OcrTable
 * outputs under OcrTableConfig. Every method returns null, so it yields no tables, no carrier, no
 * output class and no enum identity.
 */
package com.garnedor.idp.extract.extractor.defaults.ocr;

import com.garnedor.idp.extract.domain.config.ocr.OcrTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.util.OcrInfo;
import com.garnedor.idp.extract.domain.util.ocr.OcrTable;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;

import java.util.List;

/**
 * OcrTableExtractor
 */
@Extractor(group = ExtractorGroupEnum.OCR, name = "OCR-表格提取", order = 23)
public class OcrTableExtractor extends AbstractDefaultExtractor<OcrInfo, OcrTable, OcrTableConfig> {

    /**
     * Gives null rather than a list, so a caller that iterates the result must check for null
     * first.
     */
    @Override
    public List<OcrTable> extract(List<OcrInfo> inputs, OcrTableConfig config) {
        return null;
    }

    @Override
    public ExtractorCarrier<OcrTable> outPut(List<OcrInfo> input, OcrTableConfig config) {
        return null;
    }

    @Override
    protected Class<?> outputClass() {
        return null;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return null;
    }
}
