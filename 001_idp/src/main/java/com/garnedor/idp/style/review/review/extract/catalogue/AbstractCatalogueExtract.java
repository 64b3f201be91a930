/*
 * Extracts catalogue-content formatting from one parsed Word paragraph into the shared
 * SmartExtractSettings. A subclass supplies isReview to decide whether the paragraph qualifies.
 * When it does, review runs the DealTypeface typeface and paragraph handlers on a fresh TitleInfo,
 * stores that TitleInfo and records the CATALOGUE_CONTENT review code.
 */
package com.garnedor.idp.style.review.review.extract.catalogue;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import javax.annotation.Resource;

/**
 * 目录相关设置公用提取抽象类
 *
 */
public abstract class AbstractCatalogueExtract extends AbstractWordExtract {

    /**
     * Injected by the container, so review only works on a managed instance; a subclass created
     * with new leaves this field null.
     */
    @Resource
    private DealTypeface dealTypeface;

    public AbstractCatalogueExtract(String code) {
        super(code);
    }

    /**
     * 根据性质判断该段落是否为目录相关设置
     *
     * @param wordElementFormatInfo
     *
     * @return boolean
     */
    protected abstract boolean isReview(WordElementFormatInfo wordElementFormatInfo);

    /**
     * 提取目录设置并写入smartExtractSettings
     *
     * @param smartExtractSettings
     * @param wordElementFormatInfo
     * @param index
     */
    @Override
    public void review(SmartExtractSettings smartExtractSettings, WordElementFormatInfo wordElementFormatInfo, Integer index) {
        TitleInfo titleInfo = new TitleInfo();
        // A non-matching paragraph leaves smartExtractSettings untouched and the new TitleInfo is
        // dropped; index is not read.
        if (this.isReview(wordElementFormatInfo)) {
            this.dealTypeface.dealTypeface(wordElementFormatInfo, titleInfo);
            this.dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo);
            smartExtractSettings.setTitleInfo(titleInfo);
            smartExtractSettings.setType(ReviewCode.CATALOGUE_CONTENT.getCode());
        }
    }
}
