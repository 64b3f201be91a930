/*
 * Spring-managed catalogue-content extractor whose test accepts a paragraph that has non-empty
 * text and whose numbering paraType equals CorrectSpecialUtil.void_("").
 */
package com.garnedor.idp.style.review.review.extract.catalogue;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;
import com.garnedor.idp.style.review.review.extract.ExtractCode;

import org.springframework.stereotype.Service;

/**
 * 目录相关设置提取
 *
 */
@Service
public class CatalogueExtract extends AbstractCatalogueExtract {

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo) {
        boolean flag = false;
        // Empty text returns false before the number info is read, so paragraph "" is rejected
        // whatever its paraType. Past this point getNumberInfo() must be non-null, because it is
        // dereferenced without a guard.
        if (wordElementFormatInfo.getParagraph().equals("")) {
            return flag;
        }
        if (CorrectSpecialUtil.void_("").equals(wordElementFormatInfo.getNumberInfo().getParaType())) {

            flag = true;
        }

        return flag;
    }

    public CatalogueExtract() {
        super(ExtractCode.CATALOGUE_CONTENT.getCode());
    }

}
