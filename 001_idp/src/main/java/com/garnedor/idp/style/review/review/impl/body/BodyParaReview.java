/*
 * Checks every body paragraph against the extracted style settings and produces one ReviewResult
 * per non-blank paragraph. review walks the paragraphs and copies each one's location onto its
 * result. reviewParagraph builds font models from the text runs and merges the complaints of the
 * font, spacing and indent reviewers into one result.
 */
package com.garnedor.idp.style.review.review.impl.body;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 正文段落校对：字体、段落间距与缩进
 * </p>
 */
@Service
public class BodyParaReview extends AbstractWordReview {

    public BodyParaReview() {
        super(ReviewCode.BODY_PARA_VIEW.getCode());
    }

    @Override
    public List<ReviewResult> review(ExtractSettings settings, WordFormatInfo wordFormatInfo, SubTaskDto subTaskDto) {
        List<ReviewResult> result = new ArrayList<>();
        // Paragraphs are fetched by the element code of the body paragraph review and each is cast
        // to WordElementFormatInfo, so every element of that type must be of that class.
        List<WordBaseInfo> paragraphs = wordFormatInfo.getElementInfosByType(ReviewCode.BODY_PARA_VIEW.getElementCode());
        for (WordBaseInfo wordBaseInfo : paragraphs) {
            WordElementFormatInfo element = (WordElementFormatInfo) wordBaseInfo;
            // Blank paragraphs produce no result at all.
            if (StringUtils.isBlank(element.getParagraph())) {
                continue;
            }
            ReviewResult reviewResult = reviewParagraph(settings, element);
            // Without a location, the result keeps its default part, paragraph and table indexes.
            if (element.getParaLocation() != null) {
                reviewResult.setPoiIndex(element.getParaLocation().getPoiIndex());
                reviewResult.setParaIndex(element.getParaLocation().getIndex());
                reviewResult.setTableIndex(element.getParaLocation().getTableIndex());
            }
            // Paragraphs with no problems are still added, so callers get a result for every
            // reviewed paragraph.
            result.add(reviewResult);
        }
        return result;
    }

    /**
     * 综合校对
     */
    private ReviewResult reviewParagraph(ExtractSettings settings, WordElementFormatInfo paragraph) {
        List<FontReviewModel> fontReviewModels = new ArrayList<>();
        for (TextProperty textProperty : paragraph.getTextProperties()) {
            // When the rules set no western font, a run is left out of font review if its whole
            // trimmed text equals what CheckFontUtil.getWestFont picks out as western text.
            if (StringUtils.isEmpty(settings.getWestFont())) {
                String westFont = CheckFontUtil.getWestFont(textProperty.getText());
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
            fontReviewModels.add(fontReviewModel);
        }
        // Each reviewer is a fresh instance. The spacing reviewer also gets the paragraph, and
        // both the spacing and indent reviewers read from the same spacing property.
        ReviewResult fontResult = new FontReview().review(settings, fontReviewModels);
        ReviewResult spacingResult = new SpacingReview().review(paragraph, settings, paragraph.getSpacingProperty(), 0);
        ReviewResult indentResult = new IndentReview().review(settings, paragraph.getSpacingProperty());

        ReviewResult result = new ReviewResult();
        result.setText(paragraph.getParagraph());
        // A null reviewer result adds no complaints.
        if (fontResult != null) {
            result.complainAll(fontResult.getComplain());
        }
        if (spacingResult != null) {
            result.complainAll(spacingResult.getComplain());
        }
        if (indentResult != null) {
            result.complainAll(indentResult.getComplain());
        }
        // legal is set to false only when some complaint was collected; otherwise it keeps the
        // value ReviewResult starts with.
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }
}
