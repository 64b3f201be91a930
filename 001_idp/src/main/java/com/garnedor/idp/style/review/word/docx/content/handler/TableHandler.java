/*
 * Converts one docx4j table element into a list of format records: a WordTableFormatInfo first,
 * then any cell paragraphs that are promoted to the top level. handle resolves the table's border
 * and conditional-format settings into a WordTableStyle through applyTableStyle. It then walks the
 * rows and cells, filling each WordCellFormatInfo with spans, widths, resolved borders
 * (fillCellFormat) and paragraph results from ParagraphHandler. After every row is built, a second
 * pass derives vertical spans from the vMerge markers. fillTableBorders then turns each cell edge
 * into a BorderLine, merges shared edges and summarises them into first-row, outer and inside
 * border settings. The instance holds the shared configuration and a counter that is incremented
 * once per table that runs to the end of handle.
 */
package com.garnedor.idp.style.review.word.docx.content.handler;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.entity.util.docparse.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.properties.SpacingProperty;
import com.garnedor.idp.style.api.dto.word.BorderLine;
import com.garnedor.idp.style.api.dto.word.WordBaseInfo;
import com.garnedor.idp.style.api.dto.word.WordCellFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordPictureInfo;
import com.garnedor.idp.style.api.dto.word.WordRowFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordTableBorder;
import com.garnedor.idp.style.api.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordTableStyle;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectNoUtil;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;
import com.garnedor.idp.style.review.word.docx.util.ResetPicNameUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;

import org.docx4j.XmlUtils;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTCnf;
import org.docx4j.wml.CTHeight;
import org.docx4j.wml.CTTblPrBase;
import org.docx4j.wml.CTTblStylePr;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.docx4j.wml.STHeightRule;
import org.docx4j.wml.STTblStyleOverrideType;
import org.docx4j.wml.Style;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblBorders;
import org.docx4j.wml.TblPr;
import org.docx4j.wml.TblWidth;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.TcPrInner;
import org.docx4j.wml.Tr;
import org.docx4j.wml.TrPr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accepted for any JAXBElement; handle checks the declared type itself before treating the value
 * as a table.
 */
public class TableHandler implements ContentHandler {

    /**
     * Provides style lookup by id, the value handler that feeds style items to applyTableStyle,
     * and content flags read in handle; the same object is passed to every ParagraphHandler
     * created for cell paragraphs.
     */
    private DocxConfiguration configuration;

    // 表格一共几个
    private int index = 0;

    private static final Logger log = LoggerFactory.getLogger(TableHandler.class);

    /**
     * 填充表格的上下左右边框、行间、列间配置信息
     *
     * @param borders 边框
     * @param info 表格类型格式信息
     * @param type 0-tblStyle, 1-tblPr
     */
    private void fillTblBorders(TblBorders borders, WordTableBorderFormatInfo info, int type) {
        // Each edge is copied only while the target style is still null (see fillBorderIfEmpty),
        // so whichever source fills an edge first keeps it.
        this.fillBorderIfEmpty(borders.getTop(), info.getTop(), type);
        this.fillBorderIfEmpty(borders.getLeft(), info.getLeft(), type);
        this.fillBorderIfEmpty(borders.getBottom(), info.getBottom(), type);
        this.fillBorderIfEmpty(borders.getRight(), info.getRight(), type);
        this.fillBorderIfEmpty(borders.getInsideH(), info.getInsideH(), type);
        this.fillBorderIfEmpty(borders.getInsideV(), info.getInsideV(), type);
    }

    /**
     * 应用表格样式
     *
     * @param tblWordStyleProperty 表格样式属性
     * @param tbl 表格
     */
    private void applyTableStyle(WordTableStyle tblWordStyleProperty, Tbl tbl) {

        // Direct tblBorders are applied before the named style, with type 1, so they win over
        // style borders and mark the edge as coming from the table.
        TblPr tblPr = tbl.getTblPr();
        // 如果表格配置有边框配置，优先使用
        if (tblPr != null && tblPr.getTblBorders() != null) {
            TblBorders tablBorders = tblPr.getTblBorders();
            this.fillTblBorders(tablBorders, tblWordStyleProperty, 1);
        }

        if (tblPr != null && tblPr.getTblStyle() != null) {
            // The tblStyle id is resolved through the configuration, and the value handler is
            // given a callback that reads borders, alignment and conditional formats from each
            // style item it supplies; the callback's null return carries no value.
            Style style = configuration.getStyle(tblPr.getTblStyle().getVal());

            configuration.getValueHandler().getValue(style, (item) -> {
                CTTblPrBase tblPr1 = item.getTblPr();
                List<CTTblStylePr> styles = item.getTblStylePr();
                if (tblPr1 != null) {
                    if (tblPr1.getTblBorders() != null) {
                        fillTblBorders(tblPr1.getTblBorders(), tblWordStyleProperty,0);
                    }
                }

                // 表格对齐方式
                if (item.getPPr() != null && item.getPPr().getJc() != null) {
                    // Unlike borders, alignment is set unconditionally, so a later style item seen
                    // by the callback overwrites an earlier one.
                    tblWordStyleProperty.setTextAlignment(item.getPPr().getJc().getVal().value());
                }
                // 表格部分样式
                if (styles != null && !styles.isEmpty()) {
                    styles.forEach((subStyle) -> {
                        // Only conditional formats that have a type and carry either cell borders
                        // or justification produce an entry; all others are skipped.
                        if (subStyle.getType() != null &&
                                ((subStyle.getTcPr() != null && subStyle.getTcPr().getTcBorders() != null) ||
                                        (subStyle.getPPr() != null && subStyle.getPPr().getJc() != null))) {

                            // A fresh entry is created and stored under its override type,
                            // replacing any earlier entry of the same type, so the last matching
                            // style item wins for that type.
                            WordTableBorderFormatInfo borderFormatInfo = new WordTableBorderFormatInfo();

                            if (subStyle.getType().equals(STTblStyleOverrideType.FIRST_ROW)) {
                                tblWordStyleProperty.setFirstRow(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.LAST_ROW)) {
                                tblWordStyleProperty.setLastRow(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.FIRST_COL)) {
                                tblWordStyleProperty.setFirstCol(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.LAST_COL)) {
                                tblWordStyleProperty.setLastCol(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.NE_CELL)) {
                                tblWordStyleProperty.setNeCell(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.NW_CELL)) {
                                tblWordStyleProperty.setNwCell(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.SE_CELL)) {
                                tblWordStyleProperty.setSeCell(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.SW_CELL)) {
                                tblWordStyleProperty.setSwCell(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.BAND_1_VERT)) {
                                tblWordStyleProperty.setBand1Vertical(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.BAND_2_VERT)) {
                                tblWordStyleProperty.setBand2Vertical(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.BAND_1_HORZ)) {
                                tblWordStyleProperty.setBand1Horizontal(borderFormatInfo);
                            }
                            if (subStyle.getType().equals(STTblStyleOverrideType.BAND_2_HORZ)) {
                                tblWordStyleProperty.setBand2Horizontal(borderFormatInfo);
                            }

                            // 填充边框配置
                            if (subStyle.getTcPr() != null && subStyle.getTcPr().getTcBorders() != null) {
                                // Type 0 marks these borders as style-derived rather than from
                                // direct table properties.
                                fillTcBorders(subStyle.getTcPr().getTcBorders(), borderFormatInfo, 0);
                            }
                            // 填充对齐方式
                            if (subStyle.getPPr() != null && subStyle.getPPr().getJc() != null) {
                                borderFormatInfo.setTextAlignment(subStyle.getPPr().getJc().getVal().value());
                            }
                        }
                    });
                }
                return null;
            });

        }
    }

    /**
     * 填充字段边框设置
     *
     * @param borders 边框
     * @param info 字段格式信息
     * @param type 0-tStyle, 1-tPr
     */
    private void fillTcBorders(TcPrInner.TcBorders borders, WordTableBorderFormatInfo info, int type) {
        // The same first-wins fill as fillTblBorders, applied to the cell-border block of a
        // conditional table format.
        this.fillBorderIfEmpty(borders.getTop(), info.getTop(), type);
        this.fillBorderIfEmpty(borders.getBottom(), info.getBottom(), type);
        this.fillBorderIfEmpty(borders.getLeft(), info.getLeft(), type);
        this.fillBorderIfEmpty(borders.getRight(), info.getRight(), type);
        this.fillBorderIfEmpty(borders.getInsideH(), info.getInsideH(), type);
        this.fillBorderIfEmpty(borders.getInsideV(), info.getInsideV(), type);

    }

    /**
     * 按位或
     */
    public static String bitwiseOr(String a, String b) {

        // 确定a和b的长度，如果长度不相同，需要进行填充
        int length = Math.max(a.length(), b.length());
        // 补齐a或b的长度
        while (a.length() < length) {
            // Left padding with the helper values aligns both strings on their rightmost character
            // before they are compared position by position.
            a = ResetPicNameUtil.synchronized_("") + a;
        }
        while (b.length() < length) {
            b = CorrectNoUtil.volatile_("") + b;
        }
        // 使用StringBuilder构建结果字符串
        StringBuilder result = new StringBuilder();
        // Any character other than '1' counts as 0, so the result holds only '1' and '0'; e.g.
        // 100000000000 OR 000010000000 gives 100010000000.
        for (int i = 0; i < length; i++) {
            // 从左到右获取a和b的每一位
            char aBit = a.charAt(i);
            char bBit = b.charAt(i);
            // 如果任一个位为1，则结果位为1；否则结果位为0
            result.append((aBit == '1' || bBit == '1') ? '1' : '0');
        }
        // 返回结果字符串
        return result.toString();
    }

    /**
     * 是否是垂直合并的前一个字段
     *
     * @param tc 字段
     * @return true:是 false:否
     */
    private static boolean isVMergeContinue(Tc tc) {
        // A cell without tcPr or without vMerge is never a continuation; in WordprocessingML, a
        // vMerge with no val marks a cell that continues a vertical merge, and a val equal to the
        // ResetPicNameUtil value is treated the same way.
        TcPr tcPr = tc.getTcPr();
        if (tcPr != null && tcPr.getVMerge() != null) {
            String val = tcPr.getVMerge().getVal();
            if (val == null || ResetPicNameUtil.synchronized_("").equals(val)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过领并排序规则
     *  1.上下行相同，左右缺失的边框 合并成一个水平方向线
     *  2.左右相同，上下缺失的边框 合并成一个垂直方向线
     *  3.上下左右全存在，如果完全相同保留一个边线，如果不同保留上下
     * @param borderLines 边框线
     * @return 排序后的边框线
     */
    private List<BorderLine> mergeColumnBorders(List<BorderLine> borderLines) {
        // An empty input is returned as is; otherwise the last line collected, which comes from
        // the last row, serves as the reference for the rightmost grid column.
        if (borderLines.isEmpty()) {
            return borderLines;
        }
        BorderLine endBorderLine = borderLines.get(borderLines.size() - 1);
        // 首列左边线
        List<BorderLine> startLines = borderLines.stream().filter((item) -> {
            if (2 == item.getDirection() && item.getColIndex() == 0) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // 其他列左边线
        List<BorderLine> endLeftLines = borderLines.stream().filter((item) -> {
            if (2 == item.getDirection() && item.getColIndex() > 0) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // 右边线
        List<BorderLine> rightLines = borderLines.stream().filter((item) -> {
            if (3 == item.getDirection()) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // Each right edge is paired with the left edges of its right-hand neighbours; a shared
        // edge is kept once, as the better border per isBetterBorder, relabelled as a left edge
        // (direction 2) at the neighbour's column.
        while (!rightLines.isEmpty()) {
            BorderLine borderLine = rightLines.remove(0);
            int len = endLeftLines.size();
            // The backward loop lets remove(i) run without skipping the next candidate.
            for (int i = endLeftLines.size() - 1; i >= 0; i--) {
                // Pairing example: a cell at grid column 1 with colSpan 2, rowIndex 3 and rowSpan
                // 2 pairs with left edges at column 3 in rows 3 or 4, because 1 + 2 = 3 and 3 <=
                // row < 3 + 2.
                BorderLine next = endLeftLines.get(i);
                // 合并条件：A的右边和B的左边相邻，且B所在行处于A的行区间内
                if (borderLine.getColIndex() + borderLine.getCell().getColSpan().intValue() == next.getColIndex()
                        && (borderLine.getRowIndex() <= next.getRowIndex()
                        && borderLine.getRowIndex() + borderLine.getCell().getRowSpan().intValue() > next.getRowIndex())) {

                    if (isBetterBorder(borderLine.getBorder(), next.getBorder())) {
                        borderLine.setColIndex(next.getColIndex());
                        borderLine.setDirection(2);
                        startLines.add(borderLine);
                    } else {
                        startLines.add(next);
                    }
                    endLeftLines.remove(i);
                }
            }
            // A right edge that paired with nothing is kept only for the outermost column, when
            // its start column equals the last grid column covered by the reference line or it is
            // that line itself; its column is then moved to the cell's last grid column, e.g.
            // column 4 with colSpan 2 is recorded as 5. Other unpaired right edges are dropped.
            if (len == endLeftLines.size() &&
                    (endBorderLine.getColIndex() + endBorderLine.getCell().getColSpan().intValue() - 1
                            == borderLine.getColIndex() || borderLine == endBorderLine)) {
                borderLine.setColIndex(borderLine.getColIndex() + borderLine.getCell().getColSpan().intValue() - 1);
                startLines.add(borderLine);
            }
        }

        // 排序方便获取填充
        startLines = startLines.stream().sorted(Comparator.comparingInt(BorderLine::getDirection))
                .sorted(Comparator.comparingInt(BorderLine::getColIndex)).collect(Collectors.toList());

        // Stream.sorted is stable on this ordered stream, so the two passes give an order by
        // column and then by direction within each column.
        return  startLines;
    }

    /**
     * 获取边框
     *
     * @param border 边框
     * @return Double 边框宽度
     */
    private Double getBorderWidth(CTBorder border) {
        // Border sz is in eighths of a point, so width is sz / 8, e.g. sz 12 gives 1.5. Width
        // stays null when the border is missing, has no val, has a val equal to either helper
        // value, or has no sz.
        Double width = null;
        if (border != null) {
            if (border.getVal() != null && !ResetPicNameUtil.synchronized_("").equals(border.getVal().value()) && !CorrectNoUtil.volatile_("").equals(border.getVal().value())) {
                width = border.getSz() != null ? border.getSz().doubleValue() / 8 : null;
            }
        }
        return width;
    }

    /**
     * 样式优先级 唯一 > 可能 > 缺失， 样式相同,边框宽度越高优先级越高,目前暂时处理 debug 暂时不处理颜色
     *
     * @param border1 边框1
     * @param border2 边框2
     * @return boolean true:better false:worse
     */
    private boolean isBetterBorder(WordTableBorder border1, WordTableBorder border2) {
        // True means border1 should replace border2: a present border beats a missing one, a
        // styled one beats an unstyled one, a border1 whose style differs from the
        // ResetPicNameUtil value beats a border2 whose style equals the CorrectNoUtil value, a
        // known width beats an unknown one, and a strictly wider border wins. Ties and a null
        // border1 return false, so callers keep the second argument.
        if (border1 != null && border2 == null) {
            return true;
        } else if (border1 != null) {

            if (border1.getStyle() != null && border2.getStyle() == null) {
                return true;
            }
            if (!ResetPicNameUtil.synchronized_("").equals(border1.getStyle()) && CorrectNoUtil.volatile_("").equals(border2.getStyle())) {
                return true;
            }
            if (border1.getWidth() != null && border2.getWidth() == null) {
                return true;
            }

            if (border1.getWidth() != null && border2.getWidth() != null && border1.getWidth() > border2.getWidth()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean support(Object obj) {
        // Any JAXBElement is accepted; handle returns early when the declared type name does not
        // contain the CorrectNoUtil value.
        return obj instanceof JAXBElement;
    }


    /**
     * The configuration is kept for style lookups and is shared with each ParagraphHandler created
     * in handle.
     */
    public TableHandler(DocxConfiguration  configuration) {
        this.configuration = configuration;
    }

    /**
     * 获取表格内段落的段落样式
     * @param pPr 表格段落
     * @return 段落样式
     */
    private Style getParagraphStyle(PPr pPr) {
        // Returns null when the paragraph has no properties or no pStyle; otherwise it returns
        // whatever the configuration gives for that style id.
        if (pPr == null) {
            return null;
        }
        PPrBase.PStyle pStyle = pPr.getPStyle();
        if (pStyle == null) {
            return null;
        }

        return configuration.getStyle(pStyle.getVal());
    }

    /**
     * 是否边框相同
     */
    private boolean isSameBorder(WordTableBorder a, WordTableBorder b) {
        // A missing border on either side counts as the same, so absent edges never break a run of
        // equal borders.
        if (a == null || b == null) {
            return true;
        }

        // 特定样式组合视为相同
        if (ResetPicNameUtil.synchronized_("").equals(a.getStyle()) && CorrectNoUtil.volatile_("").equals(b.getStyle())) {
            return true;
        }
        // 必须都有值
        if (a.getStyle() != null && b.getStyle() != null && a.getStyle().equals(b.getStyle())) {
            // 宽度不相等就不一样
            if (a.getWidth() == null || b.getWidth() == null || !a.getWidth().equals(b.getWidth())) {
                return false;
            }
            // debug 颜色暂时不处理
            return true;
        }
        return false;
    }

    /**
     * Fills only a target whose style is still null, and only from a source that has a val;
     * fromTable is true for direct table properties (type 1) and false for the style (type 0). The
     * target is dereferenced without a null check, so callers must pass an existing object.
     */
    private void fillBorderIfEmpty(CTBorder border, WordTableBorder wordTableBorder, int type) {
        // 没有设置优先使用外部设置但存在设置，否则就为空
        if ((wordTableBorder.getStyle() == null && border != null && border.getVal() != null)) {
            wordTableBorder.setWidth(getBorderWidth(border));
            wordTableBorder.setStyle(getBorderStyle(border));
            wordTableBorder.setFromTable(type==1);
        }
    }

    /**
     * 填充表格格式信息
     *
     * @param cnfStyle 行样式
     * @param cellInfo 字段
     * @param tableStyle 表格样式
     * @param tc 单元格
     * @param rowIndex 行
     * @param colIndex 列
     * @param allRow 总行数
     * @param allCol 总列数
     */
    private void fillCellFormat(String cnfStyle, WordCellFormatInfo cellInfo, WordTableStyle tableStyle, Tc tc, int rowIndex, int colIndex, int allRow, int allCol) {

        // These placeholders make every edge non-null before the position-based choice below
        // replaces each of them.
        cellInfo.setTop(new WordTableBorder());
        cellInfo.setBottom(new WordTableBorder());
        cellInfo.setLeft(new WordTableBorder());
        cellInfo.setRight(new WordTableBorder());
        // 填充一些原始格式
        if (rowIndex == 0) {
            // Outer edges come from the table's top, bottom, left and right, and inner edges from
            // insideH or insideV; e.g. in a 3x3 table cell (1,1) takes insideH above and below and
            // insideV left and right, while cell (0,2) takes top, insideH, insideV and right.
            // colIndex and allCol count cell elements in the row, not grid columns, so a spanning
            // cell counts once.
            cellInfo.setTop(new WordTableBorder(tableStyle.getTop()));
        } else {
            cellInfo.setTop(new WordTableBorder(tableStyle.getInsideH()));
        }

        if (rowIndex == allRow - 1) {
            cellInfo.setBottom(new WordTableBorder(tableStyle.getBottom()));
        } else {
            cellInfo.setBottom(new WordTableBorder(tableStyle.getInsideH()));
        }

        if (colIndex == 0) {
            cellInfo.setLeft(new WordTableBorder(tableStyle.getLeft()));
        } else {
            cellInfo.setLeft(new WordTableBorder(tableStyle.getInsideV()));
        }

        if (colIndex == allCol - 1) {
            cellInfo.setRight(new WordTableBorder(tableStyle.getRight()));
        } else {
            cellInfo.setRight(new WordTableBorder(tableStyle.getInsideV()));
        }

        // 对齐方式
        if (tableStyle.getTextAlignment() != null) {
            // The table-wide alignment is the starting value; conditional formats and cell
            // paragraphs may override it later.
            cellInfo.setTextAlignment(tableStyle.getTextAlignment());
        }

        // Conditional formats apply only when isSpecialTable reports true and a 12-character mask
        // is available from the row or from the cell.
        if (tableStyle.isSpecialTable()) {
            if ((cnfStyle != null && cnfStyle.length() == 12) ||
                    (tc.getTcPr() != null && tc.getTcPr().getCnfStyle() != null && tc.getTcPr().getCnfStyle().getVal() != null && tc.getTcPr().getCnfStyle().getVal().length() == 12)) {
                // The cell mask starts as the CorrectNoUtil value and is replaced by the cell's
                // cnfStyle when that is 12 characters long; a present row mask is then OR-ed in,
                // so a flag set on either the row or the cell applies.
                String cnfValue = CorrectNoUtil.volatile_("");
                if (tc.getTcPr() != null && tc.getTcPr().getCnfStyle() != null &&
                        tc.getTcPr().getCnfStyle().getVal() != null && tc.getTcPr().getCnfStyle().getVal().length() == 12) {
                    cnfValue = tc.getTcPr().getCnfStyle().getVal();
                }

                if (cnfStyle != null) {
                    cnfValue = bitwiseOr(cnfStyle, cnfValue);
                }

                // Each applyBandFormat call overwrites the edges it defines, so this order sets
                // precedence: horizontal bands, then vertical bands, then first/last column,
                // first/last row and finally the corner cells. Positions used: 0 first row, 1 last
                // row, 2 first column, 3 last column, 4 and 5 vertical bands 1 and 2, 6 and 7
                // horizontal bands 1 and 2, and 8 to 11 the NE, NW, SE and SW formats.
                if (cnfValue.charAt(6) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getBand1Horizontal(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(7) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getBand2Horizontal(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(4) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getBand1Vertical(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(5) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getBand2Vertical(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(2) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getFirstCol(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(3) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getLastCol(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(0) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getFirstRow(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(1) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getLastRow(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(8) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getNeCell(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(9) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getNwCell(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(10) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getSeCell(), rowIndex, colIndex, allRow, allCol);
                }
                if (cnfValue.charAt(11) == '1' ) {
                    this.applyBandFormat(cellInfo, tableStyle.getSwCell(), rowIndex, colIndex, allRow, allCol);
                }
            }
        }



        // 如果字段本身存在样式则填入
        if (tc.getTcPr() != null && tc.getTcPr().getTcBorders() != null) {
            // Direct cell borders are applied after every style-derived value, so tcBorders have
            // the final say on any edge they define.
            fillCellBorders(tc.getTcPr().getTcBorders(), cellInfo);
        }

        // 未设置的边框样式填入默认值
        if (cellInfo.getTop().getStyle() == null) {
            // Any edge still without a style gets a fixed helper value, so every edge has a
            // non-null style and becomes a BorderLine in fillTableBorders.
            cellInfo.getTop().setStyle(ResetPicNameUtil.synchronized_(""));
        }
        if (cellInfo.getBottom().getStyle() == null) {
            cellInfo.getBottom().setStyle(CorrectNoUtil.volatile_(""));

        }
        if (cellInfo.getLeft().getStyle() == null) {
            cellInfo.getLeft().setStyle(ResetPicNameUtil.synchronized_(""));

        }
        if (cellInfo.getRight().getStyle() == null) {
            cellInfo.getRight().setStyle(CorrectNoUtil.volatile_(""));
        }

    }


    /**
     * 应用带状列样式
     */
    private void applyBandFormat(WordCellFormatInfo cellInfo, WordTableBorderFormatInfo bandFormat, int rowIndex, int colIndex, int allRow, int allCol) {
        // Top and bottom are replaced whenever the format defines them. Left uses the format's
        // left only in the first cell element and insideV elsewhere, and right uses right only in
        // the last cell element and insideV elsewhere, matching how fillCellFormat picks outer and
        // inner edges. Only edges that carry a style replace the cell's current value.
        if (bandFormat == null) {
            return;
        }

        if (bandFormat.getTop() != null && bandFormat.getTop().getStyle() != null) {
            cellInfo.setTop(new WordTableBorder(bandFormat.getTop()));
        }
        if (bandFormat.getBottom() != null && bandFormat.getBottom().getStyle() != null) {
            cellInfo.setBottom(new WordTableBorder(bandFormat.getBottom()));
        }
        // 边框只有起作用边框，没起作用不算
        if (colIndex == 0) {
            if (bandFormat.getLeft() != null && bandFormat.getLeft().getStyle() != null) {
                cellInfo.setLeft(new WordTableBorder(bandFormat.getLeft()));
            }
        } else {
            if (bandFormat.getInsideV() != null && bandFormat.getInsideV().getStyle() != null) {
                cellInfo.setLeft(new WordTableBorder(bandFormat.getInsideV()));
            }
        }

        if (colIndex == allCol - 1) {
            if (bandFormat.getRight() != null && bandFormat.getRight().getStyle() != null) {
                cellInfo.setRight(new WordTableBorder(bandFormat.getRight()));
            }
        } else {
            if (bandFormat.getInsideV() != null && bandFormat.getInsideV().getStyle() != null) {
                cellInfo.setRight(new WordTableBorder(bandFormat.getInsideV()));
            }
        }

        // 对齐方式
        if (bandFormat.getTextAlignment() != null) {
            // A conditional alignment overrides the table-wide one; a later call in fillCellFormat
            // overrides an earlier one.
            cellInfo.setTextAlignment(bandFormat.getTextAlignment());
        }
    }

    /**
     * The returned list always starts with the table record. The early returns for a null element,
     * a non-table declared type, a null table value or an empty table leave only that record, with
     * a para type set, and do not increment the table counter.
     */
    @Override
    public List<WordBaseInfo> handle(Object obj, int poiIndex, List<WordBaseInfo> paragraphInfos, int index, WordFormatInfo formatInfo, Object cellContentIndex, Map<String, ExtractSettings> configurationMap, FileBytesInfo fileInfo) {

        // Paragraphs promoted out of cells are appended after the table record in document order.
        List<WordBaseInfo> formatInfos = new ArrayList<>();
        WordTableFormatInfo tableInfo = new WordTableFormatInfo();
        WordNumberInfo tableInfoNumberInfo = new WordNumberInfo();
        tableInfo.setNumberInfo(tableInfoNumberInfo);
        formatInfos.add(tableInfo);

        TableLocation tableLocation = new TableLocation();
        tableLocation.setIndex(index);
        tableLocation.setPoiIndex(poiIndex);

        // 判断表格所在范围
        int ScopeMax = 99999999;
        // Without a configured bound, ScopeMax stays 99999999, so nearly every poiIndex falls
        // inside the scope; with a bound, the value is cast to Integer, and tables past it get one
        // picType while all others get the other.
        if (configuration.getContent(ResetPicNameUtil.synchronized_("")) != null) {
            ScopeMax = (Integer) configuration.getContent(CorrectNoUtil.volatile_(""));
        }

        if (poiIndex > ScopeMax) {
            tableLocation.setPicType(ResetPicNameUtil.synchronized_(""));

        } else {
            tableLocation.setPicType(CorrectNoUtil.volatile_(""));
        }
        tableInfo.setTableLocation(tableLocation);

        WordTableBorderFormatInfo tableBorderFormatInfo = new WordTableBorderFormatInfo();
        tableInfo.setTableBorderFormatInfo(tableBorderFormatInfo);
        int tableParaIndex = 0;

        // The cast happens before the null check; a null obj passes the cast and reaches the null
        // branch.
        JAXBElement jaxbElement = (JAXBElement) obj;
        if (jaxbElement == null) {
            tableInfoNumberInfo.setParaType(ResetPicNameUtil.synchronized_(""));
            return formatInfos;
        }

        // The declared type name must contain the CorrectNoUtil value, otherwise the element is
        // treated as a non-table and only the bare record is returned.
        if (jaxbElement.getDeclaredType().getName().indexOf(CorrectNoUtil.volatile_("")) < 0) {
            tableInfoNumberInfo.setParaType(ResetPicNameUtil.synchronized_(""));
            return formatInfos;
        }

        Tbl tbl = (Tbl) jaxbElement.getValue();

        if (tbl == null) {
            tableInfoNumberInfo.setParaType(CorrectNoUtil.volatile_(""));
            return formatInfos;
        }

        // 表格样式属性
        WordTableStyle tblWordStyleProperty = new WordTableStyle();

        // Style borders and conditional formats must be resolved before any cell is read, because
        // fillCellFormat consults them for every cell.
        applyTableStyle(tblWordStyleProperty, tbl);

        // 读取表格行
        List<Object> trs = tbl.getContent();

        // A table with no body content yields only the table record.
        if (trs == null || trs.isEmpty()) {
            tableInfoNumberInfo.setParaType(ResetPicNameUtil.synchronized_(""));
            return formatInfos;
        }
        // 取出行
        List<Object> realTrs = trs.stream().filter(elementItems -> elementItems instanceof Tr).collect(Collectors.toList());

        // 创建表格二维对象
        List<List<WordCellFormatInfo>> table = new ArrayList<>();

        // The rows list is attached before it is filled, so rows added below become visible
        // through tableInfo.
        List<WordRowFormatInfo> rows = new ArrayList<>();
        tableInfo.setRows(rows);


        // The para type of the table record depends only on whether the configuration holds
        // content under the CorrectNoUtil key.
        if (configuration.getContent(CorrectNoUtil.volatile_("")) != null) {
            tableInfoNumberInfo.setParaType(ResetPicNameUtil.synchronized_(""));
        } else {
            tableInfoNumberInfo.setParaType(CorrectNoUtil.volatile_(""));
        }

        // row counts tr elements only, so other body content does not shift it. Null or empty rows
        // are skipped and add nothing to rows or table, so later positions in table can differ
        // from row.
        for (int row = 0; row < realTrs.size(); row++) {
            Tr tr = (Tr) realTrs.get(row);
            if (tr == null) {
                continue;
            }
            List<Object> contents = tr.getContent();
            if (contents == null || contents.isEmpty()) {
                continue;
            }
            // 取出列
            List<Object> realTcs = contents.stream().filter(elementItems -> {
                // Cells may appear bare or wrapped in a JAXBElement; both kinds are counted and
                // are unwrapped later with XmlUtils.unwrap.
                if (elementItems instanceof Tc) {
                    return true;
                }
                if (elementItems instanceof JAXBElement && ((JAXBElement) elementItems).getValue() instanceof Tc) {
                    return true;
                }
                return false;
            }).collect(Collectors.toList());

            WordRowFormatInfo rowFormatInfo = new WordRowFormatInfo();
            rowFormatInfo.setIndex(row);

            TrPr trPr = tr.getTrPr();
            String rowStyleStr = null;
            // Row properties supply two things: the height entry and the row's
            // conditional-formatting mask.
            if (trPr != null) {
                // 获取行相关设置
                for (JAXBElement jaxbElementItem : trPr.getCnfStyleOrDivIdOrGridBefore()) {
                    // The height entry is recognised by its declared type name containing the
                    // ResetPicNameUtil value.
                    if (jaxbElementItem.getDeclaredType().getName().indexOf(ResetPicNameUtil.synchronized_("")) > 0) {
                        // 处理高度
                        CTHeight ctHeight = (CTHeight) jaxbElementItem.getValue();
                        if (ctHeight != null) {
                            STHeightRule stHeightRule = ctHeight.getHRule();
                            if (stHeightRule != null) {
                                // The row type depends on the hRule value, and a missing hRule
                                // gives the same type as a matching one.
                                if (stHeightRule.value() != null && CorrectNoUtil.volatile_("").equals(stHeightRule.value())) {
                                    rowFormatInfo.setRowType(ResetPicNameUtil.synchronized_(""));
                                } else {
                                    rowFormatInfo.setRowType(CorrectNoUtil.volatile_(""));
                                }
                            } else {
                                rowFormatInfo.setRowType(ResetPicNameUtil.synchronized_(""));
                            }
                            // Height val is in twips; val / 72 * 2.54 / 20 equals val / 1440 *
                            // 2.54 centimetres, e.g. 567 gives 20.0025 / 20 = 1.000125, which is
                            // 1.0 after rounding to one decimal HALF_UP.
                            if (ctHeight.getVal() != null) {
                                // 换算行高并保留一位小数
                                double cmTotwips = ctHeight.getVal().doubleValue() / 72 * 2.54;
                                BigDecimal bigDecimal = new BigDecimal(cmTotwips / 20);
                                double finalHeight = bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue();
                                rowFormatInfo.setRowHeight(finalHeight);
                            }

                        }

                    }


                    // The row mask is found by element local name and is read before any cell of
                    // the row, because fillCellFormat receives it for every cell.
                    if (CorrectNoUtil.volatile_("").equals(jaxbElementItem.getName().getLocalPart())) {
                        // 行的条件格式
                        CTCnf cnf = (CTCnf) jaxbElementItem.getValue();
                        rowStyleStr = cnf.getVal();
                    }
                }

            }

            List<WordCellFormatInfo> cellInfos = new ArrayList<>();

            // Sums the raw widths added in the width branch that adds to it; after the row it is
            // the divisor in the percentage pass.
            double currLineWidth = 0;

            // Running grid-column position: the gridSpan total of the cells already added, stored
            // as actualColIndex so that cells in different rows can be aligned despite spans, e.g.
            // spans 2, 1, 1 give actual indexes 0, 2 and 3.
            int ccLieSum = 0;

            // 遍历列
            for (int colIndex = 0; colIndex < realTcs.size(); colIndex++) {
                WordCellFormatInfo cellInfo = new WordCellFormatInfo();
                cellInfo.setIndex(colIndex);
                cellInfo.setActualColIndex(ccLieSum);
                Object jaxbElementItem = XmlUtils.unwrap(realTcs.get(colIndex));

                // A skipped cell here or below adds no entry and does not advance ccLieSum, but it
                // still counts toward colIndex.
                if (!(jaxbElementItem instanceof Tc)) {
                    continue;
                }

                Tc tc = (Tc) jaxbElementItem;

                TcPr tcPr = tc.getTcPr();
                if (tcPr == null) {
                    continue;
                }

                // 合并列个数
                BigInteger colspanNum = BigInteger.ONE;
                // gridSpan marks the cell as type 1; a vMerge continuation below overrides this
                // with type 2.
                if (tcPr.getGridSpan() != null) {
                    colspanNum = tcPr.getGridSpan().getVal();
                    cellInfo.setColSpan(tcPr.getGridSpan().getVal());
                    cellInfo.setType(1);
                } else {
                    cellInfo.setColSpan(BigInteger.valueOf(1));
                }

                // The type set here depends only on isVMergeContinue, separately from the
                // vMergeType marker computed next.
                if (isVMergeContinue(tc)) {
                   cellInfo.setType(2);
                }

                // *************** 标记垂直方向是否合并的是合并的前一个还是继续合并 *************
                String mergeType = ResetPicNameUtil.synchronized_("");
                // Cells without vMerge keep the ResetPicNameUtil value, and so does a vMerge whose
                // val equals the CorrectNoUtil value; any other val, including none, gives the
                // CorrectNoUtil value. The rowSpan pass reads this marker.
                if (tcPr != null && tcPr.getVMerge() != null) {
                    String val = tcPr.getVMerge().getVal();
                    mergeType = CorrectNoUtil.volatile_("").equals(val) ? ResetPicNameUtil.synchronized_("") : CorrectNoUtil.volatile_("");
                }
                cellInfo.setVMergeType(mergeType);

                // *************** 标记宽度 **********************************************
                TblWidth tcWidth = tcPr.getTcW();
                // In the first branch w is treated as twips and converted to centimetres, e.g.
                // 2835 * 2.54 / 72 / 20 = 5.000625, which rounds to 5.0; unmatched types keep the
                // raw w and a null colType.
                if (tcWidth != null) {
                    String type = tcWidth.getType();
                    if (ResetPicNameUtil.synchronized_("").equals(type)) {
                        double cellWidth = tcWidth.getW().doubleValue() * 2.54 / 72 / 20;
                        // 保留一位小数 四舍五入
                        BigDecimal bigDecimal = new BigDecimal(cellWidth);
                        cellInfo.setColWidth(bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue());
                        cellInfo.setColType(CorrectNoUtil.volatile_(""));
                    } else if (ResetPicNameUtil.synchronized_("").equals(type)) {
                        cellInfo.setColWidth(tcWidth.getW().doubleValue());
                        currLineWidth += tcWidth.getW().doubleValue();
                        cellInfo.setColType(CorrectNoUtil.volatile_(""));
                    } else {
                        cellInfo.setColWidth(tcWidth.getW().doubleValue());
                        cellInfo.setColType(null);
                    }
                }

                // Borders and alignment are resolved before the paragraphs, so a cell's paragraphs
                // can then override its alignment.
                fillCellFormat(rowStyleStr, cellInfo, tblWordStyleProperty, tc, row, colIndex, realTrs.size(), realTcs.size());
                // *************** 标记单元格内容 **********************************************
                List<Object> cellContent = tc.getContent();
                // Only cells with a content list are added to the row and advance ccLieSum.
                if (cellContent != null) {

                    // 字段内除了段落还可能有其他东西，不一定只有P
                    String content = "";

                    List<WordBaseInfo> formatInfoList = new ArrayList<>();
                    cellInfo.setFormatInfos(formatInfoList);
                    // Counts every content item, not only paragraphs, so it is the item's position
                    // in the cell and matches what pictures and TableLocation record.
                    int ccCellIndex = -1;
                    for (Object cellItem : cellContent) {
                        ccCellIndex++;

                        // Items whose class name lacks the ResetPicNameUtil value are skipped but
                        // still advance ccCellIndex.
                        if (!cellItem.getClass().getName().contains(ResetPicNameUtil.synchronized_(""))) {
                            continue;
                        }
                        P p = (P) cellItem;
                        // The paragraph's string form is appended to the cell text.
                        content += p;
                        Style style = this.getParagraphStyle(p.getPPr());
                        List<R> rs = new ArrayList<>();
                        for (Object elementItem : p.getContent()) {
                            if (elementItem instanceof R) {
                                R r = (R) elementItem;
                                rs.add(r);
                            }
                        }
                        // A new handler is built for each paragraph, using the shared
                        // configuration.
                        ParagraphHandler paragraphHandler = new ParagraphHandler(configuration);

                        // 表格内段落索引
                        TableLocation tblLocation = new TableLocation();
                        // index is the handle argument rather than the counter field, and
                        // cellIndex is the element position rather than the grid column; the
                        // object is stored as JSON in the paragraph location.
                        tblLocation.setIndex(index);
                        tblLocation.setRowIndex(row);
                        tblLocation.setCellIndex(colIndex);
                        tblLocation.setCellPoiIndex(ccCellIndex);

                        try {
                            List<WordBaseInfo> cellParagraphInfos = new ArrayList<>();
                            // handleText returns the paragraph's own record and adds extra records
                            // to cellParagraphInfos; only WordPictureInfo entries are kept from
                            // that list, tagged with their content position and appended to the
                            // cell's pictures.
                            WordElementFormatInfo elementFormatInfo = paragraphHandler.handleText(p, style, -1, cellParagraphInfos, poiIndex, CorrectNoUtil.volatile_(""), paragraphInfos, ResetPicNameUtil.synchronized_(""), configurationMap, fileInfo, null);
                            if (cellParagraphInfos != null && cellParagraphInfos.size() > 0) {
                                List<WordPictureInfo> ccPictureInfos = new ArrayList<>();
                                for (WordBaseInfo pItem : cellParagraphInfos) {
                                    if (pItem instanceof WordPictureInfo) {
                                        WordPictureInfo pItemInfo = (WordPictureInfo) pItem;
                                        pItemInfo.setCellContentIndex(ccCellIndex);
                                        ccPictureInfos.add(pItemInfo);
                                    }
                                }
                                // 图形信息位置记录
                                if (cellInfo.getPictureInfos() != null && cellInfo.getPictureInfos().size() > 0) {
                                    List<WordPictureInfo> pictureInfos = cellInfo.getPictureInfos();
                                    pictureInfos.addAll(ccPictureInfos);
                                    cellInfo.setPictureInfos(pictureInfos);
                                } else {
                                    cellInfo.setPictureInfos(ccPictureInfos);
                                }
                            }

                            // A null result means the paragraph adds nothing to the cell or to the
                            // output list.
                            if (elementFormatInfo != null) {
                                // 填充段落位置
                                ParaLocation paraLocation = new ParaLocation();
                                paraLocation.setPoiIndex(poiIndex);
                                paraLocation.setIndex(index);
                                // 内部表格序号

                                paraLocation.setTableIndex(JSON.toJSONString(tblLocation));
                                elementFormatInfo.setParaLocation(paraLocation);
                                // A paragraph with this para type is emitted at the top level,
                                // numbered by tableParaIndex, which counts only emitted paragraphs
                                // across the whole table and replaces the location index set just
                                // above.
                                if (CorrectNoUtil.volatile_("").equals(elementFormatInfo.getNumberInfo().getParaType())) {
                                    // 设置段落序号塞入解析结果
                                    elementFormatInfo.getParaLocation().setIndex(tableParaIndex);
                                    tableParaIndex++;
                                    formatInfos.add(elementFormatInfo);
                                } else {
                                    // Any other paragraph is promoted only in the last row when
                                    // that row has a single cell element, and only if its text
                                    // passes the startsWith test or it carries a number; its para
                                    // type is rewritten before it is emitted.
                                    if (row == realTrs.size() - 1 && realTcs.size() == 1
                                            && (elementFormatInfo.getParagraph().startsWith("")
                                            || (elementFormatInfo.getNumberInfo() != null && elementFormatInfo.getNumberInfo().getNo() != null)
                                    )) {
                                        // 设置表格最后一个且单元素为正式段落类行设置到外部当做一个大段落
                                        elementFormatInfo.getNumberInfo().setParaType(ResetPicNameUtil.synchronized_(""));

                                        // 设置段落序号塞入解析结果
                                        elementFormatInfo.getParaLocation().setIndex(tableParaIndex);
                                        tableParaIndex++;
                                        formatInfos.add(elementFormatInfo);
                                    }
                                }

                                // A cell without alignment takes the first paragraph's alignment,
                                // which may be null; after that, only paragraphs whose alignment
                                // source is 1 or 2 overwrite it, so among those the last paragraph
                                // wins.
                                SpacingProperty spacingProperty = elementFormatInfo.getSpacingProperty();
                                // 填充对齐方式
                                if (cellInfo.getTextAlignment() == null && spacingProperty != null) {
                                    cellInfo.setTextAlignment(spacingProperty.getTextAlignment());
                                } else if (spacingProperty != null && spacingProperty.getTextAlignment() != null) {
                                    if (spacingProperty.getTextAlignmentSource() == 1 || spacingProperty.getTextAlignmentSource() == 2) {
                                        // 使用最新值(以最后一段的为准）
                                        cellInfo.setTextAlignment(spacingProperty.getTextAlignment());
                                    }
                                }

                                // formatInfoList is the list already set on cellInfo, so adding to
                                // it updates the cell.
                                formatInfoList.add(elementFormatInfo);
                            }
                        } catch (Exception e) {
                            // A failing paragraph is logged and skipped, and the rest of the cell
                            // is still processed.
                            log.error(CorrectNoUtil.volatile_("") + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    cellInfo.setText(content);

                    cellInfos.add(cellInfo);
                    // The grid position advances by the cell's span only after the cell is stored.
                    ccLieSum += colspanNum.intValue();
                }

            }
            //　将百分比列长度处理成100%


            for (WordCellFormatInfo cellInfo1 : cellInfos) {
                // Rescaling stops at the first cell whose colType is null or equals the
                // ResetPicNameUtil value, or whose width is null, so later cells stay unscaled.
                // Each width becomes its share of currLineWidth, e.g. 2500 and 2500 out of 5000
                // become 50.0 each; a zero total leaves widths unchanged.
                if (cellInfo1.getColType() == null ||   cellInfo1.getColType().equals(ResetPicNameUtil.synchronized_(""))) {
                    break;
                }

                if (cellInfo1.getColWidth() == null) {
                    break;
                } else {
                    // 代表的是百分比
                    if (Math.abs(currLineWidth) > 0) {
                        double cellWidth = cellInfo1.getColWidth() / currLineWidth * 100;
                        // 保留一位小数 四舍五入
                        BigDecimal bigDecimal = new BigDecimal(cellWidth);
                        cellInfo1.setColWidth(bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue());

                    }
                }
            }

            // rows and table hold the same cell list, so the rowSpan pass below also updates the
            // cells seen through rows.
            rowFormatInfo.setCells(cellInfos);
            table.add(cellInfos);
            rows.add(rowFormatInfo);
        }

        // 设置行合并次数 相邻多少行合并 (目前不考虑嵌套虽然有可能行格子不一样宽）
        for (int rowIndex = 0; rowIndex < table.size(); rowIndex++) {
            // A cell whose marker equals the CorrectNoUtil value starts a span. Each following row
            // is searched for a cell at the same actualColIndex whose marker equals the
            // ResetPicNameUtil value, adding one per row until a row lacks one; e.g. a start in
            // row 1 with matches in rows 2 and 3 but not row 4 gives rowSpan 3. Every other cell,
            // including the matched cells, gets rowSpan 1.
            List<WordCellFormatInfo> row = table.get(rowIndex);
            for (int colIndex = 0; colIndex < row.size(); colIndex++) {
                WordCellFormatInfo cellInfo = row.get(colIndex);

                if (CorrectNoUtil.volatile_("").equals(cellInfo.getVMergeType())) {
                    int rowSpanSum = 1;
                    int actualColIndex = cellInfo.getActualColIndex();

                    // 取下一行没有合并的判定那一行有沒有在计算中的当前合并行，如果有加加 如果没有结束
                    boolean isHas = false;
                    int nextRowIndex = rowIndex + 1;
                    // The search also ends when the next row has no more than colIndex entries,
                    // even if a matching cell exists at the same actual column.
                    while (nextRowIndex < table.size() && colIndex < table.get(nextRowIndex).size()) {
                        List<WordCellFormatInfo> rowSpanItem = table.get(nextRowIndex);
                        isHas = false;
                        // Cells within a row are in increasing actualColIndex order because
                        // ccLieSum only grows, which allows the early stop once the column is
                        // passed.
                        for (WordCellFormatInfo item : rowSpanItem) {
                            if (item.getActualColIndex() == actualColIndex) {
                                // 同一实际列号
                                if (ResetPicNameUtil.synchronized_("").equals(item.getVMergeType())) {
                                    isHas = true;
                                    // 同一真实列合并格
                                    rowSpanSum++;
                                    break;
                                }
                            } else if (item.getActualColIndex() > actualColIndex) {
                                // 列号排序，如果已经超过实际列号就停止搜寻
                                break;
                            }
                        }
                        if (!isHas) {
                            break;
                        }
                        // 下一行相同列号
                        nextRowIndex++;
                    }
                    // 合并行
                    cellInfo.setRowSpan(BigInteger.valueOf(rowSpanSum));
                } else {
                    cellInfo.setRowSpan(BigInteger.ONE);
                }
            }
        }

        // Must run after the span pass, because the border merges read each cell's rowSpan and
        // colSpan.
        fillTableBorders(rows, tableBorderFormatInfo);
        // Counts only tables that reach this point; early returns leave it unchanged.
        this.index++;
        return formatInfos;
    }

    /**
     * 取对应边框格式
     * @param border 边框
     * @return 边框样式
     */
    private String getBorderStyle(CTBorder border) {
        // Returns the border's val name, or the default when the border or val is missing; a value
        // equal to the ResetPicNameUtil value is replaced with the CorrectNoUtil value, so later
        // comparisons see only the latter.
        String borderStyle = "";
        if (border != null) {
            borderStyle = border.getVal() != null ? border.getVal().value() : "";
        }
        // 部分样式值统一替换为另一样式值
        if (ResetPicNameUtil.synchronized_("").equals(borderStyle)) {
            borderStyle = CorrectNoUtil.volatile_("");
        }
        return borderStyle;
    }

    private void fillBorder(CTBorder border, WordTableBorder wordTableBorder) {
        // Unlike fillBorderIfEmpty, this overwrites any earlier value; vals equal to the
        // ResetPicNameUtil value are skipped, and fromCell marks the edge as set directly on the
        // cell.
        if (border != null && border.getVal() != null && !ResetPicNameUtil.synchronized_("").equals(border.getVal().value())) {
            wordTableBorder.setWidth(getBorderWidth(border));
            wordTableBorder.setStyle(getBorderStyle(border));
            wordTableBorder.setFromCell(true);
        }
    }


    private void fillCellBorders(TcPrInner.TcBorders tcBorders, WordCellFormatInfo wordCellFormatInfo) {
        // Only the four outer edges are read; insideH and insideV of a cell's tcBorders are
        // ignored here.
        fillBorder(tcBorders.getTop(), wordCellFormatInfo.getTop());
        fillBorder(tcBorders.getBottom(), wordCellFormatInfo.getBottom());
        fillBorder(tcBorders.getLeft(), wordCellFormatInfo.getLeft());
        fillBorder(tcBorders.getRight(), wordCellFormatInfo.getRight());
    }

    /**
     * 合并水平方向边框（领并排序规则）
     *  1.上下行相同，左右缺失的边框 合并成一个水平方向线
     *  2.左右相同，上下缺失的边框 合并成一个垂直方向线
     *  3.上下左右全存在，如果完全相同保留一个边线，如果不同保留上下
     *
     * @param borderLines 边框
     * @return 排序好的边框
     */
    private List<BorderLine> mergeRowBorderLines(List<BorderLine> borderLines) {

        // Expects a non-empty list, since get(0) throws otherwise. Lines arrive in row-major
        // order, so the first and last elements give the first and last rows.
        BorderLine startBorderLine = borderLines.get(0);
        BorderLine endBorderLine = borderLines.get(borderLines.size() - 1);

        // 首行边框无作用
        List<BorderLine> topBorders = borderLines.stream().filter((item) -> {
            // Top edges of rows after the first are candidates to merge with the bottom of the row
            // above.
            if (0 == item.getDirection() && item.getRowIndex() > startBorderLine.getRowIndex()) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        List<BorderLine> bottomBorders = borderLines.stream().filter((item) -> {
            // Every bottom edge is processed in collection order by the loop below.
            if (1 == item.getDirection()) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());


        // 初始行只管初始行
        List<BorderLine> startLines = borderLines.stream().filter((item) -> {
            // Top edges of the first row are the table's top line and pass straight into the
            // result.
            if (0 == item.getDirection() && startBorderLine.getRowIndex() == item.getRowIndex()) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // 排序好的边距,以下边距为准由上到小尝试合并（领并排序）

        while (!bottomBorders.isEmpty()) {
            // tempBorder begins as the edge itself and changes only when a merged cell's bottom is
            // found further down.
            BorderLine  borderLine =  bottomBorders.remove(0);
            BorderLine  tempBorder =  borderLine;

            // 可能有合并单元格尝试找同行下边距的左右边影响的顶边距合并
            if (borderLine.getCell().getRowSpan().intValue() > 1) {

                // 判定其他线和当前线是否影响现在的线
                for (int i = topBorders.size() - 1; i >= 0; i--) {
                    // For a vertically merged cell, top edges lying inside its block are dropped:
                    // e.g. with rowIndex 2 and rowSpan 3, tops in rows 3 and 4 whose column range
                    // contains the cell's columns are removed.
                    BorderLine next = topBorders.get(i);

                    //如果当前线左右区间被包含,且融合的线在下方是融合的下边线删除，如果是线本身是判定第二个合并格下边被他覆盖的线，直接删除
                    if (borderLine.getColIndex() >= next.getColIndex() &&
                            borderLine.getColIndex() + borderLine.getCell().getColSpan().intValue() <= next.getColIndex() + next.getCell().getColSpan().intValue() &&
                            (borderLine.getRowIndex() + borderLine.getCell().getRowSpan().intValue() - 1) >= next.getRowIndex() &&
                            next.getRowIndex() > borderLine.getRowIndex()
                    ) {
                        topBorders.remove(i);
                    }

                }

                for (int i = bottomBorders.size() - 1; i >= 0; i--) {
                    // Bottom edges inside the same block are removed too; the one in the block's
                    // last row becomes the representative, so the merged cell's bottom line sits
                    // at row 4 in the example above.
                    BorderLine next = bottomBorders.get(i);

                    //如果当前线左右区间被包含,且融合的线在下方是融合的下边线删除，如果是线本身是判定第二个合并格下边被他覆盖的线，直接删除
                    if (borderLine.getColIndex() >= next.getColIndex() &&
                            borderLine.getColIndex() + borderLine.getCell().getColSpan().intValue() <= next.getColIndex() + next.getCell().getColSpan().intValue() &&
                            (borderLine.getRowIndex() + borderLine.getCell().getRowSpan().intValue()) > next.getRowIndex() &&
                            next.getRowIndex() > borderLine.getRowIndex()
                    ) {

                        // 判断最后合格格式高度是否相同，如果是选择下边线
                        if (borderLine.getRowIndex() + borderLine.getCell().getRowSpan().intValue() - 1 == next.getRowIndex()) {
                            tempBorder = next;
                        }
                        bottomBorders.remove(i);
                    }

                }

                borderLine = tempBorder;
            }

            // 判断当前线是否合并到上边
            int len = topBorders.size();
            // A bottom edge pairs with each top edge of the row directly below whose start column
            // lies within its range, e.g. a bottom at column 0 with colSpan 2 in row 1 pairs with
            // tops at columns 0 and 1 in row 2; each pair keeps the better border, relabelled as a
            // top edge of the lower row.
            for (int i = topBorders.size() - 1; i >= 0; i--) {
                BorderLine next = topBorders.get(i);

                //如果当前线左右区间被包含,且融合的线在下方是融合的下边线删除，如果是线本身是判定第二个合并格下边被他覆盖的线，直接删除
                if (borderLine.getColIndex() <= next.getColIndex() &&
                        borderLine.getColIndex() + borderLine.getCell().getColSpan().intValue() > next.getColIndex() &&
                        (borderLine.getRowIndex() + 1) == next.getRowIndex()
                ) {
                    if (isBetterBorder(borderLine.getBorder(), next.getBorder())) {
                        borderLine.setRowIndex(next.getRowIndex());
                        borderLine.setDirection(0);
                        startLines.add(borderLine);
                    } else {
                        startLines.add(next);
                    }
                    topBorders.remove(i);
                }

            }

            // A bottom edge that paired with nothing is kept only when it lies in the last row,
            // where it forms the table's bottom line.
            if (len == topBorders.size() && endBorderLine.getRowIndex() == borderLine.getRowIndex() ) {
                startLines.add(borderLine);
            }

        }

        // 排序方便获取填充
        startLines = startLines.stream().sorted(Comparator.comparingInt(BorderLine::getDirection))
                .sorted(Comparator.comparingInt(BorderLine::getRowIndex)).collect(Collectors.toList());
        // The stable double sort orders lines by row and then by direction within each row.
        return startLines;
    }


    /**
     * 填充表格边框
     *
     * @param rows 表格行列
     * @param tableBorderFormatInfo 表格边框格式信息
     */
    private void fillTableBorders(List<WordRowFormatInfo> rows, WordTableBorderFormatInfo tableBorderFormatInfo) {
        // Turns per-cell edges into table-level settings: the first row's left, right, top, bottom
        // and inside verticals, the table's bottom, left and right, and insideH and insideV with
        // their allSame flags.
        if (rows.isEmpty()) {
            return;
        }

        log.info(CorrectNoUtil.volatile_(""));
        // The first-row block is recreated on each call, so only values computed here end up in
        // it.
        tableBorderFormatInfo.setFirstRow(new WordTableBorderFormatInfo());
        // 行边框
        List<BorderLine> rowBorderLines = new ArrayList<>();
        // endBorderLines holds vertical edges of rows after the first; startBorderLines holds the
        // first row's interior vertical edges, because its outer left and right go directly to
        // firstRow.
        List<BorderLine> endBorderLines = new ArrayList<>();
        List<BorderLine> startBorderLines = new ArrayList<>();

        // The first-row text is gathered only for logging.
        String tableText = ResetPicNameUtil.synchronized_("");
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {

            WordRowFormatInfo row = rows.get(rowIndex);
            // 遍历列
            int colSum = 0;
            // colSum advances by each cell's colSpan, so BorderLine columns are grid columns, not
            // element positions.
            for (int colIndex = 0; colIndex < row.getCells().size(); colIndex++) {
                WordCellFormatInfo cell = row.getCells().get(colIndex);
                if (rowIndex == 0) {
                    tableText += cell.getText() + CorrectNoUtil.volatile_("");
                }

                if (cell.getTop() != null && cell.getTop().getStyle() != null) {
                    // 上
                    rowBorderLines.add(new BorderLine(colSum, rowIndex, 0, cell.getTop(), cell));
                }
                if (cell.getBottom() != null && cell.getBottom().getStyle() != null) {
                    rowBorderLines.add(new BorderLine(colSum, rowIndex, 1, cell.getBottom(), cell));
                }
                if (cell.getLeft() != null && cell.getLeft().getStyle() != null) {
                    // 首行首列的左边框作为首行左边框
                    if (rowIndex == 0 && colIndex == 0) {
                        // The first row's leftmost left edge and rightmost right edge become
                        // firstRow's left and right directly.
                        tableBorderFormatInfo.getFirstRow().setLeft(cell.getLeft());
                    } else if (rowIndex == 0) {
                        startBorderLines.add(new BorderLine(colSum, rowIndex, 2, cell.getLeft(), cell));
                    } else {
                        endBorderLines.add(new BorderLine(colSum, rowIndex, 2, cell.getLeft(), cell));

                    }
                }
                if (cell.getRight() != null && cell.getRight().getStyle() != null) {
                    // 首行末列的右边框作为首行右边框
                    if (rowIndex == 0 && colIndex == row.getCells().size() - 1) {
                        tableBorderFormatInfo.getFirstRow().setRight(cell.getRight());
                    } else if (rowIndex == 0) {
                        startBorderLines.add(new BorderLine(colSum, rowIndex, 3, cell.getRight(), cell));
                    } else {


                        endBorderLines.add(new BorderLine(colSum, rowIndex, 3, cell.getRight(), cell));
                    }
                }

                // 加上超格个数
                colSum += cell.getColSpan().intValue();
            }
        }


        log.info(ResetPicNameUtil.synchronized_(""), tableText);
        log.info(CorrectNoUtil.volatile_(""));

        // 合并行边框与列边框
        rowBorderLines = mergeRowBorderLines(rowBorderLines);


        // Both vertical groups are merged separately, so first-row lines never pair with lines
        // from other rows.
        endBorderLines = mergeColumnBorders(endBorderLines);
        startBorderLines = mergeColumnBorders(startBorderLines);

        // 清除相同的边框合并成一个边框,不同的标记断开使用
        List<BorderLine>  endMergeBorderLines = new ArrayList<>();
        List<BorderLine>  startMergeBorderLines = new ArrayList<>();

        // Lines with the same row and direction are collapsed into the first one, whose allSame
        // flag is cleared if any other differs per isSameBorder; the result has one representative
        // per row and direction.
        List<BorderLine>  smallBorderLines = rowBorderLines;
        while (!smallBorderLines.isEmpty()) {
            BorderLine borderLine = smallBorderLines.remove(0);
            for (int i = smallBorderLines.size() - 1; i >= 0; i--) {
                BorderLine next = smallBorderLines.get(i);
                if (Objects.equals(borderLine.getRowIndex(), next.getRowIndex())
                        && Objects.equals(borderLine.getDirection(), next.getDirection())) {
                    // 相同合并，有不同都是不同
                    if (borderLine.getBorder().isAllSame()) {
                        if (!isSameBorder(borderLine.getBorder(), next.getBorder())) {
                            borderLine.getBorder().setAllSame(false);
                        }
                    }
                    smallBorderLines.remove(i);
                }

            }
            endMergeBorderLines.add(borderLine);
        }

        // The same collapse for vertical lines, keyed by column and direction.
        smallBorderLines = endBorderLines;

        while (!smallBorderLines.isEmpty()) {
            BorderLine borderLine = smallBorderLines.remove(0);
            for (int i = smallBorderLines.size() - 1; i >= 0; i--) {
                BorderLine next = smallBorderLines.get(i);
                if (Objects.equals(borderLine.getColIndex(), next.getColIndex())
                        && Objects.equals(borderLine.getDirection(), next.getDirection())) {
                    // 相同合并，有不同都是不同
                    if (borderLine.getBorder().isAllSame()) {
                        if (!isSameBorder(borderLine.getBorder(), next.getBorder())) {
                            borderLine.getBorder().setAllSame(false);
                        }
                    }
                    smallBorderLines.remove(i);
                }

            }
            startMergeBorderLines.add(borderLine);
        }


        // Sorted by row and by column respectively, so the first and last entries are the outer
        // lines.
        endMergeBorderLines= endMergeBorderLines.stream().sorted(Comparator.comparingInt(BorderLine::getDirection))
                .sorted(Comparator.comparingInt(BorderLine::getRowIndex)).collect(Collectors.toList());

        startMergeBorderLines= startMergeBorderLines.stream().sorted(Comparator.comparingInt(BorderLine::getDirection))
                .sorted(Comparator.comparingInt(BorderLine::getColIndex)).collect(Collectors.toList());



        // Debug output of each representative line.
        endMergeBorderLines.forEach((item) -> {
            log.info(ResetPicNameUtil.synchronized_(""), item.getRowIndex() + "" +  item.getDirection(), item.getBorder());
        });

        startMergeBorderLines.forEach((item) -> {
            log.info(CorrectNoUtil.volatile_(""), item.getColIndex() + "" + item.getDirection(), item.getBorder());
        });

        // 填充表格信息
        tableBorderFormatInfo.getFirstRow().setTop(endMergeBorderLines.remove(0).getBorder());
        // After merging, the first two horizontal representatives are row 0's top and the line
        // below the first row, so at least two entries are required; any further entries lie
        // inside the table.
        tableBorderFormatInfo.getFirstRow().setBottom(endMergeBorderLines.remove(0).getBorder());

        if (!endMergeBorderLines.isEmpty()) {
            // The last horizontal representative becomes the table bottom, and the rest are inside
            // lines.
            tableBorderFormatInfo.setBottom(endMergeBorderLines.remove(endMergeBorderLines.size() - 1).getBorder());
        }

        if (!startMergeBorderLines.isEmpty()) {
            // The first and last vertical representatives by column are the table's left and right
            // edges.
            tableBorderFormatInfo.setLeft(startMergeBorderLines.remove(0).getBorder());
            tableBorderFormatInfo.setRight(startMergeBorderLines.remove(startMergeBorderLines.size() - 1).getBorder());
        }

        // Every path out of the first-row loop is a return, so this outer loop body runs once;
        // insideH and insideV are settled before the first-row lines.
        while (true) {
            // 根据行 一直取取到完
            while (!endMergeBorderLines.isEmpty()) {
                // 行间
                BorderLine borderLine = endMergeBorderLines.remove(0);
                // 行间判断 为完全相同，一行之间边框都是相同边框，否则不同
                if (tableBorderFormatInfo.getInsideH().getStyle() == null) {
                    // The first inside line sets insideH; a later line that differs, or one whose
                    // own allSame is false, clears insideH's allSame flag and ends the scan.
                    tableBorderFormatInfo.setInsideH(borderLine.getBorder());
                } else {

                    if (!isSameBorder(borderLine.getBorder(), tableBorderFormatInfo.getInsideH())) {
                        // 不相同就停掉所有
                        tableBorderFormatInfo.getInsideH().setAllSame(false);
                        break;
                    } else if (!borderLine.getBorder().isAllSame()) {
                        // 有一个列不是断的,停掉所有
                        tableBorderFormatInfo.getInsideH().setAllSame(false);
                        break;
                    }
                }
            }
            // 列间
            while (!startMergeBorderLines.isEmpty()) {
                // The same rule for inside vertical lines, which sets insideV and its allSame
                // flag.
                BorderLine borderLine = startMergeBorderLines.remove(0);
                // 列间判断
                if (tableBorderFormatInfo.getInsideV().getStyle() == null) {
                    tableBorderFormatInfo.setInsideV(borderLine.getBorder());
                } else {
                    if (!isSameBorder(borderLine.getBorder(), tableBorderFormatInfo.getInsideV())) {
                        // 不相同就停掉所有
                        tableBorderFormatInfo.getInsideV().setAllSame(false);
                        break;
                    } else if (!borderLine.getBorder().isAllSame()) {
                        // 有一个列不是断的,停掉所有
                        tableBorderFormatInfo.getInsideV().setAllSame(false);
                        break;
                    }
                }
            }

            // 首行列间
            while (true) {

                // First-row interior verticals are compared one by one against the first value;
                // they were merged by mergeColumnBorders but not collapsed per column.
                if (!startBorderLines.isEmpty()) {
                    BorderLine borderLine = startBorderLines.remove(0);
                    // 列间判断
                    if (tableBorderFormatInfo.getFirstRow().getInsideV().getStyle() == null) {
                        tableBorderFormatInfo.getFirstRow().setInsideV(borderLine.getBorder());
                    } else {
                        if (!isSameBorder(borderLine.getBorder(), tableBorderFormatInfo.getFirstRow().getInsideV())) {
                            // 不相同就停掉所有
                            tableBorderFormatInfo.getFirstRow().getInsideV().setAllSame(false);
                            // This return ends the whole method, since no work follows the
                            // first-row check.
                            return;
                        } else if (!borderLine.getBorder().isAllSame()) {
                            // 有一个列不是断的,停掉所有
                            tableBorderFormatInfo.getFirstRow().getInsideV().setAllSame(false);
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
        }


    }



}
