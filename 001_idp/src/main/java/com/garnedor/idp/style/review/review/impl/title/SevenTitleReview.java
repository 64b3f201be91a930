/*
 * Spring service that hands AbstractTitleReview only headings whose title level is 8 and whose POI
 * index precedes the appendix start, or all of them when that start is -1; results carry
 * SEVEN_TITLE_VIEW.
 */
package com.garnedor.idp.style.review.review.impl.title;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * 七级标题视图
 */
@Service
public class SevenTitleReview extends AbstractTitleReview {

    public SevenTitleReview() {
        super(ReviewCode.SEVEN_TITLE_VIEW.getCode());
    }

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo, Integer appendixStart) {
        return wordElementFormatInfo.getTitleLevel() == 8 && (appendixStart == -1 || wordElementFormatInfo.getParaLocation().getPoiIndex() < appendixStart);
    }
}
