/*
 * Reviews one Word table against a set of extracted style rules and collects every mismatch as a
 * complaint in a ReviewResult. review and reviewEnvelope both check borders first through
 * reviewTableBorders, which can hand the first-row border rules to reviewFirstRowBorders. review
 * then walks rows and cells with reviewRows, and reviewEnvelope uses reviewCells; both feed each
 * cell paragraph to the font, spacing and indent reviewers and merge what those return. Border
 * style codes become readable labels through getDictLabel, which loads a dictionary once into a
 * static cache via the Spring context stored in init.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.entity.dto.DictTypeDto;
import com.garnedor.idp.common.service.IDictionaryService;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.review.correct.util.CorrectListUtil;
import com.garnedor.idp.style.review.correct.util.CorrectParagraphUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 表格审查
 * </p>
 *
 */
@Component
public class TableReview {


    private static final Logger log = LoggerFactory.getLogger(TableReview.class);
    /**
     * Injected by Spring; its only use is being copied into the static field in init so that
     * getDictLabel can look up beans.
     */
    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Static copy of the injected context, assigned in init. getDictLabel needs it on its first
     * call to fetch the dictionary service, and it is shared by every instance of the class.
     */
    private static ApplicationContext staticApplicationContext;

    /**
     * 文本居中方式
     */
    private static final Map<String, String> JUSTIFICATION_MAP = new HashMap<>();
    static {
        // Filled once when the class loads. Keys are cell text-alignment values as the parser
        // reports them; values are the labels compared with the alignment settings and quoted in
        // complaints. A cell whose alignment has no key gets null from get, and both alignment
        // checks in reviewRows then skip that cell.
        JUSTIFICATION_MAP.put(CorrectParagraphUtil.const_(""), CorrectListUtil.else_(""));
        JUSTIFICATION_MAP.put(CorrectParagraphUtil.const_(""), CorrectListUtil.else_(""));
        JUSTIFICATION_MAP.put(CorrectParagraphUtil.const_(""), CorrectListUtil.else_(""));
        JUSTIFICATION_MAP.put(CorrectParagraphUtil.const_(""), CorrectListUtil.else_(""));
        JUSTIFICATION_MAP.put(CorrectParagraphUtil.const_(""), CorrectListUtil.else_(""));
    }

    /**
     * Dictionary entries cached for getDictLabel and shared by all instances. It stays null until
     * a lookup returns at least one dictionary type, so an empty answer leads to a fresh query on
     * the next call.
     */
    private static List<DictSingle> dictSingleList;


    /**
     * 审查表格
     * @param settings 审查规则集合
     * @param tableFormatInfo 文件表格数据
     * @return 表格审查结果
     */
    public ReviewResult review(ExtractSettings settings, WordTableFormatInfo tableFormatInfo) {
        // A new result for each call, so complaints from different tables never mix. Borders are
        // reviewed before rows, and the duplicate guards in reviewRows that read getComplain or
        // checkKey therefore also see the border complaints already stored here.
        ReviewResult reviewResult = new ReviewResult();
        reviewTableBorders(settings, tableFormatInfo, reviewResult);
        reviewRows(tableFormatInfo, reviewResult, settings);
        return reviewResult;
    }

    /**
     * Runs after injection, before the bean serves calls. getDictLabel reads the static context,
     * so this must have run at least once before any border review asks for a label.
     */
    @PostConstruct
    public void init() {
        staticApplicationContext = applicationContext;
    }


    /**
     * 审查表格整体格式
     * @param tableFormatInfo 表格数据
     * @param reviewResult 审查结果
     * @param settings 审查设置
     */
    private void reviewRows(WordTableFormatInfo tableFormatInfo, ReviewResult reviewResult, ExtractSettings settings) {
        // // 开放规则审查-行高
        boolean rowReview = false;
        // // 开放规则审查-列宽
        boolean colReview = false;
        // // 开放规则审查-单元格边框
        boolean cellBorderReview = false;

        // 数字形式
        DecimalFormat df = new DecimalFormat(CorrectListUtil.else_(""));

        // Complains when the rule's repeat-header value equals the required constant and the
        // table's header-repeat flag is null or false; a null flag counts as not repeated.
        if (StringUtils.isNotEmpty(settings.getRepeatHeader())
                && settings.getRepeatHeader().equals(CorrectParagraphUtil.const_(""))
                && (tableFormatInfo.getRepeatHeader() == null
                || !tableFormatInfo.getRepeatHeader())) {
            // Added at most once per table, before any row is looked at.
            reviewResult.complain(CorrectListUtil.else_(""), CorrectParagraphUtil.const_(""));
        }

        // Index of the first cell in row 0 whose cleaned text matches the constant tested below.
        // It stays -1 until such a cell is found, and once set it picks which cell in every row
        // gets the number-column alignment check.
        int titleCellIndex = -1;
        // 遍历表格的行
        List<WordRowFormatInfo> wordRowFormatInfos = tableFormatInfo.getRows();
        // Row index i matters below: i == 0 drives the header-cell detection, the header alignment
        // check and which TableFontReview mode is used.
        for (int i = 0; i < wordRowFormatInfos.size(); i++) {
            // 用来标识行是否为列表
            boolean isParaType = false;
            WordRowFormatInfo wordRowFormatInfo = wordRowFormatInfos.get(i);
            List<WordCellFormatInfo> cells = wordRowFormatInfo.getCells();
            // A row is flagged isParaType only from the first element of its first cell: the flag
            // is set when that element has number info whose paraType equals the constant. Empty
            // rows or cells leave the flag false.
            if (cells != null && cells.size() > 0) {
                WordCellFormatInfo cell = cells.get(0);
                List<WordElementFormatInfo> formatInfos = cell.getFormatInfos();
                if (formatInfos != null && formatInfos.size() > 0) {
                    WordElementFormatInfo format = formatInfos.get(0);
                    if (format.getNumberInfo() != null
                            && CorrectListUtil.else_("")
                            .equals(format.getNumberInfo().getParaType())) {
                        isParaType = true;
                    }
                }
            }


            // Row height check, gated by the local flag. Rows flagged isParaType are exempt, and
            // the flag is cleared after the first reported mismatch in the typed branches so each
            // table gets at most one such complaint there.
            if (rowReview) {
                if (!isParaType) {
                    String rowType = wordRowFormatInfo.getRowType();
                    Double rowHeight = wordRowFormatInfo.getRowHeight();
                    // No row type: only the height is compared, with deviation measured relative
                    // to the actual height. A null height means no complaint.
                    if (rowType == null) {
                        double v = 0;
                        if (rowHeight != null) {
                            double v1 = Double.parseDouble(settings.getZwbbkRowSizeStyleVal());
                            // Relative deviation uses the document's height as divisor. Example:
                            // actual 20 and rule "20.5" give |20 - 20.5| / 20 = 0.025, which
                            // reaches the 0.02 threshold and triggers a complaint; actual 20 and
                            // rule "20.3" give 0.015 and pass. The rule value must parse as a
                            // double or parseDouble throws NumberFormatException.
                            v = Math.abs(rowHeight - v1) / rowHeight;
                        }
                        // 0.02 is a 2% tolerance relative to the actual height, so small rounding
                        // differences between units do not raise complaints.
                        if (rowHeight != null && v >= 0.02) {
                            reviewResult.complain(CorrectParagraphUtil.const_(""),
                                    settings.getZwbbkRowSizeStyle() + ""
                                            + settings.getZwbbkRowSizeStyleVal()
                                            + CorrectListUtil.else_("")
                                            + settings.getZwbbkRowSizeStyle() + ""
                                            + df.format(rowHeight));
                        }
                    } else if (rowType.equals(CorrectParagraphUtil.const_(""))
                            || rowType.equals(settings.getZwbbkRowSizeStyle())){
                        double v = 0;
                        if (rowHeight != null) {
                            double v1 = Double.parseDouble(settings.getZwbbkRowSizeStyleVal());
                            v = Math.abs(rowHeight - v1) / rowHeight;
                        }
                        if (rowHeight != null && v >= 0.02) {
                            // Clearing the flag stops height checks for the remaining rows, so
                            // only the first mismatching row is reported.
                            rowReview = false;
                            reviewResult.complain(CorrectListUtil.else_(""),
                                    settings.getZwbbkRowSizeStyle() + ""
                                            + settings.getZwbbkRowSizeStyleVal()
                                            + CorrectParagraphUtil.const_("")
                                            + rowType + ""
                                            + df.format(rowHeight));
                        }
                    } else {
                        // A row type that matches neither accepted value is reported at once,
                        // whatever the height, and further row checks stop.
                        rowReview = false;
                        reviewResult.complain(CorrectListUtil.else_(""),
                                settings.getZwbbkRowSizeStyle() + ""
                                        + settings.getZwbbkRowSizeStyleVal()
                                        + CorrectParagraphUtil.const_("")
                                        + rowType + ""
                                        + df.format(rowHeight));
                    }
                }
            }
            // Cells that are null or have type 2 are skipped before any check, so they affect
            // neither the header index nor the empty-content test.
            for (WordCellFormatInfo cell : cells) {
                if (cell == null) {
                    continue;
                }
                // 类型为2的单元格跳过
                if (cell.getType() != null && cell.getType() == 2) {
                    continue;
                }
                // Column width check, gated by its own local flag and skipped for rows flagged
                // isParaType.
                if (colReview && !isParaType) {
                    String colType = cell.getColType();
                    Double colWidth = cell.getColWidth();
                    Double colWidthPer = cell.getColWidthPer();
                    if (colType == null) {
                        double v;
                        // With no column type on the cell, the rule's column style decides the
                        // measure: when it equals the constant the absolute width is compared,
                        // otherwise the percentage width. Both use the same 2% relative tolerance
                        // as the row height.
                        if (settings.getZwbbkColumnSizeStyle().equals(CorrectListUtil.else_(""))) {
                            v = 0;
                            if (colWidth != null) {
                                double v1 = Double.parseDouble(settings.getZwbbkColumnSizeStyleVal());
                                v = Math.abs(colWidth - v1) / colWidth;
                            }
                            if (colWidth != null && v >= 0.02) {
                                reviewResult.complain(CorrectParagraphUtil.const_(""),
                                        settings.getZwbbkColumnSizeStyle() + ""
                                                + settings.getZwbbkColumnSizeStyleVal()
                                                + CorrectListUtil.else_("")
                                                + settings.getZwbbkColumnSizeStyle() + ""
                                                + df.format(colWidth));
                            }
                        } else {
                            v = 0;
                            if (colWidthPer != null) {
                                double v1 = Double.parseDouble(settings.getZwbbkColumnSizeStyleVal());
                                // Deviation is relative to the cell's percentage. Example: 25
                                // against a rule of "24" gives 1 / 25 = 0.04, so a complaint is
                                // raised.
                                v = Math.abs(colWidthPer - v1) / colWidthPer;
                            }
                            if (colWidthPer != null && v >= 0.02) {
                                reviewResult.complain(CorrectParagraphUtil.const_(""),
                                        settings.getZwbbkColumnSizeStyle() + ""
                                                + settings.getZwbbkColumnSizeStyleVal()
                                                + CorrectListUtil.else_("")
                                                + settings.getZwbbkColumnSizeStyle() + ""
                                                + df.format(colWidthPer));
                            }
                        }
                    } else if (colType.equals(settings.getZwbbkColumnSizeStyle())){
                        double v = 0;
                        if (colWidth != null) {
                            double v1 = Double.parseDouble(settings.getZwbbkColumnSizeStyleVal());
                            v = Math.abs(colWidth - v1) / colWidth;
                        }
                        if (colWidth != null && v >= 0.02) {
                            // First mismatch clears the flag, so later cells in the table are not
                            // width-checked.
                            colReview = false;
                            reviewResult.complain(CorrectParagraphUtil.const_(""),
                                    settings.getZwbbkColumnSizeStyle() + ""
                                            + settings.getZwbbkColumnSizeStyleVal()
                                            + CorrectListUtil.else_("")
                                            + colType + ""
                                            + df.format(colWidth));
                        }
                    } else {
                        // A column type that differs from the rule's style is reported without
                        // comparing numbers, and width checks stop.
                        colReview = false;
                        reviewResult.complain(CorrectParagraphUtil.const_(""),
                                settings.getZwbbkColumnSizeStyle() + ""
                                        + settings.getZwbbkColumnSizeStyleVal()
                                        + CorrectListUtil.else_("")
                                        + colType + ""
                                        + df.format(colWidth));
                    }
                }
                // Only the first row is treated as the header: it is searched for the
                // number-column header cell and checked against the header alignment rule.
                if (i == 0) {
                    String trim = cell.getText().trim();
                    // The regex pattern comes from a constant, and every match is removed from the
                    // trimmed cell text before it is compared, so the header cell is recognized
                    // despite those characters.
                    String ss = trim.replaceAll(CorrectListUtil.else_(""), "");
                    // Only the first matching cell sets the index; later matches in row 0 are
                    // ignored because the index is no longer -1.
                    if (CorrectParagraphUtil.const_("").equals(ss) && titleCellIndex == -1) {
                        titleCellIndex = cell.getIndex();
                    }
                    // The header alignment check runs only while the complaint map lacks the key
                    // tested here, which limits how often it is reported.
                    if (StringUtils.isNotEmpty(settings.getZwbbtTableTitleAlign())
                            && !reviewResult.getComplain().containsKey(CorrectParagraphUtil.const_(""))) {
                        // The header cell itself is excluded because it has its own rule below. A
                        // cell whose alignment has no mapping is skipped. Example: row 0 cells
                        // with index 0 and 1, where cell 0 matches the header text, set the index
                        // to 0 before cell 0 is checked, so only cell 1 is compared.
                        if (cell.getIndex() != titleCellIndex
                                && JUSTIFICATION_MAP.get(cell.getTextAlignment()) != null
                                && !Objects.equals(JUSTIFICATION_MAP.get(cell.getTextAlignment()),
                                settings.getZwbbtTableTitleAlign())) {
                            reviewResult.complain(CorrectListUtil.else_(""),
                                    settings.getZwbbtTableTitleAlign()
                                            + CorrectParagraphUtil.const_("")
                                            + JUSTIFICATION_MAP.get(cell.getTextAlignment()));
                        }
                    }
                }

                // 表格内容分两种一种是列表，一种是非列表
                if (CorrectListUtil.else_("")
                        .equals(settings.getZwbbtTableNoAlignEnable())
                        && StringUtils.isNotEmpty(settings.getZwbbtTableNoAlign())
                        && titleCellIndex == cell.getIndex()
                        && !isParaType
                        && JUSTIFICATION_MAP.get(cell.getTextAlignment()) != null
                        && !Objects.equals(JUSTIFICATION_MAP.get(cell.getTextAlignment()),
                        settings.getZwbbtTableNoAlign())) {
                    reviewResult.complain(CorrectParagraphUtil.const_(""),
                            settings.getZwbbtTableNoAlign() + CorrectListUtil.else_("")
                                    + JUSTIFICATION_MAP.get(cell.getTextAlignment()));
                }

                // hasChapter starts true and becomes false as soon as any element holds text, or
                // holds pictures on an element with empty text. A cell still true after the loop
                // is reported as empty below.
                List<WordElementFormatInfo> elementFormatInfoList = cell.getFormatInfos();
                boolean hasChapter = true;
                for (WordElementFormatInfo elementFormatInfo : elementFormatInfoList) {
                    // Numbered elements whose paraType is not the constant still count toward
                    // content, but skip all formatting checks that follow.
                    if (elementFormatInfo.getNumberInfo() != null && !CorrectParagraphUtil.const_("").equals(elementFormatInfo.getNumberInfo().getParaType())) {
                        if (StringUtils.isNotEmpty(elementFormatInfo.getParagraph())) {
                            hasChapter = false;
                        }
                        continue;
                    }
                    String paragraph = elementFormatInfo.getParagraph();
                    if (StringUtils.isNotEmpty(paragraph)) {
                        hasChapter = false;
                    } else if (cell.getPictureInfos() != null && cell.getPictureInfos().size() > 0) {
                        hasChapter = false;
                    }

                    List<FontReviewModel> fontReviewModels = new ArrayList<>();
                    List<TextProperty> textProperties = elementFormatInfo.getTextProperties();
                    // An element with null or empty text runs skips font, spacing, indent and
                    // punctuation checks, but its content has already been counted for hasChapter
                    // above.
                    if (textProperties == null) {
                        continue;
                    }
                    if(textProperties.size()==0){
                        continue;
                    }
                    for (TextProperty textProperty : textProperties) {
                        // When the rule sets no western font, a run is left out of the font check
                        // if the string CheckFontUtil.getWestFont returns for it, trimmed, equals
                        // its whole trimmed text. Runs with mixed text are kept.
                        if (StringUtils.isEmpty(settings.getWestFont())) {
                            String westFont = CheckFontUtil.getWestFont(textProperty.getText());
                            if (StringUtils.isNotEmpty(westFont) && westFont.trim().equals(textProperty.getText().trim())) {
                                continue;
                            }
                        }

                        // Copies only the attributes the table font reviewer compares; the text is
                        // kept so complaints can quote it.
                        FontReviewModel fontReviewModel = new FontReviewModel();
                        fontReviewModel.setText(textProperty.getText());
                        fontReviewModel.setFontNames(textProperty.getFontNames());
                        fontReviewModel.setBold(textProperty.getBold());
                        fontReviewModel.setItalic(textProperty.getItalic());
                        fontReviewModel.setFontSize(textProperty.getFontSize());
                        fontReviewModel.setWestNames(textProperty.getWestNames());
                        fontReviewModels.add(fontReviewModel);
                    }

                    // A new TableFontReview is created for each element.
                    TableFontReview fontReview1 = new TableFontReview();
                    ReviewResult fontReviewResult;

                    // The first row and the other rows call TableFontReview with a mode constant
                    // each, so header and body runs can be checked against their own font rules.
                    if (i == 0) {
                        // The font check is skipped only when all three checkKey calls return
                        // true, so it keeps running until each of the three keys is present in the
                        // result. A null result from the reviewer is ignored.
                        if (!reviewResult.checkKey(CorrectListUtil.else_("")) || !reviewResult.checkKey(CorrectParagraphUtil.const_("")) || ! reviewResult.checkKey(CorrectListUtil.else_(""))) {
                            fontReviewResult = fontReview1.review(settings, fontReviewModels, CorrectParagraphUtil.const_(""));
                            if (fontReviewResult != null) {
                                reviewResult.complainAll(fontReviewResult.getComplain());
                            }
                        }
                    } else {
                        if (!reviewResult.checkKey(CorrectListUtil.else_("")) || !reviewResult.checkKey(CorrectParagraphUtil.const_("")) || ! reviewResult.checkKey(CorrectListUtil.else_(""))) {
                            fontReviewResult = fontReview1.review(settings, fontReviewModels, CorrectParagraphUtil.const_(""));
                            if (fontReviewResult != null) {
                                reviewResult.complainAll(fontReviewResult.getComplain());
                            }
                        }

                    }


                    // Spacing is checked from the element's spacing property with 0 as the last
                    // argument; the same call is made in reviewCells.
                    SpacingReview spacingReview = new SpacingReview();
                    ReviewResult spacingReviewResult = spacingReview.review(elementFormatInfo, settings,
                            elementFormatInfo.getSpacingProperty(), 0);
                    if (spacingReviewResult != null) {
                        reviewResult.complainAll(spacingReviewResult.getComplain());
                    }

                    // Indentation uses the same spacing property object as the spacing check.
                    IndentReview indentReview = new IndentReview();
                    ReviewResult indentReviewResult = indentReview.review(settings,
                            elementFormatInfo.getSpacingProperty());
                    if (indentReviewResult != null) {
                        reviewResult.complainAll(indentReviewResult.getComplain());
                    }
                        // Punctuation is checked on the raw paragraph text, which may be empty
                        // when the element holds only pictures.
                        PunctuationReview punctuationReview = new PunctuationReview();
                        ReviewResult punctuationReviewResult = punctuationReview.review(settings, paragraph);
                        if (punctuationReviewResult != null) {
                            reviewResult.complainAll(punctuationReviewResult.getComplain());
                        }

                }



                // One empty-content complaint per cell, raised only when the cell had at least one
                // element, none with text or pictures, the enable flag equals the constant and the
                // message rule is non-empty.
                if (hasChapter) {
                    if (elementFormatInfoList != null && elementFormatInfoList.size() > 0) {
                        if (StringUtils.isNotEmpty(settings.getZwnrEmptyChapterEnable()) && CorrectListUtil.else_("").equals(settings.getZwnrEmptyChapterEnable())) {
                            if (StringUtils.isNotEmpty(settings.getZwnrEmptyChapter())) {
                                reviewResult.complain(CorrectParagraphUtil.const_(""), settings.getZwnrEmptyChapter() + CorrectListUtil.else_(""));
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 获取字典的label值
     *
     * @param dictValue 字典值
     * @return 字典label，找不到时返回字典值
     */
    private String getDictLabel(String dictValue) {
        // Defaults to the value itself, so a missing dictionary, an unknown value or a null label
        // still yields printable text.
        String dictLabel = dictValue;

        // The first call with the cache unset loads the dictionary; later calls reuse it.
        if (dictSingleList == null) {

            // Depends on staticApplicationContext having been set by init; before that, this call
            // has no context to read.
            IDictionaryService dictService = staticApplicationContext.getBean(IDictionaryService.class);

            List<String> dictCodeList = new ArrayList<>();
            dictCodeList.add(CorrectParagraphUtil.const_(""));

            // Asks for one dictionary code and keeps only the entries of the first type returned;
            // other types are ignored.
            List<DictTypeDto> dictiables = dictService.getDictionary(dictCodeList);
            // An empty or null answer leaves the cache null, so the next call queries the service
            // again.
            if (dictiables != null && dictiables.size() > 0) {
                dictSingleList = dictiables.get(0).getDict();
            }
        }

        if (dictSingleList != null && dictSingleList.size() > 0) {
            // Linear scan that stops at the first entry whose value matches exactly. Null entries
            // and null values are passed over, and a match with a null label returns the value.
            for (DictSingle dictSingle : dictSingleList) {
                if (dictSingle != null && dictSingle.getValue() != null
                && dictSingle.getValue().equals(dictValue)) {
                    dictLabel = dictSingle.getLabel() == null
                            ? dictValue : dictSingle.getLabel();
                    break;
                }
            }
        }

        return  dictLabel;
    }

    /**
     * 表格首行四边框审查
     * @param settings 审查规则
     * @param borders 首行四边框数据
     * @param reviewResult 审查结果
     */
    private void reviewFirstRowBorders(ExtractSettings settings, WordTableBorderFormatInfo borders, ReviewResult reviewResult) {
        // 数字形式
        DecimalFormat df = new DecimalFormat(CorrectListUtil.else_(""));
        // Settings null means nothing is checked. Each side is checked only when its style rule is
        // non-empty, and a missing first-row border is itself a complaint.
        if (settings != null) {
            if (StringUtils.isNotEmpty(settings.getZwbbkbtOuterTopBorderStyle())) {
                // Expected key: trimmed style code plus a constant suffix, or style plus formatted
                // width when a width rule is set. The name variant uses the dictionary label and
                // is used only in complaint text.
                String zwbbkbtOuterTopBorderStyle = settings.getZwbbkbtOuterTopBorderStyle().trim() + CorrectParagraphUtil.const_("");
                String zwbbkbtOuterTopBorderStyleName = getDictLabel(settings.getZwbbkbtOuterTopBorderStyle().trim()) + CorrectListUtil.else_("");
                // The width rule must parse as a double, or parseDouble throws
                // NumberFormatException and the whole review stops. The DecimalFormat pattern is
                // shared with the document side, so both widths are rendered alike before
                // comparison.
                if (StringUtils.isNotEmpty(settings.getZwbbkbtOuterTopBorderWidth())) {
                    zwbbkbtOuterTopBorderStyle = settings.getZwbbkbtOuterTopBorderStyle().trim()
                            + df.format(Double.parseDouble(settings.getZwbbkbtOuterTopBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                    zwbbkbtOuterTopBorderStyleName = getDictLabel(settings.getZwbbkbtOuterTopBorderStyle().trim())
                            + df.format(Double.parseDouble(settings.getZwbbkbtOuterTopBorderWidth().trim())) + CorrectListUtil.else_("");
                }
                // No border data, or no top style, is reported as missing, quoting the expected
                // label.
                if (borders == null || borders.getTop().getStyle() == null) {
                    reviewResult.complain(CorrectParagraphUtil.const_(""), zwbbkbtOuterTopBorderStyleName + CorrectListUtil.else_(""));
                } else if (!borders.getTop().isAllSame()) {
                    reviewResult.complain(CorrectParagraphUtil.const_(""), CorrectListUtil.else_(""));
                } else {
                    // Actual key is built the same way as the expected key, with the width
                    // appended only when the document gives one.
                    String borderStyle = borders.getTop().getStyle().trim() + CorrectParagraphUtil.const_("");
                    String borderStyleName = getDictLabel(borders.getTop().getStyle().trim()) + CorrectListUtil.else_("");
                    if (borders.getTop().getWidth() != null) {
                        borderStyle = borders.getTop().getStyle().trim() + df.format(borders.getTop().getWidth()) + CorrectParagraphUtil.const_("");
                        borderStyleName = getDictLabel(borders.getTop().getStyle().trim()) + df.format(borders.getTop().getWidth()) + CorrectListUtil.else_("");
                    }
                    // Keys compare style and width together. Example: rule style "single" with
                    // width "0.5" against a document border "single" with no width gives keys that
                    // differ by the width part, so a mismatch is reported even though the styles
                    // agree.
                    if (!Objects.equals(zwbbkbtOuterTopBorderStyle, borderStyle)) {
                        reviewResult.complain(CorrectParagraphUtil.const_(""), zwbbkbtOuterTopBorderStyleName + CorrectListUtil.else_("") + borderStyleName);
                    }
                }
            }
            // Bottom border: same steps as the top, missing, not uniform, then key comparison.
            if (StringUtils.isNotEmpty(settings.getZwbbkbtOuterBottomBorderStyle())) {
                String zwbbkbtOuterBottomBorderStyle = settings.getZwbbkbtOuterBottomBorderStyle().trim() + CorrectParagraphUtil.const_("");
                String zwbbkbtOuterBottomBorderStyleName = getDictLabel(settings.getZwbbkbtOuterBottomBorderStyle().trim()) + CorrectListUtil.else_("");
                if (StringUtils.isNotEmpty(settings.getZwbbkbtOuterBottomBorderWidth())) {
                    zwbbkbtOuterBottomBorderStyle = settings.getZwbbkbtOuterBottomBorderStyle().trim()
                            + df.format(Double.parseDouble(settings.getZwbbkbtOuterBottomBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                    zwbbkbtOuterBottomBorderStyleName = getDictLabel(settings.getZwbbkbtOuterBottomBorderStyle().trim())
                            + df.format(Double.parseDouble(settings.getZwbbkbtOuterBottomBorderWidth().trim())) + CorrectListUtil.else_("");
                }
                if (borders == null || borders.getBottom().getStyle() == null) {
                    reviewResult.complain(CorrectParagraphUtil.const_(""), zwbbkbtOuterBottomBorderStyleName + CorrectListUtil.else_(""));
                } else if (!borders.getBottom().isAllSame()) {
                    reviewResult.complain(CorrectParagraphUtil.const_(""), CorrectListUtil.else_(""));
                } else {
                    String borderStyle = borders.getBottom().getStyle().trim() + CorrectParagraphUtil.const_("");
                    String borderStyleName = getDictLabel(borders.getBottom().getStyle().trim()) + CorrectListUtil.else_("");
                    if (borders.getBottom().getWidth() != null) {
                        borderStyle = borders.getBottom().getStyle().trim() + df.format(borders.getBottom().getWidth()) + CorrectParagraphUtil.const_("");
                        borderStyleName = getDictLabel(borders.getBottom().getStyle().trim()) + df.format(borders.getBottom().getWidth()) + CorrectListUtil.else_("");
                    }
                    if (!Objects.equals(zwbbkbtOuterBottomBorderStyle, borderStyle)) {
                        reviewResult.complain(CorrectParagraphUtil.const_(""), zwbbkbtOuterBottomBorderStyleName + CorrectListUtil.else_("") + borderStyleName);
                    }
                }
            }
            // Left border: same steps as the top.
            if (StringUtils.isNotEmpty(settings.getZwbbkbtOuterLeftBorderStyle())) {
                String zwbbkbtOuterLeftBorderStyle = settings.getZwbbkbtOuterLeftBorderStyle().trim() + CorrectParagraphUtil.const_("");
                String zwbbkbtOuterLeftBorderStyleName = getDictLabel(settings.getZwbbkbtOuterLeftBorderStyle().trim()) + CorrectListUtil.else_("");
                if (StringUtils.isNotEmpty(settings.getZwbbkbtOuterLeftBorderWidth())) {
                    zwbbkbtOuterLeftBorderStyle = settings.getZwbbkbtOuterLeftBorderStyle().trim()
                            + df.format(Double.parseDouble(settings.getZwbbkbtOuterLeftBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                    zwbbkbtOuterLeftBorderStyleName = getDictLabel(settings.getZwbbkbtOuterLeftBorderStyle().trim())
                            + df.format(Double.parseDouble(settings.getZwbbkbtOuterLeftBorderWidth().trim())) + CorrectListUtil.else_("");
                }
                if (borders == null || borders.getLeft().getStyle() == null) {
                    reviewResult.complain(CorrectParagraphUtil.const_(""), zwbbkbtOuterLeftBorderStyleName + CorrectListUtil.else_(""));
                } else if (!borders.getLeft().isAllSame()) {
                    reviewResult.complain(CorrectParagraphUtil.const_(""), CorrectListUtil.else_(""));
                } else {
                    String borderStyle = borders.getLeft().getStyle().trim() + CorrectParagraphUtil.const_("");
                    String borderStyleName = getDictLabel(borders.getLeft().getStyle().trim()) + CorrectListUtil.else_("");
                    if (borders.getLeft().getWidth() != null) {
                        borderStyle = borders.getLeft().getStyle().trim() + df.format(borders.getLeft().getWidth()) + CorrectParagraphUtil.const_("");
                        borderStyleName = getDictLabel(borders.getLeft().getStyle().trim()) + df.format(borders.getLeft().getWidth()) + CorrectListUtil.else_("");
                    }
                    if (!Objects.equals(zwbbkbtOuterLeftBorderStyle, borderStyle)) {
                        reviewResult.complain(CorrectParagraphUtil.const_(""), zwbbkbtOuterLeftBorderStyleName + CorrectListUtil.else_("") + borderStyleName);
                    }
                }
            }
            // Right border: same steps as the top.
            if (StringUtils.isNotEmpty(settings.getZwbbkbtOuterRightBorderStyle())) {
                String zwbbkbtOuterRightBorderStyle = settings.getZwbbkbtOuterRightBorderStyle().trim() + CorrectParagraphUtil.const_("");
                String zwbbkbtOuterRightBorderStyleName = getDictLabel(settings.getZwbbkbtOuterRightBorderStyle().trim()) + CorrectListUtil.else_("");
                if (StringUtils.isNotEmpty(settings.getZwbbkbtOuterRightBorderWidth())) {
                    zwbbkbtOuterRightBorderStyle = settings.getZwbbkbtOuterRightBorderStyle().trim()
                            + df.format(Double.parseDouble(settings.getZwbbkbtOuterRightBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                    zwbbkbtOuterRightBorderStyleName = getDictLabel(settings.getZwbbkbtOuterRightBorderStyle().trim())
                            + df.format(Double.parseDouble(settings.getZwbbkbtOuterRightBorderWidth().trim())) + CorrectListUtil.else_("");
                }
                if (borders == null || borders.getRight().getStyle() == null) {
                    reviewResult.complain(CorrectParagraphUtil.const_(""), zwbbkbtOuterRightBorderStyleName + CorrectListUtil.else_(""));
                } else if (!borders.getRight().isAllSame()) {
                    reviewResult.complain(CorrectParagraphUtil.const_(""), CorrectListUtil.else_(""));
                } else {
                    String borderStyle = borders.getRight().getStyle().trim() + CorrectParagraphUtil.const_("");
                    String borderStyleName = getDictLabel(borders.getRight().getStyle().trim()) + CorrectListUtil.else_("");
                    if (borders.getRight().getWidth() != null) {
                        borderStyle = borders.getRight().getStyle().trim() + df.format(borders.getRight().getWidth()) + CorrectParagraphUtil.const_("");
                        borderStyleName = getDictLabel(borders.getRight().getStyle().trim()) + df.format(borders.getRight().getWidth()) + CorrectListUtil.else_("");
                    }
                    if (!Objects.equals(zwbbkbtOuterRightBorderStyle, borderStyle)) {
                        reviewResult.complain(CorrectParagraphUtil.const_(""), zwbbkbtOuterRightBorderStyleName + CorrectListUtil.else_("") + borderStyleName);
                    }
                }
            }
            // The inner vertical border is compared only when border data and a style are present;
            // unlike the outer sides, absence is not reported.
            if (StringUtils.isNotEmpty(settings.getZwbbkbtInnerVBorderStyle())) {
                if (borders != null && borders.getInsideV().getStyle() != null) {

                    String zwbbkbtInnerVBorderStyle = settings.getZwbbkbtInnerVBorderStyle().trim() + CorrectParagraphUtil.const_("");
                    String zwbbkbtInnerVBorderStyleName = getDictLabel(settings.getZwbbkbtInnerVBorderStyle().trim()) + CorrectListUtil.else_("");
                    if (StringUtils.isNotEmpty(settings.getZwbbkbtInnerVBorderWidth())) {
                        zwbbkbtInnerVBorderStyle = settings.getZwbbkbtInnerVBorderStyle().trim()
                                + df.format(Double.parseDouble(settings.getZwbbkbtInnerVBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                        zwbbkbtInnerVBorderStyleName = getDictLabel(settings.getZwbbkbtInnerVBorderStyle().trim())
                                + df.format(Double.parseDouble(settings.getZwbbkbtInnerVBorderWidth().trim())) + CorrectListUtil.else_("");
                    }
                    if (!borders.getInsideV().isAllSame()) {
                        reviewResult.complain(CorrectParagraphUtil.const_(""), CorrectListUtil.else_(""));
                        // Returning ends the method; this is the last check, so no other first-row
                        // check is skipped.
                        return;
                    }

                    String borderStyle = borders.getInsideV().getStyle().trim() + CorrectParagraphUtil.const_("");
                    String borderStyleName = getDictLabel(borders.getInsideV().getStyle().trim()) + CorrectListUtil.else_("");
                    if (borders.getInsideV().getWidth() != null) {
                        borderStyle = borders.getInsideV().getStyle().trim() + df.format(borders.getInsideV().getWidth()) + CorrectParagraphUtil.const_("");
                        borderStyleName = getDictLabel(borders.getInsideV().getStyle().trim()) + df.format(borders.getInsideV().getWidth()) + CorrectListUtil.else_("");
                    }
                    if (!Objects.equals(zwbbkbtInnerVBorderStyle, borderStyle)) {
                        reviewResult.complain(CorrectParagraphUtil.const_(""), zwbbkbtInnerVBorderStyleName + CorrectListUtil.else_("") + borderStyleName);
                    }
                }
            }
        }
    }

    /**
     * 信封表格审查
     * @param settings 审查规则
     * @param tableFormatInfo 表格数据
     * @return 信封表格审查结果
     */
    public ReviewResult reviewEnvelope(ExtractSettings settings, WordTableFormatInfo tableFormatInfo) {
        // Same border review as review, followed by reviewCells instead of reviewRows, so no
        // repeat-header, alignment or empty-cell-with-picture logic applies here.
        ReviewResult reviewResult = new ReviewResult();
        reviewTableBorders(settings, tableFormatInfo, reviewResult);
        reviewCells(tableFormatInfo, reviewResult, settings);
        return reviewResult;
    }

    /**
     * 表格四边框审查
     * @param settings 审查规则
     * @param tableFormatInfo 表格数据
     * @param reviewResult 审查结果
     */
    private void reviewTableBorders(ExtractSettings settings, WordTableFormatInfo tableFormatInfo, ReviewResult reviewResult) {
        // 数字形式
        DecimalFormat df = new DecimalFormat(CorrectParagraphUtil.const_(""));
        // A null settings or table object, or a table without border info, yields no border
        // complaints.
        if (settings != null && tableFormatInfo != null) {
            WordTableBorderFormatInfo tableBorderFormatInfo = tableFormatInfo.getTableBorderFormatInfo();
            if (tableBorderFormatInfo == null) {
                return;
            }

            // Any non-empty first-row border rule sends the first row to reviewFirstRowBorders and
            // changes which border data the whole-table checks below read.
            boolean isFirstRowValid = false;
            if ((StringUtils.isNotEmpty(settings.getZwbbkbtOuterLeftBorderStyle())
                    || StringUtils.isNotEmpty(settings.getZwbbkbtOuterRightBorderStyle())
                    || StringUtils.isNotEmpty(settings.getZwbbkbtOuterTopBorderStyle())
                    || StringUtils.isNotEmpty(settings.getZwbbkbtOuterBottomBorderStyle())
                    || StringUtils.isNotEmpty(settings.getZwbbkbtInnerVBorderStyle()))
                    && tableFormatInfo.getTableBorderFormatInfo() != null) {
                isFirstRowValid = true;
                reviewFirstRowBorders(settings, tableBorderFormatInfo.getFirstRow(), reviewResult);
            }

            // With first-row rules in use, the checks below read the table's own border info;
            // otherwise they read the whole-table border object.
            WordTableBorderFormatInfo borderInfo = isFirstRowValid ? tableBorderFormatInfo : tableBorderFormatInfo.getWholeTableBorder();


            // 表格四边框
            if (StringUtils.isNotEmpty(settings.getZwbbkOuterTopBorderStyle())) {
                // The outer top rule is skipped when first-row rules were applied, since the first
                // row's top edge was already checked there. Unlike the first-row checks, a missing
                // style raises no complaint.
                if (!isFirstRowValid && borderInfo.getTop().getStyle() != null) {
                    String zwbbkbtOuterTopBorderStyle = settings.getZwbbkOuterTopBorderStyle().trim() + CorrectListUtil.else_("");
                    String zwbbkbtOuterTopBorderStyleName = getDictLabel(settings.getZwbbkOuterTopBorderStyle().trim()) + CorrectParagraphUtil.const_("");
                    if (StringUtils.isNotEmpty(settings.getZwbbkOuterTopBorderWidth())) {
                        zwbbkbtOuterTopBorderStyle = settings.getZwbbkOuterTopBorderStyle().trim()
                                + df.format(Double.parseDouble(settings.getZwbbkOuterTopBorderWidth().trim())) + CorrectListUtil.else_("");
                        zwbbkbtOuterTopBorderStyleName = getDictLabel(settings.getZwbbkOuterTopBorderStyle().trim())
                                + df.format(Double.parseDouble(settings.getZwbbkOuterTopBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                    }
                    if (!borderInfo.getTop().isAllSame()) {
                        reviewResult.complain(CorrectListUtil.else_(""), CorrectParagraphUtil.const_(""));

                    } else {
                        String borderStyle = borderInfo.getTop().getStyle().trim() + CorrectListUtil.else_("");
                        String borderStyleName = getDictLabel(borderInfo.getTop().getStyle().trim()) + CorrectParagraphUtil.const_("");
                        if (borderInfo.getTop().getWidth() != null) {
                            borderStyle = borderInfo.getTop().getStyle().trim() + df.format(borderInfo.getTop().getWidth()) + CorrectListUtil.else_("");
                            borderStyleName = getDictLabel(borderInfo.getTop().getStyle().trim()) + df.format(borderInfo.getTop().getWidth()) + CorrectParagraphUtil.const_("");
                        }
                        if (!Objects.equals(zwbbkbtOuterTopBorderStyle, borderStyle)) {
                            reviewResult.complain(CorrectListUtil.else_(""), zwbbkbtOuterTopBorderStyleName + CorrectParagraphUtil.const_("") + borderStyleName);
                        }
                    }
                }
            }
            if (StringUtils.isNotEmpty(settings.getZwbbkOuterBottomBorderStyle())) {
                // Bottom, left and right are checked in both modes; a missing style is passed over
                // without a complaint.
                if (borderInfo.getBottom().getStyle() != null) {
                    String zwbbkbtOuterBottomBorderStyle = settings.getZwbbkOuterBottomBorderStyle().trim() + CorrectListUtil.else_("");
                    String zwbbkbtOuterBottomBorderStyleName = getDictLabel(settings.getZwbbkOuterBottomBorderStyle().trim()) + CorrectParagraphUtil.const_("");
                    if (StringUtils.isNotEmpty(settings.getZwbbkOuterBottomBorderWidth())) {
                        zwbbkbtOuterBottomBorderStyle = settings.getZwbbkOuterBottomBorderStyle().trim()
                                + df.format(Double.parseDouble(settings.getZwbbkOuterBottomBorderWidth().trim())) + CorrectListUtil.else_("");
                        zwbbkbtOuterBottomBorderStyleName = getDictLabel(settings.getZwbbkOuterBottomBorderStyle().trim())
                                + df.format(Double.parseDouble(settings.getZwbbkOuterBottomBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                    }
                    // Not uniform means a fixed complaint and no comparison, as with the top
                    // border.
                    if (!borderInfo.getBottom().isAllSame()) {
                        reviewResult.complain(CorrectListUtil.else_(""), CorrectParagraphUtil.const_(""));
                    } else {
                        String borderStyle = borderInfo.getBottom().getStyle().trim() + CorrectListUtil.else_("");
                        String borderStyleName = getDictLabel(borderInfo.getBottom().getStyle().trim()) + CorrectParagraphUtil.const_("");
                        if (borderInfo.getBottom().getWidth() != null) {
                            borderStyle = borderInfo.getBottom().getStyle().trim() + df.format(borderInfo.getBottom().getWidth()) + CorrectListUtil.else_("");
                            borderStyleName = getDictLabel(borderInfo.getBottom().getStyle().trim()) + df.format(borderInfo.getBottom().getWidth()) + CorrectParagraphUtil.const_("");
                        }
                        if (!Objects.equals(zwbbkbtOuterBottomBorderStyle, borderStyle)) {
                            reviewResult.complain(CorrectListUtil.else_(""), zwbbkbtOuterBottomBorderStyleName + CorrectParagraphUtil.const_("") + borderStyleName);
                        }
                    }
                }
            }
            // Left border: same build, uniformity test and key comparison as the bottom.
            if (StringUtils.isNotEmpty(settings.getZwbbkOuterLeftBorderStyle())) {
                if (borderInfo.getLeft().getStyle() != null) {
                    String zwbbkbtOuterLeftBorderStyle = settings.getZwbbkOuterLeftBorderStyle().trim() + CorrectListUtil.else_("");
                    String zwbbkbtOuterLeftBorderStyleName = getDictLabel(settings.getZwbbkOuterLeftBorderStyle().trim())
                            + CorrectParagraphUtil.const_("");
                    if (StringUtils.isNotEmpty(settings.getZwbbkOuterLeftBorderWidth())) {
                        zwbbkbtOuterLeftBorderStyle = settings.getZwbbkOuterLeftBorderStyle().trim()
                                + df.format(Double.parseDouble(settings.getZwbbkOuterLeftBorderWidth().trim())) + CorrectListUtil.else_("");
                        zwbbkbtOuterLeftBorderStyleName = getDictLabel(settings.getZwbbkOuterLeftBorderStyle().trim())
                                + df.format(Double.parseDouble(settings.getZwbbkOuterLeftBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                    }
                    if (!borderInfo.getLeft().isAllSame()) {
                        reviewResult.complain(CorrectListUtil.else_(""), CorrectParagraphUtil.const_(""));
                    } else {
                        String borderStyle = borderInfo.getLeft().getStyle().trim() + CorrectListUtil.else_("");
                        String borderStyleName = getDictLabel(borderInfo.getLeft().getStyle().trim()) + CorrectParagraphUtil.const_("");
                        if (borderInfo.getLeft().getWidth() != null) {
                            borderStyle = borderInfo.getLeft().getStyle().trim() + df.format(borderInfo.getLeft().getWidth()) + CorrectListUtil.else_("");
                            borderStyleName = getDictLabel(borderInfo.getLeft().getStyle().trim()) + df.format(borderInfo.getLeft().getWidth()) + CorrectParagraphUtil.const_("");
                        }
                        if (!Objects.equals(zwbbkbtOuterLeftBorderStyle, borderStyle)) {
                            reviewResult.complain(CorrectListUtil.else_(""), zwbbkbtOuterLeftBorderStyleName + CorrectParagraphUtil.const_("") + borderStyleName);
                        }
                    }
                }
            }
            // Right border: same steps as the left.
            if (StringUtils.isNotEmpty(settings.getZwbbkOuterRightBorderStyle())) {
                if (borderInfo.getRight().getStyle() != null) {
                    String zwbbkbtOuterRightBorderStyle = settings.getZwbbkOuterRightBorderStyle().trim() + CorrectListUtil.else_("");
                    String zwbbkbtOuterRightBorderStyleName = getDictLabel(settings.getZwbbkOuterRightBorderStyle().trim())
                            + CorrectParagraphUtil.const_("");
                    if (StringUtils.isNotEmpty(settings.getZwbbkOuterRightBorderWidth())) {
                        zwbbkbtOuterRightBorderStyle = settings.getZwbbkOuterRightBorderStyle().trim()
                                + df.format(Double.parseDouble(settings.getZwbbkOuterRightBorderWidth().trim())) + CorrectListUtil.else_("");
                        zwbbkbtOuterRightBorderStyleName = getDictLabel(settings.getZwbbkOuterRightBorderStyle().trim())
                                + df.format(Double.parseDouble(settings.getZwbbkOuterRightBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                    }
                    if (!borderInfo.getRight().isAllSame()) {
                        reviewResult.complain(CorrectListUtil.else_(""), CorrectParagraphUtil.const_(""));
                    } else {
                        String borderStyle = borderInfo.getRight().getStyle().trim() + CorrectListUtil.else_("");
                        String borderStyleName = getDictLabel(borderInfo.getRight().getStyle().trim()) + CorrectParagraphUtil.const_("");
                        if (borderInfo.getRight().getWidth() != null) {
                            borderStyle = borderInfo.getRight().getStyle().trim() + df.format(borderInfo.getRight().getWidth()) + CorrectListUtil.else_("");
                            borderStyleName = getDictLabel(borderInfo.getRight().getStyle().trim()) + df.format(borderInfo.getRight().getWidth()) + CorrectParagraphUtil.const_("");
                        }
                        if (!Objects.equals(zwbbkbtOuterRightBorderStyle, borderStyle)) {
                            reviewResult.complain(CorrectListUtil.else_(""), zwbbkbtOuterRightBorderStyleName + CorrectParagraphUtil.const_("") + borderStyleName);
                        }
                    }
                }
            }


            // 表格内边框
            if (StringUtils.isNotEmpty(settings.getZwbbkInnerHBorderStyle())) {
                // Inner horizontal borders use the same key comparison, quoting dictionary labels
                // in the message.
                if (borderInfo.getInsideH().getStyle() != null) {
                    String zwbbkbtInnerHBorderStyle = settings.getZwbbkInnerHBorderStyle().trim() + CorrectListUtil.else_("");
                    String zwbbkbtInnerHBorderStyleName = getDictLabel(settings.getZwbbkInnerHBorderStyle().trim())
                            + CorrectParagraphUtil.const_("");
                    if (StringUtils.isNotEmpty(settings.getZwbbkInnerHBorderWidth())) {
                        zwbbkbtInnerHBorderStyle = settings.getZwbbkInnerHBorderStyle().trim()
                                + df.format(Double.parseDouble(settings.getZwbbkInnerHBorderWidth().trim())) + CorrectListUtil.else_("");
                        zwbbkbtInnerHBorderStyleName = getDictLabel(settings.getZwbbkInnerHBorderStyle().trim())
                                + df.format(Double.parseDouble(settings.getZwbbkInnerHBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                    }
                    if (!borderInfo.getInsideH().isAllSame()) {
                        reviewResult.complain(CorrectListUtil.else_(""), CorrectParagraphUtil.const_(""));
                    } else {
                        String borderStyle = borderInfo.getInsideH().getStyle().trim() + CorrectListUtil.else_("");
                        String borderStyleName = getDictLabel(borderInfo.getInsideH().getStyle().trim()) + CorrectParagraphUtil.const_("");
                        if (borderInfo.getInsideH().getWidth() != null) {
                            borderStyle = borderInfo.getInsideH().getStyle().trim() + df.format(borderInfo.getInsideH().getWidth()) + CorrectListUtil.else_("");
                            borderStyleName = getDictLabel(borderInfo.getInsideH().getStyle().trim()) + df.format(borderInfo.getInsideH().getWidth()) + CorrectParagraphUtil.const_("");
                        }
                        if (!Objects.equals(zwbbkbtInnerHBorderStyle, borderStyle)) {
                            reviewResult.complain(CorrectListUtil.else_(""), zwbbkbtInnerHBorderStyleName + CorrectParagraphUtil.const_("") + borderStyleName);
                        }
                    }
                }
            }
            if (StringUtils.isNotEmpty(settings.getZwbbkInnerVBorderStyle())) {
                if (borderInfo.getInsideV().getStyle() != null) {
                    String zwbbkbtInnerVBorderStyle = settings.getZwbbkInnerVBorderStyle().trim() + CorrectListUtil.else_("");
                    String zwbbkbtInnerVBorderStyleName = getDictLabel(settings.getZwbbkInnerVBorderStyle().trim())
                            + CorrectParagraphUtil.const_("");
                    if (StringUtils.isNotEmpty(settings.getZwbbkInnerVBorderWidth())) {
                        zwbbkbtInnerVBorderStyle = settings.getZwbbkInnerVBorderStyle().trim()
                                + df.format(Double.parseDouble(settings.getZwbbkInnerVBorderWidth().trim())) + CorrectListUtil.else_("");
                        zwbbkbtInnerVBorderStyleName = getDictLabel(settings.getZwbbkInnerVBorderStyle().trim())
                                + df.format(Double.parseDouble(settings.getZwbbkInnerVBorderWidth().trim())) + CorrectParagraphUtil.const_("");
                    }
                    if (!borderInfo.getInsideV().isAllSame()) {
                        reviewResult.complain(CorrectListUtil.else_(""), CorrectParagraphUtil.const_(""));
                        // Returning here skips only the rest of this inner vertical check, which
                        // is the last check in the method.
                        return;
                    }

                    String borderStyle = borderInfo.getInsideV().getStyle().trim() + CorrectListUtil.else_("");
                    String borderStyleName = getDictLabel(borderInfo.getInsideV().getStyle().trim()) + CorrectParagraphUtil.const_("");
                    if (borderInfo.getInsideV().getWidth() != null) {
                        borderStyle = borderInfo.getInsideV().getStyle().trim() + df.format(borderInfo.getInsideV().getWidth()) + CorrectListUtil.else_("");
                        borderStyleName = getDictLabel(borderInfo.getInsideV().getStyle().trim()) + df.format(borderInfo.getInsideV().getWidth()) + CorrectParagraphUtil.const_("");
                    }
                    if (!Objects.equals(zwbbkbtInnerVBorderStyle, borderStyle)) {
                        reviewResult.complain(CorrectListUtil.else_(""), zwbbkbtInnerVBorderStyleName + CorrectParagraphUtil.const_("") + borderStyleName);
                    }
                }
            }


        }
    }

    /**
     * 审查表格
     * @param tableFormatInfo 文件表格数据
     * @param result 审查结果
     * @param settings 审查规则
     */
    private void reviewCells(WordTableFormatInfo tableFormatInfo, ReviewResult result, ExtractSettings settings) {
        // // 开放规则审查-行高
        boolean rowReview = false;
        // // 开放规则审查-列宽
        boolean colReview = false;
        // // 开放规则审查-单元格边框
        boolean cellBorderReview = false;

        // 数字形式
        DecimalFormat df = new DecimalFormat(CorrectListUtil.else_(""));

        // 遍历表格的行
        List<WordRowFormatInfo> wordRowFormatInfos = tableFormatInfo.getRows();
        // Unlike reviewRows, there is no repeat-header check, no header detection and no alignment
        // check in this pass.
        for (int i = 0; i < wordRowFormatInfos.size(); i++) {
            // 用来标识行是否为列表
            boolean isParaType = false;
            WordRowFormatInfo wordRowFormatInfo = wordRowFormatInfos.get(i);
            List<WordCellFormatInfo> cells = wordRowFormatInfo.getCells();
            // Same isParaType detection as reviewRows, but compared against a constant obtained
            // from the other constant helper.
            if (cells != null && cells.size() > 0) {
                WordCellFormatInfo cell = cells.get(0);
                List<WordElementFormatInfo> formatInfos = cell.getFormatInfos();
                if (formatInfos != null && formatInfos.size() > 0) {
                    WordElementFormatInfo format = formatInfos.get(0);
                    if (format.getNumberInfo() != null
                            && CorrectParagraphUtil.const_("").equals(format.getNumberInfo().getParaType())) {
                        isParaType = true;
                    }
                }
            }

            if (rowReview) {
                if (!isParaType) {
                    String rowType = wordRowFormatInfo.getRowType();
                    Double rowHeight = wordRowFormatInfo.getRowHeight();
                    if (rowType == null) {
                        double v = 0;
                        if (rowHeight != null) {
                            double v1 = Double.parseDouble(settings.getZwbbkRowSizeStyleVal());
                            v = Math.abs(rowHeight - v1) / rowHeight;
                        }
                        if (rowHeight != null && v >= 0.02) {
                            result.complain(CorrectListUtil.else_(""),
                                    settings.getZwbbkRowSizeStyle() + "" +
                                            settings.getZwbbkRowSizeStyleVal() + CorrectParagraphUtil.const_("") +
                                            settings.getZwbbkRowSizeStyle() + "" +
                                            df.format(rowHeight));
                        }
                    } else if (rowType.equals(settings.getZwbbkRowSizeStyle())) {
                        double v = 0;
                        if (rowHeight != null) {
                            double v1 = Double.parseDouble(settings.getZwbbkRowSizeStyleVal());
                            v = Math.abs(rowHeight - v1) / rowHeight;
                        }
                        if (rowHeight != null && v >= 0.02) {
                            rowReview = false;
                            result.complain(CorrectListUtil.else_(""),
                                    settings.getZwbbkRowSizeStyle() + "" +
                                            settings.getZwbbkRowSizeStyleVal() + CorrectParagraphUtil.const_("") +
                                            rowType + "" +
                                            df.format(rowHeight));
                        }
                    } else {
                        rowReview = false;
                        result.complain(CorrectListUtil.else_(""),
                                settings.getZwbbkRowSizeStyle() + "" +
                                        settings.getZwbbkRowSizeStyleVal() + CorrectParagraphUtil.const_("") +
                                        rowType + "" +
                                        df.format(rowHeight));
                    }
                }
            }
            // Cells are not screened for null or type 2 here, so every listed cell goes through
            // the width and paragraph checks.
            for (WordCellFormatInfo cell : cells) {
                if (colReview && !isParaType) {
                    String colType = cell.getColType();
                    Double colWidth = cell.getColWidth();
                    Double colWidthPer = cell.getColWidthPer();
                    if (colType == null) {
                        double v;
                        // Same branch choice between absolute and percentage width, with the same
                        // 2% relative tolerance, as in reviewRows.
                        if (settings.getZwbbkColumnSizeStyle().equals(CorrectListUtil.else_(""))) {
                            v = 0;
                            if (colWidth != null) {
                                double v1 = Double.parseDouble(settings.getZwbbkColumnSizeStyleVal());
                                v = Math.abs(colWidth - v1) / colWidth;
                            }
                            if (colWidth != null && v >= 0.02) {
                                result.complain(CorrectParagraphUtil.const_(""),
                                        settings.getZwbbkColumnSizeStyle() + "" +
                                                settings.getZwbbkColumnSizeStyleVal() + CorrectListUtil.else_("") +
                                                settings.getZwbbkColumnSizeStyle() + "" +
                                                df.format(colWidth));
                            }
                        } else {
                            v = 0;
                            if (colWidthPer != null) {
                                double v1 = Double.parseDouble(settings.getZwbbkColumnSizeStyleVal());
                                v = Math.abs(colWidthPer - v1) / colWidthPer;
                            }
                            if (colWidthPer != null && v >= 0.02) {
                                result.complain(CorrectParagraphUtil.const_(""),
                                        settings.getZwbbkColumnSizeStyle() + "" +
                                                settings.getZwbbkColumnSizeStyleVal() + CorrectListUtil.else_("") +
                                                settings.getZwbbkColumnSizeStyle() + "" +
                                                df.format(colWidthPer));
                            }
                        }
                    } else if (colType.equals(settings.getZwbbkColumnSizeStyle())) {
                        double v = 0;
                        if (colWidth != null) {
                            double v1 = Double.parseDouble(settings.getZwbbkColumnSizeStyleVal());
                            v = Math.abs(colWidth - v1) / colWidth;
                        }
                        if (colWidth != null && v >= 0.02) {
                            colReview = false;
                            result.complain(CorrectParagraphUtil.const_(""),
                                    settings.getZwbbkColumnSizeStyle() + "" +
                                            settings.getZwbbkColumnSizeStyleVal() + CorrectListUtil.else_("") +
                                            colType + "" +
                                            df.format(colWidth));
                        }
                    } else {
                        colReview = false;
                        result.complain(CorrectParagraphUtil.const_(""),
                                settings.getZwbbkColumnSizeStyle() + "" +
                                        settings.getZwbbkColumnSizeStyleVal() + CorrectListUtil.else_("") +
                                        colType + "" +
                                        df.format(colWidth));
                    }
                }

                // Numbered elements whose paraType is not the constant are skipped entirely;
                // unlike reviewRows they do not count for the empty-content test.
                List<WordElementFormatInfo> elementFormatInfoList = cell.getFormatInfos();
                for (WordElementFormatInfo elementFormatInfo : elementFormatInfoList) {
                    if (elementFormatInfo.getNumberInfo() != null && !CorrectParagraphUtil.const_("").equals(elementFormatInfo.getNumberInfo().getParaType())) {
                        continue;
                    }
                    String paragraph = elementFormatInfo.getParagraph();
                    List<FontReviewModel> fontReviewModels = new ArrayList<>();
                    List<TextProperty> textProperties = elementFormatInfo.getTextProperties();
                    // Text runs are converted the same way as in reviewRows, with the same
                    // western-only filter when no western font rule is set.
                    for (TextProperty textProperty : textProperties) {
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

                    // Every element's paragraph also goes through DataReview, and its result is
                    // merged without a null check.
                    DataReview dataReview = new DataReview();
                    ReviewResult dataReviewResult = dataReview.review(settings, elementFormatInfo.getParagraph());
                    result.complainAll(dataReviewResult.getComplain());

                    // The general FontReview runs on every element in this pass, in addition to
                    // the TableFontReview checks below.
                    FontReview fontReview = new FontReview();
                    ReviewResult fontReviewResult = fontReview.review(settings, fontReviewModels);
                    result.complainAll(fontReviewResult.getComplain());

                    TableFontReview fontReview1 = new TableFontReview();

                    // Same header and body split and same three-key guard as in reviewRows; the
                    // FontReview result variable is reused for the table font result.
                    if (i == 0) {
                        if (!result.checkKey(CorrectListUtil.else_("")) || !result.checkKey(CorrectParagraphUtil.const_("")) || ! result.checkKey(CorrectListUtil.else_(""))) {
                            fontReviewResult = fontReview1.review(settings, fontReviewModels, CorrectParagraphUtil.const_(""));
                            if (fontReviewResult != null) {
                                result.complainAll(fontReviewResult.getComplain());
                            }
                        }
                    } else {
                        if (!result.checkKey(CorrectListUtil.else_("")) || !result.checkKey(CorrectParagraphUtil.const_("")) || ! result.checkKey(CorrectListUtil.else_(""))) {
                            fontReviewResult = fontReview1.review(settings, fontReviewModels, CorrectParagraphUtil.const_(""));
                            if (fontReviewResult != null) {
                                result.complainAll(fontReviewResult.getComplain());
                            }
                        }

                    }


                    SpacingReview spacingReview = new SpacingReview();
                    ReviewResult spacingReviewResult = spacingReview.review(elementFormatInfo, settings,
                            elementFormatInfo.getSpacingProperty(), 0);
                    if (spacingReviewResult != null) {
                        result.complainAll(spacingReviewResult.getComplain());
                    }

                    IndentReview indentReview = new IndentReview();
                    ReviewResult indentReviewResult = indentReview.review(settings,
                            elementFormatInfo.getSpacingProperty());
                    if (indentReviewResult != null) {
                        result.complainAll(indentReviewResult.getComplain());
                    }

                    // Rows after the first report each element with an empty paragraph, so a cell
                    // with two empty elements yields two complaints; pictures are not considered,
                    // and the header row is never reported.
                    if (i > 0) {
                        if (StringUtils.isNotEmpty(settings.getZwnrEmptyChapterEnable()) && CorrectListUtil.else_("").equals(settings.getZwnrEmptyChapterEnable())) {
                            if (StringUtils.isNotEmpty(settings.getZwnrEmptyChapter())) {
                                if (StringUtils.isEmpty(paragraph)) {
                                    result.complain(CorrectParagraphUtil.const_(""), settings.getZwnrEmptyChapter() + CorrectListUtil.else_(""));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
