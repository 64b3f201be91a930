/*
 * Parses a .docx stream with Apache POI into a WordStructureInfo holding header and footer texts,
 * the non-empty body paragraphs and tables in document order, a flat list of every table including
 * nested ones, and a chapter tree built from paragraph outline levels. getWordInfo walks the body
 * elements with separate counters per element kind, so each element can be fetched again by its
 * position among its own kind. Tables go through assembleTable, which recurses through
 * assembleChildTable for nested tables and records each table's position as a path of TableIndex
 * entries. Once all elements are collected, assembleChapter nests them under heading paragraphs,
 * using getParent to place each heading. A load failure is logged and the result is returned with
 * whatever was filled before it.
 */
package com.garnedor.idp.icpac.utils.structure;

import com.garnedor.idp.icpac.common.document.entity.word.TableIndex;
import com.garnedor.idp.icpac.utils.entity.WordElementInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordCellInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordChapterInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordFooter;
import com.garnedor.idp.icpac.utils.entity.word.WordHeader;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordRowInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordStructureInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordTableInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xwpf.usermodel.BodyElementType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFFooter;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDecimalNumber;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTc;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTVMerge;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMerge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @brief: docx结构解析
 */

public class DocxStructureUtil extends WordStructureUtil {

    private static final Logger log = LoggerFactory.getLogger(DocxStructureUtil.class);

    @Override
    public WordStructureInfo getWordInfo(InputStream is, String fileName) {
        WordStructureInfo result = new WordStructureInfo();
        // Try-with-resources closes the document on every path; the IOException is caught below,
        // so callers always receive a non-null result.
        try (XWPFDocument document = new XWPFDocument(is)) {
            //获取所有页眉
            result.setWordHeaders(getHeaders(document));

            //获取所有页脚
            result.setWordFooters(getFooters(document));

            List<WordElementInfo> elementInfos = new ArrayList<>();
            result.setElementInfos(elementInfos);
            List<WordTableInfo> tInfos = new ArrayList<>();
            result.setTableInfos(tInfos);
            Iterator<IBodyElement> iterator = document.getBodyElementsIterator();
            //每次循环完一种类型，记录当前类型索引
            int pIndex = -1, tIndex = -1, index = -1;
            while (iterator.hasNext()) {
                IBodyElement element = iterator.next();
                if (element.getElementType().equals(BodyElementType.PARAGRAPH)) {
                    //段落索引
                    pIndex++;
                    index++;
                    // The paragraph is fetched again by its position among the body's paragraphs,
                    // so pIndex must count every paragraph. That is why both counters are
                    // incremented before the empty-text skip. For example, in a body of [empty
                    // para, table, para "A"], the table gets poiIndex 0 and index 1, and "A" gets
                    // poiIndex 1 and index 2.
                    XWPFParagraph paragraph = element.getBody().getParagraphArray(pIndex);
                    String text = paragraph.getParagraphText();
                    // An empty paragraph uses up its indices but adds no element, so index values
                    // in elementInfos can have gaps.
                    if (StringUtils.isEmpty(text)) continue;
                    WordParagraphInfo info = new WordParagraphInfo();
                    elementInfos.add(info);
                    info.setPoiIndex(pIndex);
                    info.setText(text);
                    info.setIndex(index);
                    // The level is 0 for ordinary text and the outline level plus 1 for headings;
                    // assembleChapter uses it to decide nesting.
                    info.setLevel(pLevel(document, paragraph));
                } else if (element.getElementType().equals(BodyElementType.TABLE)) {
                    //表格索引
                    tIndex++;
                    index++;
                    WordTableInfo info = new WordTableInfo();
                    // Each table goes both into tInfos, the list of all tables, and into
                    // elementInfos, the ordered body content.
                    tInfos.add(info);
                    elementInfos.add(info);
                    // The root path entry holds only this table's position among the body tables.
                    // Its row and cell are filled in later by assembleTable when a nested table is
                    // found.
                    TableIndex tableIndex = new TableIndex();
                    tableIndex.setPoiIndex(tIndex);
                    info.getTableIndices().add(tableIndex);
                    info.setPoiIndex(tIndex);
                    info.setIndex(index);
                    assembleTable(tInfos, info, element.getBody().getTableArray(tIndex));
                    // Level 0 makes assembleChapter treat the table as content of the current
                    // chapter, never as a heading.
                    info.setLevel(0);
                }
            }
            // Chapters can only be built after the walk, because a heading's parent depends on the
            // headings before it.
            List<WordChapterInfo> wordChapterInfos = assembleChapter(elementInfos);
            result.setChapterInfos(wordChapterInfos);
        } catch (IOException e) {
            // The error is logged and not rethrown, so a broken file looks like an empty or
            // partial structure to the caller.
            log.error("docx解析出错:", e);
            log.error("docx文档+【" + fileName + "】加载异常！");
        }
        return result;
    }

    /**
     * 获取所有页脚
     *
     * @param document
     */
    private List<WordFooter> getFooters(XWPFDocument document) {
        List<WordFooter> result = new ArrayList<>();
        List<XWPFFooter> footers = document.getFooterList();
        // Each entry's index is its position in POI's footer list, and its text is the whole
        // footer's text.
        for (int i = 0; i < footers.size(); i++) {
            WordFooter wordFooter = new WordFooter();
            wordFooter.setIndex(i);
            wordFooter.setText(footers.get(i).getText());
            result.add(wordFooter);
        }
        return result;
    }

    /**
     * 获取所有页眉
     *
     * @param document
     */
    private List<WordHeader> getHeaders(XWPFDocument document) {
        List<WordHeader> result = new ArrayList<>();
        List<XWPFHeader> headers = document.getHeaderList();
        // Each entry's index is its position in POI's header list, and its text is the whole
        // header's text.
        for (int i = 0; i < headers.size(); i++) {
            WordHeader wordHeader = new WordHeader();
            wordHeader.setIndex(i);
            wordHeader.setText(headers.get(i).getText());
            result.add(wordHeader);
        }
        return result;
    }

    //获取段落等级：依次查段落自身、段落样式、基础样式的大纲级别
    private int pLevel(XWPFDocument doc, XWPFParagraph para) {
        // Checks the paragraph's own outline level first. Missing properties throw, and the empty
        // catch moves on to the next source. The stored level is 0-based, so a value of 0 returns
        // 1, keeping 0 free to mean "not a heading".
        try {
            if (para.getCTP().getPPr().getOutlineLvl() != null) {
                return para.getCTP().getPPr().getOutlineLvl().getVal().intValue() + 1;
            }
        } catch (Exception e) {
        }
        // Second source is the outline level of the paragraph's style. A paragraph with no style,
        // or a style without paragraph properties, throws and falls through.
        try {
            String styleID = para.getStyle();
            if (doc.getStyles().getStyle(styleID).getCTStyle().getPPr().getOutlineLvl() != null) {
                return doc.getStyles().getStyle(styleID).getCTStyle().getPPr().getOutlineLvl().getVal().intValue() + 1;
            }
        } catch (Exception e) {
        }

        // Third source is the style that the paragraph's style is based on. Only one basedOn step
        // is followed, and the method returns 0 if that style has no outline level.
        try {
            if (doc.getStyles().getStyle(doc.getStyles().getStyle(para.getStyle()).getCTStyle().getBasedOn().getVal()).getCTStyle().getPPr().getOutlineLvl() != null) {
                String styleName = doc.getStyles().getStyle(para.getStyle()).getCTStyle().getBasedOn().getVal();
                return doc.getStyles().getStyle(styleName).getCTStyle().getPPr().getOutlineLvl().getVal().intValue() + 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Builds the chapter tree in one ordered pass. Each heading paragraph becomes a chapter,
     * placed as a root or under the parent chosen by getParent. Every other element is appended to
     * the most recent heading's chapter.
     */
    private List<WordChapterInfo> assembleChapter(List<WordElementInfo> elementInfos) {
        WordChapterInfo before = null;
        List<WordChapterInfo> chapterList = new ArrayList<>();
        for (WordElementInfo elementInfo : elementInfos) {
            int level = elementInfo.getLevel();
            // Level 0 (text and tables) and level 10 (stored outline value 9 plus 1) are both
            // treated as content. The cast below relies on only paragraphs having other levels.
            if(level != 0 && level != 10) {
                WordChapterInfo chapterInfo = new WordChapterInfo();
                WordParagraphInfo paragraphInfo = (WordParagraphInfo)elementInfo;
                //章节名称
                chapterInfo.setTitleName(paragraphInfo.getText());
                //章节层级
                chapterInfo.setLevel(paragraphInfo.getLevel());
                WordChapterInfo parent = getParent(before, level);
                if (parent == null) {
                    chapterList.add(chapterInfo);
                } else {
                    parent.addChildChapter(chapterInfo);
                    chapterInfo.setParent(parent);
                }
                // before is only ever set to a heading chapter, so getParent always receives a
                // chapter with a non-null level.
                before = chapterInfo;
            } else {
                // Until the first heading appears, before stays null. Each leading element
                // therefore gets its own "virtual_chapter" root with a null level, and no
                // belongChapter is set on it.
                if (before == null) {
                    WordChapterInfo chapterInfo = new WordChapterInfo();
                    chapterInfo.setTitleName("virtual_chapter");
                    chapterInfo.addParagraph(elementInfo);
                    chapterInfo.setLevel(null);
                    chapterList.add(chapterInfo);
                } else {
                    before.addParagraph(elementInfo);
                    elementInfo.setBelongChapter(before.getTitleName());
                }
            }
        }
        return chapterList;
    }

    /**
     * Picks the parent for a new heading from the previous one. A deeper level nests under the
     * previous heading, an equal level becomes its sibling, and a shallower level searches its
     * ancestors. A null return makes the heading a root.
     */
    private WordChapterInfo getParent(WordChapterInfo before, int level) {
        if (before == null) {
            return null;
        }
        Integer beforeLevel = before.getLevel();
        WordChapterInfo parent = null;
        int minDistance = Integer.MAX_VALUE;
        if (beforeLevel < level) {
            return before;
        } else if (beforeLevel == level) {
            return before.getParent();
        } else {
            WordChapterInfo cursor = before.getParent();
            while (cursor != null) {
                int distance = level - cursor.getLevel();
                if (distance > 0 && minDistance > distance) {
                    parent = cursor;
                    minDistance = distance;
                }
                cursor = cursor.getParent();
            }
        }
        return parent;
    }

    /**
     * Runs the parser on a file in the working directory and discards the result.
     */
    public static void main(String[] args) throws FileNotFoundException {
        InputStream inputStream = new FileInputStream("1-信息化项目可行性研究报告（测试公司-测试工具优化提升-开发实施项目）.docx");
        WordStructureUtil util = new DocxStructureUtil();
        util.getWordInfo(inputStream, "1-信息化项目可行性研究报告（测试公司-测试工具优化提升-开发实施项目）.docx");
        System.out.println("ddd");
    }

    /**
     * 组装常规表格结构内容
     *
     * @param tInfos 全局单层表格集合
     * @param tInfo 表格信息
     * @param table poi解析出的原生表格
     */
    private void assembleTable(List<WordTableInfo> tInfos, WordTableInfo tInfo, XWPFTable table) {
        //行信息集合
        List<WordRowInfo> rowInfos = new ArrayList<>();
        // Each row and cell list is attached to its owner first and then filled in place.
        tInfo.setRows(rowInfos);
        List<XWPFTableRow> rows = table.getRows();
        for (int j = 0; j < rows.size(); j++) {
            WordRowInfo rowInfo = new WordRowInfo();
            rowInfo.setIndex(j);
            rowInfos.add(rowInfo);
            List<WordCellInfo> cellInfos = new ArrayList<>();

            //处理单元格
            rowInfo.setCells(cellInfos);
            XWPFTableRow row = table.getRow(j);
            List<XWPFTableCell> tableCells = row.getTableCells();
            // k is a cell's position within its row, so rows with merged or missing cells can have
            // fewer entries than the grid has columns.
            for (int k = 0; k < tableCells.size(); k++) {
                WordCellInfo cellInfo = new WordCellInfo();
                cellInfo.setIndex(k);
                cellInfos.add(cellInfo);
                XWPFTableCell cell = row.getCell(k);
                cellInfo.setText(cell.getText().trim());

                // handleCell sets the column span and row span from this cell's merge properties.
                handleCell(cellInfo, cell, k, j, table);

                List<WordElementInfo> elementInfos = new ArrayList<>();
                cellInfo.setElementInfos(elementInfos);
                //每次循环完一种类型，记录当前类型索引
                int pIndex = 0, tIndex = 0;
                //获取并遍历单元格中的段落、嵌套表格以及其他元素
                List<IBodyElement> bodyElements = cell.getBodyElements();
                // pIndex and tIndex restart at 0 for each cell and are incremented after use. Each
                // paragraph or nested table is fetched from the cell body by its position among
                // its own kind.
                for (IBodyElement bodyElement : bodyElements) {
                    if (bodyElement.getElementType().equals(BodyElementType.PARAGRAPH)) {
                        //段落
                        XWPFParagraph paragraph = bodyElement.getBody().getParagraphArray(pIndex);
                        WordParagraphInfo pInfo = new WordParagraphInfo();
                        // Cell paragraphs are kept even when empty, unlike body paragraphs in
                        // getWordInfo.
                        elementInfos.add(pInfo);
                        pInfo.setPoiIndex(pIndex);
                        pInfo.setType("para");
                        pInfo.setText(paragraph.getText().trim());
                        pIndex++;
                    } else if (bodyElement.getElementType().equals(BodyElementType.TABLE)) {
                        //表格
                        XWPFTable childTable = bodyElement.getBody().getTableArray(tIndex);
                        WordTableInfo childTInfo = new WordTableInfo();
                        // Nested tables join the shared tInfos too, so it lists every table
                        // flattened, with each parent ahead of its children.
                        tInfos.add(childTInfo);
                        elementInfos.add(childTInfo);
                        LinkedList<TableIndex> parentTableIndices = tInfo.getTableIndices();
                        //设置该嵌套表格在父表格中的位置，即父表格的第几行第几列有一个表格
                        TableIndex parent = parentTableIndices.getLast();
                        parent.setRowIndex(j);
                        parent.setCellIndex(k);
                        //设置该嵌套表格在单元格中的位置，即单元格中第几个表格
                        TableIndex tableIndex = new TableIndex(tIndex);
                        // The child path shares the parent path's earlier TableIndex objects, holds its
                        // own copy of the parent's last one with this row and cell, and ends with its own
                        // index. For example, a first nested table in row 1, cell 0 of body table 2 gets
                        // [{2, row 1, cell 0}, {0}].
                        addParentTableIndices(childTInfo, parentTableIndices, j, k);
                        childTInfo.getTableIndices().add(tableIndex);
                        childTInfo.setPoiIndex(tIndex);
                        childTInfo.setType("table");
                        //递归处理嵌套表格
                        assembleChildTable(tInfos, childTInfo, childTable);
                        // The counter advances only after the recursion, so the child's poiIndex
                        // equals its position among the tables in this cell.
                        tIndex++;
                    }
                }
            }
        }
    }

    /**
     * 递归组装嵌套表格结构内容。
     *
     * @param tInfos  全局单层表格集合
     * @param tInfo   表格信息
     * @param table   poi解析出的原生表格
     */
    private void assembleChildTable(List<WordTableInfo> tInfos, WordTableInfo tInfo, XWPFTable table) {
        //行信息集合
        List<WordRowInfo> rowInfos = new ArrayList<>();
        tInfo.setRows(rowInfos);
        List<XWPFTableRow> rows = table.getRows();
        for (int j = 0; j < rows.size(); j++) {
            WordRowInfo rowInfo = new WordRowInfo();
            rowInfo.setIndex(j);
            rowInfos.add(rowInfo);
            List<WordCellInfo> cellDtails = new ArrayList<>();

            //组装单元格
            rowInfo.setCells(cellDtails);
            XWPFTableRow row = table.getRow(j);
            List<XWPFTableCell> tableCells = row.getTableCells();
            // Works like assembleTable's cell loop, but the parent path here is already a nested
            // table's path, so each recursion level adds one more entry.
            for (int k = 0; k < tableCells.size(); k++) {
                WordCellInfo cellInfo = new WordCellInfo();
                cellInfo.setIndex(k);
                cellDtails.add(cellInfo);
                XWPFTableCell cell = row.getCell(k);
                cellInfo.setText(cell.getText().trim());

                handleCell(cellInfo, cell, k, j, table);

                List<WordElementInfo> elementInfos = new ArrayList<>();
                cellInfo.setElementInfos(elementInfos);
                //每次循环完一种类型，记录当前类型索引
                int pIndex = 0, tIndex = 0;
                //获取并遍历单元格中的段落、嵌套表格以及其他元素
                List<IBodyElement> bodyElements = cell.getBodyElements();
                for (IBodyElement bodyElement : bodyElements) {
                    if (bodyElement.getElementType().equals(BodyElementType.PARAGRAPH)) {
                        //段落
                        XWPFParagraph paragraph = bodyElement.getBody().getParagraphArray(pIndex);
                        WordParagraphInfo pInfo = new WordParagraphInfo();
                        elementInfos.add(pInfo);
                        pInfo.setPoiIndex(pIndex);
                        pInfo.setType("para");
                        pInfo.setText(paragraph.getText().trim());
                        pIndex++;
                    } else if (bodyElement.getElementType().equals(BodyElementType.TABLE)) {
                        //表格
                        XWPFTable childTable = bodyElement.getBody().getTableArray(tIndex);
                        WordTableInfo childTInfo = new WordTableInfo();
                        tInfos.add(childTInfo);
                        elementInfos.add(childTInfo);
                        // For a nested table, poiIndex is its position among the tables inside the
                        // enclosing cell, not among the body tables.
                        childTInfo.setPoiIndex(tIndex);
                        LinkedList<TableIndex> parentTableIndices = tInfo.getTableIndices();
                        //设置该嵌套表格在父表格中的位置，即父表格的第几行第几列有一个表格
                        TableIndex parent = parentTableIndices.getLast();
                        parent.setRowIndex(j);
                        parent.setCellIndex(k);
                        //设置该嵌套表格在单元格中的位置，即单元格中第几个表格
                        addParentTableIndices(childTInfo, parentTableIndices, j, k);
                        // A table two levels deep ends up with three entries: the body table, the
                        // first nested table with its cell, and its own index.
                        childTInfo.getTableIndices().add(new TableIndex(tIndex));
                        childTInfo.setType("table");
                        //递归处理嵌套表格
                        assembleChildTable(tInfos, childTInfo, childTable);
                        tIndex++;
                    }
                }
            }
        }
    }

    /**
     * The entries before the last are added by reference; the enclosing tables never change these
     * later. The last entry is copied, so that later writes through getLast in the parent's loop
     * leave this child's row and cell intact.
     */
    private void addParentTableIndices(WordTableInfo childTInfo, LinkedList<TableIndex> parentTableIndices, int j, int k) {
        for (int i = 0; i < parentTableIndices.size() - 1; i++) {
            childTInfo.getTableIndices().add(parentTableIndices.get(i));
        }
        TableIndex parentCopy = new TableIndex(parentTableIndices.getLast().getPoiIndex());
        parentCopy.setRowIndex(j);
        parentCopy.setCellIndex(k);
        childTInfo.getTableIndices().add(parentCopy);
    }

    /**
     * 处理单元格合并
     *
     * @param cellInfo 单元格信息
     * @param cell poi解析出的原生单元格
     * @param x 列号
     * @param y 行号
     * @param table 当前表格
     */
    private void handleCell(WordCellInfo cellInfo, XWPFTableCell cell, int x, int y, XWPFTable table) {
        // The cell's XML properties may be absent, and then every merge property is treated as
        // missing.
        CTTc ctTc = cell.getCTTc();
        //如果有合并信息
        List<XWPFTableRow> rows = table.getRows();
        CTTcPr tcPr = ctTc.getTcPr();
        CTVMerge rowspan = tcPr == null ? null : tcPr.getVMerge();
        // The row span counts the start cell itself, so a cell with no vertical merge spans 1.
        int rowspanNum = 1;
        if (rowspan != null) {
            STMerge.Enum vMergeVal = rowspan.getVal();
            //开始合并
            if (vMergeVal != null && STMerge.RESTART.toString().equals(vMergeVal.toString())) {
                for (int i = y + 1; i < rows.size(); i++) {
                    //vmerge为null,表示是合并区域的一部分
                    if (rows.get(i).getTableCells().size() > x) {
                        CTTcPr nextTcPr = rows.get(i).getCell(x).getCTTc().getTcPr();
                        CTVMerge nextVMerge = nextTcPr == null ? null : nextTcPr.getVMerge();
                        if (nextVMerge == null) {
                            break;
                        } else {
                            //表示合并结束
                            STMerge.Enum nextVMergeVal = nextVMerge.getVal();
                            if (nextVMergeVal != null && STMerge.RESTART.toString().equals(nextVMergeVal.toString())) {
                                break;
                            } else {
                                rowspanNum++;
                            }
                        }
                    } else {
                        // A later row with no cell at position x is counted as part of the merge,
                        // and the scan continues.
                        rowspanNum++;
                    }
                }
            }
        }

        CTDecimalNumber colspan = tcPr == null ? null : tcPr.getGridSpan();
        //存在横向合并
        if (colspan != null) {
            // gridSpan gives the number of grid columns the cell covers; without it the span is 1.
            cellInfo.setColSpan(colspan.getVal().intValue());
        } else {
            cellInfo.setColSpan(1);
        }
        // The final row span is the counted span for a merge start and null for a continuation
        // cell (vMerge with no value or a value other than restart), marking it as covered by a
        // cell above. Without vMerge the span is 1.
        if (rowspan != null) {
            if (rowspan.getVal() != null) {
                cellInfo.setRowSpan(rowspanNum);
            }
            if (rowspan.getVal() == null || rowspan.getVal() != STMerge.RESTART) {
                cellInfo.setRowSpan(null);
            }
        } else {
            cellInfo.setRowSpan(1);
        }
    }
}
