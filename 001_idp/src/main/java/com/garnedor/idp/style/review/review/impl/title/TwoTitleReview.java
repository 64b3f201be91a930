/*
 * Spring service that hands AbstractTitleReview only headings whose title level is 3 and whose POI
 * index precedes the appendix start, or all of them when that start is -1; results carry
 * TWO_TITLE_VIEW.
 */
package com.garnedor.idp.style.review.review.impl.title;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * 二级标题
 */
@Service
public class TwoTitleReview extends AbstractTitleReview {

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo, Integer appendixStart) {
        return wordElementFormatInfo.getTitleLevel() == 3 && (appendixStart == -1 || wordElementFormatInfo.getParaLocation().getPoiIndex() < appendixStart);
    }

    public TwoTitleReview() {
        super(ReviewCode.TWO_TITLE_VIEW.getCode());
    }
}
