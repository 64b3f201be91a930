/*
 * Extracts heading formatting from every paragraph it is given, with no qualifying test. review
 * first lets DealTypeface.chargeType set the type on the settings. It then passes a fresh
 * TitleInfo through the typeface and paragraph handlers, applies numbering defaults and stores the
 * TitleInfo.
 */
package com.garnedor.idp.style.review.review.extract.extracttitle;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import javax.annotation.Resource;

/**
 * 题目相关抽象公用类
 *
 */
public abstract class AbstractTitleExtract extends AbstractWordExtract {

    public AbstractTitleExtract(String code) {
        super(code);
    }

    @Resource
    private DealTypeface dealTypeface;

    @Override
    public void review(SmartExtractSettings smartExtractSettings, WordElementFormatInfo wordElementFormatInfo, Integer index) {
        TitleInfo titleInfo = new TitleInfo();
        //设置类型
        dealTypeface.chargeType(wordElementFormatInfo, smartExtractSettings);
        //设置字体和段落格式
        this.dealTypeface.dealTypeface(wordElementFormatInfo, titleInfo);
        this.dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo);

        //处理缺省值
        if (!titleInfo.isNumberContinuityEable()) {
            // When the continuity flag is off, the chapter and caption-number flags are forced off
            // and captionNum is set to "2". For example, a heading read without continuity ends
            // with false, false, false and "2". When the flag is on, the handlers' values stand.
            titleInfo.setNumberContinuityEable(false);
            titleInfo.setBhbtChapterEnable(false);
            titleInfo.setCaptionNumEnable(false);
            titleInfo.setCaptionNum("2");
        }

    // Stored on every call, unlike the other extractors, which store only on a match.
    smartExtractSettings.setTitleInfo(titleInfo);

}


}
