/*
 * Fills SmartExtractSettings from a single paragraph, but only when the paragraph's numbering
 * paraType equals the value returned by ListNumPr.volatile_. For a matching paragraph it sets the
 * APPENDIX_PIC type, a TitleInfo that DealTypeface builds from the paragraph, and an
 * AppendixPictureNameInfo with both flags off plus the numbering's relative position. Any other
 * paragraph leaves the settings unchanged, so a caller can pass every paragraph through review.
 */
package com.garnedor.idp.style.review.review.extract.appendix;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.AppendixPictureNameInfo;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import javax.annotation.Resource;

/**
 * 智能提取：段落内容提取抽象类
 *
 */
public abstract class AbstractAppendixPicExtract extends AbstractWordExtract {

    @Resource
    private DealTypeface dealTypeface;

    public AbstractAppendixPicExtract(String reviewNo) {
        super(reviewNo);
    }

    @Override
    public void review(SmartExtractSettings smartExtractSettings, WordElementFormatInfo info, Integer titleLevel) {
        WordNumberInfo wordNumberInfo = info.getNumberInfo();
        // This check comes before any write, so a missing numbering, a null paraType or a
        // different paraType returns with the settings untouched, type included.
        if(wordNumberInfo == null || wordNumberInfo.getParaType() == null || !wordNumberInfo.getParaType().equals(ListNumPr.volatile_(""))){
            return;
        }

        smartExtractSettings.setType(ReviewCode.APPENDIX_PIC.getCode());

        TitleInfo titleInfo = new TitleInfo();

        // Both DealTypeface calls write into the same TitleInfo before it is attached to the
        // settings.
        dealTypeface.dealTypeface(info, titleInfo);
        dealTypeface.dealTypeParagraph(info, titleInfo);

        smartExtractSettings.setTitleInfo(titleInfo);

        AppendixPictureNameInfo appendixPictureNameInfo = new AppendixPictureNameInfo();

        appendixPictureNameInfo.setNumberContinuityEable(false);
        appendixPictureNameInfo.setBhbtChapterEnable(false);

        // The relative position is copied only when it is non-empty; otherwise the field keeps
        // AppendixPictureNameInfo's default.
        if(StringUtils.isNotEmpty(wordNumberInfo.getRelativePos())){
            appendixPictureNameInfo.setRelativePos(wordNumberInfo.getRelativePos());
        }
        smartExtractSettings.setAppendixPictureNameInfo(appendixPictureNameInfo);
    }
}
