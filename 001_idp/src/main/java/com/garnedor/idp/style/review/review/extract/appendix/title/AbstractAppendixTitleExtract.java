/*
 * Turns one parsed Word paragraph at an appendix heading into review settings. review() fills a
 * TitleInfo with font and spacing through the injected DealTypeface helper and builds an
 * AppendixTitleInfo whose numbering flags are fixed off. It then stores both on the
 * SmartExtractSettings passed in. Level-1 headings also get the APPENDIX_TITLE_VIEW type, a start
 * value and the paragraph alignment. Other levels instead call DealTypeface.chargeTypeAppendix
 * first. Subclasses only supply the constructor string.
 */
package com.garnedor.idp.style.review.review.extract.appendix.title;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.AppendixTitleInfo;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.review.extract.AbstractWordExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;
import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;

import javax.annotation.Resource;

/**
 * 通用附录标题提取
 */
public abstract class AbstractAppendixTitleExtract extends AbstractWordExtract {
    @Resource
    private DealTypeface dealTypeface;

    public AbstractAppendixTitleExtract(String s) {
        super(s);
    }

    /**
     * Results are written into extractSettings rather than returned; page is used only by the
     * non-level-1 branch, where it goes to chargeTypeAppendix.
     */
    @Override
    public void review(SmartExtractSettings extractSettings, WordElementFormatInfo wordElementFormatInfo, Integer page) {
        //编号连续性  固定值 附录章题提取默认为false
        boolean numberEnable = false;
        //章标题级别
        int level = wordElementFormatInfo.getTitleLevel();
        //章题样式
        TitleInfo titleInfo = new TitleInfo();
        // Only level 1 takes this branch; every other level, including 0 or deeper headings, goes
        // to the else branch.
        if (level==1){//一级章标题
            AppendixTitleInfo appendixTitleInfo = new AppendixTitleInfo();
            //设置审查类型 附录章题
            extractSettings.setType(ReviewCode.APPENDIX_TITLE_VIEW.getCode());
            //获取章节需要审查的内容 字体设置
            dealTypeface.dealTypeface(wordElementFormatInfo, titleInfo);
            //获取章节需要审查的内容 段前段后间距
            dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo);
            //章节标题对齐方式 取段落对齐方式
            String wordAlign = CheckUtil.getAlgin(wordElementFormatInfo.getJustification());
           //附录章题 开头标题取
            String gx_sjzq1_str = ChapterConsistencyReview.native_("");
            // The start value is the string from ChapterConsistencyReview.native_(""), not text
            // read from the paragraph.
            appendixTitleInfo.setFlStartVal(gx_sjzq1_str);
            //设置为false
            appendixTitleInfo.setBhbtChapterEnable(false);
            appendixTitleInfo.setNumberContinuityEable(numberEnable);
            appendixTitleInfo.setCaptionNumEnable(false);
            // Caption numbering stays disabled while the count is fixed at 2, the same in both
            // branches.
            appendixTitleInfo.setCaptionNum(2);
            // When CheckUtil.getAlgin yields an empty alignment, the appendix info is not stored
            // at all, yet the TitleInfo is still stored at the end.
            if (StringUtils.isNotEmpty(wordAlign)){
                appendixTitleInfo.setAlign(wordAlign);
                extractSettings.setAppendixTitleInfo(appendixTitleInfo); //设置附录一级章题
            }
        }else{

            //判断附录类型
            dealTypeface.chargeTypeAppendix(wordElementFormatInfo,extractSettings,page);
            // Unlike level 1, this branch never calls setType itself; the preceding
            // chargeTypeAppendix call receives extractSettings and page instead.
            dealTypeface.dealTypeface(wordElementFormatInfo, titleInfo);
            //获取章节需要审查的内容 段前段后间距
            dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo);
            AppendixTitleInfo appendixTitleInfo = new AppendixTitleInfo();
            //章题编号相关属性置为固定值
            appendixTitleInfo.setBhbtChapterEnable(false);
            appendixTitleInfo.setNumberContinuityEable(numberEnable);
            appendixTitleInfo.setCaptionNumEnable(false);
            appendixTitleInfo.setCaptionNum(2);
            // No alignment or start value is set here, and the appendix info is stored
            // unconditionally.
            extractSettings.setAppendixTitleInfo(appendixTitleInfo);
        }
        // Runs after both branches, so a TitleInfo filled by DealTypeface is stored for every
        // heading level.
        extractSettings.setTitleInfo(titleInfo);
    }
}
