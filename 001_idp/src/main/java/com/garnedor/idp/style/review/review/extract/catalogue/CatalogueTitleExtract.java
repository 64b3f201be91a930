/*
 * Spring-managed catalogue-title extractor that accepts a paragraph when its numbering paraType
 * equals ChapterConsistencyReview.native_("").
 */
package com.garnedor.idp.style.review.review.extract.catalogue;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.review.review.extract.ExtractCode;
import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;

import org.springframework.stereotype.Service;

/**
 * 目录标题提取
 *
 */
@Service
public class CatalogueTitleExtract extends AbstractCatalogueTitleExtract {

    @Override
    protected boolean isReview(WordElementFormatInfo wordElementFormatInfo) {
        // Unlike CatalogueExtract there is no empty-text check, and getNumberInfo() is read
        // without a null guard, so it must be non-null.
        return ChapterConsistencyReview.native_("").equals(wordElementFormatInfo.getNumberInfo().getParaType());
    }

    public CatalogueTitleExtract() {
        super(ExtractCode.CATALOGUE_TITLE.getCode());
    }

}
