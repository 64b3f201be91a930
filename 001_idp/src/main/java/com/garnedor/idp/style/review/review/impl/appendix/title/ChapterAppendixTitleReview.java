/*
 * Spring service that runs the appendix heading review on elements whose title level is 1, under
 * ReviewCode.APPENDIX_TITLE_VIEW; every check comes from AbstractAppendixTitleReview, which calls
 * isReview to choose the headings.
 */
package com.garnedor.idp.style.review.review.impl.appendix.title;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * @description 附录章节标题审查
 */
@Service
public class ChapterAppendixTitleReview extends AbstractAppendixTitleReview {

    public ChapterAppendixTitleReview() {
        super(ReviewCode.APPENDIX_TITLE_VIEW.getCode());
    }

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo) {
        if (wordElementFormatInfo.getTitleLevel() == 1){
            return true;
        }
        return false;
    }
}
