/*
 * Spring service that hands AbstractTitleReview only headings whose title level is 9 and whose POI
 * index precedes the appendix start, or all of them when that start is -1; results carry
 * EIGHT_TITLE_VIEW.
 */
package com.garnedor.idp.style.review.review.impl.title;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * 八级标题视图
 */
@Service
public class EightTitleReview extends AbstractTitleReview {

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo, Integer appendixStart) {
        return wordElementFormatInfo.getTitleLevel() == 9 && (appendixStart == -1 || wordElementFormatInfo.getParaLocation().getPoiIndex() < appendixStart);
    }

    public EightTitleReview() {
        super(ReviewCode.EIGHT_TITLE_VIEW.getCode());
    }
}
