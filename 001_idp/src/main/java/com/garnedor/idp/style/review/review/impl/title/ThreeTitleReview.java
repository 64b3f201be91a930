/*
 * Spring service that hands AbstractTitleReview only headings whose title level is 4 and whose POI
 * index precedes the appendix start, or all of them when that start is -1; results carry
 * THREE_TITLE_VIEW.
 */
package com.garnedor.idp.style.review.review.impl.title;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * 三级标题
 */
@Service
public class ThreeTitleReview extends AbstractTitleReview {

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo, Integer appendixStart) {
        return wordElementFormatInfo.getTitleLevel() == 4 && (appendixStart == -1 || wordElementFormatInfo.getParaLocation().getPoiIndex() < appendixStart);
    }

    public ThreeTitleReview() {
        super(ReviewCode.THREE_TITLE_VIEW.getCode());
    }
}
