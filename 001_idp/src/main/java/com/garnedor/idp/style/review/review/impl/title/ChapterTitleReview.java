/*
 * Spring service that feeds AbstractTitleReview only headings with title level 1 whose POI index
 * lies before the appendix start, or every such heading when the start is -1, reporting under
 * CHAPTER_TITLE_VIEW.
 */
package com.garnedor.idp.style.review.review.impl.title;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * 章节标题
 */
@Service
public class ChapterTitleReview extends AbstractTitleReview {

    public ChapterTitleReview() {
        super(ReviewCode.CHAPTER_TITLE_VIEW.getCode());
    }

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo, Integer appendixStart) {
        // With appendixStart 40, a level-1 heading at POI index 12 is kept and one at index 40 is
        // not.
        return wordElementFormatInfo.getTitleLevel() == 1 && (appendixStart == -1 || wordElementFormatInfo.getParaLocation().getPoiIndex() < appendixStart);
    }
}
