/*
 * Checks list-item paragraphs one at a time for font, spacing, indent, punctuation and suspected
 * items, and merges the complaints into one ReviewResult per accepted element. review fetches the
 * elements for the type key that CorrectSuffUtil.int_("") returns. It drops anything that is not a
 * WordElementFormatInfo and asks the abstract isReview whether to check each remaining element.
 * Each element is judged on its own, with no state carried from one element to the next. Only the
 * appendix start from the WordFormatInfo is passed down, for the suspected-item check.
 */
package com.garnedor.idp.style.review.review.impl.listItem;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.PunctuationReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.util.SuspectedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 检测列表项
 * 1.字体
 * 2.段落间距、缩进
 * 3.标点符号
 * 4.怀疑项
 * </p>
 *
 */
public abstract class AbstractListItemAfterReview extends AbstractWordReview {


    /**
     * 检测
     *
     * @param extractSettings 检测配置
     * @param infos           元素列表
     * @return 检测结果
     */
    @Override
    public List<ReviewResult> review(ExtractSettings extractSettings, WordFormatInfo infos, SubTaskDto subTaskDto) {
        List<ReviewResult> resultList = new ArrayList<>();
        // A null or empty element list gives an empty result list, never null.
        List<WordBaseInfo> infoList = infos.getElementInfosByType(CorrectSuffUtil.int_(""));
        if (infoList == null || infoList.size() == 0) {
            return resultList;
        }
        for (WordBaseInfo xmlBean : infoList) {
            // Only formatted elements carry the paragraph location and text runs used below, so
            // other WordBaseInfo kinds are skipped without a result.
            if (!(xmlBean instanceof WordElementFormatInfo)) {
                continue;
            }
            WordElementFormatInfo element = (WordElementFormatInfo) xmlBean;
            // Results are made only for accepted elements, so the output can be shorter than
            // infoList and keeps document order.
            if (isReview(element)) {
                ReviewResult result = reviewElement(extractSettings, element,
                        infos.getAppendixStart(), subTaskDto);
                // poiIndex and paraIndex let the caller map the result back to its paragraph;
                // getParaLocation is used without a null check, so every accepted element needs a
                // location.
                result.setPoiIndex(element.getParaLocation().getPoiIndex());
                result.setParaIndex(element.getParaLocation().getIndex());
                resultList.add(result);
            }
        }
        return resultList;
    }


    /**
     * 检测单个列表项
     *
     * @param extractSettings 检测配置
     * @param elementInfo     元素
     * @return 检测结果
     */
    private ReviewResult reviewElement(ExtractSettings extractSettings, WordElementFormatInfo elementInfo, int appendixStart, SubTaskDto subTaskDto) {
        // Runs five checks that do not read each other's results; their order only decides the
        // order in which complaints are merged below.
        String text = elementInfo.getParagraph();

        // 1.字体检测
        List<TextProperty> textProperties = elementInfo.getTextProperties();
        List<FontReviewModel> fontReviewModels = new ArrayList<>();
        for (TextProperty textProperty : textProperties) {
            // With no Western font configured, a run whose extracted Western text equals its whole
            // trimmed text (a run made only of Western characters) is left out of the font check,
            // while mixed runs are still checked.
            if (StringUtils.isEmpty(extractSettings.getWestFont())) {
                //未配置西文字体时，纯西文文本不检测
                String value = CheckFontUtil.getWestFont(textProperty.getText());
                if (StringUtils.isNotEmpty(value) && value.trim().equals(textProperty.getText().trim())) {
                    continue;
                }
            }
            // Each kept run is copied into a FontReviewModel so FontReview sees only text, font
            // names, bold, italic, size and Western font names.
            FontReviewModel model = new FontReviewModel();
            model.setText(textProperty.getText());
            model.setFontNames(textProperty.getFontNames());
            model.setBold(textProperty.getBold());
            model.setItalic(textProperty.getItalic());
            model.setFontSize(textProperty.getFontSize());
            model.setWestNames(textProperty.getWestNames());
            fontReviewModels.add(model);
        }
        ReviewResult fontResult = new FontReview().review(extractSettings, fontReviewModels);
        // 2.段落样式检测
        ReviewResult spacingResult = new SpacingReview().review(elementInfo, extractSettings, elementInfo.getSpacingProperty(), 0);
        ReviewResult indentResult = new IndentReview().review(extractSettings, elementInfo.getSpacingProperty());

        //检测标点符号
        ReviewResult punctuationResult = new PunctuationReview().review(extractSettings, text);
        // 怀疑项检测

        ReviewResult suspectedResult = SuspectedUtil.isSuspected(text, elementInfo, appendixStart, ChapterConsistencyReview.native_(""));


        // Any sub-result may be null and is then skipped; complaints are appended in the order
        // font, spacing, indent, punctuation, suspected.
        ReviewResult reviewResult = new ReviewResult();
        reviewResult.setText(text);
        if (fontResult != null) {
            reviewResult.complainAll(fontResult.getComplain());
        }
        if (spacingResult != null) {
            reviewResult.complainAll(spacingResult.getComplain());
        }
        if (indentResult != null) {
            reviewResult.complainAll(indentResult.getComplain());
        }
        if (punctuationResult != null) {
            reviewResult.complainAll(punctuationResult.getComplain());
        }
        if (suspectedResult != null) {
            reviewResult.complainAll(suspectedResult.getComplain());
        }


        // legal is set to false only when at least one complaint was collected; otherwise it keeps
        // the default of a new ReviewResult.
        if (CollectionUtil.isNotEmpty(reviewResult.getComplain())) {
            reviewResult.setLegal(false);
        }
        return reviewResult;
    }


    /**
     * The review code goes to AbstractWordReview; each concrete subclass passes its own
     * ReviewCode.
     */
    public AbstractListItemAfterReview(String reviewCode) {
        super(reviewCode);
    }

    /**
     * 判断元素是否为需要检测的元素
     *
     * @param element 元素
     * @return 布尔值，true为需要检测
     */
    protected abstract boolean isReview(WordElementFormatInfo element);
}
