/*
 * Extracts catalogue-title formatting from one parsed Word paragraph into SmartExtractSettings. A
 * subclass decides through isReview whether the paragraph is a catalogue title. When it is, review
 * passes a fresh TitleInfo through the DealTypeface typeface and paragraph handlers and stores it.
 * It then attaches a CatalogueTitleInfo with both counters at zero and tags the settings with the
 * CATALOGUE_TITLE code.
 */
package com.garnedor.idp.style.review.review.extract.catalogue;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.CatalogueTitleInfo;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import javax.annotation.Resource;

/**
 * 目录标题公用提取抽象类
 *
 */
public abstract class AbstractCatalogueTitleExtract extends AbstractWordExtract {

    @Resource
    private DealTypeface dealTypeface;

    /**
     * 根据性质判断该段落是否为目录标题
     *
     * @param wordElementFormatInfo
     * @return boolean
     */
    protected abstract boolean isReview(WordElementFormatInfo wordElementFormatInfo);

    public AbstractCatalogueTitleExtract(String code) {
        super(code);
    }

    /**
     * 提取目录标题设置并写入smartExtractSettings
     *
     * @param smartExtractSettings
     * @param wordElementFormatInfo
     * @param index
     */
    @Override
    public void review(SmartExtractSettings smartExtractSettings, WordElementFormatInfo wordElementFormatInfo, Integer index) {
        TitleInfo titleInfo = new TitleInfo();
        // Both info objects are built before the test, so on a non-matching paragraph they are
        // discarded and the settings keep their earlier title and catalogue values.
        CatalogueTitleInfo catalogueTitleInfo = new CatalogueTitleInfo();
        if (this.isReview(wordElementFormatInfo)) {
            this.dealTypeface.dealTypeface(wordElementFormatInfo, titleInfo);
            this.dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo);
            smartExtractSettings.setTitleInfo(titleInfo);
            // Both counters start at 0 for every matched title, and nothing in this method
            // increments them.
            catalogueTitleInfo.setCatelogFilesNum(0);
            catalogueTitleInfo.setCatelogErjNum(0);
            smartExtractSettings.setCatalogueTitleInfo(catalogueTitleInfo);
            smartExtractSettings.setType(ReviewCode.CATALOGUE_TITLE.getCode());
        }
    }
}
