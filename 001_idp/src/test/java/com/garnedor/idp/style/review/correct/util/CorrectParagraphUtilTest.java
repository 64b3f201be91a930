/*
 * Checks that CorrectParagraphUtil.correct gives a left indent to a POI paragraph that starts with
 * no paragraph properties at all, so the correction has to create the pPr and ind elements itself.
 * The format info, the analysis map and the settings are built by hand, and the indent is read
 * back from the paragraph's CTP.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.review.extract.util.DealListType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.jupiter.api.Test;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Paragraph format correction on POI paragraphs.
 */
class CorrectParagraphUtilTest {

    @Test
    void aParagraphWithoutPropertiesGetsItsLeftIndent() throws Exception {
        try (XWPFDocument doc = new XWPFDocument()) {
            XWPFParagraph paragraph = doc.createParagraph();
            paragraph.createRun().setText("正文");
            // A new paragraph holding only a run has no pPr, so any indent found later was created
            // by correct.
            assertThat(paragraph.getCTP().getPPr()).isNull();

            WordElementFormatInfo info = new WordElementFormatInfo();
            ParaLocation location = new ParaLocation();
            // Index 0 is this paragraph's position as the first and only paragraph of the
            // document.
            location.setPoiIndex(0);
            info.setParaLocation(location);
            Map<String, Object> analysis = new HashMap<>();
            // Both analysis keys come from the named helpers and are set to 0, and this map is the
            // single entry of the list passed to correct.
            analysis.put(DealListType.interface_(""), 0);
            analysis.put(TableBorderProp.boolean_(""), 0);
            List<Map> list = Collections.singletonList(analysis);
            ExtractSettings settings = new ExtractSettings();
            // The indent is given as the string "2". OOXML leftChars counts hundredths of a
            // character, so the expected value is 2 × 100 = 200.
            settings.setLeftIndent("2");

            CorrectParagraphUtil.correct(paragraph, settings, info, list);

            assertThat(paragraph.getCTP().getPPr().getInd().getLeftChars()).isEqualTo(BigInteger.valueOf(200));
        }
    }
}
