/*
 * Declares a Spring extractor typed from OcrInfo to OcrTable that takes an OcrTableConfig. Its
 * init reports the OCR_TEXT and OCR_TABLE codes.
 */
package com.garnedor.idp.extract.extractor.ocr;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.ocr.OcrTableConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.entity.OcrInfo;
import com.garnedor.idp.extract.util.entity.ocr.OcrTable;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class OcrTableExtractor extends AbstractExtractor<OcrInfo, OcrTable, OcrTableConfig> {

    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(ExtractorEnum.OCR_TEXT.getCode(), ExtractorEnum.OCR_TABLE.getCode());
    }

    @Override
    public List<OcrTable> extract(List<OcrInfo> ocrInfos, OcrTableConfig config) {
        // TODO 代码待实现
        return null;
    }
}
