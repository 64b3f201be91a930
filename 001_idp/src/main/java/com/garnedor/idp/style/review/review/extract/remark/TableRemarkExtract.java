/*
 * Extracts table-remark formatting for paragraphs whose numbering paraType equals
 * CorrectFontUtil.continue_(""). On a match it tags the settings with the TABLE_REMARK code. It
 * then stores a fresh TitleInfo that has passed through the DealTypeface typeface and paragraph
 * handlers.
 */
package com.garnedor.idp.style.review.review.extract.remark;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import javax.annotation.Resource;

/**
 * TableRemarkExtract公用抽象类
 *
 */
public abstract class TableRemarkExtract extends AbstractWordExtract {

    public TableRemarkExtract(String code) {
        super(code);
    }

    @Resource
    private DealTypeface dealTypeface;

    @Override
    public void review(SmartExtractSettings smartExtractSettings, WordElementFormatInfo wordElementFormatInfo, Integer index) {
        // Missing number info or a null paraType skips the paragraph and leaves the settings as
        // they were; the type is written only after a match.
        WordNumberInfo wordNumberInfo = wordElementFormatInfo.getNumberInfo();
        //编号信息可能为null
        if (wordNumberInfo != null && wordNumberInfo.getParaType() != null && wordNumberInfo.getParaType().equals(CorrectFontUtil.continue_(""))) {
            smartExtractSettings.setType(ReviewCode.TABLE_REMARK.getCode());
            // The TitleInfo is new for each matching call, so nothing from an earlier paragraph
            // carries into it.
            TitleInfo titleInfo = new TitleInfo();
            //处理字体
            this.dealTypeface.dealTypeface(wordElementFormatInfo, titleInfo);
            //处理段落格式
            this.dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo);

            smartExtractSettings.setTitleInfo(titleInfo);
        }
    }
}
