/*
 * Applies configured border styles to Word tables held as docx4j objects, optionally recording the
 * earlier formatting as tracked changes; it also marks a table's first row as a repeating header
 * and fills empty cell paragraphs with a corrected value. The entry point correct unwraps a table,
 * or walks a tree to find tables, and hands each one to applyBorders. applyBorders first passes
 * the table to markRevision when revision is on, then sets table-level borders. It then builds a
 * five-character position string for each cell, which applyCellBorders reads to choose title,
 * outer or inner border settings. createBorder turns a style name and a width into a border
 * element, and the shared ObjectFactory creates every new element.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.comments.entity.TableSetting;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;

import java.math.BigInteger;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.docx4j.TraversalUtil;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTTblGridChange;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.RunIns;
import org.docx4j.wml.STBorder;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblBorders;
import org.docx4j.wml.TblGrid;
import org.docx4j.wml.TblPr;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.TcPrInner;
import org.docx4j.wml.Text;
import org.docx4j.wml.Tr;
import org.docx4j.wml.TrPr;

/**
 * @description: 表格的修正与痕迹化
 */
public class TableCorrectAndRevision {

    /**
     * wml 对象工厂
     */
    private static final ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * 段落无文本时追加修正值
     * @param content 段落
     * @param correctValue 修正值
     * @param track 痕迹化
     * @param date 时间
     */
    private static void appendRun(P content, String correctValue, boolean track, XMLGregorianCalendar date) {
        // One-element array so the anonymous callback can change the flag; it stays true until a
        // run holding non-blank text is found.
        final boolean[] empty = new boolean[]{true};
        // TraversalUtil calls apply on each child and descends only where shouldTraverse is true,
        // so runs reach apply but their children are not visited; apply inspects each run's
        // content itself.
        TraversalUtil.visit(content, new TraversalUtil.CallbackImpl() {
            @Override
            public List<Object> apply(Object o) {
                // Once text has been found the check short-circuits, so later runs are skipped.
                if (o instanceof R && empty[0]) {
                    List<Object> content = ((R) o).getContent();
                    for (Object o1 : content) {
                        // Whitespace-only text counts as empty, so a paragraph holding only spaces
                        // still gets the value appended.
                        if (o1 instanceof Text && StringUtils.isNotBlank(((Text) o1).getValue())) {
                            empty[0] = false;
                        }
                        // Text wrapped in a JAXBElement counts only when the element's local name
                        // equals the value returned by CronConCurrentHashMap.try_; other wrapped
                        // Text leaves the flag unchanged.
                        if (o1 instanceof JAXBElement && ((JAXBElement<?>) o1).getValue() instanceof Text
                                && StringUtils.isNotBlank(((Text) ((JAXBElement<?>) o1).getValue()).getValue()) && CronConCurrentHashMap.try_("").equals(((JAXBElement<?>) o1).getName().getLocalPart())) {
                            empty[0] = false;
                        }
                    }
                }
                return null;
            }

            @Override
            public boolean shouldTraverse(Object o) {
                if (!(o instanceof R)) {
                    return true;
                }
                return false;
            }
        });
        // Text is added only to a paragraph with no visible text, so a paragraph that already
        // reads something is never altered; the new run goes at the end of the paragraph content.
        if (empty[0]) {
            // With tracking, the run is placed inside the insertion wrapper from
            // DocxTools.createRunIns, dated by date; without it the plain run is added directly.
            if (track) {
                RunIns run = DocxTools.createRunIns(date);
                R r1 = factory.createR();
                Text text = factory.createText();
                text.setValue(correctValue);
                r1.getContent().add(factory.createRT(text));
                run.getCustomXmlOrSmartTagOrSdt().add(r1);
                content.getContent().add(run);
            } else {
                R r1 = factory.createR();
                Text text = factory.createText();
                text.setValue(correctValue);
                r1.getContent().add(factory.createRT(text));
                content.getContent().add(r1);
            }
        }
    }

    /**
     * 修改表格外边框
     * @param tbl 表格对象
     * @param tableSetting 表格配置
     */
    private static void applyTableBorders(Tbl tbl, TableSetting tableSetting) {
        // Only the top, bottom and inside-horizontal table borders are set here. The top comes
        // from the title setting's top border and the rest from the table setting, while left,
        // right and inside-vertical borders keep their current values. getTableTitleSetting must
        // not return null, or this throws.
        TableBorderProp borderProp = tableSetting.getTableBorderProp();
        TableBorderProp titleBorderProp = tableSetting.getTableTitleSetting().getTableBorderProp();
        // Missing TblPr and TblBorders are created and attached so the setters below always have a
        // target.
        TblPr tblPr = tbl.getTblPr();
        if (tblPr == null) {
            tblPr = factory.createTblPr();
            tbl.setTblPr(tblPr);
        }
        TblBorders tblBorders = tblPr.getTblBorders();
        if (tblBorders == null) {
            tblBorders = factory.createTblBorders();
            tblPr.setTblBorders(tblBorders);
        }
        // A border is written only when both its style and width are non-blank; a half-filled
        // setting leaves the existing border untouched.
        if (titleBorderProp != null && StringUtils.isNotBlank(titleBorderProp.getTopBorderStyle()) && StringUtils.isNotBlank(titleBorderProp.getTopBorderWidth())) {
            tblBorders.setTop(createBorder(titleBorderProp.getTopBorderStyle(), titleBorderProp.getTopBorderWidth()));
        }
        if (borderProp != null) {
            if (StringUtils.isNotBlank(borderProp.getBottomBorderStyle()) && StringUtils.isNotBlank(borderProp.getBottomBorderWidth())) {
                tblBorders.setBottom(createBorder(borderProp.getBottomBorderStyle(), borderProp.getBottomBorderWidth()));
            }
            if (StringUtils.isNotBlank(borderProp.getInnerHBorderStyle()) && StringUtils.isNotBlank(borderProp.getInnerHBorderWidth())) {
                tblBorders.setInsideH(createBorder(borderProp.getInnerHBorderStyle(), borderProp.getInnerHBorderWidth()));
            }
        }
    }

    /**
     * 应用表格外边框
     * @param parser docx解析器
     * @param tbl 表格对象
     * @param tableSetting 表格配置
     * @param date 时间
     */
    private static void applyBorders(DocxParser parser, Tbl tbl, TableSetting tableSetting, XMLGregorianCalendar date) {
        // Revision marking runs before any border is written, so markRevision receives the
        // property objects while they still hold their earlier values.
        if (tableSetting.isRevision()) {
            // 痕迹化
            markRevision(tbl, date);
        }
        // 修改表格外边框
        applyTableBorders(tbl, tableSetting);
        // Only bare Tr children count as rows here; row indexes below are positions in this
        // filtered list, so first and last row are judged among these rows only.
        List<Object> rows = (List<Object>) tbl.getContent().stream().filter(f -> {
            if (f instanceof Tr) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        for (int row = 0; row < rows.size(); row++) {
            if (rows.get(row) instanceof Tr) {
                // Cells may be bare Tc or Tc wrapped in JAXBElement; both are kept and unwrapped
                // below, so the cell index counts both kinds.
                List<Object> cells = (List<Object>) ((Tr) rows.get(row)).getContent().stream().filter(f -> {
                    if (f instanceof Tc || (f instanceof JAXBElement && ((JAXBElement<?>) f).getValue() instanceof Tc)) {
                        return true;
                    }
                    return false;
                }).collect(Collectors.toList());
                for (int cell = 0; cell < cells.size(); cell++) {
                    Object cell_ = cells.get(cell);
                    if (cell_ instanceof JAXBElement) {
                        cell_ = ((JAXBElement<?>) cell_).getValue();
                    }
                    if (cell_ instanceof Tc) {
                        Tc cell_tc = (Tc) cell_;
                        // Builds one piece per test, in this order: first row, last row, first
                        // cell, last cell, row index 1. applyCellBorders reads the result by
                        // character position, so this order must match the positions it checks,
                        // and it ignores the cell unless the joined string has exactly five
                        // characters.
                        String topBit = "";
                        if (row == 0) {
                            topBit += "";
                        } else {
                            topBit += ListNumPr.extends_("");
                        }
                        if (row == rows.size() - 1) {
                            topBit += "";
                        } else {
                            topBit += CronConCurrentHashMap.try_("");
                        }
                        if (cell == 0) {
                            topBit += "";
                        } else {
                            topBit +=ListNumPr.extends_("");
                        }
                        if (cell == cells.size() - 1) {
                            topBit += "";
                        } else {
                            topBit += CronConCurrentHashMap.try_("");
                        }
                        if (row == 1) {
                            topBit += "";
                        } else {
                            topBit += ListNumPr.extends_("");
                        }
                        applyCellBorders(cell_tc, tableSetting, topBit);
                    }
                }
            }
        }

    }

    /**
     * 创建表格列定义修订信息
     * @param tblGrid 表格列定义revision
     * @param date    时间
     * @return 修订信息
     */
    private static CTTblGridChange createGridChange(TblGrid tblGrid, XMLGregorianCalendar date) {
        // Stores a deep copy of the current grid as the prior column layout, so later edits to
        // tblGrid do not alter the recorded version; the id comes from IdUtils.getSnowFlakeId.
        CTTblGridChange tblGridChange = factory.createCTTblGridChange();
        tblGridChange.setTblGrid((TblGrid) DocxTools.deepCopy(tblGrid));
        tblGridChange.setId(BigInteger.valueOf(IdUtils.getSnowFlakeId()));
        return tblGridChange;
    }

    /**
     * 表格的标题重复
     * @param parser docx解析器
     * @param tbl 表格对象
     * @param date 时间
     * @param tableSetting 配置
     */
    public static void correctTableRepeatTitle(DocxParser parser, Object tbl, XMLGregorianCalendar date, TableSetting tableSetting) {
        // Accepts either a bare Tbl or a JAXBElement wrapping one; anything else returns without
        // change.
        Tbl table = null;
        if (tbl instanceof Tbl) {
            table = (Tbl) tbl;
        } else {
            if (tbl instanceof JAXBElement && ((JAXBElement<?>) tbl).getValue() instanceof Tbl) {
                table = (Tbl) ((JAXBElement<?>) tbl).getValue();
            }
        }
        if (table == null) {
            return;
        }
        // The filter keeps wrapped rows too, but the loop below acts only on a bare Tr, so the
        // change lands on the first bare row it meets.
        List<Object> rows = (List<Object>) table.getContent().stream().filter(f -> {
            if (f instanceof JAXBElement) {
                return ((JAXBElement<?>) f).getValue() instanceof Tr;
            }
            return f instanceof Tr;
        }).collect(Collectors.toList());
        for (int row = 0; row < rows.size(); row++) {
            if (rows.get(row) instanceof Tr) {
                Tr row_r = (Tr) rows.get(row);
                TrPr trPr = row_r.getTrPr();
                if (trPr == null) {
                    trPr = factory.createTrPr();
                    row_r.setTrPr(trPr);
                }
                // Scans the row properties for an element whose local name equals the value from
                // CronConCurrentHashMap.try_; when one is present nothing is added, so repeated
                // calls do not stack duplicate entries.
                List<JAXBElement<?>> content = trPr.getCnfStyleOrDivIdOrGridBefore();
                boolean exists = false;
                for (JAXBElement<?> element : content) {
                    if (CronConCurrentHashMap.try_("").equals(element.getName().getLocalPart())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    // tblHeader set to true marks the row as a header row that Word repeats at the
                    // top of each page the table spans.
                    BooleanDefaultTrue defaultTrue = factory.createBooleanDefaultTrue();
                    defaultTrue.setVal(true);
                    content.add(factory.createCTTrPrBaseTblHeader(defaultTrue));
                }
                // Stops after the first bare row, so at most one row is marked.
                break;
            }
        }

    }

    /**
     * 修改单元格内容
     * @param cell 单元格
     * @param correctValue 修正值
     * @param revision 痕迹化
     * @param date 时间
     */
    public static void correctCellContent(Object cell, String correctValue, boolean revision, XMLGregorianCalendar date) {
        // A paragraph is filled directly; for any other object the tree is searched and only the
        // first paragraph reached is passed to appendRun.
        if (cell instanceof P) {
            appendRun((P) cell, correctValue, revision, date);
        } else {
            final boolean[] F = {true};
            TraversalUtil.visit(cell, new TraversalUtil.CallbackImpl() {
                @Override
                public boolean shouldTraverse(Object element) {
                    // Traversal does not descend into paragraphs, so nothing inside a paragraph is
                    // searched.
                    if (!(element instanceof P)) {
                        return true;
                    }
                    return false;
                }

                @Override
                public List<Object> apply(Object element) {
                    // The flag is cleared after the first paragraph even when appendRun added
                    // nothing because that paragraph already had text, so later empty paragraphs
                    // stay as they are.
                    if (element instanceof P && F[0]) {
                        appendRun((P) element, correctValue, revision, date);
                        F[0] = false;
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 应用单元格边框修改
     * @param cell 单元格
     * @param tableSetting 表格配置
     * @param topBit 表格边框配置
     */
    private static void applyCellBorders(Tc cell, TableSetting tableSetting, String topBit) {
        // getTableTitleSetting must be non-null here as well.
        TableBorderProp tableBorderProp = tableSetting.getTableBorderProp();
        TableBorderProp titleBorderProp = tableSetting.getTableTitleSetting().getTableBorderProp();
        // Positions are read as flags: 0 title row, 1 bottom edge, 2 left edge, 3 right edge, 4
        // row just below the title; each is compared with '1' or '0'. Any other length leaves the
        // cell untouched.
        if (topBit.length() != 5) {
            return;
        }
        // Borders are fetched or created before any setting is checked, so the cell gains an empty
        // border element even when no side is then set.
        TcPrInner.TcBorders borders = getOrCreateBorders(cell);
        // Title row: top and bottom come from the title setting; left and right use the title's
        // inner vertical border on inner sides and its left or right border on outer sides. With
        // no title setting nothing is set.
        if (topBit.charAt(0) == '1') {
            if (titleBorderProp != null) {
                if (StringUtils.isNotBlank(titleBorderProp.getTopBorderWidth()) && StringUtils.isNotBlank(titleBorderProp.getTopBorderStyle())) {
                    borders.setTop(createBorder(titleBorderProp.getTopBorderStyle(), titleBorderProp.getTopBorderWidth()));
                }
                if (StringUtils.isNotBlank(titleBorderProp.getBottomBorderWidth()) && StringUtils.isNotBlank(titleBorderProp.getBottomBorderStyle())) {
                    borders.setBottom(createBorder(titleBorderProp.getBottomBorderStyle(), titleBorderProp.getBottomBorderWidth()));
                }
                if (topBit.charAt(2) == '0') {
                    if (StringUtils.isNotBlank(titleBorderProp.getInnerVBorderStyle()) && StringUtils.isNotBlank(titleBorderProp.getInnerVBorderWidth())) {
                        borders.setLeft(createBorder(titleBorderProp.getInnerVBorderStyle(), titleBorderProp.getInnerVBorderWidth()));
                    }
                } else {
                    if (StringUtils.isNotBlank(titleBorderProp.getLeftBorderStyle()) && StringUtils.isNotBlank(titleBorderProp.getLeftBorderWidth())) {
                        borders.setLeft(createBorder(titleBorderProp.getLeftBorderStyle(), titleBorderProp.getLeftBorderWidth()));
                    }
                }
                if (topBit.charAt(3) == '0') {
                    if (StringUtils.isNotBlank(titleBorderProp.getInnerVBorderStyle()) && StringUtils.isNotBlank(titleBorderProp.getInnerVBorderWidth())) {
                        borders.setRight(createBorder(titleBorderProp.getInnerVBorderStyle(), titleBorderProp.getInnerVBorderWidth()));
                    }
                } else {
                    if (StringUtils.isNotBlank(titleBorderProp.getRightBorderStyle()) && StringUtils.isNotBlank(titleBorderProp.getRightBorderWidth())) {
                        borders.setRight(createBorder(titleBorderProp.getRightBorderStyle(), titleBorderProp.getRightBorderWidth()));
                    }
                }
            }
        } else {
            // The row directly under the title takes the title's bottom border as its top, so the
            // line shared with the title row matches; other rows use the table's inner horizontal
            // border.
            if (topBit.charAt(4) == '1') {
                if (titleBorderProp != null && StringUtils.isNotBlank(titleBorderProp.getBottomBorderStyle()) && StringUtils.isNotBlank(titleBorderProp.getBottomBorderWidth())) {
                    borders.setTop(createBorder(titleBorderProp.getBottomBorderStyle(), titleBorderProp.getBottomBorderWidth()));
                }
            } else {
                if (tableBorderProp != null && StringUtils.isNotBlank(tableBorderProp.getInnerHBorderStyle()) && StringUtils.isNotBlank(tableBorderProp.getInnerHBorderWidth())) {
                    borders.setTop(createBorder(tableBorderProp.getInnerHBorderStyle(), tableBorderProp.getInnerHBorderWidth()));
                }
            }
            // Example: flags 00110, a middle row of a one-column table, give inner horizontal top
            // and bottom plus the table's left and right outer borders.
            if (tableBorderProp != null) {
                if (topBit.charAt(1) == '1') {
                    if (StringUtils.isNotBlank(tableBorderProp.getBottomBorderStyle()) && StringUtils.isNotBlank(tableBorderProp.getBottomBorderWidth())) {
                        borders.setBottom(createBorder(tableBorderProp.getBottomBorderStyle(), tableBorderProp.getBottomBorderWidth()));
                    }
                } else {
                    if (StringUtils.isNotBlank(tableBorderProp.getInnerHBorderStyle()) && StringUtils.isNotBlank(tableBorderProp.getInnerHBorderWidth())) {
                        borders.setBottom(createBorder(tableBorderProp.getInnerHBorderStyle(), tableBorderProp.getInnerHBorderWidth()));
                    }
                }
                if (topBit.charAt(2) == '1') {
                    if (StringUtils.isNotBlank(tableBorderProp.getLeftBorderWidth()) && StringUtils.isNotBlank(tableBorderProp.getLeftBorderStyle())) {
                        borders.setLeft(createBorder(tableBorderProp.getLeftBorderStyle(), tableBorderProp.getLeftBorderWidth()));
                    }
                } else {
                    if (StringUtils.isNotBlank(tableBorderProp.getInnerVBorderStyle()) && StringUtils.isNotBlank(tableBorderProp.getInnerVBorderWidth())) {
                        borders.setLeft(createBorder(tableBorderProp.getInnerVBorderStyle(), tableBorderProp.getInnerVBorderWidth()));
                    }
                }
                if (topBit.charAt(3) == '1') {
                    if (StringUtils.isNotBlank(tableBorderProp.getRightBorderStyle()) && StringUtils.isNotBlank(tableBorderProp.getRightBorderWidth())) {
                        borders.setRight(createBorder(tableBorderProp.getRightBorderStyle(), tableBorderProp.getRightBorderWidth()));
                    }
                } else {
                    if (StringUtils.isNotBlank(tableBorderProp.getInnerVBorderStyle()) && StringUtils.isNotBlank(tableBorderProp.getInnerVBorderWidth())) {
                        borders.setRight(createBorder(tableBorderProp.getInnerVBorderStyle(), tableBorderProp.getInnerVBorderWidth()));
                    }
                }
            }
        }
    }

    /**
     * 创建边框，宽度乘以8后作为边框粗细；样式无法识别时使用单线
     * @param style    样式
     * @param borWidth width，厚度
     * @return 边框对象
     */
    public static CTBorder createBorder(String style, String borWidth) {
        // OOXML border size is measured in eighths of a point, and the product is truncated to a
        // whole number: width 0.5 gives 4, 1.5 gives 12, 0.3 gives 2. A non-numeric width throws
        // NumberFormatException, which is not caught here.
        CTBorder border = factory.createCTBorder();
        try {
            border.setVal(STBorder.fromValue(style));
        } catch (Exception e) {
            border.setVal(STBorder.SINGLE);
        }
        border.setSz(BigInteger.valueOf((long) (Double.parseDouble(borWidth) * 8)));
        return border;
    }

    /**
     * 表格外边框及痕迹化
     *
     * @param parser    docx解析器
     * @param wordTable 表格
     * @param date      时间
     * @param conf      配置
     */
    public static void correct(DocxParser parser, Object wordTable, XMLGregorianCalendar date, TableSetting conf) {
        // Nothing is done when neither the table nor the title setting has border properties;
        // getTableTitleSetting itself must not be null.
        if (conf.getTableBorderProp() == null && conf.getTableTitleSetting().getTableBorderProp() == null) {
            return;
        }
        // A bare table is styled and the method returns at once.
        if (wordTable instanceof Tbl) {
            applyBorders(parser, (Tbl) wordTable, conf, date);
            return;
        } else {
            if (wordTable instanceof JAXBElement && (((JAXBElement<?>) wordTable).getValue() instanceof Tbl)) {
                applyBorders(parser, (Tbl) ((JAXBElement<?>) wordTable).getValue(), conf, date);
            }
        }
        // Walks the given object and styles each table reached; shouldTraverse is false on Tbl, so
        // a table nested inside another table's cells is not styled separately.
        TraversalUtil.visit(wordTable, new TraversalUtil.CallbackImpl() {
            @Override
            public boolean shouldTraverse(Object element) {
                if (!(element instanceof Tbl)) {
                    return true;
                }
                return false;
            }

            @Override
            public List<Object> apply(Object object) {
                if (object instanceof Tbl) {
                    applyBorders(parser, (Tbl) object, conf, date);
                }
                return null;
            }
        });
    }

    /**
     * 痕迹化
     *
     * @param tblEle ele
     * @param date   时间
     */
    private static void markRevision(Tbl tblEle, XMLGregorianCalendar date) {
        // Table properties are created when missing so a change record can always be attached.
        TblPr tblPr = tblEle.getTblPr();
        if (tblPr == null) {
            tblPr = factory.createTblPr();
            tblEle.setTblPr(tblPr);
        }
        // The earlier change record is cleared first, so tblPr carries no old record when it is
        // passed to createFormatChangeTblPr.
        tblPr.setTblPrChange(null);
        tblPr.setTblPrChange(DocxTools.createFormatChangeTblPr(tblPr, date));
        TblGrid tblGrid = tblEle.getTblGrid();
        if (tblGrid != null) {
            // Same order as for the table properties: clear the old grid record, then build the
            // new one from the grid.
            tblGrid.setTblGridChange(null);
            tblGrid.setTblGridChange(createGridChange(tblGrid, date));
        }
        List<Object> rows = (List<Object>) tblEle.getContent().stream().filter(f -> {
            if (f instanceof Tr) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        for (Object tr : rows) {
            if (tr instanceof Tr) {
                Tr tr_ = (Tr) tr;
                TrPr trPr = tr_.getTrPr();
                // Row properties get a change record only when they already exist; unlike cells
                // below, a row without TrPr gets none.
                if (trPr != null) {
                    trPr.setTrPrChange(DocxTools.createFormatChangeTrPr(trPr, date));
                }
                List<Object> cells = (List<Object>) tr_.getContent().stream().filter(f -> {
                    if (f instanceof Tc || (f instanceof JAXBElement && ((JAXBElement<?>) f).getValue() instanceof Tc)) {
                        return true;
                    }
                    return false;
                }).collect(Collectors.toList());
                for (Object tc : cells) {
                    if (tc instanceof JAXBElement) {
                        tc = ((JAXBElement<?>) tc).getValue();
                    }
                    if (tc instanceof Tc) {
                        Tc tc_ = (Tc) tc;
                        TcPr tcPr = tc_.getTcPr();
                        if (tcPr == null) {
                            tcPr = factory.createTcPr();
                            tc_.setTcPr(tcPr);
                        }
                        // Every cell, including those given a fresh TcPr just above, receives a
                        // change record dated by date.
                        tcPr.setTcPrChange(DocxTools.createFormatChangeTcPr(tcPr, date));
                    }
                }
            }
        }
    }

    /**
     * 表格边框配置
     *
     * @param cell 单元格
     * @return 边框配置
     */
    private static TcPrInner.TcBorders getOrCreateBorders(Tc cell) {
        // Creates and attaches TcPr and TcBorders when absent, so the returned object is always
        // part of the cell and edits to it take effect directly.
        TcPr tcPr = cell.getTcPr();
        if (tcPr == null) {
            tcPr = factory.createTcPr();
            cell.setTcPr(tcPr);
        }
        TcPrInner.TcBorders tcBorders = tcPr.getTcBorders();
        if (tcBorders == null) {
            tcBorders = factory.createTcPrInnerTcBorders();
            tcPr.setTcBorders(tcBorders);
        }
        return tcBorders;
    }
}
