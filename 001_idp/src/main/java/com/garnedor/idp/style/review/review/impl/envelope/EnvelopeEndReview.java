/*
 * Reviews the elements of one requested type and routes each one by its runtime class name to a
 * paragraph check or a table check. Each result is tagged with the element's location. The
 * paragraph check may rewrite the text with a regex group, then merges complaints from font,
 * spacing, indent and data sub-reviews and from a few text tests. The table check joins the text
 * of all cells and takes complaints from TableReview.reviewEnvelope. A result is set not legal
 * only when it gathered complaints; otherwise legal keeps ReviewResult's default.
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
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.DataReview;
import com.garnedor.idp.style.review.review.processor.FontReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.review.review.processor.TableReview;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

/**
 * 封面 编委页、封底
 */
@Service
public class EnvelopeEndReview extends AbstractWordReview {


    /**
     * 按正则提取第一个分组，未找到时返回原文本
     *
     * @param dateStr 文本
     * @param regStr 正则
     * @return 提取后字符串
     */
    protected String dateFormat(Object dateStr, String regStr) {
        // 创建正则表达式模式
        Pattern pattern = Pattern.compile(regStr);

        // 创建匹配器
        Matcher matcher = pattern.matcher(String.valueOf(dateStr));

        // 判断是否找到匹配项
        if (matcher.find()) {
            // 提取匹配的文本
            return matcher.group(1);
        }
        // If the pattern is not found anywhere (find, not a whole-string match), the input comes
        // back unchanged as its string form. Given "ab12" and "(\\d+)", the result is "12".
        return dateStr.toString();
    }

    /**
     * This is a whole-string test, unlike the search in dateFormat. The pattern is compiled on
     * each call. When this returns true, find in dateFormat also succeeds, so group 1 is taken.
     */
    public static boolean isMatch(String text, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Registers this review under the ENVELOPE_END review code.
     */
    public EnvelopeEndReview() {
        super(ReviewCode.ENVELOPE_END.getCode());
    }

    @Override
    public List<ReviewResult> review(ExtractSettings extractSettings, WordFormatInfo wordFormatInfo, SubTaskDto subTaskDto) {
        List<ReviewResult> reviewResults = new ArrayList<>();
        // Only elements of the requested type are reviewed. The results follow the order of this
        // list.
        List<WordBaseInfo> paragraphInfo = wordFormatInfo.getElementInfosByType(ListNumPr.extends_(""));
        for (WordBaseInfo wordBaseInfo : paragraphInfo) {
            // 按类名区分段落与表格
            if (wordBaseInfo.getClass().getName().indexOf(ListNumPr.extends_("")) > 0) {
                // indexOf must be greater than 0, so a match at the very start of the class name
                // does not count. An element matching neither test produces no result.
                ReviewResult reviewResult = paragraphResult(extractSettings, (WordElementFormatInfo) wordBaseInfo);
                // Paragraph results carry both the poi index and the paragraph index from the
                // paragraph's location.
                reviewResult.setPoiIndex(((WordElementFormatInfo) wordBaseInfo).getParaLocation().getPoiIndex());
                reviewResult.setParaIndex(((WordElementFormatInfo) wordBaseInfo).getParaLocation().getIndex());
                reviewResults.add(reviewResult);
            } else if (wordBaseInfo.getClass().getName().indexOf(ListNumPr.extends_("")) > 0) {
                ReviewResult reviewResult = tableResult(extractSettings, (WordTableFormatInfo) wordBaseInfo);
                reviewResult.setPoiIndex(((WordTableFormatInfo) wordBaseInfo).getTableLocation().getPoiIndex());
                // Tables have no single paragraph index, so the whole table location is stored as
                // a fastjson string instead.
                reviewResult.setTableIndex(JSON.toJSONString(((WordTableFormatInfo) wordBaseInfo).getTableLocation()));
                reviewResults.add(reviewResult);
            }
        }
        return reviewResults;
    }

    /**
     * 单个表格的复核结果
     *
     * @param extractSettings  设置
     * @param wordTableFormatInfo 表格
     * @return 结果
     */
    private ReviewResult tableResult(ExtractSettings extractSettings, WordTableFormatInfo wordTableFormatInfo) {
        // The result text is every non-empty cell's text joined across all rows with no separator.
        // Null or empty rows give empty text.
        ReviewResult reviewResult = new ReviewResult();
        String text = "";
        List<WordRowFormatInfo> rows = wordTableFormatInfo.getRows();
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                WordRowFormatInfo row = rows.get(i);
                List<WordCellFormatInfo> cells = row.getCells();
                if (cells != null && cells.size() > 0) {
                    for (WordCellFormatInfo cell : cells) {
                        if (StringUtils.isNotEmpty(cell.getText())) {
                            text += cell.getText();
                        }
                    }
                }
            }
            reviewResult.setText(text);
        } else {
            reviewResult.setText(text);
        }
        // Only the table sub-review's complaints are copied. The text built above is kept, not the
        // sub-review's own text.
        TableReview tableReview = new TableReview();
        ReviewResult tableResult = tableReview.reviewEnvelope(extractSettings, wordTableFormatInfo);
        reviewResult.complainAll(tableResult.getComplain());
        // A result is flagged only when complaints exist, so a clean table keeps the default legal
        // state.
        if (CollectionUtil.isNotEmpty(reviewResult.getComplain())) {
            reviewResult.setLegal(false);
        }
        return reviewResult;
    }

    /**
     * 段落结果
     *
     * @param extractSettings    设置
     * @param wordElementFormatInfo 段落
     * @return 结果
     */
    private ReviewResult paragraphResult(ExtractSettings extractSettings, WordElementFormatInfo wordElementFormatInfo) {
        // The displayed text and the checks below use this possibly rewritten text. DataReview,
        // however, is given the raw paragraph from getParagraph.
        String paragraph = wordElementFormatInfo.getParagraph();
        String dateRegex = ListNumPr.extends_("");
        // When the whole paragraph matches the regex, it is replaced by the regex's first group.
        if (isMatch(paragraph, dateRegex)) {
            paragraph = dateFormat(paragraph, dateRegex);
        }
        // 字体相关的属性
        List<FontReviewModel> wordTextList = new ArrayList<>();
        for (TextProperty textProperty : wordElementFormatInfo.getTextProperties()) {
            // When no western font is configured, any run whose trimmed text equals what
            // CheckFontUtil.getWestFont extracts from it is left out of the font check.
            if (StringUtils.isEmpty(extractSettings.getWestFont())) {
                String font = CheckFontUtil.getWestFont(textProperty.getText());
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
        ReviewResult fontResult = fontReview.review(extractSettings, wordTextList);
        // 间距相关的属性
        SpacingReview spacingReview = new SpacingReview();
        // The spacing review gets the paragraph, the settings and the spacing property, with 0 as
        // the last argument.
        ReviewResult spacingResult = spacingReview.review(wordElementFormatInfo, extractSettings, wordElementFormatInfo.getSpacingProperty(), 0);
        // 缩进相关的属性
        IndentReview indentReview = new IndentReview();
        // The indent review reads its values from the same spacing property object.
        ReviewResult indentResult = indentReview.review(extractSettings, wordElementFormatInfo.getSpacingProperty());

        DataReview dataReview = new DataReview();
        ReviewResult dataResult = dataReview.review(extractSettings, wordElementFormatInfo.getParagraph());

        ReviewResult otherResult = null;
        // The text tests run only for non-empty text. For empty text otherResult stays null and is
        // skipped in the merge.
        if (StringUtils.isNotEmpty(paragraph)) {
            // 检查是图片
            boolean errCode = CheckUtil.checkIsPic(paragraph, wordElementFormatInfo.getNumberInfo(), extractSettings.getStyleNameRegular());
            // Each test that fires replaces otherResult with a new result. If both the picture and
            // table tests fire, only the table complaint is kept.
            if (errCode) {
                otherResult = new ReviewResult();
                otherResult.complain(ListNumPr.extends_(""),
                ListNumPr.extends_(""));
            }
            // 检查表名
            errCode = CheckUtil.checkIsTable(paragraph, wordElementFormatInfo.getNumberInfo(), extractSettings.getStyleNameRegular());
            if (errCode) {
                otherResult = new ReviewResult();
                otherResult.complain(ListNumPr.extends_(""),
                ListNumPr.extends_(""));
            }
            // One string is removed from the text before it is compared with two fixed strings. A
            // match here replaces any earlier picture or table complaint.
            String paragraphText = paragraph.replace(ListNumPr.extends_(""), "");
            if (paragraphText.equals(ListNumPr.extends_("")) || paragraphText.equals(ListNumPr.extends_(""))) {
                otherResult = new ReviewResult();
                otherResult.complain(ListNumPr.extends_(""),
                ListNumPr.extends_(""));
            }
        }
        // Complaints are appended in a fixed order: font, spacing, indent, other, then data. Null
        // sub-results are skipped.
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
        if (otherResult != null) {
            paragraphResult.complainAll(otherResult.getComplain());
        }
        if (dataResult != null) {
            paragraphResult.complainAll(dataResult.getComplain());
        }
        // The result is marked not legal only if at least one complaint was merged.
        if (CollectionUtil.isNotEmpty(paragraphResult.getComplain())) {
            paragraphResult.setLegal(false);
        }
        return paragraphResult;
    }

}
