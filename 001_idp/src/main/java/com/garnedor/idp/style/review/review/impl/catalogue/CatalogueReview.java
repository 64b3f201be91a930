/*
 * Spring service that reviews catalogue body content under the CATALOGUE_CONTENT code. It accepts
 * only paragraphs with non-empty text whose numbering paraType equals the
 * ListItemNumReview.interface_ key.
 */
package com.garnedor.idp.style.review.review.impl.catalogue;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 目录正文内容
 * </p>
 *
 */
@Service
public class CatalogueReview extends AbstractCatalogueReview{
    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo) {
        Boolean flag=false;
        if (wordElementFormatInfo.getParagraph().equals("")){
            return false;
        }
        // getNumberInfo must not be null, or this line throws before any check runs.
        String paraType = wordElementFormatInfo.getNumberInfo().getParaType();
        if (ListItemNumReview.interface_("").equals(paraType)){
            flag=true;
        }
        return flag;
    }

    public CatalogueReview() {
        super(ReviewCode.CATALOGUE_CONTENT.getCode());
    }
}
