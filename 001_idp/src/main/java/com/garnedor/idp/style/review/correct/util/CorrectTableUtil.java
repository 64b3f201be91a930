/*
 * Rewrites the formatting of one Word table in place so that it matches a set of extracted style
 * settings. The public entry point first applies the outer and inner border styles and widths at
 * table level. It then walks every row, setting title or body font fields on the shared settings
 * object and the row height. Within each row it walks every cell, setting the column width and,
 * when the caller's location map has settings for that exact row and cell, taking them out of the
 * map. Each paragraph is then paired by index with the parsed format info for its row and cell and
 * passed to the font and paragraph correctors; cells that matched the location map are also passed
 * to the remark-number corrector.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHeight;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTbl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblWidth;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTc;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTrPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHeightRule;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTblWidth;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds static helpers only; its one field is a logger, so no state carries over between calls.
 */
public class CorrectTableUtil {

    /**
     * Works in place and returns nothing. It exits early when the row list is null or when the
     * runtime class name of formatInfo does not contain the string from ListNumPr.volatile_("").
     * Side effects reach the caller's objects: when the title/body font step runs, the
     * extractSettings object passed in keeps the font values written for the last row. Every
     * location entry that matches a visited cell is removed from tableFormatLocationMap.
     */
    public static void correct(XWPFTable table, ExtractSettings extractSettings, Map<TableLocation, ExtractSettings> tableFormatLocationMap,
                               XWPFDocument word, WordBaseInfo formatInfo, List<Map> extraMaps, Map<Integer, XWPFParagraph> footnoteParagraphMap,
                               Map<Integer, WordBaseInfo> baseInfoMap,int tableNoTrack,String tableType) {
        // Kept as the table-wide settings so that extractSettings can be reset to it after a cell
        // has swapped in position-specific settings.
        ExtractSettings originSettings = extractSettings;
        List<XWPFTableRow> rows = table.getRows();
        if (rows == null) {
            return;
        }
        // The cast to WordTableFormatInfo on the next line depends on this check passing.
        if (!formatInfo.getClass().getName().contains(ListNumPr.volatile_(""))) {
            return;
        }
        WordTableFormatInfo wordTableFormatInfo = (WordTableFormatInfo) formatInfo;
        CTTbl ctTbl;
        CTTblPr tblPr;
        CTTblBorders borders;
        // All six border edits are nested in this block, so the bottom, left, right and inside
        // borders are applied only when a top border style is set.
        if (StringUtils.isNotEmpty(extractSettings.getZwbbkOuterTopBorderStyle())) {//只处理有边框的情况
            ctTbl = table.getCTTbl();
            tblPr = ctTbl.getTblPr();
            // A missing tblPr and a missing tblBorders element are both created, so every border
            // edit below has a parent element to write into.
            if (tblPr == null) {
                tblPr = ctTbl.addNewTblPr();
            }
            borders = tblPr.getTblBorders();
            if (borders == null) {
                borders = tblPr.addNewTblBorders();
            }
            if (StringUtils.isNotEmpty(extractSettings.getZwbbkOuterTopBorderStyle())) {
                // The top border element is created when absent, because its style and size are
                // set on the element that getTop returns.
                if (!borders.isSetTop()) {
                    borders.addNewTop();
                }
                CTBorder ctTop = borders.getTop();
                STBorder.Enum topBorderTypeEnum = STBorder.Enum.forString(extractSettings.getZwbbkOuterTopBorderStyle());//边框样式
                ctTop.setVal(topBorderTypeEnum);
                if (StringUtils.isNotEmpty(extractSettings.getZwbbkOuterTopBorderWidth())) {
                    double borderWidthTop = Double.parseDouble(extractSettings.getZwbbkOuterTopBorderWidth());//边框宽度
                    // Border size is stored in eighths of a point, so the width is multiplied by 8
                    // and truncated by the long cast: 0.5 gives 4, 0.75 gives 6 and 1.3 gives 10.
                    // Double.parseDouble throws NumberFormatException for a non-numeric width.
                    BigInteger borderWidthTopEnum = BigInteger.valueOf((long) (borderWidthTop * 8));
                    ctTop.setSz(borderWidthTopEnum);
                } else {
                    // An empty width string sets the size to 0 instead of keeping the size the
                    // element had before.
                    BigInteger borderWidthTopEnum = BigInteger.valueOf(0);
                    ctTop.setSz(borderWidthTopEnum);
                }
            }
            // The bottom edge follows the same steps as the top: create the element if it is
            // absent, set the style, then set the size in eighths of a point, or 0 when no width
            // is given.
            if (StringUtils.isNotEmpty(extractSettings.getZwbbkOuterBottomBorderStyle())) {
                if (!borders.isSetBottom()) {
                    borders.addNewBottom();
                }
                CTBorder ctBottom = borders.getBottom();
                STBorder.Enum bottomBorderTypeEnum = STBorder.Enum.forString(extractSettings.getZwbbkOuterBottomBorderStyle());//边框样式
                ctBottom.setVal(bottomBorderTypeEnum);
                if (StringUtils.isNotEmpty(extractSettings.getZwbbkOuterBottomBorderWidth())) {
                    double borderWidthBottom = Double.parseDouble(extractSettings.getZwbbkOuterBottomBorderWidth());//边框宽度
                    BigInteger borderWidthBottomEnum = BigInteger.valueOf((long) (borderWidthBottom * 8));
                    ctBottom.setSz(borderWidthBottomEnum);
                } else {
                    BigInteger borderWidthTopEnum = BigInteger.valueOf(0);
                    ctBottom.setSz(borderWidthTopEnum);
                }

            }
            // The left outer edge uses the same create, style and size steps.
            if (StringUtils.isNotEmpty(extractSettings.getZwbbkOuterLeftBorderStyle())) {
                if (!borders.isSetLeft()) {
                    borders.addNewLeft();
                }
                CTBorder ctLeft = borders.getLeft();
                STBorder.Enum leftBorderTypeEnum = STBorder.Enum.forString(extractSettings.getZwbbkOuterLeftBorderStyle());//边框样式
                ctLeft.setVal(leftBorderTypeEnum);
                if (StringUtils.isNotEmpty(extractSettings.getZwbbkOuterLeftBorderWidth())) {
                    double borderWidthLeft = Double.parseDouble(extractSettings.getZwbbkOuterLeftBorderWidth());//边框宽度
                    BigInteger borderWidthLeftEnum = BigInteger.valueOf((long) (borderWidthLeft * 8));
                    ctLeft.setSz(borderWidthLeftEnum);
                } else {
                    BigInteger borderWidthTopEnum = BigInteger.valueOf(0);
                    ctLeft.setSz(borderWidthTopEnum);
                }

            }
            // The right outer edge uses the same create, style and size steps.
            if (StringUtils.isNotEmpty(extractSettings.getZwbbkOuterRightBorderStyle())) {
                if (!borders.isSetRight()) {
                    borders.addNewRight();
                }
                CTBorder ctRight = borders.getRight();
                STBorder.Enum rightBorderTypeEnum = STBorder.Enum.forString(extractSettings.getZwbbkOuterRightBorderStyle());//边框样式
                ctRight.setVal(rightBorderTypeEnum);
                if (StringUtils.isNotEmpty(extractSettings.getZwbbkOuterRightBorderWidth())) {
                    double borderWidthRight = Double.parseDouble(extractSettings.getZwbbkOuterRightBorderWidth());//边框宽度
                    BigInteger borderWidthRightEnum = BigInteger.valueOf((long) (borderWidthRight * 8));
                    ctRight.setSz(borderWidthRightEnum);
                } else {
                    BigInteger borderWidthRightEnum = BigInteger.valueOf(0);
                    ctRight.setSz(borderWidthRightEnum);
                }
            }
            // Sets the inside horizontal border, which is drawn between rows, in the same way as
            // the outer edges.
            if (StringUtils.isNotEmpty(extractSettings.getZwbbkInnerHBorderStyle())) {
                if (!borders.isSetInsideH()) {
                    borders.addNewInsideH();
                }
                CTBorder ctInsideH = borders.getInsideH();
                STBorder.Enum insideHBorderTypeEnum = STBorder.Enum.forString(extractSettings.getZwbbkInnerHBorderStyle());//边框样式
                ctInsideH.setVal(insideHBorderTypeEnum);
                if (StringUtils.isNotEmpty(extractSettings.getZwbbkInnerHBorderWidth())) {
                    double borderWidthInsideH = Double.parseDouble(extractSettings.getZwbbkInnerHBorderWidth());//边框宽度
                    BigInteger borderWidthInsideHEnum = BigInteger.valueOf((long) (borderWidthInsideH * 8));
                    ctInsideH.setSz(borderWidthInsideHEnum);
                } else {
                    BigInteger borderWidthInsideHEnum = BigInteger.valueOf(0);
                    ctInsideH.setSz(borderWidthInsideHEnum);
                }
            }
            // Sets the inside vertical border, which is drawn between columns, in the same way.
            if (StringUtils.isNotEmpty(extractSettings.getZwbbkInnerVBorderStyle())) {
                if (!borders.isSetInsideV()) {
                    borders.addNewInsideV();
                }
                CTBorder ctInsideV = borders.getInsideV();
                STBorder.Enum insideVBorderTypeEnum = STBorder.Enum.forString(extractSettings.getZwbbkInnerVBorderStyle());//边框样式
                ctInsideV.setVal(insideVBorderTypeEnum);
                if (StringUtils.isNotEmpty(extractSettings.getZwbbkInnerVBorderWidth())) {
                    double borderWidthInsideV = Double.parseDouble(extractSettings.getZwbbkInnerVBorderWidth());//边框宽度
                    BigInteger borderWidthInsideVEnum = BigInteger.valueOf((long) (borderWidthInsideV * 8));
                    ctInsideV.setSz(borderWidthInsideVEnum);
                } else {
                    BigInteger borderWidthInsideVEnum = BigInteger.valueOf(0);
                    ctInsideV.setSz(borderWidthInsideVEnum);
                }
            }
        }

        XWPFRun xwpfrun;
        for (int tableRowIndex = 0; tableRowIndex < rows.size(); tableRowIndex++) {
            // Resets the settings at the start of each row, so that the font reads below come from
            // the table-wide settings and not from an override picked for the previous row's last
            // cell.
            extractSettings = originSettings;

            // This step is skipped only when tableType is non-empty and equals the string from
            // ResetTableNameUtil.instanceof_("") or from ListNumPr.volatile_(""); a null or empty
            // tableType always runs it. Row 0 copies the zwbbt values into the general font
            // fields, and every later row copies the zwbnr values. Later readers of those general
            // fields therefore see the title values for the first row and the body values for the
            // other rows.
            if (!(StringUtils.isNotEmpty(tableType) && (tableType.equals(ResetTableNameUtil.instanceof_("")) || tableType.equals(ListNumPr.volatile_("")) || tableType.equals(ResetTableNameUtil.instanceof_(""))))) {//按表格类型决定是否设置字体大小和字体样式
                if (tableRowIndex == 0) {
                    originSettings.setFontSize(extractSettings.getZwbbtFontSize());//表格标题的字体大小
                    originSettings.setFontStyle(extractSettings.getZwbbtFontStyle());//表格标题的字形
                    originSettings.setFontFamily(extractSettings.getZwbbtFontFamily());//表格标题的字体
                    originSettings.setWestFont(extractSettings.getZwbbtWestFont());//表格标题的西文字体
                } else {
                    originSettings.setFontSize(extractSettings.getZwbnrFontSize());//表格内容的字体大小
                    originSettings.setFontStyle(extractSettings.getZwbnrFontStyle());//表格内容的字形
                    originSettings.setFontFamily(extractSettings.getZwbnrFontFamily());//表格内容的字体
                    originSettings.setWestFont(extractSettings.getZwbnrWestFont());//表格内容的西文字体
                }
            }

            XWPFTableRow xwpfTableRow = rows.get(tableRowIndex);
            CTRow ctRow = xwpfTableRow.getCtRow();
            if (ctRow != null) {

                //行：行高
                CTTrPr trPr = ctRow.getTrPr();
                // A missing trPr is created so that a row height can always be written.
                if (trPr == null) {
                    trPr = ctRow.addNewTrPr();
                }
                List<CTHeight> heightList = trPr.getTrHeightList();
                // When the row has no trHeight, one is added to trPr and put in a local list, so
                // the loop below still runs once and can set its rule and value.
                if (heightList == null || heightList.size() == 0) {
                    heightList = new ArrayList<>();
                    heightList.add(trPr.addNewTrHeight());
                }

                for (CTHeight trHeight : heightList) {
                    // The height rule is changed only for the two recognised style strings; any
                    // other non-null value leaves the existing rule unchanged.
                    String zwbbkRowSizeStyle = originSettings.getZwbbkRowSizeStyle();
                    if (zwbbkRowSizeStyle != null) {
                        if (zwbbkRowSizeStyle.equals(ListNumPr.volatile_(""))) {
                            trHeight.setHRule(STHeightRule.Enum.forInt(2));
                        } else if (zwbbkRowSizeStyle.equals(ResetTableNameUtil.instanceof_(""))) {
                            trHeight.setHRule(STHeightRule.Enum.forInt(3));
                        }
                    }
                    if (originSettings.getZwbbkRowSizeStyleVal() != null) {
                        // Converts centimetres to twips: one centimetre is 72/2.54 points and a
                        // point is 20 twips. For example, 0.8 cm gives 0.8*1440/2.54 = 453.5,
                        // which rounds to 454.
                        trHeight.setVal(BigInteger.valueOf(Math.round((Double.parseDouble(originSettings.getZwbbkRowSizeStyleVal()) * 20 * 72) / 2.54)));//厘米转换成twip = 厘米值*20*72/2.54
                    }
                }
            }

            /**
             * 列格式
             */
            BigInteger tableWidth = null;


            int tableCellIndex;
            // tableCellIndex is declared outside the loop because the location lookup below
            // compares it with the indexes in each map key.
            List<XWPFTableCell> tableCells = xwpfTableRow.getTableCells();
            for (tableCellIndex = 0; tableCellIndex < tableCells.size(); tableCellIndex++) {
                XWPFTableCell xwpfTableCell = tableCells.get(tableCellIndex);
                // Resets the settings for each cell, because the location lookup below may have
                // replaced extractSettings for the previous cell in the same row.
                extractSettings = originSettings;//每个单元格先恢复表格设置
                /**
                 * 列格式
                 */
                CTTc ctTc = xwpfTableCell.getCTTc();
                CTTcPr ctTcPr = null;
                // Creates tcPr when it is absent, so that the column width can be set on it.
                if (ctTc.isSetTcPr()) {
                    ctTcPr = ctTc.getTcPr();
                } else {
                    ctTcPr = ctTc.addNewTcPr();
                }
                if (ctTcPr != null) {
                    //列：列宽
                    CTTblWidth ctTcPrTcW = ctTcPr.getTcW();
                    // The width type is chosen from the column size style, using the same two
                    // recognised strings as the row height.
                    String zwbbkColumnSizeStyle = extractSettings.getZwbbkColumnSizeStyle();
                    if (zwbbkColumnSizeStyle != null) {
                        if (zwbbkColumnSizeStyle.equals(ListNumPr.volatile_(""))) {
                            ctTcPrTcW.setType(STTblWidth.Enum.forInt(2));
                        } else if (zwbbkColumnSizeStyle.equals(ResetTableNameUtil.instanceof_(""))) {
                            ctTcPrTcW.setType(STTblWidth.Enum.forInt(3));
                        }
                    }
                    // How the value is read depends on the style. For the ListNumPr.volatile_("")
                    // style it is centimetres, converted to twips as for the row height. For any
                    // other non-null style it is a percentage of the table width. When the style
                    // is null, the value is ignored.
                    if (extractSettings.getZwbbkColumnSizeStyleVal() != null) {
                        if (zwbbkColumnSizeStyle != null) {
                            if (zwbbkColumnSizeStyle.equals(ListNumPr.volatile_(""))) {
                                ctTcPrTcW.setW(BigInteger.valueOf(Math.round((Double.parseDouble(extractSettings.getZwbbkColumnSizeStyleVal()) * 20 * 72) / 2.54)));//厘米转换成twip = 厘米值*20*72/2.54
                            } else {
                                // Percentage branch: the table width is read from tblW, and the
                                // cell width is derived from it.
                                ctTbl = table.getCTTbl();
                                if (ctTbl != null) {
                                    CTTblPr ctTblPr = ctTbl.getTblPr();
                                    if (ctTblPr != null) {
                                        CTTblWidth ctTblWidth = ctTblPr.getTblW();
                                        tableWidth = (BigInteger) ctTblWidth.getW();
                                        // When tblW is 0, the table width is taken as the sum of
                                        // the cell widths in the first row, and the break after
                                        // the inner loop stops the sum after that row. For
                                        // example, cells of 3000, 3000 and 2000 give 8000.
                                        if (tableWidth.intValue() == 0) {//若表格宽度为0，则用首行各列宽度和
                                            int tabelCellsWidth = 0;
                                            List<CTRow> ctRows = ctTbl.getTrList();
                                            for (CTRow ctTcRow : ctRows) {
                                                List<CTTc> ctTcInRow = ctTcRow.getTcList();
                                                for (CTTc ctTcInCell : ctTcInRow) {
                                                    CTTcPr ctTcPr2 = ctTcInCell.getTcPr();
                                                    BigInteger width = (BigInteger) ctTcPr2.getTcW().getW();
                                                    tabelCellsWidth += width.intValue();
                                                }
                                                break;
                                            }
                                            tableWidth = new BigInteger(String.valueOf(tabelCellsWidth));
                                        }
                                        double zwbbkColumnSizeStyleVal = Double.parseDouble(extractSettings.getZwbbkColumnSizeStyleVal());//百分比值（默认百分比）
                                        // The percentage is applied and the result rounded to the
                                        // nearest twip. For example, a table width of 8000 and a
                                        // value of 25 give 8000*25/100 = 2000.
                                        ctTcPrTcW.setW(BigInteger.valueOf(Math.round((tableWidth.doubleValue() * zwbbkColumnSizeStyleVal) / (double) 100)));//twip
                                    }
                                }
                            }
                        }
                    }

                }

                /**
                 * 单元格
                 */
                boolean isFootNote = false;//判断单元格格式是否被脚本单独设置过
                // Searches the map for settings tied to this exact row and cell index; the first
                // matching entry is used.
                for (Map.Entry<TableLocation, ExtractSettings> tableLocationExtractSettingsEntry : tableFormatLocationMap.entrySet()) {
                    TableLocation tableLocation = tableLocationExtractSettingsEntry.getKey();
                    if (tableLocation.getRowIndex() == tableRowIndex && tableLocation.getCellIndex() == tableCellIndex) {
                        extractSettings = tableFormatLocationMap.get(tableLocation);
                        isFootNote = true;
                        // Removing the entry means it cannot be applied a second time. The loop
                        // breaks right after the removal, because going on iterating a standard
                        // HashMap after removing an entry through the map throws
                        // ConcurrentModificationException.
                        tableFormatLocationMap.remove(tableLocation);//已使用则删除
                        break;
                    }
                }

                /**
                 * 表格单元格段落校正
                 */
                if (wordTableFormatInfo.getRows() != null && tableRowIndex < wordTableFormatInfo.getRows().size()) {
                    List<XWPFParagraph> xwpfParagraphs;
                    xwpfParagraphs = xwpfTableCell.getParagraphs();
                    if (wordTableFormatInfo != null && wordTableFormatInfo.getRows() != null
                            && wordTableFormatInfo.getRows().get(tableRowIndex) != null
                            && wordTableFormatInfo.getRows().get(tableRowIndex).getCells() != null
                            && tableCellIndex < wordTableFormatInfo.getRows().get(tableRowIndex).getCells().size()) {
                        // Format infos are paired with the cell's paragraphs by position: format
                        // info n applies to paragraph n.
                        List<WordElementFormatInfo> wordElementFormatInfos = wordTableFormatInfo.getRows().get(tableRowIndex).getCells().get(tableCellIndex).getFormatInfos();
                        int tableCellParagraphIndex = 0;
                        for (tableCellParagraphIndex = 0; tableCellParagraphIndex < xwpfParagraphs.size(); tableCellParagraphIndex++) {
                            XWPFParagraph xwpfParagraph = xwpfParagraphs.get(tableCellParagraphIndex);
                            // The loop stops at the shorter of the two lists, so trailing
                            // paragraphs without a matching format info are left unchanged.
                            if (tableCellParagraphIndex >= wordElementFormatInfos.size()) {
                                break;
                            }
                            WordElementFormatInfo wordElementFormatInfo = wordElementFormatInfos.get(tableCellParagraphIndex);
                            List<XWPFRun> xwpfRuns = xwpfParagraph.getRuns();
                            /**
                             * 行无内容时，在段落尾部添加行内容
                             */
                            if (tableRowIndex > 0 && (xwpfRuns == null || xwpfRuns.size() == 0)
                                    && originSettings.getZwnrEmptyChapter() != null
                                    && StringUtils.isNotEmpty(originSettings.getZwnrEmptyChapter())) {
                                // For rows after the first, an empty paragraph gets a new run
                                // holding the configured fill text, with an empty rPr. This
                                // happens before correctParagraph fetches the runs again, so the
                                // font loop there also formats the new run.
                                xwpfrun = xwpfTableCell.getParagraphs().get(tableCellParagraphIndex).createRun();//空行补内容
                                xwpfrun.setText(originSettings.getZwnrEmptyChapter());//空行添加内容
                                xwpfrun.getCTR().addNewRPr();//设置字体
                            }
                            // A null value taken from the location map skips correction for this
                            // cell's paragraphs.
                            if (extractSettings != null) {
                                correctParagraph(xwpfParagraph, extractSettings, extraMaps, wordElementFormatInfo);
                                if (isFootNote) {
                                    // Only cells that matched the location map reach this
                                    // corrector. It receives the paragraph's index, the whole
                                    // paragraph list and tableNoTrack.
                                    CorrectTableRemarkNoUtil.correct(xwpfParagraph, extractSettings, word, wordElementFormatInfo, extraMaps, tableCellParagraphIndex, xwpfParagraphs, tableNoTrack);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static final Logger log = LoggerFactory.getLogger(CorrectTableUtil.class);

    /**
     * Corrects the fonts run by run, passing each run's index, and then applies paragraph-level
     * formatting once.
     */
    private static void correctParagraph(XWPFParagraph xwpfParagraph, ExtractSettings extractSettings, List<Map> extraMaps,
                                         WordElementFormatInfo wordElementFormatInfo) {
        List<XWPFRun> runs = xwpfParagraph.getRuns();
        if (runs != null && runs.size() > 0) {
            for (int runIndex = 0; runIndex < runs.size(); runIndex++) {
                XWPFRun run = runs.get(runIndex);
                CorrectFontUtil.correct(xwpfParagraph, run, extractSettings, wordElementFormatInfo, runIndex);
            }
        }
        // This runs for every paragraph, including one with no runs, so paragraph formatting is
        // applied even when the font loop is skipped.
        CorrectParagraphUtil.correct(xwpfParagraph, extractSettings, wordElementFormatInfo, extraMaps);
    }
}
