/*
 * Extracts the formatting of a body table into review settings. reviewTable() sets the
 * BODY_TABLE_VIEW type and then calls fillTableContent. That method walks the rows and collects
 * row height and type, column width and type, header-row alignment, fonts and paragraph spacing,
 * and body-row fonts into a new MainParagraphTableContentInfo and TitleInfo. applyTableBorders
 * then reads that content info back from the settings and adds whole-table border widths and
 * styles. The call order matters, because the border step writes into the object the fill step
 * stored.
 */
package com.garnedor.idp.style.review.review.extract.body;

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
import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.review.extract.AbstractWordTableExtract;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

/**
 * 正文表格内容提取抽象类
 * @description: 正文表格内容提取抽象类
 */
public abstract class AbstractBodyTableExtract extends AbstractWordTableExtract {

    /**
     * Injected helper used here only for the header row's paragraph spacing.
     */
    @Resource
    private DealTypeface dealTypeface;

    /**
     * Maps a cell's text alignment string to the value stored as the header alignment; a key that
     * is not present gives null.
     */
    private static final Map<String, String> JUSTIFICATION_MAP;

    static {
        // Filled once when the class loads and only read afterwards.
        JUSTIFICATION_MAP = new HashMap<>();
        JUSTIFICATION_MAP.put(CronConCurrentHashMap.try_(""), ListNumPr.extends_(""));
        JUSTIFICATION_MAP.put(CronConCurrentHashMap.try_(""), ListNumPr.extends_(""));
        JUSTIFICATION_MAP.put(CronConCurrentHashMap.try_(""), ListNumPr.extends_(""));
        JUSTIFICATION_MAP.put(CronConCurrentHashMap.try_(""), ListNumPr.extends_(""));
        JUSTIFICATION_MAP.put(CronConCurrentHashMap.try_(""), ListNumPr.extends_(""));
    }

    /**
     * 表格
     * 填充
     * 单元格
     *
     * @param wordTableFormatInfo
     * @param settings
     */
    private void fillTableContent(WordTableFormatInfo wordTableFormatInfo, SmartExtractSettings settings) {

        // The row list drives the whole extraction; row 0 is treated as the header row below.
        List<WordRowFormatInfo> rows = wordTableFormatInfo.getRows();
        // 正文表格内容提取实体类
        MainParagraphTableContentInfo mainParagraphTableContentInfo = new MainParagraphTableContentInfo();
        // Only header-row paragraph spacing is written into this TitleInfo.
        TitleInfo titleInfo = new TitleInfo();

        // A null row list returns before either object is stored, so applyTableBorders then works
        // on whatever content info the settings already hold.
        if (rows == null) {
            return;
        }
        int index = 0;
        boolean extractSkip = false;
        for (int i = 0; i < rows.size(); i++) {
            if (extractSkip) {
                break;
            }
            WordRowFormatInfo row = rows.get(i);
            List<WordCellFormatInfo> cells = row.getCells();
            //首个单元格为指定段落类型时 停止提取
            if (cells != null && cells.size() > 0) {
                // Only the first paragraph of the first cell is checked for the stop marker.
                WordCellFormatInfo tableCell = cells.get(0);
                List<WordElementFormatInfo> formatInfos = tableCell.getFormatInfos();
                if (formatInfos != null && formatInfos.size() > 0) {
                    WordElementFormatInfo wordElementFormatInfo = formatInfos.get(0);
                    // Once a row's first cell starts with a paragraph of type
                    // CronConCurrentHashMap.try_(""), that row and every later row are skipped.
                    if (wordElementFormatInfo.getNumberInfo() != null && CronConCurrentHashMap.try_("").equals(wordElementFormatInfo.getNumberInfo().getParaType())) {
                        //提取跳过标识
                        extractSkip = true;
                        break;
                    }
                }
            }

            //行高  rowSizeStyleVal
            if (index == 0 && row != null && row.getRowHeight() != null && StringUtils.isNotEmpty(row.getRowHeight().toString())) {
                // Row height is taken from each row that passes the stop check, so a later row
                // overwrites an earlier one.
                mainParagraphTableContentInfo.setZwbbkRowSizeStyleVal(row.getRowHeight().toString());
            }
            //行类型 rowSizeStyle
            if (index == 0 && row != null && StringUtils.isNotEmpty(row.getRowType())) {
                mainParagraphTableContentInfo.setZwbbkRowSizeStyle(row.getRowType());
            }

            // Each cell contributes its style from the qualifying paragraphs chosen in the inner
            // loop.
            Iterator<WordCellFormatInfo> iteratorCells = cells.iterator();
            while (iteratorCells.hasNext()) {
                WordCellFormatInfo cell = iteratorCells.next();
                // Null cells are skipped without affecting the other cells in the row.
                if (cell == null) {
                    continue;
                }
                List<WordElementFormatInfo> formatInfos = cell.getFormatInfos();
                for (WordElementFormatInfo wordElementFormatInfo : formatInfos) {
                    // A paragraph qualifies when it has no number info or its type equals
                    // ListNumPr.extends_(""); other numbered paragraphs are passed over.
                    if (wordElementFormatInfo.getNumberInfo() == null || ListNumPr.extends_("").equals(wordElementFormatInfo.getNumberInfo().getParaType())) {
                        // Paragraphs with empty text set nothing and the search moves on to the
                        // next paragraph.
                        if (StringUtils.isEmpty(wordElementFormatInfo.getParagraph())) {
                            continue;
                        }
                        List<TextProperty> textProperties = wordElementFormatInfo.getTextProperties();
                        //  列宽  columnSizeStyleVal
                        if (index == 0 && cell != null && cell.getColWidth() != null && StringUtils.isNotEmpty(cell.getColWidth().toString())) {
                            // Column width and type come from every cell that has a qualifying
                            // paragraph, so the last such cell processed wins.
                            mainParagraphTableContentInfo.setZwbbkColumnSizeStyleVal(cell.getColWidth().toString());
                        }
                        //  列类型  columnSizeStyle
                        if (index == 0 && cell != null && StringUtils.isNotEmpty(cell.getColType())) {
                            mainParagraphTableContentInfo.setZwbbkColumnSizeStyle(cell.getColType());
                        }
                        // The first row feeds the Zwbbt header fields; all other rows feed the
                        // Zwbnr body fields.
                        if (i == 0) {
                            if (StringUtils.isNotEmpty(cell.getTextAlignment())) {
                                // An alignment missing from JUSTIFICATION_MAP stores null.
                                mainParagraphTableContentInfo.setZwbbtTableTitleAlign(JUSTIFICATION_MAP.get(cell.getTextAlignment())); //对齐方式
                            }
                            // Runs are visited in order and each value overwrites the previous
                            // one, so the last run's font and size are kept.
                            for (TextProperty textProperty : textProperties) {
                                if (StringUtils.isNotEmpty(textProperty.getFontNames())) {
                                    mainParagraphTableContentInfo.setZwbbtFontFamily(textProperty.getFontNames()); //字体
                                }
                                // String.valueOf returns a non-empty string for any input,
                                // including "null" for a null reference, so the size is always
                                // written.
                                if (StringUtils.isNotEmpty(String.valueOf(textProperty.getFontSize()))) {
                                    mainParagraphTableContentInfo.setZwbbtFontSize(String.valueOf(textProperty.getFontSize())); //字号
                                }
                                String gx_ztxsbold_StyleStr = "";
                                if (textProperty.getBold() && textProperty.getItalic()) {
                                    gx_ztxsbold_StyleStr = "";
                                } else {
                                    gx_ztxsbold_StyleStr = "";
                                }
                                if (textProperty.getBold()) {
                                    gx_ztxsbold_StyleStr = "";
                                }
                                if (textProperty.getItalic()) {
                                    gx_ztxsbold_StyleStr = "";
                                }
                                // The style is written once per run, so the last run decides the
                                // stored value.
                                mainParagraphTableContentInfo.setZwbbtFontStyle(gx_ztxsbold_StyleStr); //文字样式
                                // Same String.valueOf rule as the size: the West font is written
                                // for every run.
                                if (StringUtils.isNotEmpty(String.valueOf(textProperty.getWestNames()))) {
                                    mainParagraphTableContentInfo.setZwbbtWestFont(textProperty.getWestNames()); //西文字体
                                }
                            }

                            // Each qualifying header paragraph passes the same TitleInfo to
                            // DealTypeface, so spacing from later paragraphs lands on top of
                            // earlier ones.
                            dealTypeface.dealTypeParagraph(wordElementFormatInfo, titleInfo); //段落
                            // Empty-chapter checking is turned off whenever the header row yields
                            // a qualifying paragraph.
                            mainParagraphTableContentInfo.setZwnrEmptyChapterEnable(false);
                            mainParagraphTableContentInfo.setZwnrEmptyChapter("");
                            //首行继续处理单元格内其余段落
                            continue;
                        } else {
                            // Body rows mirror the header font handling but record no alignment or
                            // spacing.
                            for (TextProperty textProperty : textProperties) {
                                if (StringUtils.isNotEmpty(textProperty.getFontNames())) {
                                    mainParagraphTableContentInfo.setZwbnrFontFamily(textProperty.getFontNames()); //字体
                                }
                                if (StringUtils.isNotEmpty(String.valueOf(textProperty.getFontSize()))) {
                                    mainParagraphTableContentInfo.setZwbnrFontSize(String.valueOf(textProperty.getFontSize())); //字号
                                }
                                String gx_ztxsbold_StyleStr = "";
                                if (textProperty.getBold() && textProperty.getItalic()) {
                                    gx_ztxsbold_StyleStr = "";
                                } else {
                                    gx_ztxsbold_StyleStr = "";
                                }
                                if (textProperty.getBold()) {
                                    gx_ztxsbold_StyleStr = "";
                                }
                                if (textProperty.getItalic()) {
                                    gx_ztxsbold_StyleStr = "";
                                }
                                mainParagraphTableContentInfo.setZwbnrFontStyle(gx_ztxsbold_StyleStr); //文字样式
                                if (StringUtils.isNotEmpty(String.valueOf(textProperty.getWestNames()))) {
                                    mainParagraphTableContentInfo.setZwbnrWestFont(textProperty.getWestNames()); //西文字体
                                }
                            }

                        }
                        // Reached only for body rows: the header branch's continue skips it, so a
                        // header cell styles every qualifying paragraph, while a body cell stops
                        // after its first.
                        break;
                    }
                }
            }
        }

        // Both objects are stored even when the first row carries the stop marker; in that case
        // they hold no extracted values.
        settings.setTitleInfo(titleInfo);
        settings.setMainParagraphTableContentInfo(mainParagraphTableContentInfo);

    }

    /**
     * Passes the subclass-supplied string to AbstractWordTableExtract.
     */
    public AbstractBodyTableExtract(String s) {
        super(s);
    }

    /**
     * 表格处理
     *
     * @param extractSettings
     * @param wordTableFormatInfo
     * @param i
     * @return
     */
    @Override
    public SmartExtractSettings reviewTable(SmartExtractSettings extractSettings, WordTableFormatInfo wordTableFormatInfo, Integer i) {

        extractSettings.setType(ReviewCode.BODY_TABLE_VIEW.getCode());
        // Must run before applyTableBorders, which fetches the content info this call stores.
        fillTableContent(wordTableFormatInfo, extractSettings);
        // Adds borders to the same settings object, which is then returned for chaining.
        applyTableBorders(wordTableFormatInfo, extractSettings);

        return extractSettings;
    }

    /**
     * Copies the whole-table border properties onto the content info held in settings and always
     * writes the result back.
     */
    private void applyTableBorders(WordTableFormatInfo wordTableFormatInfo, SmartExtractSettings settings) {

        MainParagraphTableContentInfo mainParagraphTableContentInfo = settings.getMainParagraphTableContentInfo();

        // With no table, a fresh empty content info replaces the stored one.
        if (wordTableFormatInfo == null) {
            mainParagraphTableContentInfo = new MainParagraphTableContentInfo();
        }

        // Only the whole-table border is read; nothing is copied from individual cells.
        if (wordTableFormatInfo != null && wordTableFormatInfo.getTableBorderFormatInfo() != null) {
            //整表边框属性
            WordTableBorderFormatInfo wordTableBorderFormatInfo = wordTableFormatInfo.getTableBorderFormatInfo().getWholeTableBorder();
            //上边框
            if (wordTableBorderFormatInfo.getTop().isAllSame()) {
                // Each side is copied only when isAllSame() reports it uniform, and then width and
                // style are copied as a pair; otherwise both fields stay unset.
                mainParagraphTableContentInfo.setZwbbkOuterTopBorderWidth(wordTableBorderFormatInfo.getTop().getWidth());
                mainParagraphTableContentInfo.setZwbbkOuterTopBorderStyle(wordTableBorderFormatInfo.getTop().getStyle());
            }
            //下边框
            if (wordTableBorderFormatInfo.getBottom().isAllSame()) {
                mainParagraphTableContentInfo.setZwbbkOuterBottomBorderWidth(wordTableBorderFormatInfo.getBottom().getWidth());
                mainParagraphTableContentInfo.setZwbbkOuterBottomBorderStyle(wordTableBorderFormatInfo.getBottom().getStyle());
            }
            //左边框
            if (wordTableBorderFormatInfo.getLeft().isAllSame()) {
                mainParagraphTableContentInfo.setZwbbkOuterLeftBorderWidth(wordTableBorderFormatInfo.getLeft().getWidth());
                mainParagraphTableContentInfo.setZwbbkOuterLeftBorderStyle(wordTableBorderFormatInfo.getLeft().getStyle());
            }
            //右边框
            if (wordTableBorderFormatInfo.getRight().isAllSame()) {
                mainParagraphTableContentInfo.setZwbbkOuterRightBorderWidth(wordTableBorderFormatInfo.getRight().getWidth());
                mainParagraphTableContentInfo.setZwbbkOuterRightBorderStyle(wordTableBorderFormatInfo.getRight().getStyle());
            }
            //内部水平边框
            if (wordTableBorderFormatInfo.getInsideH().isAllSame()) {
                // insideH is the border between rows, and insideV, below, is the border between
                // columns.
                mainParagraphTableContentInfo.setZwbbkInnerHBorderWidth(wordTableBorderFormatInfo.getInsideH().getWidth());
                mainParagraphTableContentInfo.setZwbbkInnerHBorderStyle(wordTableBorderFormatInfo.getInsideH().getStyle());
            }
            //内部垂直边框
            if (wordTableBorderFormatInfo.getInsideV().isAllSame()) {
                mainParagraphTableContentInfo.setZwbbkInnerVBorderWidth(wordTableBorderFormatInfo.getInsideV().getWidth());
                mainParagraphTableContentInfo.setZwbbkInnerVBorderStyle(wordTableBorderFormatInfo.getInsideV().getStyle());
            }
        }
        // Runs even without a table or border info, so the settings always end with a content info
        // object.
        settings.setMainParagraphTableContentInfo(mainParagraphTableContentInfo);
    }
}
