/*
 * Spring service that reviews appendix headings whose getTitleLevel is 7, reported under
 * ReviewCode.APPENDIX_SIX_TITLE_VIEW; the inherited review keeps only these headings and runs the
 * font, spacing, indent and numbering checks on them.
 */
package com.garnedor.idp.style.review.review.impl.appendix.title;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;

import org.springframework.stereotype.Service;

/**
 * @description 附录六级标题审查
 */
@Service
public class SixAppendixTitleReview extends AbstractAppendixTitleReview {

    public SixAppendixTitleReview() {
        super(ReviewCode.APPENDIX_SIX_TITLE_VIEW.getCode());
    }

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo) {
        if (wordElementFormatInfo.getTitleLevel() == 7){
            return true;
        }
        return false;
    }
}
