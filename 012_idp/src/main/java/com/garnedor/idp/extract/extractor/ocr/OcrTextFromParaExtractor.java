/*
 * Extracts strings from OCR paragraphs in two steps. A paragraph must first pass paraRegex, and
 * then every match of regex within its text is collected. init pairs the OCR_PARA input code with
 * the OCR_TEXT output code.
 */
package com.garnedor.idp.extract.extractor.ocr;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.ocr.OcrTextFromParaConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.ocr.OcrParagraph;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class OcrTextFromParaExtractor extends AbstractExtractor<OcrParagraph, String, OcrTextFromParaConfig> {

    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(ExtractorEnum.OCR_PARA.getCode(), ExtractorEnum.OCR_TEXT.getCode());
    }

    /**
     * Matches keep the order of the paragraphs and, within a paragraph, the order MatchTextUtil
     * returns them. A paragraph that fails paraRegex contributes nothing.
     */
    @Override
    public List<String> extract(List<OcrParagraph> paragraphList, OcrTextFromParaConfig config) {
        List<String> strings = new ArrayList<>();
        for (OcrParagraph paragraph : paragraphList) {
            if (MatchTextUtil.isMatch(config.getParaRegex(), paragraph.getText())) {
                strings.addAll(MatchTextUtil.match(config.getRegex(), paragraph.getText()));
            }
        }
        return strings;
    }
}
