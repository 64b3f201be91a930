/*
 * Extracts picture-remark formatting for paragraphs whose numbering paraType equals
 * CorrectSpecialUtil.void_(""). On a match it tags the settings with the PIC_REMARK code. It then
 * stores a fresh TitleInfo that has passed through the DealTypeface typeface and paragraph
 * handlers.
 */
package com.garnedor.idp.style.review.review.extract.remark;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import javax.annotation.Resource;

/**
 * PictureRemarkExtract公用抽象类
 *
 */
public abstract class PictureRemarkExtract extends AbstractWordExtract {

    public PictureRemarkExtract(String code) {
        super(code);
    }

    @Resource
    private DealTypeface dealTypeface;

    @Override
    public void review(SmartExtractSettings smartExtractSettings, WordElementFormatInfo wordElementFormatInfo, Integer index) {
        // The number info and paraType are null-checked first. CatalogueExtract tests the same
        // void_ value without this guard, so a non-empty paragraph with that paraType satisfies
        // both tests.
        WordNumberInfo wordNumberInfo = wordElementFormatInfo.getNumberInfo();
        //编号信息可能为null
        if (wordNumberInfo != null && wordNumberInfo.getParaType() != null && wordNumberInfo.getParaType().equals(CorrectSpecialUtil.void_(""))) {
            // The type is set before the TitleInfo is built; a non-match changes neither.
            smartExtractSettings.setType(ReviewCode.PIC_REMARK.getCode());
            TitleInfo titleInfo = new TitleInfo();
            //处理字体
            this.dealTypeface.dealTypeface(wordElementFormatInfo, titleInfo);
            //处理段落格式
            this.dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo);

            smartExtractSettings.setTitleInfo(titleInfo);
        }
    }
}
