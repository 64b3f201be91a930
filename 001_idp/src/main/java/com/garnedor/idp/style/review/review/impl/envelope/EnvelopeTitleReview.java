/*
 * Reviews the formatting of an envelope document's title by pulling elements of one type from the
 * parsed Word format info and producing one result per element. Each element goes to a paragraph
 * check or a table check based on its runtime class name. Paragraph checks build font models from
 * text runs and merge complaints from the font, spacing and indent reviewers. Table checks join
 * the cell text and take complaints from the table reviewer's envelope check. Any result that ends
 * up with a complaint is marked not legal.
 */
package com.garnedor.idp.style.review.review.impl.envelope;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.review.review.processor.TableReview;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 公文文件-信封-文件标题
 */
@Service
public class EnvelopeTitleReview extends AbstractWordReview {

    /**
     * 审查入口
     * @param style 规则
     * @param formatInfo formatInfo对象
     * @param task 子任务
     * @return 审查结果列表
     */
    @Override
    public List<ReviewResult> review(ExtractSettings style, WordFormatInfo formatInfo, SubTaskDto task) {
        List<ReviewResult> reviewResultList = new ArrayList<>();
        // The raw double cast lets the returned list be read as base infos. The type key comes
        // from ListItemNumReview.interface_, and the same call is reused below to recognise table
        // elements.
        List<WordBaseInfo> elementInfosByType = (List<WordBaseInfo>) (List) formatInfo.getElementInfosByType(ListItemNumReview.interface_(""));
        for (WordBaseInfo wordBaseInfo : elementInfosByType) {
            // Dispatch is by substring match on the runtime class name. Because indexOf must be
            // greater than 0, a name that starts with the key does not match. Elements matching
            // neither string add no result.
            if (wordBaseInfo.getClass().getName().indexOf(TableBorderProp.boolean_("")) > 0) {
                WordElementFormatInfo word = (WordElementFormatInfo) wordBaseInfo;
                // 标题审查
                ReviewResult result = reviewParagraph(style, word);
                // Paragraph results are located by the POI index and the paragraph index of the
                // paragraph's location.
                result.setPoiIndex(((WordElementFormatInfo) wordBaseInfo).getParaLocation().getPoiIndex());
                result.setParaIndex(((WordElementFormatInfo) wordBaseInfo).getParaLocation().getIndex());
                reviewResultList.add(result);
            } else if (wordBaseInfo.getClass().getName().indexOf(ListItemNumReview.interface_("")) > 0) {
                WordTableFormatInfo table = (WordTableFormatInfo) wordBaseInfo;

                ReviewResult result = reviewTable(style, table);
                result.setPoiIndex((table).getTableLocation().getPoiIndex());
                // 表格信息存入tableIndex字段
                result.setTableIndex(JSON.toJSONString(table.getTableLocation()));
                reviewResultList.add(result);
            }
        }
        // Results follow the order returned by getElementInfosByType, one per dispatched element.
        return reviewResultList;
    }

    /**
     * 表格审查
     * @param style 规则
     * @param table 表格格式信息
     * @return 审查结果
     */
    private ReviewResult reviewTable(ExtractSettings style, WordTableFormatInfo table) {
        String tableTitle = "";
        ReviewResult result = new ReviewResult();
        List<WordRowFormatInfo> rows = table.getRows();

        // The text is every non-empty cell text joined row by row with no separator, so cells "A",
        // "" and "B" give "AB". With null or empty rows the text stays empty.
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                WordRowFormatInfo row = rows.get(i);
                List<WordCellFormatInfo> formatInfos;
                if ((formatInfos = row.getCells()) != null && formatInfos.size() > 0) {
                    for (WordCellFormatInfo r : formatInfos) {
                        if (StringUtils.isNotEmpty(r.getText())) {
                            tableTitle += r.getText();
                        }
                    }
                }
            }
            result.setText(tableTitle);

        } else {
            result.setText(tableTitle);
        }

        TableReview tableReview = new TableReview();
        // Formatting complaints for a table come only from TableReview.reviewEnvelope.
        ReviewResult reviewResult = tableReview.reviewEnvelope(style, table);
        result.complainAll(reviewResult.getComplain());

        // The legal flag is only ever set to false here; without complaints it keeps whatever
        // value ReviewResult starts with.
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }

    /**
     * 段落审查
     * @param style 规则
     * @param wordElementFormatInfo 段落格式信息
     * @return 审查结果
     */
    private ReviewResult reviewParagraph(ExtractSettings style, WordElementFormatInfo wordElementFormatInfo) {
        String text = wordElementFormatInfo.getParagraph();

        // 字体审查模型
        List<FontReviewModel> fontReviewModels = new ArrayList<>();
        // 组装字体审查模型
        for (TextProperty item : wordElementFormatInfo.getTextProperties()) {
            // 未设置西文字体时，跳过纯西文文本
            String westFont;
            // When the rule sets no western font, a run is skipped if its trimmed text equals the
            // western part that CheckFontUtil extracts. A purely western run such as " ABC " is
            // therefore not font-checked, while a mixed run such as "标题A" still is.
            if (StringUtils.isEmpty(style.getWestFont()) && StringUtils.isNotEmpty(westFont = CheckFontUtil.getWestFont(item.getText())) && westFont.trim().equals(item.getText().trim())) {
                continue;
            }
            FontReviewModel fontReviewModel = new FontReviewModel();
            fontReviewModel.setText(item.getText());
            fontReviewModel.setFontNames(item.getFontNames());
            fontReviewModel.setBold(item.getBold());
            fontReviewModel.setItalic(item.getItalic());
            fontReviewModel.setFontSize(item.getFontSize());
            fontReviewModel.setWestNames(item.getWestNames());
            fontReviewModels.add(fontReviewModel);
        }

        // 字体审查
        FontReview fontReview = new FontReview();
        ReviewResult fontReviewResult = fontReview.review(style, fontReviewModels);

        // 间距审查
        SpacingReview spacingReview = new SpacingReview();
        // The spacing reviewer gets the paragraph, the rule, the paragraph's spacing property and
        // 0. The indent reviewer reads that same spacing property.
        ReviewResult spacingReviewResult = spacingReview.review(wordElementFormatInfo, style, wordElementFormatInfo.getSpacingProperty(), 0);

        IndentReview indentReview = new IndentReview();
        ReviewResult indentReviewResult = indentReview.review(style, wordElementFormatInfo.getSpacingProperty());

        ReviewResult result = new ReviewResult();
        result.setText(text);

        // 字体审查结果
        if (fontReviewResult != null) {
            result.complainAll(fontReviewResult.getComplain());
        }
        // 间距审查结果
        if (spacingReviewResult != null) {
            result.complainAll(spacingReviewResult.getComplain());
        }
        // 缩进审查结果
        if (indentReviewResult != null) {
            result.complainAll(indentReviewResult.getComplain());
        }
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }

    public EnvelopeTitleReview() {
        // The ENVELOPE_TITLE code passed to the parent constructor identifies this reviewer.
        super(ReviewCode.ENVELOPE_TITLE.getCode());
    }

}
