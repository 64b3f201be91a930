/*
 * Spring service for catalogue titles, registered under the CATALOGUE_TITLE code. It accepts an
 * element only when its numbering paraType equals the ResetTableNameUtil.finally_ key;
 * getNumberInfo must be non-null.
 */
package com.garnedor.idp.style.review.review.impl.catalogue;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import org.springframework.stereotype.Service;

/**
 * 目录标题校对
 */
@Service
public class CatlogueTitleReview extends AbstractCatalogueTitleReview{
    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo) {
        String paraType = wordElementFormatInfo.getNumberInfo().getParaType();
        if (ResetTableNameUtil.finally_("").equals(paraType)){
            return true;
        }
        return false;
    }

    public CatlogueTitleReview() {
        super(ReviewCode.CATALOGUE_TITLE.getCode());
    }
}
