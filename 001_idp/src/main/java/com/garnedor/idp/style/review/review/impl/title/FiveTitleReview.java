/*
 * Spring service that hands AbstractTitleReview only headings whose title level is 6 and whose POI
 * index precedes the appendix start, or all of them when that start is -1; results carry
 * FIVE_TITLE_VIEW.
 */
package com.garnedor.idp.style.review.review.impl.title;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * 五级标题视图
 */
@Service
public class FiveTitleReview extends AbstractTitleReview {

    public FiveTitleReview() {
        super(ReviewCode.FIVE_TITLE_VIEW.getCode());
    }

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo, Integer appendixStart) {
        return wordElementFormatInfo.getTitleLevel() == 6 && (appendixStart == -1 || wordElementFormatInfo.getParaLocation().getPoiIndex() < appendixStart);
    }
}
