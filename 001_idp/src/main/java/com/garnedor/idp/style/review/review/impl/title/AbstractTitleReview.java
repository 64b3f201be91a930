/*
 * Reviews the heading paragraphs of one title level against the extracted format settings and
 * returns one ReviewResult per matching paragraph. review fetches one element type from
 * WordFormatInfo and keeps those that the subclass's isReview accepts, given the appendix start
 * index. It passes each kept paragraph to reviewParagraph along with the whole kept list.
 * reviewParagraph merges complaints from the font, spacing and indent processors; when the
 * paragraph text passes a comparison, it also runs NumReview checks against the peers of the same
 * level (and, above level 1, the same parent index). A result with any complaint is marked not
 * legal.
 */
package com.garnedor.idp.style.review.review.impl.title;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.comments.entity.prop.ParagraphProp;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.NumReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象标题审核
 */
public abstract class AbstractTitleReview extends AbstractWordReview {

    /**
     * Subclasses pass the ReviewCode of the level they check.
     */
    public AbstractTitleReview(String ruleCode) {
        super(ruleCode);
    }

    /**
     * Filters in a first pass so reviewParagraph can compare each heading with the full set of
     * kept headings, not only those seen so far. Results follow the element list's order, and the
     * list is empty when nothing matches.
     */
    @Override
    public List<ReviewResult> review(ExtractSettings extractSettings, WordFormatInfo wordFormatInfo, SubTaskDto taskDto) {
        List<ReviewResult> oneTitleResults = new ArrayList<>();
        //非附录范围代码
        List<WordBaseInfo> eleInfo = wordFormatInfo.getElementInfosByType(ExportFileUtil.boolean_(""));
        List<WordBaseInfo> elementFormatInfoList = new ArrayList<>();
        for (WordBaseInfo wordBaseInfo : eleInfo) {
            WordElementFormatInfo elementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
            if (isReview(elementFormatInfo, wordFormatInfo.getAppendixStart())) {
                elementFormatInfoList.add(elementFormatInfo);
            }
        }
        if (elementFormatInfoList.size() > 0) {
            for (WordBaseInfo wordBaseInfo : elementFormatInfoList) {
                WordElementFormatInfo elementInfo = (WordElementFormatInfo) wordBaseInfo;
                ReviewResult oneTitleResult = reviewParagraph(extractSettings, elementInfo, elementFormatInfoList);
                // Stamps the POI index and paragraph index from ParaLocation so the caller can map
                // the result back to its paragraph.
                oneTitleResult.setPoiIndex(elementInfo.getParaLocation().getPoiIndex());
                oneTitleResult.setParaIndex(elementInfo.getParaLocation().getIndex());
                oneTitleResults.add(oneTitleResult);
            }
        }
        return oneTitleResults;
    }

    /**
     * appendixStart is the POI index where the appendix begins; the subclasses treat -1 as no
     * appendix and keep only headings before it.
     */
    protected abstract boolean isReview(WordElementFormatInfo wordElementFormatInfo, Integer appendixStart);

    /**
     * Builds one result for a paragraph; elementFormatInfoList is every heading kept by review,
     * from which the numbering peers are chosen.
     */
    private ReviewResult reviewParagraph(ExtractSettings extractSettings, WordElementFormatInfo elementFormatInfo, List<WordBaseInfo> elementFormatInfoList) {
        ReviewResult chapterResult = new ReviewResult();
        String text = elementFormatInfo.getParagraph();
        ReviewResult fontResult;
        ReviewResult numberResult;
        ReviewResult indentResult;
        ReviewResult spaceLineResult;
        List<FontReviewModel> textList = new ArrayList<>();
        for (TextProperty textProperty : elementFormatInfo.getTextProperties()) {
            String westFont;
            // A run is left out of the font check when no west font is configured and the string
            // CheckFontUtil.getWestFont extracts from the run equals the whole run text after
            // trimming both.
            if (StringUtils.isEmpty(extractSettings.getWestFont()) && StringUtils.isNotEmpty(westFont = CheckFontUtil.getWestFont(textProperty.getText())) && westFont.trim().equals(textProperty.getText().trim())) {
                continue;
            }
            // Copies only the font-related run properties FontReview reads: text, font names,
            // bold, italic, size and west names.
            FontReviewModel fontReviewModel = new FontReviewModel();
            fontReviewModel.setText(textProperty.getText());
            fontReviewModel.setFontNames(textProperty.getFontNames());
            fontReviewModel.setBold(textProperty.getBold());
            fontReviewModel.setItalic(textProperty.getItalic());
            fontReviewModel.setFontSize(textProperty.getFontSize());
            fontReviewModel.setWestNames(textProperty.getWestNames());
            textList.add(fontReviewModel);
        }
        fontResult = new FontReview().review(extractSettings, textList);
        // Spacing and indent are both judged from the same spacing property of the paragraph.
        spaceLineResult = new SpacingReview().review(elementFormatInfo, extractSettings, elementFormatInfo.getSpacingProperty(), 0);
        indentResult = new IndentReview().review(extractSettings, elementFormatInfo.getSpacingProperty());
        numberResult = new ReviewResult();
        NumReview numReview = new NumReview();
        // The numbering, naming, spacing-of-number and caption checks all run only when the text,
        // after both replaceAll calls, differs from ParagraphProp.protected_; otherwise only font,
        // spacing and indent apply.
        if (!ParagraphProp.protected_("").equals(text.replaceAll(ExportFileUtil.boolean_(""), "").replaceAll("", ""))) {
            // Peers are headings of the same title level, gathered in list order; the same
            // stripped-text test as above drops paragraphs from the group.
            List<WordBaseInfo> elementFormatInfoList1 = new ArrayList<>();
            for (WordBaseInfo wordBaseInfo : elementFormatInfoList) {
                WordElementFormatInfo elementFormatInfo1 = (WordElementFormatInfo) wordBaseInfo;
                if (ParagraphProp.protected_("").equals(elementFormatInfo1.getParagraph().replaceAll(ExportFileUtil.boolean_(""), "").replaceAll("", ""))) {
                    continue;
                }
                if (elementFormatInfo1.getTitleLevel() == elementFormatInfo.getTitleLevel()) {
                    if (elementFormatInfo.getTitleLevel() > 1) {
                        // Above level 1 a heading joins only if both parent indexes are non-null
                        // and equal, so two level-3 headings under parents 4 and 7 fall into
                        // separate groups; getNumberInfo must be non-null here.
                        if (elementFormatInfo1.getNumberInfo().getParentIndex() != null && elementFormatInfo.getNumberInfo().getParentIndex() != null
                                && elementFormatInfo1.getNumberInfo().getParentIndex().intValue() == elementFormatInfo.getNumberInfo().getParentIndex().intValue()) {
                            elementFormatInfoList1.add(elementFormatInfo1);
                        }
                    } else {
                        elementFormatInfoList1.add(elementFormatInfo1);
                    }
                }
            }
            //判断是否检查章节编号的连续性
            if (StringUtils.isNotEmpty(extractSettings.getNumberContinuityEable()) && ParagraphProp.protected_("").equals(extractSettings.getNumberContinuityEable()) && elementFormatInfoList1 != null && elementFormatInfoList1.size() > 0) {
                // Continuity is checked only when the setting equals ParagraphProp.protected_ and
                // at least one peer exists; the peer list goes in as both the second and third
                // argument.
                ReviewResult reviewNo;
                // Complaints are copied only from a non-null result with a non-empty complaint
                // list.
                if ((reviewNo = numReview.reviewTitleNumEnable(elementFormatInfo, elementFormatInfoList1, elementFormatInfoList1, ExportFileUtil.boolean_(""), ParagraphProp.protected_(""))) != null) {
                    if (reviewNo.getComplain() != null && reviewNo.getComplain().size() > 0) {
                        chapterResult.complainAll(reviewNo.getComplain());
                    }
                }
                //当前段落是同级别中的第一个段落
                if (elementFormatInfo.getPoiIndex() == elementFormatInfoList1.get(0).getPoiIndex()) {
                    // Runs only for the first peer, the earliest heading of its group. The last
                    // character of its number from NumberUtils.getNo is compared with a fixed set,
                    // and any other character is reported with itself appended to the message. The
                    // isNotEmpty test keeps substring from failing on an empty number.
                    String no = NumberUtils.getNo(elementFormatInfoList1.get(0).getNumberInfo());
                    if (StringUtils.isNotEmpty(no) && !no.substring(no.length() - 1).equals("") && !no.substring(no.length() - 1).equals(ExportFileUtil.boolean_("")) && !no.substring(no.length() - 1).equals(ParagraphProp.protected_("")) && !no.substring(no.length() - 1).equals(ExportFileUtil.boolean_(""))) {
                        chapterResult.complain(ParagraphProp.protected_(""), ExportFileUtil.boolean_("") + no.substring(no.length() - 1));
                    }
                }
            }


            //标题命名规则-标题名称检测
            ReviewResult chapterNameResult;
            // The assignment inside the condition means reviewTitleChapter2 is called only when
            // BhbtChapterEnable equals ParagraphProp.protected_.
            if (StringUtils.isNotEmpty(extractSettings.getBhbtChapterEnable()) && ParagraphProp.protected_("").equals(extractSettings.getBhbtChapterEnable()) && (chapterNameResult = numReview.reviewTitleChapter2(extractSettings, elementFormatInfo, ExportFileUtil.boolean_(""))) != null) {
                if (chapterNameResult.getComplain() != null && chapterNameResult.getComplain().size() > 0) {
                    chapterResult.complainAll(chapterNameResult.getComplain());
                }
            }
            //标题命名规则-章节编号校验
            ReviewResult noSpaceResult;
            // reviewNoSpace likewise runs only when BhbtChapterSpaceEnable equals
            // ParagraphProp.protected_.
            if ((StringUtils.isNotEmpty(extractSettings.getBhbtChapterSpaceEnable()) && ParagraphProp.protected_("").equals(extractSettings.getBhbtChapterSpaceEnable())) && (noSpaceResult = numReview.reviewNoSpace(extractSettings, elementFormatInfo)) != null) {
                if (noSpaceResult.getComplain() != null && noSpaceResult.getComplain().size() > 0) {
                    chapterResult.complainAll(noSpaceResult.getComplain());
                }
            }
            //表号图号顺序检查
            if ((StringUtils.isNotEmpty(extractSettings.getCaptionNumEnable()) && StringUtils.isNotEmpty(extractSettings.getCaptionNum()) && extractSettings.getCaptionNumEnable().equals(ExportFileUtil.boolean_(""))) && (elementFormatInfoList1 != null && elementFormatInfoList1.size() > 0)) {
                // Requires CaptionNumEnable to match ExportFileUtil.boolean_, a non-empty
                // CaptionNum and at least one peer; captionReview receives only the peer count,
                // for example 3 for three sibling headings.
                ReviewResult captionResult;
                if ((captionResult = numReview.captionReview(extractSettings, elementFormatInfoList1.size())) != null) {
                    if (captionResult.getComplain() != null && captionResult.getComplain().size() > 0) {
                        chapterResult.complainAll(captionResult.getComplain());
                    }
                }
            }
        }
        // The text is set even when the numbering checks were skipped. Font, spacing, number and
        // indent complaints are appended after any numbering complaints, so those come first in
        // the list.
        chapterResult.setText(text);
        if (fontResult != null) {
            chapterResult.complainAll(fontResult.getComplain());
        }
        if (spaceLineResult != null) {
            chapterResult.complainAll(spaceLineResult.getComplain());
        }
        if (numberResult != null) {
            chapterResult.complainAll(numberResult.getComplain());
        }
        if (indentResult != null) {
            chapterResult.complainAll(indentResult.getComplain());
        }
        if (CollectionUtil.isNotEmpty(chapterResult.getComplain())) {
            // Only a non-empty complaint list flips legal; otherwise it keeps the value a new
            // ReviewResult starts with.
            chapterResult.setLegal(false);
        }
        return chapterResult;
    }

}
