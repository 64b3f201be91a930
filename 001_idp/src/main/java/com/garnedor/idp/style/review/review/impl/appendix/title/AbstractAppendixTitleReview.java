/*
 * Checks the formatting and numbering of appendix headings in a parsed Word document. review takes
 * the elements of one type, keeps those that the subclass's isReview accepts, and builds one
 * ReviewResult for each kept heading. Each result merges complaints from the font, line spacing,
 * indent, numbering continuity, chapter, number-spacing, count and starting-number checks, and
 * each check is gated by a field of ExtractSettings. The kept headings are passed to every build
 * call as a single list, so the numbering checks can compare a heading with its siblings.
 */
package com.garnedor.idp.style.review.review.impl.appendix.title;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.NumReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 附录标题审查
 */
public abstract class AbstractAppendixTitleReview extends AbstractWordReview {

    /**
     * Subclasses pass in their ReviewCode value, which AbstractWordReview stores for this review.
     */
    public AbstractAppendixTitleReview(String code) {
        super(code);
    }

    /**
     * Filtering finishes before any result is built, so every build call sees the same full list
     * of kept headings; when nothing is kept, the returned list is empty.
     */
    @Override
    public List<ReviewResult> review(ExtractSettings extractSetting, WordFormatInfo wordFormatInfo, SubTaskDto subTaskDto) {
        List<ReviewResult> reviewResults = new ArrayList<>();
        // Every element of this type is cast to WordElementFormatInfo below, so the list must hold
        // only that subtype.
        List<WordBaseInfo> elementInfos = wordFormatInfo.getElementInfosByType(DealTypeface.throws_(""));
        List<WordBaseInfo> wordBaseInfos = new ArrayList<>();
        for (WordBaseInfo wordBaseInfo : elementInfos) {
            WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
            if (isReview(wordElementFormatInfo)) {
                wordBaseInfos.add(wordElementFormatInfo);
            }
        }
        if (wordBaseInfos.size() > 0) {
            // Counts positions within the kept headings only, starting at 0; buildReviewResult
            // runs the starting-number check only for position 0.
            Integer index = 0;
            for (WordBaseInfo wordBaseInfo : wordBaseInfos) {
                WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;
                ReviewResult reviewResult = buildReviewResult(extractSetting, wordElementFormatInfo, wordBaseInfos, index);
                // The paragraph location is copied onto the result so that each complaint can be
                // traced back to its paragraph in the document.
                reviewResult.setPoiIndex(wordElementFormatInfo.getParaLocation().getPoiIndex());
                reviewResult.setParaIndex(wordElementFormatInfo.getParaLocation().getIndex());
                reviewResults.add(reviewResult);
                index++;
            }
        }
        return reviewResults;
    }

    /**
     * Returns true for the headings a subclass reviews; each subclass shown accepts exactly one
     * getTitleLevel value.
     */
    protected abstract boolean isReview(WordElementFormatInfo wordElementFormatInfo);


    /**
     * Builds the result for one heading: its text, complaints from each enabled check, and a
     * not-legal flag whenever any complaint was collected; the kept list supplies the siblings for
     * the numbering checks.
     */
    private ReviewResult buildReviewResult(ExtractSettings extractSetting, WordElementFormatInfo wordElementFormatInfo, List<WordBaseInfo> wordElementFormatInfo2s, int index) {
        ReviewResult reviewResult = new ReviewResult();
        String text = wordElementFormatInfo.getParagraph();
        reviewResult.setText(text);

        List<FontReviewModel> fontModels = new ArrayList<>();
        // Turns each text run into a FontReviewModel carrying its text, font names, bold, italic,
        // size and west names, for FontReview to check.
        for (TextProperty textProperty : wordElementFormatInfo.getTextProperties()) {
            // 如果设置了西文字体则不进行西文检测
            if (StringUtils.isEmpty(extractSetting.getWestFont())) {
                String westFont = CheckFontUtil.getWestFont(textProperty.getText());
                // A run is skipped only when its whole trimmed text equals the trimmed text
                // CheckFontUtil.getWestFont returns for it; a run that mixes such text with other
                // text is still reviewed.
                if (StringUtils.isNotEmpty(westFont) && westFont.trim().equals(textProperty.getText().trim())) {
                    continue;
                }
            }
            FontReviewModel fontReviewModel = new FontReviewModel();
            fontReviewModel.setText(textProperty.getText());
            fontReviewModel.setFontNames(textProperty.getFontNames());
            fontReviewModel.setBold(textProperty.getBold());
            fontReviewModel.setItalic(textProperty.getItalic());
            fontReviewModel.setFontSize(textProperty.getFontSize());
            fontReviewModel.setWestNames(textProperty.getWestNames());
            fontModels.add(fontReviewModel);
        }
        // 字体审查
        FontReview fontreview = new FontReview();
        ReviewResult fontReviewResult = fontreview.review(extractSetting, fontModels);

        //行距
        SpacingReview spacingReview = new SpacingReview();
        ReviewResult spacingReviewResult = spacingReview.review(wordElementFormatInfo, extractSetting, wordElementFormatInfo.getSpacingProperty(),0);

        //缩进
        IndentReview indentReview = new IndentReview();
        ReviewResult indentReviewResult = indentReview.review(extractSetting, wordElementFormatInfo.getSpacingProperty());

        //空行
        WordBaseInfo wordElementFormatInfo1 = null;
        ReviewResult emptyLineReviewResult = new ReviewResult();
        //标题编号连续性审查
        NumReview numReview = new NumReview();
        // Gathers the siblings of this heading: kept headings at the same title level and, above
        // level 1, with the same non-null parent index; for example, a level-3 heading with parent
        // index 2 is grouped only with level-3 headings whose parent index is 2.
        List<WordBaseInfo> lists = new ArrayList<>();
        // Position within the kept list; wordElementFormatInfo1 is set only when the heading at
        // position 0 is level 1, otherwise it stays null and the starting-number check is skipped.
        int findex = 0;
        for (WordBaseInfo wordElementFormatInfo2 : wordElementFormatInfo2s) {
            WordElementFormatInfo wordElementFormatInfo3 = (WordElementFormatInfo) wordElementFormatInfo2;
            // 首个标题为一级标题时作为首篇标题
            if (wordElementFormatInfo3.getTitleLevel() == 1 && findex == 0) {
                wordElementFormatInfo1 = wordElementFormatInfo3;
            }
            if (wordElementFormatInfo3.getTitleLevel() == wordElementFormatInfo.getTitleLevel() ) {
                if (wordElementFormatInfo.getTitleLevel() > 1) {
                    if(wordElementFormatInfo3.getNumberInfo().getParentIndex()!=null&&wordElementFormatInfo.getNumberInfo().getParentIndex()!=null
                            &&wordElementFormatInfo3.getNumberInfo().getParentIndex().intValue() == wordElementFormatInfo.getNumberInfo().getParentIndex().intValue()) {
                        lists.add(wordElementFormatInfo3);
                    }
                } else {
                    lists.add(wordElementFormatInfo3);
                }
            }
            findex++;
        }
        // The continuity check runs only when the setting equals the ExportFileUtil.boolean_("")
        // value; an empty sibling list skips it.
        if (StringUtils.isNotEmpty(extractSetting.getNumberContinuityEable()) && ExportFileUtil.boolean_("").equals(extractSetting.getNumberContinuityEable())) {
            if(lists!=null&&lists.size()>0) {
                ReviewResult review = null;
                review = numReview.reviewTitleNumEnable(wordElementFormatInfo, lists, lists, DealTypeface.throws_(""),  ExportFileUtil.boolean_(""));
                if (review != null && review.getComplain() != null && review.getComplain().size() > 0) {
                    reviewResult.complainAll(review.getComplain());
                }
                // Only the first sibling, matched by POI index, gets its number text from
                // NumberUtils.getNo compared with the fixed values, and it receives a complaint
                // when the text matches none of them.
                if (wordElementFormatInfo.getPoiIndex() == lists.get(0).getPoiIndex()) {
                    String noHZ = NumberUtils.getNo(lists.get(0).getNumberInfo());
                    if (StringUtils.isNotEmpty(noHZ) && !noHZ.equals("") && !noHZ.equals(DealTypeface.throws_("")) && !noHZ.equals(ExportFileUtil.boolean_("")) && !noHZ.equals(DealTypeface.throws_(""))) {
                        reviewResult.complain(ExportFileUtil.boolean_(""), DealTypeface.throws_("") + noHZ);
                    }
                }
            }
        }

        // 标题章节要求
        if (StringUtils.isNotEmpty(extractSetting.getBhbtChapterEnable()) && ExportFileUtil.boolean_("").equals(extractSetting.getBhbtChapterEnable())) {
            // The chapter check uses the settings and this heading only, not the sibling list.
            ReviewResult review2 = numReview.reviewTitleChapter2(extractSetting, wordElementFormatInfo, DealTypeface.throws_(""));
            if (review2 != null && review2.getComplain() != null && review2.getComplain().size() > 0) {
                reviewResult.complainAll(review2.getComplain());
            }
        }
        //章节标题空格
        if (StringUtils.isNotEmpty(extractSetting.getBhbtChapterSpaceEnable()) && ExportFileUtil.boolean_("").equals(extractSetting.getBhbtChapterSpaceEnable())) {
            ReviewResult noSpaceReviewResult = numReview.reviewNoSpace(extractSetting, wordElementFormatInfo);
            if (noSpaceReviewResult != null && noSpaceReviewResult.getComplain() != null && noSpaceReviewResult.getComplain().size() > 0) {
                reviewResult.complainAll(noSpaceReviewResult.getComplain());
            }
        }

        //编号与数量是否一致
        if (StringUtils.isNotEmpty(extractSetting.getCaptionNumEnable()) && StringUtils.isNotEmpty(extractSetting.getCaptionNum())
                && extractSetting.getCaptionNumEnable().equals(DealTypeface.throws_(""))) {
            if (lists != null && lists.size() > 0) {
                // The check gets the number of siblings as the count; for example, four level-1
                // headings pass 4, which captionReview compares with the configured caption
                // number.
                ReviewResult committedNumReview = numReview.captionReview(extractSetting, lists.size());
                if (committedNumReview != null && committedNumReview.getComplain() != null && committedNumReview.getComplain().size() > 0) {
                    reviewResult.complainAll(committedNumReview.getComplain());
                }
            }
        }

        //首篇起始编号
        ReviewResult flStartReviewResult = new ReviewResult();
        if (StringUtils.isNotEmpty(extractSetting.getFlStartEnable()) && ExportFileUtil.boolean_("").equals(extractSetting.getFlStartEnable())) {
            if (StringUtils.isNotEmpty(extractSetting.getFlStartVal())) {
                String flNo = extractSetting.getFlStartVal();
                if (wordElementFormatInfo1 != null && index == 0) {
                    WordNumberInfo wordNumberInfo = wordElementFormatInfo1.getNumberInfo();
                    if (wordNumberInfo != null && wordNumberInfo.getNo() != null) {
                        String noHZ = NumberUtils.getNo(wordNumberInfo);
                        if (StringUtils.isEmpty(noHZ) && StringUtils.isNotEmpty(flNo)) {
                            flStartReviewResult.complain(DealTypeface.throws_(""), flNo + ExportFileUtil.boolean_("") + noHZ);
                        } else if (!noHZ.trim().equals(flNo)) {
                            flStartReviewResult.complain(DealTypeface.throws_(""), flNo + ExportFileUtil.boolean_("") + noHZ);
                        }
                    } else {
                        flStartReviewResult.complain(DealTypeface.throws_(""), flNo + ExportFileUtil.boolean_(""));
                    }
                }
            }
        }
        
        // Complaints from the setting-gated checks were added above, so they come first, followed
        // by font, spacing, empty-line, indent and starting-number complaints in that order.
        if (fontReviewResult != null) {
            reviewResult.complainAll(fontReviewResult.getComplain());
        }
        if (spacingReviewResult != null) {
            reviewResult.complainAll(spacingReviewResult.getComplain());
        }
        if (emptyLineReviewResult != null) {
            reviewResult.complainAll(emptyLineReviewResult.getComplain());
        }
        if (indentReviewResult != null) {
            reviewResult.complainAll(indentReviewResult.getComplain());
        }
        if (flStartReviewResult != null) {
            reviewResult.complainAll(flStartReviewResult.getComplain());
        }

        // Legal is set to false only here; a result with no complaints keeps whatever value
        // ReviewResult starts with.
        if (CollectionUtil.isNotEmpty(reviewResult.getComplain())) {
            reviewResult.setLegal(false);
        }
        return reviewResult;
    }
}
