/*
 * Filters OCR paragraphs by their text. init pairs the OCR_INFO input code with the OCR_PARA
 * output code, and extract keeps each paragraph whose text passes the configured regex.
 */
package com.garnedor.idp.extract.extractor.ocr;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.ocr.OcrParaConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.OcrInfo;
import com.garnedor.idp.extract.util.entity.ocr.OcrParagraph;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class OcrParagraphExtractor extends AbstractExtractor<OcrInfo, OcrParagraph, OcrParaConfig> {

    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(ExtractorEnum.OCR_INFO.getCode(), ExtractorEnum.OCR_PARA.getCode());
    }

    /**
     * Paragraphs from all OcrInfo results are merged into one list, ordered by result and then by
     * paragraph position, and lose the link to the result they came from. If nothing matches, the
     * list is empty.
     */
    @Override
    public List<OcrParagraph> extract(List<OcrInfo> ocrInfoList, OcrParaConfig config) {
        List<OcrParagraph> paragraphs = new ArrayList<>();
        for (OcrInfo ocrInfo : ocrInfoList) {
            for (OcrParagraph paragraph : ocrInfo.getParagraphs()) {
                if (MatchTextUtil.isMatch(config.getRegex(), paragraph.getText())) {
                    paragraphs.add(paragraph);
                }
            }
        }
        return paragraphs;
    }
}
