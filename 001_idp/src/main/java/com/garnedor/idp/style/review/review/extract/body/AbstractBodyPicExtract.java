/*
 * Extracts style settings for a body picture paragraph. review() acts only when the paragraph's
 * number info has a paragraph type equal to CorrectSuffUtil.int_(""); otherwise it leaves the
 * settings untouched. On a match it sets the BODY_PIC_VIEW type and stores a TitleInfo filled by
 * the injected DealTypeface with numbering flags off. It also stores a MainParagraphPictureInfo
 * that carries the relative position when one exists.
 */
package com.garnedor.idp.style.review.review.extract.body;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.MainParagraphPictureInfo;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import javax.annotation.Resource;

/**
 * @description: 正文图片提取抽象类
 */
public abstract class AbstractBodyPicExtract extends AbstractWordExtract {
    @Resource
    private DealTypeface dealTypeface;

    @Override
    public void review(SmartExtractSettings extractSettings, WordElementFormatInfo wordElementFormatInfo, Integer page) {
        WordNumberInfo wordNumberInfo = wordElementFormatInfo.getNumberInfo();
        //非空判断
        if (wordNumberInfo == null||wordNumberInfo.getParaType()==null) {
            // Paragraphs without number info or a type can't be classified, so the settings come
            // back exactly as they came in.
            return ;
        }
        // equals is called on getParaType(), which the guard above has already proven non-null.
        if (wordNumberInfo.getParaType().equals(CorrectSuffUtil.int_(""))){
            //设置抽取中文名称
            extractSettings.setType(ReviewCode.BODY_PIC_VIEW.getCode());
            //正文图片编号 ->section
            TitleInfo titleInfo = new TitleInfo();
            dealTypeface.dealTypeface(wordElementFormatInfo, titleInfo);
            dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo);
            // Continuity and chapter-based numbering checks are switched off for picture
            // paragraphs.
            titleInfo.setNumberContinuityEable(false);
            titleInfo.setBhbtChapterEnable(false);
            extractSettings.setTitleInfo(titleInfo);
            //正文图片解析内容 ->mainParagraphPictureInfo
            MainParagraphPictureInfo mainParagraphPictureInfo = new MainParagraphPictureInfo();
            //图片位置
            if (StringUtils.isNotEmpty(wordNumberInfo.getRelativePos())) {
                // An empty position leaves relativePos unset, but the picture info object is still
                // stored below.
                String relativePos = wordNumberInfo.getRelativePos();
                mainParagraphPictureInfo.setRelativePos(relativePos);
            }
            //设置正文图片对象
            extractSettings.setMainParagraphPictureInfo(mainParagraphPictureInfo);
        }
    }

    /**
     * Hands the subclass-supplied string on to AbstractWordExtract unchanged.
     */
    public AbstractBodyPicExtract(String s) {
        super(s);
    }
}
