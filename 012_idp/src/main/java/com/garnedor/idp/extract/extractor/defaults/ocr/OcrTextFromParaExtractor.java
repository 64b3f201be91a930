/*
 * Selects OCR paragraphs whose text matches a paragraph-level regex and returns whatever a second
 * regex matches inside them, in paragraph order. Only extract does any work; outPut, outputClass
 * and extractorEnum return null.
 */
package com.garnedor.idp.extract.extractor.defaults.ocr;

import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.config.ocr.OcrTextFromParaConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.util.ocr.OcrParagraph;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;

import java.util.ArrayList;
import java.util.List;

/**
 * OcrTextFromParaExtractor
 */
@Extractor(group = ExtractorGroupEnum.OCR,name = "OCR-段落文本提取",order = 24)
public class OcrTextFromParaExtractor extends AbstractDefaultExtractor<OcrParagraph,String, OcrTextFromParaConfig> {

    @Override
    public ExtractorCarrier<String> outPut(List<OcrParagraph> input, OcrTextFromParaConfig ocrTextFromParaConfig) {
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

    @Override
    public List<String> extract(List<OcrParagraph> paragraphs, OcrTextFromParaConfig config) {
        List<String> result = new ArrayList<>();
        for (OcrParagraph paragraph : paragraphs) {
            // paraRegex acts as a gate: a paragraph that fails it adds nothing, even if regex
            // would match its text.
            if (MatchTextUtil.isMatch(config.getParaRegex(), paragraph.getText())){
                // Appends what MatchTextUtil.match returns for regex. Equal strings from different
                // paragraphs are kept as repeats, and an empty paragraph list gives an empty
                // result.
                result.addAll(MatchTextUtil.match(config.getRegex(),paragraph.getText()));
            }
        }
        return result;
    }
}
