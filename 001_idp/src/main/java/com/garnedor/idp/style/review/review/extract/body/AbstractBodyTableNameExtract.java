/*
 * Extracts style settings for a body table name paragraph. review() acts only when the paragraph's
 * number info has a type equal to ListItemNumReview.interface_(""), and does nothing otherwise. On
 * a match it sets the BODY_TABLE_VIEW_NAME type. It stores a TitleInfo that DealTypeface fills
 * with font and spacing, with both numbering flags turned off. It also stores a
 * MainParagraphTableNameInfo, which carries the relative position only when the number info has
 * one.
 */
package com.garnedor.idp.style.review.review.extract.body;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.MainParagraphTableNameInfo;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;

import javax.annotation.Resource;

/**
 * @description: 正文表格名称抽象类
 */
public abstract class AbstractBodyTableNameExtract extends AbstractWordExtract {
    @Resource
    private DealTypeface dealTypeface;
    /**
     * Forwards the subclass-supplied string to AbstractWordExtract.
     */
    public AbstractBodyTableNameExtract(String s) {
        super(s);
    }

    @Override
    public void review(SmartExtractSettings extractSettings, WordElementFormatInfo wordElementFormatInfo, Integer page) {
        WordNumberInfo wordNumberInfo = wordElementFormatInfo.getNumberInfo();
        //非空判断
        if (wordNumberInfo == null||wordNumberInfo.getParaType()==null) {
            // Without number info or a paragraph type, the paragraph is ignored and the settings
            // are left unchanged.
            return ;
        }
        // Any other paragraph type also falls through with no change to the settings.
        if (wordNumberInfo.getParaType().equals(ListItemNumReview.interface_(""))){
            //设置抽取中文名称
            extractSettings.setType(ReviewCode.BODY_TABLE_VIEW_NAME.getCode());
            //正文表格编号 ->section
            TitleInfo titleInfo = new TitleInfo();
            dealTypeface.dealTypeface(wordElementFormatInfo, titleInfo);
            dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo);
            // Numbering continuity and chapter numbering are disabled for table names.
            titleInfo.setNumberContinuityEable(false);
            titleInfo.setBhbtChapterEnable(false);
            extractSettings.setTitleInfo(titleInfo);
            //正文表格名称 ->mainParagraphTableNameInfo
            MainParagraphTableNameInfo mainParagraphTableNameInfo = new MainParagraphTableNameInfo();
            //表格名称位置
            if (StringUtils.isNotEmpty(wordNumberInfo.getRelativePos())) {
                // An empty position leaves the name info's relativePos unset, though the object is
                // still stored.
                String relativePos = wordNumberInfo.getRelativePos();
                mainParagraphTableNameInfo.setRelativePos(relativePos);
            }
            //设置正文表格名称对象
            extractSettings.setMainParagraphTableNameInfo(mainParagraphTableNameInfo);
        }
    }
}
