/*
 * Base for extractors that turn a chosen body paragraph into body-paragraph style settings; a
 * subclass only decides which paragraphs qualify, through isReview.
 */
package com.garnedor.idp.style.review.review.extract.body;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import javax.annotation.Resource;

/**
 * 正文段落相关设置公用抽象类：提取段落的字体与段落格式作为正文段落的规则
 */
public abstract class AbstractBodyParaExtract extends AbstractWordExtract {

    @Resource
    private DealTypeface dealTypeface;

    public AbstractBodyParaExtract(String code) {
        super(code);
    }

    /**
     * 判断段落是否需要提取
     *
     * @param para 段落
     * @return 是否提取
     */
    protected abstract boolean isReview(WordElementFormatInfo para);

    @Override
    public void review(SmartExtractSettings smartExtractSettings, WordElementFormatInfo info, Integer titleLevel) {
        // A null or rejected paragraph leaves the settings untouched.
        if (info == null || !isReview(info)) {
            return;
        }
        // The type is always the body paragraph review code, whatever code the subclass passed in.
        // Fonts and paragraph format are filled into a new TitleInfo before it is attached.
        smartExtractSettings.setType(ReviewCode.BODY_PARA_VIEW.getCode());
        TitleInfo titleInfo = new TitleInfo();
        //处理字体
        this.dealTypeface.dealTypeface(info, titleInfo);
        //处理段落格式
        this.dealTypeface.dealTypeParagraph(info, titleInfo);
        smartExtractSettings.setTitleInfo(titleInfo);
    }
}
