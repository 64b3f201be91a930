/*
 * Extracts list-item formatting for paragraphs whose numbering paraType equals
 * ChapterConsistencyReview.native_(""), the same value CatalogueTitleExtract tests for. On a match
 * the review type is chosen from the list-item level. A fresh TitleInfo is then passed through the
 * DealTypeface typeface and paragraph handlers and stored on the settings.
 */
package com.garnedor.idp.style.review.review.extract.listItemExtract;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealListType;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;
import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;

import javax.annotation.Resource;

/**
 * 列项相关设置公用抽象类
 *
 */
public abstract class AbstractListItemAfterExtract extends AbstractWordExtract {


    @Resource
    private DealTypeface dealTypeface;

    @Resource
    private DealListType dealListType;


    public AbstractListItemAfterExtract(String code) {
        super(code);
    }

    /**
     * 提取列项设置并写入smartExtractSettings
     *
     * @param smartExtractSettings
     * @param wordElementFormatInfo
     * @param index
     */
    @Override
    public void review(SmartExtractSettings smartExtractSettings, WordElementFormatInfo wordElementFormatInfo, Integer index) {
        // The number info and its paraType are null-checked before the comparison, so a paragraph
        // without numbering is skipped without error.
        WordNumberInfo wordNumberInfo = wordElementFormatInfo.getNumberInfo();
        //编号信息可能为null
        if (wordNumberInfo != null && wordNumberInfo.getParaType() != null && wordNumberInfo.getParaType().equals(ChapterConsistencyReview.native_(""))) {
            //按列项级别设置类型
            if (wordElementFormatInfo.getListItemLevel() == 2) {
                // Level 2 maps to LIST_ITEM_VIEW_SECOND_AFTER and level 1 to LIST_ITEM_VIEW_AFTER.
                // Any other level keeps whatever type the settings already held, yet the TitleInfo
                // below is still written.
                smartExtractSettings.setType(ReviewCode.LIST_ITEM_VIEW_SECOND_AFTER.getCode());
            } else if (wordElementFormatInfo.getListItemLevel() == 1) {
                smartExtractSettings.setType(ReviewCode.LIST_ITEM_VIEW_AFTER.getCode());
            }

            TitleInfo titleInfo = new TitleInfo();
            //处理字体
            this.dealTypeface.dealTypeface(wordElementFormatInfo, titleInfo);
            //处理段落格式
            this.dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo);

            // Written only for a matching paragraph; for a non-match the settings keep their
            // earlier title info.
            smartExtractSettings.setTitleInfo(titleInfo);
        }
    }
}
