/*
 * Turns one parsed Word table into appendix-table style settings inside a SmartExtractSettings.
 * reviewTable sets the type and then calls applyRowAndCellInfo. That step reads row heights,
 * column widths, title-row alignment and fonts, and body-row fonts into a new
 * MainParagraphTableContentInfo and TitleInfo, and stores both in the settings.
 * applyTableBorderInfo then reads that same table info back and adds the whole-table border widths
 * and styles to it. The two steps share state only through the settings object, so their order
 * decides which field values survive.
 */
package com.garnedor.idp.style.review.review.extract.appendix;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.infoEntity.MainParagraphTableContentInfo;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import com.garnedor.idp.style.entity.ruleEntity.SmartExtractSettings;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.review.extract.AbstractWordTableExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;
import com.garnedor.idp.style.review.review.processor.ListItemNumReview;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

/**
 * 智能提取：附录表格提取抽象类
 *
 */
public abstract class AbstractAppendixTableExtract extends AbstractWordTableExtract {

    @Resource
    private DealTypeface dealTypeface;

    /**
     * Maps a cell's text alignment value to the value stored as the table title alignment; an
     * alignment with no entry looks up as null.
     */
    private static final Map<String, String> JUSTIFICATION_MAP = new HashMap<>();

    static {
        JUSTIFICATION_MAP.put(ListNumPr.volatile_(""), ListItemNumReview.return_(""));
        JUSTIFICATION_MAP.put(ListNumPr.volatile_(""), ListItemNumReview.return_(""));
        JUSTIFICATION_MAP.put(ListNumPr.volatile_(""), ListItemNumReview.return_(""));
        JUSTIFICATION_MAP.put(ListNumPr.volatile_(""), ListItemNumReview.return_(""));
        JUSTIFICATION_MAP.put(ListNumPr.volatile_(""), ListItemNumReview.return_(""));
    }

    /**
     * 智能提取：表格内容提取
     *
     * @param settings
     * @param tableInfo
     */
    @Override
    public SmartExtractSettings reviewTable(SmartExtractSettings settings, WordTableFormatInfo tableInfo, Integer titleLevel) {
        // The type is set first, and the same settings object is mutated and returned, so the
        // argument and the result are one instance.
        settings.setType(ReviewCode.APPENDIX_TABLE.getCode());
        // Must run before applyTableBorderInfo: it replaces the settings'
        // MainParagraphTableContentInfo with a new object, which would drop any border fields
        // written earlier.
        applyRowAndCellInfo(tableInfo, settings);
        applyTableBorderInfo(tableInfo, settings);
        return settings;
    }

    /**
     * 应用表格四周框线---提取
     * @param tableInfo
     * @param tableTemplatePOJO
     */
    private void applyTableBorderInfo(WordTableFormatInfo tableInfo, SmartExtractSettings tableTemplatePOJO) {
        // 获取表格缓存属性
        MainParagraphTableContentInfo stylePO = tableTemplatePOJO.getMainParagraphTableContentInfo();
        // Reuses the object that applyRowAndCellInfo stored, so border fields join the row and
        // font fields; a new one is made only if none exists, for example when the table had null
        // rows and nothing was stored.
        if (stylePO == null) {
            stylePO = new MainParagraphTableContentInfo();
        }
        // 表格边框信息
        if (tableInfo == null || tableInfo.getTableBorderFormatInfo() == null) {
            // Even without border data, the settings end up holding a non-null
            // MainParagraphTableContentInfo.
            tableTemplatePOJO.setMainParagraphTableContentInfo(stylePO);
            return;
        }
        // 表格整体边框信息---提取
        WordTableBorderFormatInfo wholeTableBorder = tableInfo.getTableBorderFormatInfo().getWholeTableBorder();
        // Each side is copied only when isAllSame reports one uniform border; otherwise that
        // side's width and style keep their earlier values. Example: if the top is uniform but the
        // left is mixed, only the top width and style are set.
        if (wholeTableBorder.getTop().isAllSame()) {
            stylePO.setZwbbkOuterTopBorderWidth(wholeTableBorder.getTop().getWidth());
            stylePO.setZwbbkOuterTopBorderStyle(wholeTableBorder.getTop().getStyle());
        }
        if (wholeTableBorder.getBottom().isAllSame()) {
            stylePO.setZwbbkOuterBottomBorderWidth(wholeTableBorder.getBottom().getWidth());
            stylePO.setZwbbkOuterBottomBorderStyle(wholeTableBorder.getBottom().getStyle());
        }
        if (wholeTableBorder.getLeft().isAllSame()) {
            stylePO.setZwbbkOuterLeftBorderWidth(wholeTableBorder.getLeft().getWidth());
            stylePO.setZwbbkOuterLeftBorderStyle(wholeTableBorder.getLeft().getStyle());
        }
        if (wholeTableBorder.getRight().isAllSame()) {
            stylePO.setZwbbkOuterRightBorderWidth(wholeTableBorder.getRight().getWidth());
            stylePO.setZwbbkOuterRightBorderStyle(wholeTableBorder.getRight().getStyle());
        }
        // Inner horizontal and vertical lines follow the same uniform-only rule as the outer
        // sides.
        if (wholeTableBorder.getInsideH().isAllSame()) {
            stylePO.setZwbbkInnerHBorderWidth(wholeTableBorder.getInsideH().getWidth());
            stylePO.setZwbbkInnerHBorderStyle(wholeTableBorder.getInsideH().getStyle());
        }
        if (wholeTableBorder.getInsideV().isAllSame()) {
            stylePO.setZwbbkInnerVBorderWidth(wholeTableBorder.getInsideV().getWidth());
            stylePO.setZwbbkInnerVBorderStyle(wholeTableBorder.getInsideV().getStyle());
        }
        tableTemplatePOJO.setMainParagraphTableContentInfo(stylePO);
    }

    /**
     * 应用表格单元格信息---提取
     * @param tableInfo
     * @param tableTemplatePOJO
     */
    private void applyRowAndCellInfo(WordTableFormatInfo tableInfo, SmartExtractSettings tableTemplatePOJO) {
        // 获取表格所有行
        List<WordRowFormatInfo> rows = tableInfo.getRows();
        // New objects are used, so nothing from the settings' earlier table info or TitleInfo
        // carries over; both are stored only at the end.
        MainParagraphTableContentInfo stylePO = new MainParagraphTableContentInfo();
        TitleInfo titlePO = new TitleInfo();
        // With null rows the method returns before storing anything, so the settings keep their
        // previous TitleInfo and table info.
        if (rows == null) {
            return;
        }
        // 首个单元格首段为特定编号类型时结束提取
        boolean flag = false;
        // 轮询所有行
        for (int i = 0; i < rows.size(); i++) {
            // The row index matters below: row 0 is read as the title row and every later row as
            // body.
            WordRowFormatInfo row = rows.get(i);
            List<WordCellFormatInfo> cells = row.getCells();
            if (cells != null && cells.size() > 0) {
                // Only the first paragraph of the first cell is tested; a match ends the scan, so
                // that row and all later rows add nothing, while values from earlier rows stay.
                // Example: in rows 0 to 3 where row 2's first cell starts with that paraType, only
                // rows 0 and 1 are read.
                WordCellFormatInfo cell0 = cells.get(0);
                List<WordElementFormatInfo> formatInfos = cell0.getFormatInfos();
                if (formatInfos != null && formatInfos.size() > 0) {
                    WordElementFormatInfo wordElement = formatInfos.get(0);
                    if (wordElement.getNumberInfo() != null &&
                            ListNumPr.volatile_("").equals(wordElement.getNumberInfo().getParaType())) {
                        flag = true;
                        break;
                    }
                }
            }

            // Each later row overwrites the earlier value, so the last row with a height wins.
            // Example: heights 400 then 300 store 300 as text.
            if (!flag && row != null && row.getRowHeight() != null && StringUtils.isNotEmpty(row.getRowHeight().toString())) {
                stylePO.setZwbbkRowSizeStyleVal(row.getRowHeight().toString());
            }
            if (!flag && row != null && StringUtils.isNotEmpty(row.getRowType())) {
                // Row type follows the same last-row-wins rule, separately from whether that row
                // had a height.
                stylePO.setZwbbkRowSizeStyle(row.getRowType());
            }
            // 轮询每行的所有单元格
            for (WordCellFormatInfo cell : cells) {
                if (cell == null) {
                    continue;
                }
                // In row 0 every qualifying paragraph of every cell is read; in body rows reading
                // stops at the first qualifying paragraph of each cell.
                List<WordElementFormatInfo> formatInfos = cell.getFormatInfos();
                for (WordElementFormatInfo wordElement : formatInfos) {
                    // 跳过编号类型不符的段落
                    if (wordElement.getNumberInfo() != null) {
                        // Paragraphs with no numbering pass; a numbered paragraph passes only when
                        // its paraType equals the value from ListItemNumReview.return_.
                        if (!ListItemNumReview.return_("").equals(wordElement.getNumberInfo().getParaType())) {
                            continue;
                        }
                    }
                    // 过滤掉空段落
                    if (StringUtils.isEmpty(wordElement.getParagraph())) {
                        // Empty paragraphs are skipped before any column or font value is read, so
                        // a cell holding only empty text adds nothing.
                        continue;
                    }
                    // 获取文字属性
                    List<TextProperty> textPropertyList = wordElement.getTextProperties();
                    if (!flag && cell.getColWidth() != null && StringUtils.isNotEmpty(cell.getColWidth().toString())) {
                        // Column width and type are written once per qualifying paragraph, so the
                        // last qualifying cell in title or body rows decides them. Example:
                        // qualifying cells of width 100 and 200 in row 0 and 150 in row 1 leave
                        // 150.
                        stylePO.setZwbbkColumnSizeStyleVal(cell.getColWidth().toString());
                    }
                    if (!flag && StringUtils.isNotEmpty(cell.getColType())) {
                        stylePO.setZwbbkColumnSizeStyle(cell.getColType());
                    }
                    // ## 表格标题（首行）
                    if (i == 0) {
                        // 对齐方式
                        if (cell.getTextAlignment() != null) {
                            // Alignment is taken from the cell, not the paragraph, and is the
                            // JUSTIFICATION_MAP entry for that value, or null when there is none.
                            stylePO.setZwbbtTableTitleAlign(JUSTIFICATION_MAP.get(cell.getTextAlignment()));
                        }

                        // 字体属性
                        for (TextProperty textProperty : textPropertyList) {
                            // 字体族
                            if (StringUtils.isNotEmpty(textProperty.getFontNames())) {
                                // Each text run overwrites the title font fields, so the last run
                                // of the last qualifying title-row paragraph decides the stored
                                // values.
                                stylePO.setZwbbtFontFamily(textProperty.getFontNames());
                            }
                            // 字号
                            if (StringUtils.isNotEmpty(String.valueOf(textProperty.getFontSize()))) {
                                stylePO.setZwbbtFontSize(String.valueOf(textProperty.getFontSize()));
                            }
                            // 字体样式
                            String fontStyle = "";
                            if (textProperty.getBold() && textProperty.getItalic()) {
                                fontStyle = "";
                            } else if (textProperty.getBold()) {
                                fontStyle = "";
                            } else if (textProperty.getItalic()) {
                                fontStyle = "";
                            } else {
                                fontStyle = "";
                            }
                            stylePO.setZwbbtFontStyle(fontStyle);
                            // 西文字体
                            if (StringUtils.isNotEmpty(String.valueOf(textProperty.getWestNames()))) {
                                stylePO.setZwbbtWestFont(textProperty.getWestNames());
                            }
                        }
                        // Every qualifying title-row paragraph is passed with the same TitleInfo,
                        // so later calls act on whatever earlier calls left in it.
                        dealTypeface.dealTypeParagraph(wordElement, titlePO);
                        // 表格内容空字段默认不启用
                        stylePO.setZwnrEmptyChapterEnable(false);
                        stylePO.setZwnrEmptyChapter("");
                        // ## 表格内容
                    } else {
                        // 字体属性
                        for (TextProperty textProperty : textPropertyList) {
                            // 字体族
                            if (StringUtils.isNotEmpty(textProperty.getFontNames())) {
                                // Body runs overwrite in the same way; since only each cell's
                                // first qualifying paragraph is read, the last body cell that has
                                // one decides the stored body fonts.
                                stylePO.setZwbnrFontFamily(textProperty.getFontNames());
                            }
                            // 字号
                            if (StringUtils.isNotEmpty(String.valueOf(textProperty.getFontSize()))) {
                                stylePO.setZwbnrFontSize(String.valueOf(textProperty.getFontSize()));
                            }
                            // 字体样式
                            String fontStyle = "";
                            if (textProperty.getBold() && textProperty.getItalic()) {
                                fontStyle = "";
                            } else if (textProperty.getBold()) {
                                fontStyle = "";
                            } else if (textProperty.getItalic()) {
                                fontStyle = "";
                            } else {
                                fontStyle = "";
                            }
                            stylePO.setZwbnrFontStyle(fontStyle);
                            // 西文字体
                            if (StringUtils.isNotEmpty(String.valueOf(textProperty.getWestNames()))) {
                                stylePO.setZwbnrWestFont(textProperty.getWestNames());
                            }
                        }
                        // 表格内容仅取首个有效段落
                        break;
                    }
                }
            }
        }
        // These replace whatever the settings held; applyTableBorderInfo then reads this table
        // info back and adds the borders to it.
        tableTemplatePOJO.setTitleInfo(titlePO);
        tableTemplatePOJO.setMainParagraphTableContentInfo(stylePO);
    }

    public AbstractAppendixTableExtract(String reviewNo) {
        // Registers this extractor under reviewNo in WordTableExtractFactory through the parent
        // constructor.
        super(reviewNo);
    }

}
