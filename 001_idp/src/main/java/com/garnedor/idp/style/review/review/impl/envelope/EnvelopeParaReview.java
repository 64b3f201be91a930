/*
 * Reviews the paragraphs of one requested element type, such as those on a cover, editorial page
 * or back cover, and returns one result per paragraph in list order. Each paragraph goes through
 * font, spacing, indent and date sub-reviews, and their complaints are merged into a single result
 * tagged with the paragraph's location. Every element in the queried list is cast to
 * WordElementFormatInfo, so the query must return paragraphs only.
 */
package com.garnedor.idp.style.review.review.impl.envelope;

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
import com.garnedor.idp.style.review.review.processor.DataReview;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 封面、编委页、封底的段落复核
 */
@Service
public class EnvelopeParaReview extends AbstractWordReview {


    /**
     * 复核结果
     *
     * @param extractSettings    设置
     * @param wordElementFormatInfo 段落
     * @return 结果
     */
    private ReviewResult paragraphResult(ExtractSettings extractSettings, WordElementFormatInfo wordElementFormatInfo) {
        String paragraph = wordElementFormatInfo.getParagraph();
        // 字体
        List<FontReviewModel> wordTextList = new ArrayList<>();
        // Each text run becomes a FontReviewModel carrying its text, font names, bold, italic,
        // size and western names for FontReview.
        for (TextProperty textProperty : wordElementFormatInfo.getTextProperties()) {
            // 不核对西文字体
            if (StringUtils.isEmpty(extractSettings.getWestFont())) {
                String font = CheckFontUtil.getWestFont(textProperty.getText());
                // A run is skipped when its whole trimmed text is what getWestFont extracts. This
                // skip applies only when the settings give no western font.
                if (StringUtils.isNotEmpty(font) && font.trim().equals(textProperty.getText().trim())) {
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
            wordTextList.add(fontReviewModel);
        }
        FontReview fontReview = new FontReview();
        // FontReview judges all collected runs together and returns one result for the paragraph.
        ReviewResult fontResult = fontReview.review(extractSettings, wordTextList);
        // 间距
        SpacingReview spacingReview = new SpacingReview();
        // The spacing review gets the paragraph, the settings and the spacing property, with 0 as
        // the last argument.
        ReviewResult spacingResult = spacingReview.review(wordElementFormatInfo, extractSettings, wordElementFormatInfo.getSpacingProperty(), 0);
        // 缩进
        IndentReview indentReview = new IndentReview();
        // The indent review takes its values from the spacing property.
        ReviewResult indentResult = indentReview.review(extractSettings, wordElementFormatInfo.getSpacingProperty());
        // 日期
        DataReview dataReview = new DataReview();
        // The date check reads the raw paragraph text.
        ReviewResult dataResult = dataReview.review(extractSettings, wordElementFormatInfo.getParagraph());

        // The merged result keeps the paragraph text. Complaints are appended in the order font,
        // spacing, indent, date, and null sub-results are skipped.
        ReviewResult paragraphResult = new ReviewResult();
        paragraphResult.setText(paragraph);
        if (fontResult != null) {
            paragraphResult.complainAll(fontResult.getComplain());
        }
        if (spacingResult != null) {
            paragraphResult.complainAll(spacingResult.getComplain());
        }
        if (indentResult != null) {
            paragraphResult.complainAll(indentResult.getComplain());
        }
        if (dataResult != null) {
            paragraphResult.complainAll(dataResult.getComplain());
        }
        // Legal is set false only when complaints exist. Otherwise it keeps ReviewResult's
        // default.
        if (CollectionUtil.isNotEmpty(paragraphResult.getComplain())) {
            paragraphResult.setLegal(false);
        }
        return paragraphResult;
    }

    /**
     * Registers this review under the ENVELOPE_PARA review code.
     */
    public EnvelopeParaReview() {
        super(ReviewCode.ENVELOPE_PARA.getCode());
    }

    @Override
    public List<ReviewResult> review(ExtractSettings extractSettings, WordFormatInfo wordFormatInfo, SubTaskDto subTaskDto) {

        List<ReviewResult> reviewResults = new ArrayList<>();
        // Elements are reviewed in the order this query returns them.
        List<WordBaseInfo> paragraphInfo = wordFormatInfo.getElementInfosByType(ResetTableNameUtil.finally_(""));
        for (WordBaseInfo wordBaseInfo : paragraphInfo) {
            WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo) wordBaseInfo;

            ReviewResult reviewResult = paragraphResult(extractSettings, wordElementFormatInfo);
            // The poi index and paragraph index let the result be placed back on its paragraph.
            reviewResult.setPoiIndex(wordElementFormatInfo.getParaLocation().getPoiIndex());
            reviewResult.setParaIndex(wordElementFormatInfo.getParaLocation().getIndex());
            reviewResults.add(reviewResult);
        }
        return reviewResults;
    }


}
