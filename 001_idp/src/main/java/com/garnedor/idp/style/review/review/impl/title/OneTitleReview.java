/*
 * Spring service that hands AbstractTitleReview only headings whose title level is 2 and whose POI
 * index precedes the appendix start, or all of them when that start is -1; results carry
 * ONE_TITLE_VIEW.
 */
package com.garnedor.idp.style.review.review.impl.title;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * 一级标题
 */
@Service
public class OneTitleReview extends AbstractTitleReview {

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo, Integer appendixStart) {
        return wordElementFormatInfo.getTitleLevel() == 2 && (appendixStart == -1 || wordElementFormatInfo.getParaLocation().getPoiIndex() < appendixStart);
    }

    public OneTitleReview() {
        super(ReviewCode.ONE_TITLE_VIEW.getCode());
    }
}
