/*
 * Filters OCR paragraphs by a regular expression. extract walks every paragraph of every OcrInfo
 * and keeps those whose text matches the OcrParaConfig regex, as tested by MatchTextUtil.isMatch.
 * It is registered in the OCR group at order 22 and reads OcrInfo objects rather than raw file
 * bytes.
 */
package com.garnedor.idp.extract.extractor.defaults.ocr;

import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.config.ocr.OcrParaConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.util.OcrInfo;
import com.garnedor.idp.extract.domain.util.ocr.OcrParagraph;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;

import java.util.ArrayList;
import java.util.List;

@Extractor(group = ExtractorGroupEnum.OCR, name = "", order = 22)
public class OcrParagraphExtractor extends AbstractDefaultExtractor<OcrInfo, OcrParagraph, OcrParaConfig> {


    @Override
    public List<OcrParagraph> extract(List<OcrInfo> ocrInfos, OcrParaConfig ocrParaConfig) {
        // All inputs are flattened into one list that keeps input order and, within each OcrInfo,
        // paragraph order. Matching paragraphs are added as the same objects, not as copies.
        List<OcrParagraph> paragraphs=new ArrayList<>();
        for(OcrInfo ocrInfo:ocrInfos){
            for(OcrParagraph p:ocrInfo.getParagraphs()){
                if(MatchTextUtil.isMatch(ocrParaConfig.getRegex(),p.getText())) {
                    paragraphs.add(p);
                }
            }
        }
        return paragraphs;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return null;
    }

    @Override
    public ExtractorCarrier<OcrParagraph> outPut(List<OcrInfo> ocrInfos,
                                                 OcrParaConfig config) {
        return null;
    }

    @Override
    protected Class<?> outputClass() {
        return null;
    }
}
