/*
 * Checks the paragraphs selected by one element-type key against the table-name rules in
 * ExtractSettings and, when enabled, checks the tables themselves for numbering. The review method
 * can first find a cut-off element: the first element of the matched class whose numbering type
 * equals a constant. Anything at or before that cut-off is then ignored. Each remaining paragraph
 * goes through reviewParagraph, which runs the font, spacing, indent, numbering, position and
 * keep-with-next checks and merges their complaints into one result. Paragraph results come first
 * in the returned list and table results follow, so callers see them in that order.
 */
package com.garnedor.idp.style.review.review.impl.body;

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
import com.garnedor.idp.docparse.parser.docx4j.util.NumberUtils;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.review.AbstractWordReview;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.review.processor.NameContentReview;
import com.garnedor.idp.style.review.review.processor.NumReview;
import com.garnedor.idp.style.review.review.processor.SpacingReview;
import com.garnedor.idp.style.review.review.processor.TableFontReview;
import com.garnedor.idp.style.util.SuspectedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * Spring bean that passes the BODY_TABLE_VIEW_NAME code to AbstractWordReview.
 */
@Service
public class BodyTableNameReview extends AbstractWordReview {

    /**
     * 构造方法
     */
    public BodyTableNameReview() {
        super(ReviewCode.BODY_TABLE_VIEW_NAME.getCode());
    }

    /**
     * 文档审核
     *
     * @param ruleEntity 规则实体
     * @param wordInfo    文档信息
     * @return 结果
     */
    @Override
    public List<ReviewResult> review(ExtractSettings ruleEntity, WordFormatInfo wordInfo, SubTaskDto subTaskDto) {
        // Holds one result per reviewed paragraph, followed by at most one result per queued
        // table.
        List<ReviewResult> results = new ArrayList<>();
        // Every element in this list is later cast to WordElementFormatInfo, so this type key must
        // select only paragraph elements. The same list is handed to the numbering checks as their
        // view of the whole document.
        List<WordBaseInfo> lisWordBaseInfos = wordInfo.getElementInfosByType(SuspectedUtil.true_(""));
        // tableList is only forwarded to the numbering checks in reviewParagraph and is not
        // iterated here.
        List<WordBaseInfo> tableList = wordInfo.getElementInfosByType(TableBorderProp.boolean_(""));
        // -1 means there is no cut-off. It changes only when onlyIdentifyAfterTitle equals the
        // SuspectedUtil constant and a matching element is found.
        int bodyNodeIndex = -1;
        if (StringUtils.isNotEmpty(ruleEntity.getOnlyIdentifyAfterTitle()) && SuspectedUtil.true_("").equals(ruleEntity.getOnlyIdentifyAfterTitle())) {
            // 查找标题poiindex
            for (WordBaseInfo info : wordInfo.getWordBaseInfos()) {
                // indexOf > 0 needs the key to appear after the first character of the fully
                // qualified class name, so a match at position 0 does not count. Matching elements
                // are cast to WordElementFormatInfo.
                if (info.getClass().getName().indexOf(TableBorderProp.boolean_("")) > 0) {
                    WordElementFormatInfo titleinfo = (WordElementFormatInfo) info;
                    if (titleinfo.getNumberInfo() != null && SuspectedUtil.true_("").equals(titleinfo.getNumberInfo().getParaType())) {
                        // The break keeps the first match in document order, so later matching
                        // elements never move the cut-off.
                        bodyNodeIndex = titleinfo.getParaLocation().getPoiIndex();  // 存在
                        break;
                    }
                }
            }
        }
        for (WordBaseInfo paragraph : lisWordBaseInfos) {
            WordElementFormatInfo textInfo = (WordElementFormatInfo) paragraph;
            // The comparison uses <=, so the cut-off element itself is skipped too. For example,
            // with bodyNodeIndex 12, a paragraph at poi index 12 is skipped and one at 13 is
            // reviewed.
            if (bodyNodeIndex > -1) {
                // 小于标题poiIndex的不识别
                if (textInfo.getParaLocation().getPoiIndex() <= bodyNodeIndex) {
                    continue;
                }
            }
            //初步规则筛查第一步，单个段落检查
            ReviewResult reviewResult = this.reviewParagraph(ruleEntity, textInfo, lisWordBaseInfos, tableList, wordInfo);
            //段落所在poi的位置
            reviewResult.setPoiIndex(textInfo.getParaLocation().getPoiIndex());
            // The poi index and the paragraph index are both stored so the result can be mapped
            // back to its paragraph.
            reviewResult.setParaIndex(textInfo.getParaLocation().getIndex());
            //第二步，名称内容审核
            if (StringUtils.isNotEmpty(ruleEntity.getNameExistEnable()) && TableBorderProp.boolean_("").equals(ruleEntity.getNameExistEnable())) {
                NameContentReview nameContentReview = new NameContentReview();
                ReviewResult nameReuslt = nameContentReview.review(paragraph, wordInfo, SuspectedUtil.true_(""));
                if (nameReuslt != null && !nameReuslt.getLegal()) {
                    reviewResult.complainAll(nameReuslt.getComplain());
                    reviewResult.setLegal(false);
                }
            }
            // Every paragraph that is not skipped is added, whether it is legal or not.
            results.add(reviewResult);
        }
        // The table pass is independent of the paragraph pass and reuses the same bodyNodeIndex
        // cut-off.
        if (StringUtils.isNotEmpty(ruleEntity.getTitleExistEnable()) && TableBorderProp.boolean_("").equals(ruleEntity.getTitleExistEnable())) {
            List<WordTableFormatInfo> tlist = new ArrayList<>();
            for (WordBaseInfo info : wordInfo.getWordBaseInfos()) {
                // Elements are selected by class name and cast to WordTableFormatInfo, so only
                // table elements may match this key.
                if (info.getClass().getName().indexOf(SuspectedUtil.true_("")) > 0) {
                    WordTableFormatInfo table = (WordTableFormatInfo) info;
                    if (bodyNodeIndex > -1) {
                        // 小于标题poiIndex的不识别
                        if (table.getTableLocation().getPoiIndex() <= bodyNodeIndex) {
                            continue;
                        }
                    }
                    // Tables with a null or empty row list are never queued.
                    if (table.getRows() == null) {
                        continue;
                    }
                    if (table.getRows().size() == 0) {
                        continue;
                    }
                    // Only tables that have number info whose paraType equals the constant are
                    // reviewed.
                    if (table.getNumberInfo() != null) {
                        if (TableBorderProp.boolean_("").equals(table.getNumberInfo().getParaType())) {
                            tlist.add(table);
                        }
                    }
                }
            }
            if (tlist.size() != 0) {
                //第二步，逐个审核表格
                NumReview numReview = new NumReview();
                // The same constant string is passed for every table.
                String sxw = SuspectedUtil.true_("");
                // count is each queued table's zero-based position in tlist. It goes up for every
                // table even when that table's result is dropped.
                int count = 0;
                for (WordTableFormatInfo table : tlist) {
                    ReviewResult reviewResultW = numReview.reviewIsTitleTable(table, sxw, count);
                    if (reviewResultW != null) {
                        reviewResultW.complainAll(reviewResultW.getComplain());
                    }
                    if (CollectionUtil.isNotEmpty(reviewResultW.getComplain())) {
                        reviewResultW.setLegal(false);
                    }
                    // Results without text are dropped. Kept results get their poi index and the
                    // table location serialized as JSON.
                    if (null != reviewResultW.getText()) {
                        reviewResultW.setPoiIndex(table.getTableLocation().getPoiIndex());
                        reviewResultW.setTableIndex(JSON.toJSONString(table.getTableLocation()));
                        results.add(reviewResultW);
                    }
                    count++;
                }
            }
        }
        return results;
    }

    /**
     * 初步筛选
     *
     * @param ruleEntity 规则对象
     * @param paragraph  段落
     * @return 结果类型
     */
    private ReviewResult reviewParagraph(ExtractSettings ruleEntity, WordElementFormatInfo paragraph, List<WordBaseInfo> lisWordBaseInfos,
                                         List<WordBaseInfo> tableList, WordFormatInfo wordInfo) {
        // Starts legal; legal is set to false at the end once any check has added a complaint.
        ReviewResult reviewResult = new ReviewResult();
        //获取段落文本
        reviewResult.setText(paragraph.getParagraph());
        //拆分多个字体
        List<FontReviewModel> fontReviewModelList = new ArrayList<>();
        // Each text run becomes one FontReviewModel, copying its text, fonts, bold, italic, size
        // and western font names.
        for (TextProperty textProperty : paragraph.getTextProperties()) {
            //未设置西文字体时，跳过全部为西文字符的文本
            if (StringUtils.isEmpty(ruleEntity.getWestFont())) {
                String str = CheckFontUtil.getWestFont(textProperty.getText());
                if (StringUtils.isNotEmpty(str)) {
                    str = str.trim();
                    String replacedStr = textProperty.getText().trim();
                    if (str.equals(replacedStr)) {
                        continue;
                    }
                }
            }
            FontReviewModel fontReviewModel = new FontReviewModel();
            fontReviewModel.setText(textProperty.getText());
            fontReviewModel.setFontNames(textProperty.getFontNames());
            fontReviewModel.setBold(textProperty.getBold());
            fontReviewModel.setItalic(textProperty.getItalic());
            fontReviewModel.setFontSize(textProperty.getFontSize());
            fontReviewModel.setWestNames(textProperty.getWestNames());
            fontReviewModelList.add(fontReviewModel);
        }


        //字体
        TableFontReview fontReview = new TableFontReview();
        // Fonts are checked only on the runs that were kept above.
        ReviewResult fontResult = fontReview.review(ruleEntity, fontReviewModelList, TableBorderProp.boolean_(""));
        //间距、段前段后等
        SpacingReview spacingReview = new SpacingReview();
        // Spacing is checked from the paragraph's own spacing properties, with 0 as the last
        // argument.
        ReviewResult spacingResult = spacingReview.review(paragraph, ruleEntity, paragraph.getSpacingProperty(), 0);
        //缩进
        IndentReview indentReview = new IndentReview();
        ReviewResult indentResult = indentReview.review(ruleEntity, paragraph.getSpacingProperty());
        //编号
        WordNumberInfo wordNumberInfo = paragraph.getNumberInfo();
        NumReview numReview = new NumReview();
        ReviewResult numResult = new ReviewResult();
        // If number info has neither a character-after-number type nor a start number, the
        // optional rules below write complaints straight into reviewResult. Otherwise the full
        // numbering review produces numResult, which is merged at the end.
        if (paragraph.getNumberInfo().getTypeOfCharAfterNum() == null && paragraph.getNumberInfo().getStartNum() == null) {
            //是否需要,可能是非标题表格
            if (StringUtils.isNotEmpty(ruleEntity.getNumberContinuityEable()) && TableBorderProp.boolean_("").equals(ruleEntity.getNumberContinuityEable())) {
                // noFollowTitleEable picks which numbering check runs: reviewPicTableNoEnable when
                // it equals the SuspectedUtil constant, reviewTitleNumEnable otherwise.
                if (StringUtils.isNotEmpty(ruleEntity.getNoFollowTitleEable()) && SuspectedUtil.true_("").equals(ruleEntity.getNoFollowTitleEable())) {
                    // 只识别全文中多余的编号
                    ReviewResult reviewResultb = numReview.reviewPicTableNoEnable(lisWordBaseInfos, paragraph, tableList, TableBorderProp.boolean_(""),
                            SuspectedUtil.true_(""), TableBorderProp.boolean_(""));
                    if (reviewResultb != null) {
                        reviewResult.complainAll(reviewResultb.getComplain());
                    }
                    // The list is not empty here because the caller is iterating it. A complaint
                    // carrying the number is added only when this paragraph has the same poi index
                    // as the first listed paragraph and that paragraph's number is non-empty and
                    // differs from the constants.
                    String NoB = NumberUtils.getNo(lisWordBaseInfos.get(0).getNumberInfo());
                    if (StringUtils.isNotEmpty(NoB) && !NoB.equals("") && !NoB.equals(SuspectedUtil.true_("")) && !NoB.equals(TableBorderProp.boolean_("")) && !NoB.equals(SuspectedUtil.true_("")) && paragraph.getPoiIndex() == lisWordBaseInfos.get(0).getPoiIndex()) {
                        reviewResult.complain(TableBorderProp.boolean_(""), SuspectedUtil.true_("") + NoB);
                    }
                } else {
                    ReviewResult reviewResultzz = numReview.reviewTitleNumEnable(paragraph, lisWordBaseInfos, tableList, TableBorderProp.boolean_(""), SuspectedUtil.true_(""));
                    if (reviewResultzz != null) {
                        reviewResult.complainAll(reviewResultzz.getComplain());
                    }
                    // Same first-paragraph rule as above, with the two constants used the other
                    // way round in the complaint.
                    String No = NumberUtils.getNo(lisWordBaseInfos.get(0).getNumberInfo());
                    if (StringUtils.isNotEmpty(No) && !No.equals("") && !No.equals(TableBorderProp.boolean_("")) && !No.equals(SuspectedUtil.true_("")) && !No.equals(TableBorderProp.boolean_("")) && paragraph.getPoiIndex() == lisWordBaseInfos.get(0).getPoiIndex()) {
                        reviewResult.complain(SuspectedUtil.true_(""), TableBorderProp.boolean_("") + No);
                    }
                }
            }
            // 标题表格是否需要带章
            if (StringUtils.isNotEmpty(ruleEntity.getBhbtChapterEnable()) && SuspectedUtil.true_("").equals(ruleEntity.getBhbtChapterEnable())) {
                // The chapter check is skipped when the number comes from a field type, meaning
                // useFieldNumberType is set.
                if (StringUtils.isEmpty(wordNumberInfo.getUseFieldNumberType())) {
                    ReviewResult reviewResultchapter = numReview.reviewTitleChapter2(ruleEntity, paragraph, TableBorderProp.boolean_(""));
                    if (reviewResultchapter != null) {
                        reviewResult.complainAll(reviewResultchapter.getComplain());
                    }
                }
            }
            // 标题表格是否需要章与标题间一个空格
            if (StringUtils.isNotEmpty(ruleEntity.getBhbtChapterSpaceEnable()) && SuspectedUtil.true_("").equals(ruleEntity.getBhbtChapterSpaceEnable())) {
                ReviewResult reviewResultspace = numReview.reviewNoSpace(ruleEntity, paragraph);
                // Only a result with at least one complaint is merged.
                if (reviewResultspace != null && reviewResultspace.getComplain() != null && reviewResultspace.getComplain().size() > 0) {
                    reviewResult.complainAll(reviewResultspace.getComplain());
                }
            }
            // 标题表格是否存在无每后续内容
            if (StringUtils.isNotEmpty(ruleEntity.getNoFollowTitleEable()) && TableBorderProp.boolean_("").equals(ruleEntity.getNoFollowTitleEable())) {
                // This is the overload that takes the paragraph's number info as its first
                // argument.
                ReviewResult reviewResultNo = numReview.reviewTitleNumEnable(wordNumberInfo, paragraph, tableList, SuspectedUtil.true_(""), TableBorderProp.boolean_(""), SuspectedUtil.true_(""));
                if (reviewResultNo != null && reviewResultNo.getComplain() != null && reviewResultNo.getComplain().size() > 0) {
                    reviewResult.complainAll(reviewResultNo.getComplain());
                }
            }
            // This must run after the checks above, because it adds a complaint only if none
            // collected so far has the constant value and the paragraph has an old paragraph type.
            if (StringUtils.isNotEmpty(ruleEntity.getNumberContinuityEable()) && TableBorderProp.boolean_("").equals(ruleEntity.getNumberContinuityEable()) && reviewResult != null && reviewResult.getComplain() != null && !reviewResult.getComplain().containsValue(SuspectedUtil.true_("")) && StringUtils.isNotEmpty(paragraph.getNumberInfo().getOldParaType())) {
                reviewResult.complain(TableBorderProp.boolean_(""), SuspectedUtil.true_(""));
            }
        } else {
            numResult = numReview.review(ruleEntity, paragraph.getNumberInfo(), lisWordBaseInfos, SuspectedUtil.true_(""));
        }

        //位置是否正确
        ReviewResult subNumberReviewResult = new ReviewResult();
        // Objects.equals also covers a null relativePos on the paragraph, which counts as a
        // mismatch when a position is configured. The complaint text joins the expected and actual
        // positions.
        if (StringUtils.isNotEmpty(ruleEntity.getRelativePos()) && wordNumberInfo != null) {
            if (!Objects.equals(ruleEntity.getRelativePos(), wordNumberInfo.getRelativePos())) {
                subNumberReviewResult.complain(TableBorderProp.boolean_(""), ruleEntity.getRelativePos() + SuspectedUtil.true_("") + (wordNumberInfo.getRelativePos()));
            }
        }
        /**
         * 	表格末尾的与下段同页是否完全是
         */
        if (StringUtils.isNotEmpty(ruleEntity.getKeepNext()) && TableBorderProp.boolean_("").equals(ruleEntity.getKeepNext())) {
            // For one relative position the paragraph itself must keep with the next paragraph.
            // For any other position, every paragraph in the cells of the referenced table must do
            // so.
            if (paragraph.getNumberInfo() != null) {
                if (SuspectedUtil.true_("").equals((paragraph.getNumberInfo().getRelativePos()))) {
                    // 上面表格情况 需要判段段落
                    if (paragraph.getKeepNext() != null && paragraph.getKeepNext() == true) {
                    } else {
                        // A keepNext of null counts the same as false.
                        reviewResult.complain(TableBorderProp.boolean_(""), SuspectedUtil.true_(""));
                    }
                } else {
                    // 在下面的表格情况,需要判断表格情况
                    boolean isTableReslt = false;
                    // The table is found by comparing the string form of each table's poi index
                    // with the tableIndex stored in the number info.
                    List<WordBaseInfo> tlist = wordInfo.getElementInfosByType(TableBorderProp.boolean_(""));
                    String tableIndex = paragraph.getNumberInfo().getTableIndex();
                    if (StringUtils.isNotEmpty(tableIndex)) {
                        // The search runs from the last table backwards. It stops at the first
                        // cell paragraph without keepNext, so at most one complaint is added. If a
                        // matching table passes, the loop goes on to earlier tables.
                        for (int i = tlist.size() - 1; i >= 0; i--) {
                            if (isTableReslt == true) {
                                break;
                            }
                            if (tlist.get(i) instanceof WordTableFormatInfo) {
                                WordTableFormatInfo table = (WordTableFormatInfo) tlist.get(i);
                                if (tableIndex.equals(String.valueOf(table.getPoiIndex()))) {
                                    if (table.getRows() == null || table.getRows().size() == 0) {
                                        continue;
                                    }
                                    for (WordRowFormatInfo row : table.getRows()) {
                                        if (row.getCells() == null || row.getCells().size() == 0) {
                                            continue;
                                        }
                                        for (WordCellFormatInfo cell : row.getCells()) {
                                            if (cell.getFormatInfos() == null || cell.getFormatInfos().size() == 0) {
                                                continue;
                                            }
                                            for (WordElementFormatInfo format : cell.getFormatInfos()) {
                                                // A single failing paragraph is enough to flag the
                                                // whole table.
                                                if (format.getKeepNext() == null || format.getKeepNext() == false) {
                                                    reviewResult.complain(SuspectedUtil.true_(""), TableBorderProp.boolean_(""));
                                                    isTableReslt = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (isTableReslt == true) {
                                            break;
                                        }
                                    }
                                }
                            }
                            if (isTableReslt == true) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        //合并结果
        reviewResult.complainAll(fontResult.getComplain())
                .complainAll(numResult.getComplain())
                .complainAll(subNumberReviewResult.getComplain());
        // The spacing and indent results are null-checked before merging, unlike the font,
        // numbering and position results.
        if (spacingResult != null) {
            reviewResult.complainAll(spacingResult.getComplain());
        }
        if (indentResult != null) {
            reviewResult.complainAll(indentResult.getComplain());
        }
        // Complaints from every source decide legality together, so one complaint marks the whole
        // paragraph illegal.
        if (CollectionUtil.isNotEmpty(reviewResult.getComplain())) {
            reviewResult.setLegal(false);
        }
        return reviewResult;
    }
}
