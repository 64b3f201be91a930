/*
 * Runs a set of format checks on each element in the list that the document format returns for the
 * key ResetTableNameUtil.finally_(""), and produces one ReviewResult per element. review() fetches
 * that list and a second list keyed by CorrectAppendixUtil.continue_(""), then passes both lists
 * and the format to reviewTableName. reviewTableName runs font, spacing, indent and numbering
 * sub-reviews, plus position and keep-with-next checks, and merges all of their complaints into
 * one result. Each check runs only when its ExtractSettings field is non-empty and equals one of
 * the two util strings. When the title-existence setting is on, a second pass collects tables of a
 * given paragraph type and adds a result for each of them from NumReview.reviewIsTitleTable.
 */
package com.garnedor.idp.style.review.review.impl.appendix;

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
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.correct.util.CorrectAppendixUtil;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.NameContentReview;
import com.garnedor.idp.style.review.review.processor.NumReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.review.review.processor.TableFontReview;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class AppendixTableNameReview extends AbstractWordReview {

    /**
     * 主构造方法
     */
    public AppendixTableNameReview() {
        // Hands the APPENDIX_TABLE_NAME review code to AbstractWordReview.
        super(ReviewCode.APPENDIX_TABLE_NAME.getCode());
    }

    /**
     * Each sub-review writes into its own ReviewResult. The lists are merged into result at the
     * end, and legal is set to false only if the merged complaints are non-empty.
     * elementInfosByType is the list that element came from. When called from review() it
     * therefore holds at least this element, so get(0) below cannot fail for an empty list. format
     * is used only to look up tables for the keep-with-next check.
     */
    private ReviewResult reviewTableName(ExtractSettings settings, WordElementFormatInfo element,
                                   List<WordBaseInfo> elementInfosByType, List<WordBaseInfo> elementInfosByType2, WordFormatInfo format) {
        ReviewResult result = new ReviewResult();
        result.setText(element.getParagraph());

        //将元素中的text数据转移至FontReviewModel实体中
        // 字体复核
        List<FontReviewModel> fontReviewModels = new ArrayList<>();
        // Copies each text run's font name, west names, bold, italic and size into a
        // FontReviewModel, so that TableFontReview checks every run separately.
        for (TextProperty property : element.getTextProperties()) {
            FontReviewModel fontReviewModel = new FontReviewModel();
            fontReviewModel.setText(property.getText());
            fontReviewModel.setFontNames(property.getFontNames());
            fontReviewModel.setBold(property.getBold());
            fontReviewModel.setItalic(property.getItalic());
            fontReviewModel.setFontSize(property.getFontSize());
            fontReviewModel.setWestNames(property.getWestNames());
            fontReviewModels.add(fontReviewModel);
        }
        TableFontReview tableFontReview = new TableFontReview();
        // The third argument, the string from ResetTableNameUtil.finally_(""), is passed through
        // unchanged to TableFontReview.
        ReviewResult truthLevelFontResult = tableFontReview.review(settings,
                fontReviewModels, ResetTableNameUtil.finally_(""));
        // 段落格式复核
        SpacingReview SpacingReview = new SpacingReview();
        // 开始复核段落格式
        ReviewResult levelTextFormatResult = SpacingReview.review(element, settings, element.getSpacingProperty(), 0);
        IndentReview indentReview = new IndentReview();
        ReviewResult reviewResult = indentReview.review(settings, element.getSpacingProperty());

        // 无起始编号且无编号后字符时逐项复核编号设置，否则按编号整体复核
        WordNumberInfo numberInfo = element.getNumberInfo();
        NumReview review = new NumReview();
        ReviewResult bhbtNo = new ReviewResult();
        if (element.getNumberInfo().getStartNum() == null && element.getNumberInfo().getTypeOfCharAfterNum() == null) {
            // The continuity check runs only when the setting is non-empty and equals the
            // continue_ string. An empty or different value skips it entirely.
            if (StringUtils.isNotEmpty(settings.getNumberContinuityEable()) &&
                    CorrectAppendixUtil.continue_("").equals(settings.getNumberContinuityEable())) {
                // The no-follow-title setting picks which NumReview method checks numbering across
                // the two element lists: reviewPicTableNoEnable when it equals the finally_
                // string, otherwise reviewTitleNumEnable.
                if (StringUtils.isNotEmpty(settings.getNoFollowTitleEable()) &&
                        ResetTableNameUtil.finally_("").equals(settings.getNoFollowTitleEable())) {
                    ReviewResult picTableNoEnable = review.reviewPicTableNoEnable(elementInfosByType, element,
                            elementInfosByType2, CorrectAppendixUtil.continue_(""), ResetTableNameUtil.finally_(""),
                            CorrectAppendixUtil.continue_(""));
                    if (picTableNoEnable != null) {
                        result.complainAll(picTableNoEnable.getComplain());
                    }
                    // This extra complaint fires only for the first element of the list, matched
                    // by equal poiIndex. Its number text must also be non-empty and differ from
                    // each listed string. The message appends that number text to a fixed prefix.
                    if (StringUtils.isNotEmpty(NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo())) &&
                            !(NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo()).equals(""))
                            && !(NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo()).equals(ResetTableNameUtil.finally_("")))
                            && !(NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo()).equals(CorrectAppendixUtil.continue_("")))
                            && !(NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo()).equals(ResetTableNameUtil.finally_("")))
                            && element.getPoiIndex() == elementInfosByType.get(0).getPoiIndex()
                    ) {
                        result.complain(CorrectAppendixUtil.continue_(""), ResetTableNameUtil.finally_("") +
                                NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo()));
                    }
                } else {
                    // The five-argument reviewTitleNumEnable overload is used here. Its complaints
                    // are merged only when it returns non-null.
                    ReviewResult objHaveTable = review.reviewTitleNumEnable(element, elementInfosByType, elementInfosByType2,
                            CorrectAppendixUtil.continue_(""), ResetTableNameUtil.finally_(""));
                    if (objHaveTable != null) {
                        result.complainAll(objHaveTable.getComplain());
                    }
                    // Same first-element rule as the branch above, but the key and message prefix
                    // passed to complain are swapped between the two util strings.
                    if (StringUtils.isNotEmpty(NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo())) &&
                            !(NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo()).equals(""))
                            && !(NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo()).equals(CorrectAppendixUtil.continue_("")))
                            && !(NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo()).equals(ResetTableNameUtil.finally_("")))
                            && !(NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo()).equals(CorrectAppendixUtil.continue_("")))
                            && element.getPoiIndex() == elementInfosByType.get(0).getPoiIndex()
                    ) {
                        result.complain(ResetTableNameUtil.finally_(""), CorrectAppendixUtil.continue_("")
                                + NumberUtils.getNo(elementInfosByType.get(0).getNumberInfo()));
                    }
                }
            }
            // 开始复核编号中的章节
            if (StringUtils.isNotEmpty(settings.getBhbtChapterEnable()) &&
                    ResetTableNameUtil.finally_("").equals(settings.getBhbtChapterEnable())) {
                // The chapter-number check is skipped whenever the number info has a field number
                // type set.
                if (StringUtils.isEmpty(numberInfo.getUseFieldNumberType())) {
                    ReviewResult chapterResult = review.reviewTitleChapter2(settings, element, CorrectAppendixUtil.continue_(""));
                    if (chapterResult != null) {
                        result.complainAll(chapterResult.getComplain());
                    }
                }
            }
            // 开始复核章节与编号间的分割符号是否符合标准
            if (StringUtils.isNotEmpty(settings.getBhbtChapterSpaceEnable()) &&
                    ResetTableNameUtil.finally_("").equals(settings.getBhbtChapterSpaceEnable())) {
                ReviewResult noSpace = review.reviewNoSpace(settings, element);
                // A null result, a null complaint collection or an empty one all leave result
                // unchanged.
                if (noSpace != null && noSpace.getComplain() != null && noSpace.getComplain().size() > 0) {
                    result.complainAll(noSpace.getComplain());
                }
            }
            // 复核编号与标题的衔接
            if (StringUtils.isNotEmpty(settings.getNoFollowTitleEable()) &&
                    CorrectAppendixUtil.continue_("").equals(settings.getNoFollowTitleEable())) {
                // The six-argument overload takes the number info directly, along with only the
                // second element list.
                ReviewResult result2 = review.reviewTitleNumEnable(numberInfo, element, elementInfosByType2,
                        ResetTableNameUtil.finally_(""), CorrectAppendixUtil.continue_(""), ResetTableNameUtil.finally_(""));
                if (result2 != null && result2.getComplain() != null && result2.getComplain().size() > 0) {
                    result.complainAll(result2.getComplain());
                }
            }
            // 编号连续性开启且存在原段落类型时补充复核
            if (StringUtils.isNotEmpty(settings.getNumberContinuityEable()) &&
                    CorrectAppendixUtil.continue_("").equals(settings.getNumberContinuityEable()) &&
                    result != null && result.getComplain() != null &&
                    !result.getComplain().containsValue(ResetTableNameUtil.finally_(""))
                    && StringUtils.isNotEmpty(element.getNumberInfo().getOldParaType())) {
                // getComplain() supports containsValue, so complaints are held as a map. This
                // complaint is added only if no existing complaint already has the finally_ string
                // as its value, and only if the number info records an old paragraph type.
                result.complain(CorrectAppendixUtil.continue_(""), ResetTableNameUtil.finally_(""));
            }
        } else {
            // With a start number or a char-after-number type present, NumReview checks the number
            // settings as a whole against the element list. Its complaints are merged at the end.
            bhbtNo = review.review(settings, element.getNumberInfo(), elementInfosByType, "");
        }

        ReviewResult pos = new ReviewResult();
        ReviewResult empty = new ReviewResult();
        // When the configured relative position differs from the element's own, the message is
        // built from the setting value, then a fixed string, then the element's value. A null
        // numberInfo skips the check.
        if (StringUtils.isNotEmpty(settings.getRelativePos()) && numberInfo != null && !Objects.equals(settings.getRelativePos(), numberInfo.getRelativePos())) {
            pos.complain(CorrectAppendixUtil.continue_(""), settings.getRelativePos() + ResetTableNameUtil.finally_("") + numberInfo.getRelativePos());
        }
        if (StringUtils.isNotEmpty(settings.getKeepNext()) && CorrectAppendixUtil.continue_("").equals(settings.getKeepNext())) {
            if (element.getNumberInfo() != null) {
                // If the element's relative position equals the finally_ string, the element
                // itself must have keep-with-next enabled. A null keepNext counts as disabled.
                if (ResetTableNameUtil.finally_("").equals(element.getNumberInfo().getRelativePos())) {
                    if (element.getKeepNext() == null || !element.getKeepNext()) {
                        result.complain(CorrectAppendixUtil.continue_(""), ResetTableNameUtil.finally_(""));
                    }
                } else {
                    // Otherwise the check moves to the table linked by the number info's
                    // tableIndex. That is found by comparing tableIndex with each table's poiIndex
                    // as a string: tableIndex "12" matches a table whose poiIndex is 12. The
                    // search runs from the last table backwards.
                    List<WordBaseInfo> table = format.getElementInfosByType(CorrectAppendixUtil.continue_(""));
                    String tableIndex = element.getNumberInfo().getTableIndex();
                    // 编号所关联的表格
                    boolean flag = false;
                    // An empty tableIndex means no linked table, so no keep-with-next complaint is
                    // raised.
                    if (StringUtils.isNotEmpty(tableIndex)) {
                        for (int t = table.size() - 1; t >= 0; t--) {
                            if (table.get(t) instanceof WordTableFormatInfo) {
                                WordTableFormatInfo tableFormatInfo = (WordTableFormatInfo) table.get(t);
                                if (tableIndex.equals(String.valueOf(tableFormatInfo.getPoiIndex()))) {
                                    if (tableFormatInfo.getRows() != null && tableFormatInfo.getRows().size() > 0) {
                                        for (WordRowFormatInfo row : tableFormatInfo.getRows()) {
                                            if (row.getCells() != null && row.getCells().size() > 0) {
                                                for (WordCellFormatInfo cell : row.getCells()) {
                                                    if (cell.getFormatInfos() != null && cell.getFormatInfos().size() > 0) {
                                                        for (WordElementFormatInfo cellElement : cell.getFormatInfos()) {
                                                            // A cell paragraph without keep-with-next raises the
                                                            // complaint. break only leaves this cell's paragraph
                                                            // loop, so later cells in the same row are still
                                                            // checked. The flag then stops the row loop and the
                                                            // table search.
                                                            if (cellElement.getKeepNext() == null || !cellElement.getKeepNext()) {
                                                                result.complain(ResetTableNameUtil.finally_(""), CorrectAppendixUtil.continue_(""));
                                                                flag = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            if (flag) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (flag) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Font, numbering and position complaints are merged unconditionally. The spacing and
        // indent results are null-checked first.
        result.complainAll(truthLevelFontResult.getComplain())
                .complainAll(bhbtNo.getComplain())
                .complainAll(pos.getComplain())
                .complainAll(empty.getComplain());
        if (levelTextFormatResult != null) {
            result.complainAll(levelTextFormatResult.getComplain());
        }
        if (reviewResult != null) {
            result.complainAll(reviewResult.getComplain());
        }
        // Legality is set to false only when some complaint exists. Otherwise the default from
        // ReviewResult is kept.
        if (CollectionUtil.isNotEmpty(result.getComplain())) {
            result.setLegal(false);
        }
        return result;
    }

    @Override
    public List<ReviewResult> review(ExtractSettings settings, WordFormatInfo format, SubTaskDto subTask) {
        List<ReviewResult> results = new ArrayList<>();
        List<WordBaseInfo> elementInfosByType = format.getElementInfosByType(ResetTableNameUtil.finally_(""));
        List<WordBaseInfo> elementInfosByType2 = format.getElementInfosByType(CorrectAppendixUtil.continue_(""));
        for (WordBaseInfo elementInfo : elementInfosByType) {
            // The cast requires every element in the list to be a WordElementFormatInfo. Any other
            // type throws ClassCastException.
            WordElementFormatInfo element = (WordElementFormatInfo) elementInfo;
            //列出具体复核细节
            ReviewResult result = reviewTableName(settings, element, elementInfosByType, elementInfosByType2, format);
            // Location comes from the paragraph location: the POI index and the paragraph index.
            result.setPoiIndex(element.getParaLocation().getPoiIndex());
            result.setParaIndex(element.getParaLocation().getIndex());
            if (StringUtils.isNotEmpty(settings.getNameExistEnable()) &&
                    ResetTableNameUtil.finally_("").equals(settings.getNameExistEnable())) {
                NameContentReview nameContentReview = new NameContentReview();
                ReviewResult reviewResult = nameContentReview.review(elementInfo, format,
                        CorrectAppendixUtil.continue_(""));
                // Name-content complaints are merged only when that review returns a result marked
                // not legal. Such a result also marks this one not legal.
                if (reviewResult != null && !reviewResult.getLegal()) {
                    result.complainAll(reviewResult.getComplain());
                    result.setLegal(false);
                }
            }
            results.add(result);
        }

        // Second pass over every base element of the document, collecting tables to check for a
        // missing title.
        if (StringUtils.isNotEmpty(settings.getTitleExistEnable()) &&
                ResetTableNameUtil.finally_("").equals(settings.getTitleExistEnable())) {
            List<WordTableFormatInfo> noTableTitle = new ArrayList<>();
            out1:
            for (WordBaseInfo wordBaseInfo : format.getWordBaseInfos()) {
                // Elements are picked by whether the continue_ string occurs in the fully
                // qualified class name at some position past the start, and are then cast to
                // WordTableFormatInfo.
                if (wordBaseInfo.getClass().getName().indexOf(CorrectAppendixUtil.continue_("")) > 0) {
                    WordTableFormatInfo tableFormatInfo = (WordTableFormatInfo) wordBaseInfo;
                    // Tables with null or empty rows are skipped. The paraType comparison below
                    // assumes a non-null number info.
                    if (tableFormatInfo.getRows() == null) {
                        continue;
                    }
                    if (tableFormatInfo.getRows().size() == 0) {
                        continue;
                    }
                    if (tableFormatInfo.getNumberInfo().getParaType().equals(ResetTableNameUtil.finally_(""))) {
                        noTableTitle.add(tableFormatInfo);
                        continue out1;
                    }
                }
            }
            if (noTableTitle.size() != 0) {
                NumReview numReview = new NumReview();
                String msg = CorrectAppendixUtil.continue_("");
                // i is the table's position in noTableTitle, starting at 0, and is passed to
                // reviewIsTitleTable together with the fixed message.
                int i = 0;
                for (WordTableFormatInfo tableInfo : noTableTitle) {
                    ReviewResult tableTitle = numReview.reviewIsTitleTable(tableInfo, msg, i);
                    if (tableTitle != null) {
                        tableTitle.complainAll(tableTitle.getComplain());
                    }
                    if (CollectionUtil.isNotEmpty(tableTitle.getComplain())) {
                        tableTitle.setLegal(false);
                    }
                    // Only results that carry text are added. Each one gets the table's POI index
                    // and its location serialized as a JSON string with fastjson.
                    if (tableTitle.getText() != null) {
                        tableTitle.setPoiIndex(tableInfo.getTableLocation().getPoiIndex());
                        tableTitle.setTableIndex(JSON.toJSONString(tableInfo.getTableLocation()));
                        results.add(tableTitle);
                    }
                    i++;
                }
            }
        }
        return results;
    }
}
