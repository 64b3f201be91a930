/*
 * Reads a .docx stream with Apache POI into a WordInfo holding three things: a flat list of
 * top-level paragraphs and tables, a list of every table at any nesting depth, and a chapter list
 * built from paragraph outline levels. getWordInfo walks the body once and numbers each element in
 * order. It asks pLevel for each paragraph's level and hands each table to assembleTable.
 * assembleTable and assembleChildTable walk down through rows and cells, recurse into tables
 * nested in cells, and build a chain of TableIndex entries that locates each nested table from the
 * top. handleCell fills in row and column spans for every cell, and after the walk assembleChapter
 * uses element positions to bound each chapter and gather its body text.
 */
package com.garnedor.idp.extract.util.structure.word;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.extract.domain.util.WordInfo;
import com.garnedor.idp.extract.domain.util.word.TableIndex;
import com.garnedor.idp.extract.domain.util.word.WordCellInfo;
import com.garnedor.idp.extract.domain.util.word.WordChapterInfo;
import com.garnedor.idp.extract.domain.util.word.WordElementInfo;
import com.garnedor.idp.extract.domain.util.word.WordFooter;
import com.garnedor.idp.extract.domain.util.word.WordHeader;
import com.garnedor.idp.extract.domain.util.word.WordParagraphInfo;
import com.garnedor.idp.extract.domain.util.word.WordRowInfo;
import com.garnedor.idp.extract.domain.util.word.WordTableInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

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
 * docx文件POI工具类
 */
public class DocxStructureUtil extends WordStructureUtil {

    private static final Logger log = LoggerFactory.getLogger(DocxStructureUtil.class);

    /**
     * Returns a WordInfo even when loading fails, because the exception is only logged. The three
     * lists are attached to the result before the body is walked, so a failure midway leaves
     * whatever was built up to that point. If the stream cannot be opened as a document at all,
     * the lists are never assigned.
     */
    @Override
    public WordInfo getWordInfo(InputStream is, String fileName) {
        // 1. 初始化
        WordInfo result = new WordInfo();

        // The document is opened in try-with-resources, so POI's package is closed whether the
        // walk ends normally or throws.
        try (XWPFDocument document = new XWPFDocument(is)) {
            // 2. 计数器
            // 段落的序号
            int pIndex = -1;
            // 表格序号
            int tIndex = -1;
            // 实际循环的index
            int index = -1;

            // 2. 构造章节信息列表和WordChapterInfo列表
            List<WordChapterInfo> chapterInfos = new ArrayList<>();
            result.setChapterInfos(chapterInfos);

            List<WordElementInfo> elementInfos = new ArrayList<>();
            result.setElementInfos(elementInfos);

            List<WordTableInfo> tInfos = new ArrayList<>();
            result.setTableInfos(tInfos);

            // 遍历文档中的所有元素
            Iterator<IBodyElement> iterator = document.getBodyElementsIterator();

            // Body elements other than paragraphs and tables match neither branch and are skipped
            // without advancing any counter.
            while (iterator.hasNext()) {
                IBodyElement element = iterator.next();
                if (element.getElementType().equals(BodyElementType.PARAGRAPH)) {
                    // 段落
                    pIndex++;
                    // The counters start at -1 and are incremented before use, so the first item
                    // of each kind gets 0. pIndex counts only paragraphs, matching POI's paragraph
                    // array of the body, while index counts paragraphs and tables together. Each
                    // increment of index is paired with exactly one add to elementInfos, so index
                    // always equals the element's position in that list, which assembleChapter
                    // relies on.
                    index++;
                    // 1、获取段落对象
                    XWPFParagraph paragraph = element.getBody().getParagraphArray(pIndex);
                    String text = paragraph.getParagraphText();

                    // 2、构造WordParagraphInfo放入elementInfos
                    WordParagraphInfo info = new WordParagraphInfo();
                    elementInfos.add(info);
                    info.setPoiIndex(pIndex);
                    info.setText(text);
                    info.setIndex(index);

                    // 3、获取段落级别
                    int pLevel = this.pLevel(document, paragraph);

                    // 4、构造WordChapterInfo放入chapterInfos
                    if (pLevel != 0 && pLevel != 10) {
                        // Levels 0 and 10 produce no chapter. Level 0 is pLevel's result when no
                        // outline level is found, and level 10 comes from outline level 9, which
                        // WordprocessingML uses for body text. A level-1 heading therefore opens a
                        // chapter whose startIndex is the heading's own position.
                        WordChapterInfo content = new WordChapterInfo();
                        content.setTitleName(text);
                        content.setLevel(pLevel);
                        content.setStartIndex(index);
                        chapterInfos.add(content);
                    }
                } else if (element.getElementType().equals(BodyElementType.TABLE)) {
                    // 表格

                    // 1、表格序号
                    tIndex++;
                    // Tables share index with paragraphs but keep their own tIndex, which matches
                    // POI's table array of the body.
                    index++;
                    // 2、构建WordTableInfo，放入elementInfos和tableInfos中
                    WordTableInfo info = new WordTableInfo();
                    // Adding info to tInfos before assembleTable runs keeps tInfos in depth-first
                    // order, so each outer table comes before the tables nested in its cells.
                    tInfos.add(info);
                    elementInfos.add(info);
                    // A top-level table's chain starts with one entry holding only its body table
                    // number. assembleTable may later replace that entry with one that also
                    // carries a row and a cell.
                    TableIndex tableIndex = new TableIndex();
                    tableIndex.setPoiIndex(tIndex);
                    info.getTableIndices().add(tableIndex);
                    info.setPoiIndex(tIndex);
                    info.setIndex(index);

                    // 3、构建表格的内容
                    assembleTable(tInfos, info, element.getBody().getTableArray(tIndex));
                }
            }

            // 4、封装文档的章节信息
            assembleChapter(chapterInfos, elementInfos);
        } catch (Exception e) {
            log.error("docx文档+【" + fileName + "】加载异常！", e);
        }

        return result;
    }

    /**
     * 读取文档的页脚
     *
     * @param document 文档对象
     * @return 页脚列表
     */
    private List<WordFooter> getFooters(XWPFDocument document) {
        List<WordFooter> result = new ArrayList<>();
        List<XWPFFooter> footers = document.getFooterList();
        for (int i = 0; i < footers.size(); i++) {
            WordFooter wordFooter = new WordFooter();
            // Each footer's index is its position in POI's footer list, starting at 0.
            wordFooter.setIndex(i);
            wordFooter.setText(footers.get(i).getText());
            result.add(wordFooter);
        }
        return result;
    }

    /**
     * 读取文档的页眉
     *
     * @param document 文档对象
     * @return 页眉列表
     */
    private List<WordHeader> getHeaders(XWPFDocument document) {
        List<WordHeader> result = new ArrayList<>();
        List<XWPFHeader> headers = document.getHeaderList();
        for (int i = 0; i < headers.size(); i++) {
            WordHeader wordHeader = new WordHeader();
            // As with footers, each header's index is its position in POI's header list, starting
            // at 0.
            wordHeader.setIndex(i);
            wordHeader.setText(headers.get(i).getText());
            result.add(wordHeader);
        }
        return result;
    }

    /**
     * 获取段落的级别
     *
     * @param doc          文档对象
     * @param para         段落对象
     * @return 段落级别（大纲级别+1），未设置大纲级别时为0
     */
    private int pLevel(XWPFDocument doc, XWPFParagraph para) {
        // 依次从段落、段落样式、基础样式中读取大纲级别，读取失败则尝试下一种
        try {
            // Each lookup chain can reach a missing part, such as no paragraph properties or no
            // style; the exception is swallowed so the next source is tried. Outline levels are
            // zero-based, so adding 1 makes outline level 0 return 1 and leaves 0 free to mean
            // that no level was found.
            if (para.getCTP().getPPr().getOutlineLvl() != null) {
                return para.getCTP().getPPr().getOutlineLvl().getVal().intValue() + 1;
            }
        } catch (Exception e) {

        }
        try {
            // Second source is the outline level on the paragraph's directly assigned style; for
            // example, a heading style that defines level 0 yields 1.
            if (doc.getStyles().getStyle(para.getStyle()).getCTStyle().getPPr().getOutlineLvl() != null) {
                return doc.getStyles().getStyle(para.getStyle()).getCTStyle().getPPr().getOutlineLvl().getVal().intValue() + 1;
            }
        } catch (Exception e) {

        }
        try {
            // Last source checks only the style the paragraph's style is directly based on. A
            // level defined further up the base chain is not found and gives 0.
            if (doc.getStyles().getStyle(doc.getStyles().getStyle(para.getStyle()).getCTStyle().getBasedOn().getVal()).getCTStyle().getPPr().getOutlineLvl() == null) {
                return 0;
            }
            String styleName = doc.getStyles().getStyle(para.getStyle()).getCTStyle().getBasedOn().getVal();
            return doc.getStyles().getStyle(styleName).getCTStyle().getPPr().getOutlineLvl().getVal().intValue() + 1;
        } catch (Exception e) {
            // Any failure in this last lookup, including a paragraph that has no style, ends with
            // 0.
            return 0;
        }
    }

    /**
     * 组装文档的章节信息
     *
     * @param chapterInfos  文档的章节信息
     * @param elementInfos  文档节点列表（包括表格和段落）
     */
    private void assembleChapter(List<WordChapterInfo> chapterInfos, List<WordElementInfo> elementInfos) {
        // 分为2遍遍历，赋值开始及结束下标
        // 第一遍遍历
        for (int i = 0; i < chapterInfos.size(); i++) {
            // For each chapter, scans later chapters for the first one at the same or a higher
            // level (an equal or smaller level number) and ends the current chapter where that one
            // starts. Example: with levels 1, 2, 2, 1 starting at elements 0, 3, 5, 8, chapter 0
            // ends at 8, chapter 1 at 5 and chapter 2 at 8.
            for (int j = i + 1; j < chapterInfos.size(); j++) {
                WordChapterInfo current = chapterInfos.get(i);
                WordChapterInfo next = chapterInfos.get(j);
                // 遇到级别不低于当前章节的后续章节时，以其开始下标作为当前章节的结束下标
                if (current.getLevel().intValue() >= next.getLevel().intValue()) {
                    current.setEndIndex(next.getStartIndex());
                    break;
                }
                // 如果循环到末尾仍未找到同级或更高级的章节，则把之后的所有元素都纳入该章节中
                if (j == chapterInfos.size() - 1) {
                    // Reached only when the last chapter has been compared and is also lower, so
                    // the current chapter runs to the end of elementInfos. With levels 1, 2, for
                    // example, the first chapter ends at elementInfos.size().
                    current.setEndIndex(elementInfos.size());
                    break;
                }
            }
        }

        //最后一条章节内容至文档最后
        if (CollectionUtil.isNotEmpty(chapterInfos)) {
            // The last chapter has no later chapter for the inner loop to check, so its end is set
            // here.
            WordChapterInfo last = chapterInfos.get(chapterInfos.size() - 1);
            last.setEndIndex(elementInfos.size());
        }

        // 第二遍遍历
        // 封装章节正文信息
        for (WordChapterInfo chapterInfo : chapterInfos) {
            // endIndex is exclusive, and every element from startIndex on, including the heading,
            // goes into eInfoList. A chapter's range also covers its sub-chapters, so their
            // headings and text appear in the parent's list and text too.
            chapterInfo.setEInfoList(new ArrayList<>());
            StringBuilder text = new StringBuilder();
            // 索引
            Integer i = chapterInfo.getStartIndex();
            while (i < chapterInfo.getEndIndex()) {
                WordElementInfo eInfo = elementInfos.get(i);
                chapterInfo.getEInfoList().add(eInfo);
                // The element at startIndex is the heading paragraph itself, so it is left out of
                // the text. Following paragraphs add their text plus a newline, tables add a fixed
                // table marker line, and elements of any other type add nothing.
                if (i > chapterInfo.getStartIndex()) {
                    if ("para".equals(eInfo.getType())) {
                        WordParagraphInfo pInfo = (WordParagraphInfo) eInfo;
                        text.append(pInfo.getText()).append("\n");
                    } else if ("table".equals(eInfo.getType())) {
                        text.append("【表格】\n");
                    }
                }
                i++;
            }
            // 将章节信息写入chapterInfo.text
            chapterInfo.setText(text.toString());
        }
    }

    /**
     * 封装表格（并封装其嵌套表格）
     *
     * @param tInfos            文档的表格信息
     * @param parentTInfo       外层的WordTableInfo
     * @param table             XWPFTable表格
     */
    private void assembleTable(List<WordTableInfo> tInfos, WordTableInfo parentTInfo, XWPFTable table) {
        // 表格行 --begin
        List<WordRowInfo> rowInfos = new ArrayList<>();
        // 行数据set进row对象
        parentTInfo.setRows(rowInfos);

        // 1. 获取表格的所有行
        List<XWPFTableRow> rows = table.getRows();

        // 遍历XWPFTable的rows --表格中的行
        for (int j = 0; j < rows.size(); j++) {
            // 1、构造WordRowInfo
            WordRowInfo rowInfo = new WordRowInfo();
            rowInfo.setIndex(j);
            rowInfos.add(rowInfo);

            // 2、构造单元格 --begin
            List<WordCellInfo> cellInfos = new ArrayList<>();
            rowInfo.setCells(cellInfos);

            // 1、获取行
            XWPFTableRow row = table.getRow(j);

            // 2、获取行下的所有单元格
            List<XWPFTableCell> tableCells = row.getTableCells();

            // 3、遍历行下的所有单元格
            for (int k = 0; k < tableCells.size(); k++) {
                // 1、构造WordCellInfo
                WordCellInfo cellInfo = new WordCellInfo();
                // j and k are positions in POI's row and cell lists, so a cell that spans several
                // grid columns still counts as a single k.
                cellInfo.setIndex(k);
                cellInfos.add(cellInfo);

                // 2、获取单元格数据
                XWPFTableCell cell = row.getCell(k);

                // 3、单元格的文本内容
                cellInfo.setText(cell.getText().trim());

                // 4、单元格的合并行列情况
                this.handleCell(cellInfo, cell, k, j, table);

                // 5、获取单元格的元素信息
                List<WordElementInfo> elementInfos = new ArrayList<>();
                // Each cell gets its own element list and its own paragraph and table counters
                // starting at 0. getParagraphArray and getTableArray below index the cell's own
                // body, counting paragraphs and tables separately.
                cellInfo.setElementInfos(elementInfos);
                // 段落的序号
                int pIndex = 0;
                // 表格序号
                int tIndex = 0;

                List<IBodyElement> bodyElements = cell.getBodyElements();
                for (IBodyElement bodyElement : bodyElements) {
                    // 判断元素类型
                    if (bodyElement.getElementType().equals(BodyElementType.PARAGRAPH)) {
                        // 段落

                        // 1、获取段落对象
                        XWPFParagraph paragraph = bodyElement.getBody().getParagraphArray(pIndex);
                        // 2、封装段落内容
                        WordParagraphInfo pInfo = new WordParagraphInfo();
                        // Unlike top-level paragraphs, paragraphs inside cells get an explicit
                        // "para" type, trimmed text and no document-wide index.
                        elementInfos.add(pInfo);
                        pInfo.setPoiIndex(pIndex);
                        pInfo.setType("para");
                        pInfo.setText(paragraph.getText().trim());
                        // 3、段落序列计数器+1
                        pIndex++;
                    } else if (bodyElement.getElementType().equals(BodyElementType.TABLE)) {
                        // 表格 --begin

                        // 1、获取嵌套表格
                        XWPFTable childTable = bodyElement.getBody().getTableArray(tIndex);
                        // 2、构造嵌套表格的WordTableInfo
                        WordTableInfo info = new WordTableInfo();
                        tInfos.add(info);
                        elementInfos.add(info);

                        // 获取父单元格此时遍历的单元格索引list，如1.2.3，1（表格）.4(行).2（第二列）, 补一个2进去变成 1.4.2.2

                        // 补索引
                        // 1、归集到tableIndices
                        LinkedList<TableIndex> parentTableIndices = parentTInfo.getTableIndices();
                        // Child chains get these same TableIndex objects, not copies. The last
                        // entry is replaced by a new one before row and cell are set, so chains
                        // built for earlier nested tables of this parent keep their own values.
                        TableIndex parent = new TableIndex(parentTableIndices.removeLast().getPoiIndex());
                        // Example: top-level table 1 has the chain [(1)]. A nested table found
                        // first in row 4, cell 2 turns the parent's chain into [(1, row 4, cell
                        // 2)], and the child's chain becomes [(1, row 4, cell 2), (0)], where 0 is
                        // the child's table number inside that cell.
                        parentTableIndices.add(parent);
                        parent.setRowIndex(j);
                        parent.setCellIndex(k);
                        // 2、下一层级的
                        TableIndex tableIndex = new TableIndex(tIndex);
                        // 子表格的tableIndices增加父表格的tableIndices信息
                        parentTableIndices.forEach(parentTableIndex -> {
                            // The child's chain holds the parent's entries themselves, followed by
                            // one new entry, so its length is the nesting depth plus one.
                            info.getTableIndices().add(parentTableIndex);
                        });
                        info.getTableIndices().add(tableIndex);

                        // A nested table's poiIndex is its position among the tables in its cell,
                        // not in the document; only the chain gives the full path.
                        info.setPoiIndex(tIndex);
                        // Nested tables get no element index. assembleChildTable builds their rows
                        // and repeats this handling for any deeper nesting.
                        info.setType("table");

                        // 3、递归执行
                        this.assembleChildTable(tInfos, info, childTable);

                        // 4、表格序列计数器+1
                        tIndex++;
                    }
                }
                // 单元格 --end
            }
            // 行 --end
        }
    }

    /**
     * 组装嵌套表格（嵌套表格作为新的WordTableInfo存储在tInfos中）
     *
     * @param tInfos            文档表格信息
     * @param parentTInfo       父级WordTableInfo
     * @param table             XWPFTable表格
     */
    private void assembleChildTable(List<WordTableInfo> tInfos, WordTableInfo parentTInfo, XWPFTable table) {
        // 表格行 --begin
        List<WordRowInfo> rowInfos = new ArrayList<>();
        // 行数据set进row对象
        parentTInfo.setRows(rowInfos);

        // 2. 获取表格的所有行
        List<XWPFTableRow> rows = table.getRows();

        // 遍历XWPFTable的rows --表格中的行
        for (int j = 0; j < rows.size(); j++) {
            // 1、构造WordRowInfo
            WordRowInfo rowInfo = new WordRowInfo();
            // Builds rows and cells the same way assembleTable does, but recurses into itself for
            // deeper tables, so nesting of any depth is handled.
            rowInfo.setIndex(j);
            rowInfos.add(rowInfo);

            // 2、构造单元格 --begin
            List<WordCellInfo> cellInfos = new ArrayList<>();
            rowInfo.setCells(cellInfos);

            // 1、获取行
            XWPFTableRow row = table.getRow(j);

            // 2、获取行下的所有单元格
            List<XWPFTableCell> tableCells = row.getTableCells();

            // 3、遍历行下的所有单元格
            for (int k = 0; k < tableCells.size(); k++) {
                // 1、构造WordCellInfo
                WordCellInfo cellInfo = new WordCellInfo();
                cellInfo.setIndex(k);
                cellInfos.add(cellInfo);

                // 2、获取单元格数据
                XWPFTableCell cell = row.getCell(k);

                // 3、单元格的文本内容
                cellInfo.setText(cell.getText().trim());

                // 4、单元格的合并行列情况
                this.handleCell(cellInfo, cell, k, j, table);

                // 5、获取单元格的元素信息
                List<WordElementInfo> elementInfos = new ArrayList<>();
                // The paragraph and table counters restart for every cell, as they do in
                // assembleTable.
                cellInfo.setElementInfos(elementInfos);
                // 段落的序号
                int pIndex = 0;
                // 表格序号
                int tIndex = 0;

                List<IBodyElement> bodyElements = cell.getBodyElements();
                for (IBodyElement bodyElement : bodyElements) {
                    // 判断元素类型
                    if (bodyElement.getElementType().equals(BodyElementType.PARAGRAPH)) {
                        // 段落 --begin

                        // 1、获取段落对象
                        XWPFParagraph paragraph = bodyElement.getBody().getParagraphArray(pIndex);
                        // 2、封装段落对象
                        WordParagraphInfo pInfo = new WordParagraphInfo();
                        elementInfos.add(pInfo);
                        pInfo.setPoiIndex(pIndex);
                        pInfo.setType("para");
                        pInfo.setText(paragraph.getText().trim());
                        // 段落序列计数器+1
                        pIndex++;
                    } else if (bodyElement.getElementType().equals(BodyElementType.TABLE)) {
                        // 表格 --begin

                        // 处理嵌套表格
                        // 1、获取嵌套表格
                        XWPFTable childTable = bodyElement.getBody().getTableArray(tIndex);
                        // 2、构造嵌套表格的WordTableInfo
                        WordTableInfo tInfo = new WordTableInfo();
                        tInfos.add(tInfo);
                        elementInfos.add(tInfo);
                        tInfo.setPoiIndex(tIndex);

                        // 获取父单元格此时遍历的单元格索引list，如1.2.3，1（表格）.4(行).2（第二列）, 补一个2进去变成 1.4.2.2
                        // 1、归集到tableIndices
                        LinkedList<TableIndex> parentTableIndices = parentTInfo.getTableIndices();
                        // parentTInfo here is itself a nested table, so its chain already has
                        // several entries. Only the last entry is replaced with a copy carrying
                        // row j and cell k, and the entries for outer tables stay shared.
                        TableIndex parent = new TableIndex(parentTableIndices.removeLast().getPoiIndex());
                        parentTableIndices.add(parent);
                        parent.setRowIndex(j);
                        parent.setCellIndex(k);
                        // 2、下一层级的
                        // 子表格的tableIndices增加父表格的tableIndices信息
                        parentTableIndices.forEach(parentTableIndex -> {
                            tInfo.getTableIndices().add(parentTableIndex);
                        });
                        // The final entry holds this table's number within the cell; for example,
                        // a second table in the same cell gets 1.
                        tInfo.getTableIndices().add(new TableIndex(tIndex));

                        tInfo.setType("table");
                        // 递归执行
                        this.assembleChildTable(tInfos, tInfo, childTable);

                        // 表格序列计数器+1
                        tIndex++;
                    }
                }
                // 单元格 --end
            }
            // 行 --end
        }
    }

    /**
     * 处理单元格的合并行列情况
     *
     * @param cellInfo 单元格信息
     * @param cell     单元格对象
     * @param x        列索引
     * @param y        行索引
     * @param table    所在表格
     */
    private void handleCell(WordCellInfo cellInfo, XWPFTableCell cell, int x, int y, XWPFTable table) {
        CTTc ctTc = cell.getCTTc();
        List<XWPFTableRow> rows = table.getRows();

        CTTcPr tcPr = ctTc.getTcPr();
        if (tcPr == null) {
            // Without tcPr, the cell is not merged, so colSpan and rowSpan are 1.
            cellInfo.setColSpan(1);
            cellInfo.setRowSpan(1);
            return;
        }

        // 竖向合并
        CTVMerge rowspan = tcPr.getVMerge();
        // rowspanNum starts at 1 for the cell itself and grows by one for each following row that
        // continues the merge.
        int rowspanNum = 1;
        // 纵向合并的起始单元格，向下统计合并的行数
        if (rowspan != null) {
            STMerge.Enum vMergeVal = rowspan.getVal();
            // Counting starts only on the cell that opens a vertical merge (val restart).
            // Comparing string forms matches restart whichever enum instance holds it.
            if (vMergeVal != null && STMerge.RESTART.toString().equals(vMergeVal.toString())) {
                // 使用x和y坐标，去除本行，遍历行下面的行
                outer:
                for (int i = y + 1; i < rows.size(); i++) {
                    // 某些情况，下一行的相同列可能不存在单元格，直接判断下一行
                    if (rows.get(i).getTableCells().size() > x) {
                        // The loop stops at the first row whose cell in the same position has no
                        // properties, no vMerge, or a vMerge that starts a new merge; a vMerge
                        // without a value continues the merge. Example: a restart at row 1,
                        // continuing rows 2 and 3, and row 4 without vMerge give rowspanNum 3.
                        CTTcPr nextTcPr = rows.get(i).getCell(x).getCTTc().getTcPr();
                        if (nextTcPr == null) {
                            break;
                        }
                        CTVMerge nextVMerge = nextTcPr.getVMerge();
                        if (nextVMerge == null) {
                            break;
                        }
                        STMerge.Enum nextVMergeVal = nextVMerge.getVal();
                        if (nextVMergeVal != null) {
                            if (STMerge.RESTART.toString().equals(nextVMergeVal.toString())) {
                                break outer;
                            }
                        }
                    }
                    // Rows with too few cells to reach position x also fall through to here, so
                    // they still add one to the count.
                    rowspanNum++;
                }
            }
        }

        // 横向合并
        CTDecimalNumber colspan = tcPr.getGridSpan();
        // gridSpan gives the number of grid columns the cell covers; without it the span is 1.
        if (colspan != null) {
            cellInfo.setColSpan(colspan.getVal().intValue());
        } else {
            cellInfo.setColSpan(1);
        }

        // 是否为合并的单元格
        if (rowspan != null) {
            // 判断VMerge的val是否有值，有就不为空可能是合并单元格的开始
            if (rowspan.getVal() != null) {
                // Only the cell that opens a merge keeps the counted span. A continuing cell,
                // whose vMerge has no value or a value other than restart, ends with rowSpan null.
                // Null therefore sets continuation cells apart from ordinary cells (1) and from
                // merge starts (the count).
                cellInfo.setRowSpan(rowspanNum);
            }

            if (rowspan.getVal() == null || rowspan.getVal() != STMerge.RESTART) {
                cellInfo.setRowSpan(null);
            }
        } else {
            // A cell that has properties but no vMerge is not vertically merged.
            cellInfo.setRowSpan(1);
        }
    }

    /**
     * Loads one document from a fixed local path and discards the result; the printed line only
     * shows that the run finished.
     */
    public static void main(String[] args) throws FileNotFoundException {
        InputStream inputStream = new FileInputStream("C:\\Users\\someuser\\Desktop\\智能预审\\测试文档\\bug测试文件\\重构docx测试.docx");
        DocxStructureUtil util = new DocxStructureUtil();
        util.getWordInfo(inputStream, "重构docx测试.docx");
        System.out.println("ddd");
    }
}
