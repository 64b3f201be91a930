/*
 * Checks that TextRemarkReview reports a remark paragraph that has no number. One paragraph format
 * is built with remark text, no runs, blank spacing, POI index 3 and a paragraph type from the
 * named helper. A single result carrying that index is expected.
 */
package com.garnedor.idp.style.review.review.impl.remark;

import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Remark paragraphs of the body.
 */
class AbstractRemarkReviewTest {

    @Test
    void aRemarkWithoutNumberIsReviewed() {
        WordElementFormatInfo info = new WordElementFormatInfo();
        info.setParagraph("注：本表数据为示例。");
        // Only text, runs, spacing, location and paragraph type are set; every other field of the
        // format keeps its default.
        info.setTextProperties(new ArrayList<>());
        info.setSpacingProperty(new SpacingProperty());
        ParaLocation location = new ParaLocation();
        // Index 3 must come back in the single result, which ties the result to this paragraph.
        location.setPoiIndex(3);
        info.setParaLocation(location);
        WordNumberInfo numberInfo = new WordNumberInfo();
        // The paragraph type is the only field set on the number info; no number text is given.
        numberInfo.setParaType(ProgerssBarController.catch_(""));
        info.setNumberInfo(numberInfo);
        List<WordBaseInfo> infos = new ArrayList<>();
        infos.add(info);
        WordFormatInfo formatInfo = new WordFormatInfo();
        formatInfo.setWordBaseInfos(infos);

        // The settings are all defaults and the third argument is null.
        List<ReviewResult> results = new TextRemarkReview().review(new ExtractSettings(), formatInfo, null);

        assertThat(results).hasSize(1);
        assertThat(results.get(0).getPoiIndex()).isEqualTo(3);
    }
}
