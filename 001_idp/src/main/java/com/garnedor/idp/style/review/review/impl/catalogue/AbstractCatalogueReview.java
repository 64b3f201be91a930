/*
 * Reviews the body paragraphs of a catalogue (table of contents) and returns one ReviewResult per
 * checked paragraph. review first runs a whole-document ChapterConsistencyReview when the setting
 * enables it. It then takes the elements of one type from the parsed document, keeps those the
 * subclass accepts through isReview, and passes each to reviewParagraph. reviewParagraph builds
 * font models from the text runs and runs the font, spacing and indent processors. It merges their
 * complaints into one result, which review then tags with the paragraph's location.
 */
package com.garnedor.idp.style.review.review.impl.catalogue;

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
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;
import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *  目录校对功能
 * </p>
 *
 */
public abstract class AbstractCatalogueReview extends AbstractWordReview {
    public AbstractCatalogueReview(String id) {
        super(id);
    }

    @Override
    public List<ReviewResult> review(ExtractSettings settings, WordFormatInfo wordFormatInfo, SubTaskDto subTaskDto) {
        // Results keep this order: the chapter consistency result first, when there is one, then
        // one entry per accepted paragraph in the order the elements are returned.
        List<ReviewResult> result = new ArrayList<>();
        // Each element of this type is later cast to WordElementFormatInfo, so an element of any
        // other subtype in this list would throw ClassCastException.
        List<WordBaseInfo> elementInfosByType = wordFormatInfo.getElementInfosByType(DealTypeface.throws_(""));
        // 判断整篇文件章节目录一致
        if (ExportFileUtil.boolean_("").equals(settings.getChapterConsistency())) {
            // The consistency check runs once for the whole document, not per paragraph, and a
            // null result adds nothing.
            ChapterConsistencyReview chapterConsistencyReview = new ChapterConsistencyReview();
            ReviewResult chapterConsistencyResult = chapterConsistencyReview.review(wordFormatInfo);
            if (chapterConsistencyResult != null) {
                result.add(chapterConsistencyResult);
            }
        }

        for (WordBaseInfo wordBaseInfo : elementInfosByType) {

            WordElementFormatInfo element = (WordElementFormatInfo) wordBaseInfo;
            boolean review = isReview(element);
            if (!review) {
                continue;
            }
            // Every accepted paragraph adds a result even when it has no complaints; only
            // reviewParagraph decides whether it is marked illegal.
            ReviewResult reviewResult = reviewParagraph(settings, element);
            // The location is copied so the caller can map the result back to the paragraph;
            // getParaLocation must not be null here.
            reviewResult.setPoiIndex(element.getParaLocation().getPoiIndex());
            reviewResult.setParaIndex(element.getParaLocation().getIndex());
            reviewResult.setTableIndex(element.getParaLocation().getTableIndex());
            result.add(reviewResult);

        }
        return result;
    }


    /**
     * 判断段落是否需要进行校验
     *
     * @param wordElementFormatInfo
     * @return
     */
    protected abstract boolean isReview(WordElementFormatInfo wordElementFormatInfo);


    /**
     * 综合校对
     *
     * @param settings
     * @param paragraph
     * @return
     */
    private ReviewResult reviewParagraph(ExtractSettings settings, WordElementFormatInfo paragraph) {

        // The paragraph text is kept only to label the merged result; the checks themselves work
        // on the runs and on the spacing property.
        String text = paragraph.getParagraph();
        List<FontReviewModel> fontReviewModels = new ArrayList<>();
        for (TextProperty textProperty : paragraph.getTextProperties()) {
            // With no western font configured, a run is skipped when the text
            // CheckFontUtil.getWestFont extracts from it equals the whole run after trimming, so
            // such runs never reach the font check.
            if (StringUtils.isEmpty(settings.getWestFont())){
                String westFont = CheckFontUtil.getWestFont(textProperty.getText());
                if (StringUtils.isNotEmpty(westFont)&&westFont.trim().equals(textProperty.getText().trim())){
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
        FontReview fontReview = new FontReview();
        // All kept runs go to FontReview in one call, so its complaints cover the paragraph as a
        // whole.
        ReviewResult fontres = fontReview.review(settings, fontReviewModels);

        SpacingReview spacingReview = new SpacingReview();
        // Passes 0 as the last argument, whereas the catalogue title review passes 1 for the same
        // call.
        ReviewResult spacePropres = spacingReview.review( paragraph,settings,paragraph.getSpacingProperty(), 0);

        IndentReview indentReview = new IndentReview();
        // Indent is checked from the same spacing property object that the spacing review reads.
        ReviewResult indentRes = indentReview.review(settings,paragraph.getSpacingProperty());

        ReviewResult result = new ReviewResult();
        result.setText(text);
        if (fontres != null) {
            result.complainAll(fontres.getComplain());
        }
        if (spacePropres != null) {
            result.complainAll(spacePropres.getComplain());
        }
        if (indentRes != null) {
            result.complainAll(indentRes.getComplain());
        }
        // Legality is set to false only when the merged complaint collection is non-empty;
        // otherwise the result keeps whatever legality ReviewResult starts with.
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }

}
