/*
 * Reads a .docx package with Apache POI and turns it into WordInfo or WordStructureInfo models:
 * header and footer texts, a flat list of paragraph and table elements, heading chapters, and
 * tables with merged-cell spans. getWordInfo walks the body in order with page and section
 * counters fed by break markers and section properties. It then corrects those counters against
 * the saved page count, and fillChapters and buildChapters derive chapter ranges and a heading
 * tree. getWordInfoForStyle repeats the walk without paragraph paging. Tables go through
 * parseTable and the recursive parseNestedTable, both using setCellSpans; header and footer text
 * comes through extractText and a shared FieldState.
 */
package com.garnedor.idp.common.util.docparse.word;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordFooter;
import com.garnedor.idp.common.entity.util.docparse.word.WordHeader;
import com.garnedor.idp.common.entity.util.docparse.word.WordImageInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphPageInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordStructureInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTablePageInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.xwpf.usermodel.BodyElementType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFFooter;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFSDT;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.QNameSet;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDecimalNumber;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFldChar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHdrFtrRef;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageNumber;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTc;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTVMerge;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMerge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description docx文件处理
 */
public class DocxStructureUtil extends WordStructureUtil {


    private final static Logger log = LoggerFactory.getLogger(DocxStructureUtil.class);

    /**
     * 收集所有节中引用的页眉
     * @param document POI Document
     * @return 页眉列表
     */
    private static List<XWPFHeader> collectHeaderReferences(XWPFDocument document) {
        // 获取所有文档节属性
        List<CTSectPr> sectPrs = getSectPrs(document);

        // Sections come from getSectPrs, so header references follow paragraph order with the
        // body's final section last, and a header part referenced by several sections is added
        // once per reference. Each reference's type string is compared with values from
        // WordCellInfo.instanceof_. One matching the first comparison is kept only when the
        // document enables different even and odd headings, and one matching only the second is
        // always kept. One matching only the third is kept only when the section has a titlePg
        // element, whose presence alone is checked, not its value.
        List<XWPFHeader> headers = new ArrayList<>();
        // 处理段落节
        for (CTSectPr sectPr : sectPrs) {
            for (CTHdrFtrRef headerRef : sectPr.getHeaderReferenceList()) {
                if (Objects.equals(headerRef.getType().toString(), WordCellInfo.instanceof_(""))) {
                    // The cast assumes the relation id resolves to a header part; a
                    // ClassCastException here reaches the catch blocks of getWordInfo and
                    // getWordInfoForStyle, which log it and return partly filled results.
                    XWPFHeader header = (XWPFHeader) document.getRelationById(headerRef.getId());
                    // 奇偶页不同时才添加
                    if (document.getEvenAndOddHeadings()) {
                        headers.add(header);
                    }
                } else if (Objects.equals(headerRef.getType().toString(), WordCellInfo.instanceof_(""))) {
                    headers.add((XWPFHeader) document.getRelationById(headerRef.getId()));
                } else if (Objects.equals(headerRef.getType().toString(), WordCellInfo.instanceof_(""))) {
                    XWPFHeader first = (XWPFHeader) document.getRelationById(headerRef.getId());
                    // 首页不同设置时才添加
                    if (sectPr.getTitlePg() != null) {
                        headers.add(first);
                    }
                }
            }
        }

        return headers;
    }


    /**
     * Maps a grid column to the physical cell covering it by summing each cell's gridSpan.
     * Example: spans 2, 1, 3 cover columns 0–1, 2 and 3–5, so col 4 returns the third cell. A
     * column past the row's total width, 6 here, returns null, which setCellSpans treats as the
     * end of a vertical merge.
     */
    private XWPFTableCell findCellAtColumn(XWPFTableRow row, int col) {
        int currentCol = 0;
        for (XWPFTableCell cell : row.getTableCells()) {
            if (col < currentCol) break;

            // 处理水平合并
            int gridSpan = 1;
            CTTcPr tcPr = cell.getCTTc().getTcPr();
            if (tcPr != null && tcPr.getGridSpan() != null) {
                gridSpan = tcPr.getGridSpan().getVal().intValue();
            }

            if (col >= currentCol && col < currentCol + gridSpan) {
                return cell;
            }

            currentCol += gridSpan;
        }
        return null;
    }


    private static List<XWPFFooter> collectFooterReferences(XWPFDocument document) {
        // 获取所有文档节属性
        List<CTSectPr> sectPrs = getSectPrs(document);
        // Mirrors collectHeaderReferences for footer references: same section order, the same
        // three comparisons against WordCellInfo.instanceof_ values and the same even/odd and
        // titlePg conditions, and the cast likewise assumes each relation id names a footer part.
        List<XWPFFooter> footers = new ArrayList<>();

        // 收集所有文档节中的页脚
        for (CTSectPr sectPr : sectPrs) {
            for (CTHdrFtrRef footerRef : sectPr.getFooterReferenceList()) {
                if (Objects.equals(footerRef.getType().toString(), WordCellInfo.instanceof_(""))) {
                    XWPFFooter footer = (XWPFFooter) document.getRelationById(footerRef.getId());
                    // 奇偶页不同时才添加
                    if (document.getEvenAndOddHeadings()) {
                        footers.add(footer);
                    }
                } else if (Objects.equals(footerRef.getType().toString(), WordCellInfo.instanceof_(""))) {
                    XWPFFooter footer = (XWPFFooter) document.getRelationById(footerRef.getId());
                    footers.add(footer);
                } else if (Objects.equals(footerRef.getType().toString(), WordCellInfo.instanceof_(""))) {
                    XWPFFooter footer = (XWPFFooter) document.getRelationById(footerRef.getId());
                    // 首页不同设置时才添加
                    if (sectPr.getTitlePg() != null) {
                        footers.add(footer);
                    }
                }
            }
        }
        return footers;
    }


    /**
     * 将段落信息增加到层级结构节点上
     *
     * @param paragraphInfos 元素集合
     * @return 顶层章节列表
     */
    private List<WordChapterInfo> buildChapters(List<WordElementInfo> paragraphInfos) {

        // 当前所在的章节节点
        WordChapterInfo curNode = null;
        // Builds the heading tree in one pass over the flat element list, keeping curNode as the
        // most recent heading so each body element joins it and each new heading finds its parent
        // relative to it.
        List<WordChapterInfo> rootList = new ArrayList<>();
        // 遍历节点
        for (WordElementInfo info : paragraphInfos) {
            WordElementInfo paragraphInfo = (WordElementInfo) info;
            Integer level = paragraphInfo.getLevel();
            // Levels 0 and 10 mark body text, the same rule getWordInfo uses. Before the first
            // heading curNode stays null, so every leading body element gets its own untitled root
            // chapter with a null level rather than sharing one.
            if (level == 0 || level == 10) {
                // 普通文本
                if (curNode == null) {
                    // 创建无标题的段落
                    WordChapterInfo emptyChapter = new WordChapterInfo();
                    emptyChapter.setTitleName("");
                    emptyChapter.addParagraph(paragraphInfo);
                    emptyChapter.setLevel(null);
                    rootList.add(emptyChapter);
                } else {
                    curNode.addParagraph(paragraphInfo);
                    paragraphInfo.setBelongChapter(curNode.getTitleName());
                }

            } else {
                WordChapterInfo chapterInfo = new WordChapterInfo();
                // The cast relies on headings being paragraphs; getWordInfo only calls setLevel on
                // paragraph elements.
                WordParagraphInfo wordParagraphInfo = (WordParagraphInfo) paragraphInfo;
                chapterInfo.setTitleName(wordParagraphInfo.getText());
                chapterInfo.setLevel(wordParagraphInfo.getLevel());

                // 找到当前节点的父节点并加入层级结构
                WordChapterInfo parentNode = findParentChapter(curNode, level);
                // Example with heading levels 1, 2, 2, 1 named A, B, C, D: A becomes a root; B
                // finds A (level 1 < 2) as parent; C is level with B and takes B's parent A; D
                // walks up from C, finds no ancestor with a smaller level and becomes a second
                // root.
                if (parentNode == null) {
                    curNode = chapterInfo;
                    rootList.add(chapterInfo);
                } else {
                    parentNode.addChildChapter(chapterInfo);
                    curNode = chapterInfo;
                    curNode.setParent(parentNode);
                }
            }

        }

        return rootList;

    }


    /**
     * Recursively gathers text from an XML node and its children, sharing one FieldState across
     * the whole walk so a field opened in one run can be closed in a later one. Null yields an
     * empty string. A node whose local name matches the first check returns its own string without
     * visiting children. For CTText inside an open field, that string is also appended to
     * fieldText.
     */
    private static String extractText(XmlObject xmlObject, FieldState fieldState) {
        if (xmlObject == null) {
            return "";
        }

        // 原文本提取
        if (xmlObject.getDomNode().getLocalName().equals(WordCellInfo.instanceof_(""))) {
            // 正常文本
            if (xmlObject instanceof CTText) {
                if (fieldState.fieldStarted) {
                    fieldState.fieldText += ((CTText) xmlObject).getStringValue();
                }
                return ((CTText) xmlObject).getStringValue();
            } else {
                // 特殊文本
                return ((XmlAnyTypeImpl) xmlObject).getStringValue();
            }
        }

        // 域开始/结束标签
        if (xmlObject.getDomNode().getLocalName().equals(WordCellInfo.instanceof_(""))
                && (xmlObject instanceof CTFldChar)) {
            // Begin and end markers only set flags here. The reset happens in the child loop of
            // the node directly containing the end marker, right after that marker is visited, so
            // a field spanning several runs is settled where its end lies.
            CTFldChar fldChar = (CTFldChar) xmlObject;
            if (fldChar.getFldCharType().equals(STFldCharType.BEGIN)) {
                fieldState.fieldStarted = true;
            }
            if (fldChar.getFldCharType().equals(STFldCharType.END)) {
                fieldState.fieldEnded = true;
            }
        }
        if (xmlObject.getDomNode().getLocalName().equals(WordCellInfo.instanceof_(""))
                && (xmlObject instanceof CTText)) {
            // lastText keeps only the most recent text matching this check; it is what the
            // fallback below tests when the field's accumulated text is empty or rejected.
            fieldState.lastText = ((CTText) xmlObject).getStringValue();
        }

        // After each child, a completed field contributes fieldText unless that text is empty or
        // matches a pattern from WordCellInfo.instanceof_. Otherwise a fixed value is added only
        // when lastText matches another pattern. All four state values are then reset. Child text
        // is added only while no field is open, so text between begin and end reaches the result
        // only through fieldText, and the child that closed the field is appended after the reset.
        List<String> textList = new ArrayList<>();
        for (XmlObject obj : xmlObject.selectChildren(QNameSet.ALL)) {
            String text = extractText(obj, fieldState);
            // 域结束遍历完所有的值后重置判断值
            if (fieldState.fieldStarted && fieldState.fieldEnded) {
                if (!fieldState.fieldText.isEmpty() && !fieldState.fieldText.matches(WordCellInfo.instanceof_(""))) {
                    // 使用域中累计的文本
                    textList.add(fieldState.fieldText);
                } else {
                    log.info(WordCellInfo.instanceof_(""), fieldState.lastText);
                    if (fieldState.lastText.matches(WordCellInfo.instanceof_(""))) {
                        textList.add(WordCellInfo.instanceof_(""));
                    }
                }
                // 重置判断值
                fieldState.lastText = "";
                fieldState.fieldText = "";
                fieldState.fieldStarted = false;
                fieldState.fieldEnded = false;
            }
            if (!fieldState.fieldStarted) {
                textList.add(text);
            }
        }
        // 取最长的文本
        if (xmlObject.getDomNode().getLocalName().equals(WordCellInfo.instanceof_(""))) {
            String maxText = textList.stream().max(Comparator.comparing(String::length)).orElse("");
            return maxText;
        }
        return String.join("", textList);
    }

    private List<WordHeader> buildHeaders(XWPFDocument document) {
        // Headers are sorted by an integer that a WordCellInfo.instanceof_ pattern extracts from
        // each part name, or 0 when nothing matches. The order is therefore numeric, with key 10
        // following key 2. List.sort is stable, so equal keys keep the section order from
        // collectHeaderReferences.
        List<WordHeader> headerInfos = new ArrayList<WordHeader>();

        List<XWPFHeader> headers = collectHeaderReferences(document);
        // 按部件名中的编号排序
        List<XWPFHeader> sortedHeaders = new ArrayList<>(headers);
        // 使用正则提取编号进行比较
        sortedHeaders.sort(Comparator.comparing(h -> {
            String partName = h.getPackagePart().getPartName().getName();
            Matcher m = Pattern.compile(WordCellInfo.instanceof_("")).matcher(partName);
            return m.find() ? Integer.parseInt(m.group(1)) : 0;
        }));

        // index is the position in the sorted list, so it need not equal the number taken from the
        // part name.
        for (int index = 0; index < sortedHeaders.size(); index++) {
            WordHeader headerInfo = new WordHeader();
            headerInfo.setIndex(index);
            XWPFHeader header = sortedHeaders.get(index);
            String headerText = getHeaderFooterText(header);
            headerInfo.setText(headerText);
            headerInfos.add(headerInfo);
        }

        return headerInfos;

    }

    /**
     * Collects section properties in document order: first those attached to top-level body
     * paragraphs (getParagraphs excludes paragraphs inside tables), then the body's own sectPr,
     * which describes the last section.
     */
    private static List<CTSectPr> getSectPrs(XWPFDocument document) {
        List<CTSectPr> sectPrs = new ArrayList<>();
        for (XWPFParagraph paragraph : document.getParagraphs()) {
            CTP ctp = paragraph.getCTP();

            if (ctp == null) continue;

            CTPPr pPr = ctp.getPPr();
            if (pPr == null) continue;

            CTSectPr sectPr = pPr.getSectPr();
            if (sectPr != null) {
                sectPrs.add(sectPr);
            }
        }

        // 文档末尾的sectPr（文档最后一节）
        CTSectPr finalSectPr = document.getDocument().getBody().getSectPr();
        if (finalSectPr != null) {
            sectPrs.add(finalSectPr);
        }
        return sectPrs;
    }

    /**
     * 获取所有paragraph，包括页眉、文档主体及表格单元格
     *
     * @param document POI Document
     * @return 段落列表
     */
    public static List<XWPFParagraph> getAllDocxParagraphs(XWPFDocument document) {
        // Gathers paragraphs from header parts first, then from the body in order, expanding each
        // top-level table into its cell paragraphs row by row. Footers, SDT elements and tables
        // nested inside cells contribute nothing, because only cell.getParagraphs is read.
        List<XWPFParagraph> allParagraphs = new ArrayList<XWPFParagraph>();

        //文档头部所有paragraph(headers)
        for (XWPFHeader header : document.getHeaderList()) {
            allParagraphs.addAll(header.getParagraphs());
        }

        // 文档主体所有内容（包括paragraph,table,sdt）
        Iterator<IBodyElement> iterator = document.getBodyElementsIterator();
        // Separate counters are needed because getParagraphArray and getTableArray index by
        // element kind, not body position: for a body of paragraph, table, paragraph, the
        // paragraphs are 0 and 1 and the table is 0.
        int pIndex = 0;
        int tIndex = 0;
        while (iterator.hasNext()) {
            IBodyElement element = iterator.next();
            if (element.getElementType().equals(BodyElementType.PARAGRAPH)) {
                // For top-level elements getBody is the document itself, so pIndex addresses the
                // document's paragraph array.
                XWPFParagraph paragraph = element.getBody().getParagraphArray(pIndex);
                pIndex++;
                allParagraphs.add(paragraph);
            }

            if (element.getElementType().equals(BodyElementType.TABLE)) {
                //取表格对象
                XWPFTable tbl = element.getBody().getTableArray(tIndex);
                tIndex++;
                // 遍历表格各单元格的段落
                for (XWPFTableRow row : tbl.getRows()) {
                    for (XWPFTableCell cell : row.getTableCells()) {
                        //将段落增加到列表中
                        allParagraphs.addAll(cell.getParagraphs());
                    }
                }
            }

        }
        return allParagraphs;
    }

    /**
     * 获取页眉/页脚中的字符串
     *
     * @param part 页眉或页脚
     * @return 文本
     */
    private static String getHeaderFooterText(XWPFHeaderFooter part) {
        // Reads each paragraph through extractXmlText, which resolves fields with a fresh
        // FieldState. It falls back to POI's getText for the whole part only when that text is
        // longer and does not match a pattern from WordCellInfo.instanceof_.
        StringBuilder text = new StringBuilder();

        for (XWPFParagraph paragraph : part.getParagraphs()) {
            text.append(extractXmlText(paragraph.getCTP())); // 从XML中提取文本
        }
        String str = text.toString();
        String str2 = part.getText();
        if(str.length()<str2.length() && !str2.matches(WordCellInfo.instanceof_("")) ){
            return str2;
        }

        return str;
    }

    /**
     * Converts a top-level table into rows and cells and records the pages it covers, treating
     * lastRenderedPageBreak markers in cell paragraphs as page boundaries. The first slice starts
     * at the caller's page and section. The returned marker count is what getWordInfo adds to its
     * page counter. curRowList is shared with the slice it was handed to, so rows finished later
     * also land in that slice.
     */
    private int parseTable(List<WordTableInfo> tableInfoList, WordTableInfo parentTableInfo, XWPFTable table, int fatherStartPage, int fatherSection) {
        List<WordTablePageInfo> tableInfos = new ArrayList<>();
        WordTablePageInfo curTablePageInfo = new WordTablePageInfo();
        curTablePageInfo.setPageNum(fatherStartPage);
        curTablePageInfo.setSectionNum(fatherSection);
        tableInfos.add(curTablePageInfo);
        List<WordRowInfo> curRowList = new ArrayList<>();
        int pageBreak = 0;
        int page = fatherStartPage;
        List<WordRowInfo> rowList = new ArrayList<>();
        parentTableInfo.setRows(rowList);
        // 设置表格顺序
        List<XWPFTableRow> quanilRows = table.getRows();
        for (int r = 0; r < quanilRows.size(); ++r) {
            WordRowInfo row = new WordRowInfo();
            // 设置行顺序
            row.setIndex(r);
            rowList.add(row);
            List<WordCellInfo> cellList = new ArrayList<>();
            row.setCells(cellList);
            // 取行列表
            XWPFTableRow tableRow = table.getRow(r);
            List<XWPFTableCell> tcs = tableRow.getTableCells();
            for (int col = 0; col < tcs.size(); ++col) {
                WordCellInfo cellInfo = new WordCellInfo();
                cellInfo.setIndex(col);
                // 获取行的第col单元格对象
                XWPFTableCell cell = tableRow.getCell(col);

                cellInfo.setText(cell.getText().trim());
                // setCellSpans returns a null rowSpan for cells that continue a vertical merge;
                // those are skipped, so they neither appear in the row nor contribute elements.
                // The cell index stays the physical position, so a row with a skipped cell has a
                // gap in index values.
                setCellSpans(cellInfo, cell, r, table);
                if (cellInfo.getRowSpan() == null) {
                    continue;
                }

                cellList.add(cellInfo);
                List<IBodyElement> bodyElements = cell.getBodyElements();

                List<WordElementInfo> paragraphInforList = new ArrayList<>();
                cellInfo.setElementInfos(paragraphInforList);
                // Paragraph and table indexes restart for each cell because getParagraphArray and
                // getTableArray on the cell's body count only within that cell.
                int tIdx = 0;// table索引不能用全局
                int pIdx = 0;
                for (IBodyElement iBodyElement : bodyElements) {
                    if (iBodyElement.getElementType().equals(BodyElementType.PARAGRAPH)) {
                        XWPFParagraph pragraph = iBodyElement.getBody().getParagraphArray(pIdx);
                        WordParagraphInfo paragraphInfo = new WordParagraphInfo();
                        paragraphInforList.add(paragraphInfo);
                        paragraphInfo.setPoiIndex(pIdx);
                        paragraphInfo.setType("");
                        ++pIdx;
                        paragraphInfo.setText(pragraph.getText().trim());
                        List<XWPFRun> curRunList = pragraph.getRuns();
                        // A fresh slice per paragraph; a pageNum of 0 means no break has been met
                        // in this paragraph yet.
                        WordTablePageInfo curPageInfo = new WordTablePageInfo();
                        // Every marker raises pageBreak and page, but only markers on a later run
                        // split slices. The rows completed so far close the open slice: while
                        // curPageInfo is still unstarted they go to the last slice in the list,
                        // otherwise curPageInfo itself is appended. A new slice then opens at the
                        // new page. Example: a table starting on page 3 with a marker on the
                        // second run of a cell paragraph gives pageBreak 1 and page 4, and the
                        // earlier rows go to the page-3 slice.
                        for (int i = 0; i < curRunList.size(); i++) {
                            XWPFRun run = curRunList.get(i);
                            CTR ctr = run.getCTR();
                            List<?> pageBreakList;
                            // 根据渲染分页标记计算页码
                            if (ctr != null && (pageBreakList = ctr.getLastRenderedPageBreakList()) != null && pageBreakList.size() > 0) {
                                // 解析出换页符
                                pageBreak++;
                                page++;
                                if (i != 0) {
                                    if (curPageInfo.getPageNum() == 0) {
                                        tableInfos.get(tableInfos.size() - 1).setRowInfos(curRowList);
                                    } else {
                                        curPageInfo.setRowInfos(curRowList);
                                        tableInfos.add(curPageInfo);
                                        curPageInfo = new WordTablePageInfo();
                                    }
                                    curRowList = new ArrayList<>();
                                    curPageInfo.setPageNum(page);
                                    curPageInfo.setSectionNum(fatherSection);
                                }
                            }
                        }
                        // A slice opened in this paragraph is appended with the current row list,
                        // which keeps receiving rows completed afterwards.
                        if (curPageInfo.getPageNum() != 0) {
                            curPageInfo.setRowInfos(curRowList);
                            tableInfos.add(curPageInfo);
                        }
                        parentTableInfo.setTablePageInfos(tableInfos);
                    } else if (iBodyElement.getElementType().equals(BodyElementType.TABLE)) {
                        XWPFTable childTable = iBodyElement.getBody().getTableArray(tIdx);
                        WordTableInfo curTableInfo = new WordTableInfo();
                        tableInfoList.add(curTableInfo);
                        paragraphInforList.add(curTableInfo);
                        // Nested table path: the parent's last TableIndex is replaced by a copy
                        // carrying its poiIndex plus this row and cell, and the child's path is
                        // the parent's entries plus an index for the child's position in the cell.
                        // Example: a top-level table 2 with a child in row 1, cell 0 becomes [2 at
                        // row 1, cell 0], and the child gets [2 at row 1, cell 0; 0]. Because
                        // later nested tables replace rather than mutate the parent's entry, paths
                        // already copied stay intact.
                        LinkedList<TableIndex> tableIndices = ((WordTableInfo) parentTableInfo).getTableIndices();
                        TableIndex tableIndex = new TableIndex(tableIndices.removeLast().getPoiIndex());
                        tableIndices.add(tableIndex);
                        tableIndex.setRowIndex(r);
                        tableIndex.setCellIndex(col);
                        TableIndex t = new TableIndex(tIdx);
                        tableIndices.forEach((idx) -> {
                            curTableInfo.getTableIndices().add(idx);
                        });
                        curTableInfo.getTableIndices().add(t);
                        curTableInfo.setPoiIndex(tIdx);
                        curTableInfo.setType("");
                        tIdx++;
                        // 递归获取子表格的行集合
                        parseNestedTable(tableInfoList, curTableInfo, childTable);
                    }
                }
                // The cell's page is the counter after all of its content, so a cell containing a
                // marker is credited to the later page.
                cellInfo.setPageNum(page);
            }
            // A row joins curRowList only after all its cells are read, so a row in which a break
            // occurs is counted in the new page's slice.
            curRowList.add(row);
        }
        return pageBreak;
    }

    /**
     * 辅助方法：获取单元格的列索引（合并前）
     */
    private int getCellColumnIndex(XWPFTableRow row, XWPFTableCell targetCell) {
        // Returns the grid column where targetCell starts by summing the gridSpan of the cells
        // before it, matched by identity; for spans 2 and 1, the second cell starts at column 2.
        // -1 means the cell is not in the row.
        int columnIndex = 0;
        for (XWPFTableCell cell : row.getTableCells()) {
            if (cell == targetCell) {
                return columnIndex;
            }
            // 计算当前单元格占用的列数（考虑横向合并）
            int span = 1;
            CTTcPr tcPr = cell.getCTTc().getTcPr();
            if (tcPr != null && tcPr.getGridSpan() != null) {
                span = tcPr.getGridSpan().getVal().intValue();
            }
            columnIndex += span;
        }
        return -1; // 未找到该单元格
    }


    private static String extractXmlText(XmlObject xmlObject) {
        // A new FieldState per call keeps an unfinished field in one paragraph from affecting the
        // next.
        FieldState fieldState = new FieldState(false, false, "", "");
        String str = extractText(xmlObject, fieldState);
        return str;
    }

    /**
     * Expects cInfoList in start-index order, as both callers build it. Step one ends each chapter
     * at the start of the next chapter whose level number is equal or smaller, else at the list
     * size. Example: levels 1, 2, 1 starting at elements 0, 3 and 7 in a 10-element list end at 7,
     * 7 and 10. The last chapter always ends at the list size.
     */
    private void fillChapters(List<WordChapterInfo> cInfoList, List<WordElementInfo> elementList) {

        // Step One: 计算每个章节的结束位置
        for (int idx = 0; idx < cInfoList.size(); idx++) {
            for (int nextIdx = idx + 1; nextIdx < cInfoList.size(); nextIdx++) {
                WordChapterInfo curChapter = cInfoList.get(idx);
                WordChapterInfo nextChapter = cInfoList.get(nextIdx);
                // 找到级别不低于当前章节的下一个章节
                if (curChapter.getLevel() >= nextChapter.getLevel()) {
                    curChapter.setEndIndex(nextChapter.getStartIndex());
                    break;
                }
                if (nextIdx == cInfoList.size() - 1) {
                    // 之后没有同级或更高级章节
                    curChapter.setEndIndex(elementList.size());
                    break;
                }
            }
        }
        if (CollectionUtil.isNotEmpty(cInfoList)) {
            // 最后一个标题的范围到文档结束
            WordChapterInfo lastChapter = cInfoList.get(cInfoList.size() - 1);
            lastChapter.setEndIndex(elementList.size());
        }

        // Step Two: 根据段落信息填充子内容信息
        for (WordChapterInfo cInfo : cInfoList) {
            cInfo.setEInfoList(new ArrayList<>());
            // 填充段落对象
            StringBuilder text = new StringBuilder();
            for (int eIdx = cInfo.getStartIndex(); eIdx < cInfo.getEndIndex(); eIdx++) {
                WordElementInfo eInfo = elementList.get(eIdx);
                cInfo.getEInfoList().add(eInfo);

                if (eIdx > cInfo.getStartIndex()) {
                    if ("".equals(eInfo.getType())) {
                        WordParagraphInfo pInfo = (WordParagraphInfo) eInfo;
                        text.append(pInfo.getText()).append(WordCellInfo.instanceof_(""));
                    } else if ("".equals(eInfo.getType())) {
                        text.append(WordCellInfo.instanceof_(""));
                    }
                }
            }
            cInfo.setText(text.toString());
        }
    }

    @Override
    public WordInfo getWordInfo(InputStream inputStream, String fileName) {
        //段落对象容器
        WordInfo wordInfo = new WordInfo();
        // try-with-resources closes the document, and any exception is only logged. Each list is
        // attached to wordInfo before being filled, so callers receive whatever was gathered up to
        // a failure.
        try (XWPFDocument document = new XWPFDocument(inputStream)) {
            // 获取章节
            List<WordChapterInfo> headChapterList = new ArrayList<>();
            wordInfo.setChapterInfos(headChapterList);

            // 获取页眉
            List<WordHeader> headers = buildHeaders(document);
            wordInfo.setHeaders(headers);
            // 获取页脚
            List<WordFooter> footers = buildFooters(document);
            wordInfo.setFooters(footers);

            // 元素集合，包括段落、表格等， 为了后期填充页码
            List<WordElementInfo> elementInfos = new ArrayList<>();
            wordInfo.setElementInfos(elementInfos);

            // 表格集合
            List<WordTableInfo> tableInfos = new ArrayList<>();
            wordInfo.setTableInfos(tableInfos);

            //当前Document文档主体内容集合（包括段落、表格、SDT等）
            Iterator<IBodyElement> iterator = document.getBodyElementsIterator();
            // The page count saved in the document's extended properties; it is used only after
            // the walk, to detect pages the break markers missed.
            int pageNum = document.getProperties().getExtendedProperties().getUnderlyingProperties().getPages();
            //记录段落索引
            int pIdx = -1;
            //记录表格索引
            int tIdx = -1;
            // 元素索引
            int eIdx = -1;
            // Page and section counters start at 1. sectionStartPage maps a section to its restart
            // number, 0 when its break has no footer references or no start attribute;
            // sectionEndPage maps a section to footer text.
            int page = 1;
            int section = 1;
            Map<Integer, Integer> sectionStartPage = new HashMap<>();
            Map<Integer, String> sectionEndPage = new HashMap<>();


            //元素提取（段落和表格）
            while (iterator.hasNext()) {
                IBodyElement element = iterator.next();
                //段落
                if (element.getElementType().equals(BodyElementType.PARAGRAPH)) {
                    eIdx++;
                    // Pre-increment keeps pIdx at the paragraph's position among body paragraphs,
                    // matching getParagraphArray's per-kind indexing.
                    XWPFParagraph paragraph = element.getBody().getParagraphArray(++pIdx);
                    String curP = paragraph.getParagraphText();
                    //将这个段落的内容添加到段落集合中
                    WordParagraphInfo wordParagraphInfo = new WordParagraphInfo();

                    // The element type is changed only when the first run embeds pictures and is
                    // also the paragraph's only run.
                    if (paragraph != null && paragraph.getRuns() != null && paragraph.getRuns().size() > 0) {
                        List<XWPFPicture> pictureData = paragraph.getRuns().get(0).getEmbeddedPictures();
                        if (pictureData != null && pictureData.size() > 0) {
                            // 段落只有一个含图片的run
                            if (paragraph.getRuns().size() == 1) {
                                wordParagraphInfo.setType("");
                            }
                        }
                    }

                    elementInfos.add(wordParagraphInfo);
                    wordParagraphInfo.setPoiIndex(pIdx);
                    wordParagraphInfo.setText(curP);
                    wordParagraphInfo.setIndex(eIdx);
                    int level = getOutlineLevel(document, paragraph);
                    // Any level other than 0 or 10 marks a heading, which gets its level on the
                    // element and a chapter entry starting at this element index for fillChapters.
                    if (level != 0 && level != 10) {
                        // level 0 和 10 视为正文
                        wordParagraphInfo.setLevel(level);
                        WordChapterInfo headCPInfo = new WordChapterInfo();
                        headCPInfo.setTitleName(curP);
                        headCPInfo.setLevel(level);
                        headCPInfo.setStartIndex(eIdx);
                        headChapterList.add(headCPInfo);
                    }
                    List<WordParagraphPageInfo> wordParaPageInfo = new ArrayList<>();
                    WordParagraphPageInfo para = new WordParagraphPageInfo();
                    // The paragraph's first page slice starts on the current page and section at
                    // crossStartIndex 0; more slices are added when a break falls inside the
                    // paragraph.
                    wordParagraphInfo.setPageNum(page);
                    para.setPageNum(page);
                    para.setSectionNum(section);
                    para.setCrossStartIndex(0);
                    wordParaPageInfo.add(para);

                    CTP ctp = paragraph.getCTP();
                    CTPPr pPr = ctp.getPPr();
                    // A paragraph carrying sectPr ends the current section. Its restart number and
                    // footer text are recorded only when it has footer references, and a later
                    // footer reference overwrites an earlier one in sectionEndPage. Section and
                    // page both advance, so the next section is counted as starting on a new page.
                    if (pPr != null) {
                        CTSectPr sectPr = pPr.getSectPr();
                        if (sectPr != null) {
                            sectionStartPage.put(section, 0);
                            List<CTHdrFtrRef> footerRefList = sectPr.getFooterReferenceList();
                            if (footerRefList != null && footerRefList.size() > 0) {
                                CTPageNumber pageType = sectPr.getPgNumType();
                                if (pageType != null && pageType.getStart() != null) {
                                    sectionStartPage.put(section, pageType.getStart().intValue());
                                }

                                // 记录该节页脚文本，key：节
                                for (CTHdrFtrRef ctRef : footerRefList) {
                                    String id = ctRef.getId();
                                    POIXMLDocumentPart relation = document.getRelationById(id);
                                    if (relation instanceof XWPFFooter) {
                                        XWPFFooter footer = (XWPFFooter) relation;
                                        sectionEndPage.put(section, footer.getText());
                                    }
                                }
                            }
                            section++;
                            page++;
                        }
                    }
                    List<XWPFRun> runs = paragraph.getRuns();
                    StringBuilder paraText = new StringBuilder();
                    WordParagraphPageInfo crossPara = new WordParagraphPageInfo();
                    // Each run's text is appended before its break is checked. A run counts as a
                    // break when one of its br elements has a type matching a
                    // WordCellInfo.instanceof_ value. lastRenderedPageBreak markers are consulted
                    // only when the run has no br elements at all.
                    for (int i = 0; i < runs.size(); i++) {
                        boolean flag = false;
                        XWPFRun run = runs.get(i);
                        paraText.append(run.text());
                        CTR ctr = run.getCTR();

                        if (ctr == null) {
                            continue;
                        }

                        // 解析出换页符
                        if (ctr.getBrList() != null && !ctr.getBrList().isEmpty()) {
                            for (CTBr br : ctr.getBrList()) {
                                if (br.getType() != null && WordCellInfo.instanceof_("").equals(br.getType().toString())) {
                                    flag = true;
                                    break;
                                }
                            }
                        } else if (ctr.getLastRenderedPageBreakList() != null && !ctr.getLastRenderedPageBreakList().isEmpty()) {
                            flag = true;
                        }

                        // A break in a later run closes a slice at that run's position. The first
                        // such break finishes the initial slice already in the list; later ones
                        // append crossPara. A new slice then opens there. Example: runs "abc" and
                        // "def" with a break on "def" raise the page by one. The first slice gets
                        // crossEndIndex 3 and crossText "abcdef", and a slice opens at index 3 on
                        // the new page. The position is the first occurrence of the run's text, so
                        // repeated text maps to an earlier index.
                        if (flag) {
                            page++;
                            para.setPageNum(page);
                            if (i != 0) {
                                int idx = curP.indexOf(run.text());
                                if (wordParaPageInfo.size() == 1 && crossPara.getPageNum() == 0) {
                                    para.setCrossEndIndex(idx);
                                    para.setCrossText(paraText.toString());
                                } else {
                                    crossPara.setCrossEndIndex(idx);
                                    crossPara.setCrossText(paraText.toString());
                                    wordParaPageInfo.add(crossPara);
                                    crossPara = new WordParagraphPageInfo();
                                }
                                paraText = new StringBuilder();
                                crossPara.setPageNum(page);
                                crossPara.setSectionNum(section);
                                crossPara.setCrossStartIndex(idx);
                            }
                        }
                    }
                    // A trailing slice is appended only if a break opened one and later runs added
                    // text to it.
                    if (paraText.length() > 0 && crossPara.getPageNum() != 0) {
                        crossPara.setCrossEndIndex(curP.length());
                        crossPara.setCrossText(paraText.toString());
                        wordParaPageInfo.add(crossPara);
                    }
                    wordParagraphInfo.setParaPageInfos(wordParaPageInfo);

                    // Tags are appended after slicing, so crossStartIndex and crossEndIndex refer
                    // to the paragraph text without them.
                    String tagStr = extractParagraphTags(paragraph);
                    wordParagraphInfo.setText(wordParagraphInfo.getText() + tagStr);
                }
                //表格
                else if (element.getElementType().equals(BodyElementType.TABLE)) {
                    // parseTable starts from the current page and section; its returned break
                    // count advances the page counter, and the table is stamped with the page it
                    // ends on.
                    ++eIdx;
                    ++tIdx;
                    XWPFTable table = element.getBody().getTableArray(tIdx);
                    //表格
                    WordTableInfo wordTableInfo = new WordTableInfo();
                    tableInfos.add(wordTableInfo);
                    elementInfos.add(wordTableInfo);
                    // 表格位置信息
                    TableIndex t = new TableIndex();
                    t.setPoiIndex(tIdx);
                    wordTableInfo.getTableIndices().add(t);
                    wordTableInfo.setPoiIndex(tIdx);
                    wordTableInfo.setIndex(eIdx);
                    int ret = parseTable(tableInfos, wordTableInfo, table, page, section);
                    page += ret;
                    wordTableInfo.setPageNum(page);
                }
                //SDT（Structured Document Tag）内容控件：XWPFSDT
                else if (element instanceof XWPFSDT) {
                    // SDT 内容控件暂不处理
                }
            }


            // Reconciles counted pages with the saved page count. Example: page 8 after the walk,
            // section 3 and a saved count of 12 give 8 + 3 − 1 = 10, so lastChapterEndPage becomes
            // 12 − 8 − 3 + 1 = 2. A saved count at or below the estimate leaves it 0.
            int lastChapterEndPage = 0;
            int section2 = 1;
            // 文档属性中记录的页数
            int realPage = pageNum;
            if (page + section - 1 != realPage) {
                // 扩增的页数
                lastChapterEndPage = Math.max(realPage - page - section + 1, 0);
            }

            // 遍历所有段落，填充分页信息的页码
            int realNumSum = 0;
            if (sectionStartPage.containsKey(section2)) {
                realNumSum = sectionStartPage.get(section2);
            }
            // Paragraph slices get their page shifted by lastChapterEndPage unless it is 1, and
            // take the footer text of the section tracked in section2. Only slices still without
            // footer text get realPageNum. Moving to another section restarts at that section's
            // recorded value (1 when it has none); otherwise the number grows by one for every
            // slice visited. Example: with no entry for section 1, its first slice gets 1.
            for (WordElementInfo element : elementInfos) {
                if (!(element instanceof WordParagraphInfo)) {
                    continue;
                }
                WordParagraphInfo paragraphInfo = (WordParagraphInfo) element;
                List<WordParagraphPageInfo> paragraphPageInfo = paragraphInfo.getParaPageInfos();
                for (WordParagraphPageInfo paraPage : paragraphPageInfo) {
                    int sectionPage = paraPage.getPageNum();
                    if (sectionPage != 1) {
                        paraPage.setPageNum(sectionPage + lastChapterEndPage);
                    }
                    if (sectionEndPage.containsKey(section2)) {
                        paraPage.setPageStr(sectionEndPage.get(section2));
                    }

                    if (paraPage.getPageStr() == null || paraPage.getPageStr().length() == 0) {
                        if (paraPage.getSectionNum() != section2) {
                            realNumSum = sectionStartPage.getOrDefault(paraPage.getSectionNum(), 1);
                            section2 = paraPage.getSectionNum();
                        } else {
                            realNumSum++;
                        }
                        paraPage.setRealPageNum(realNumSum);
                    }
                }
            }

            // 填充章节范围和内容
            fillChapters(headChapterList, elementInfos);

            // 根据段落结构信息生成多级结构章节信息
            List<WordChapterInfo> levelChapterInfos = buildChapters(elementInfos);
            wordInfo.setLevelChapterInfos(levelChapterInfos);

            List<WordImageInfo> imageInfoList = new ArrayList<>();
            List<XWPFPictureData> allPictures = document.getAllPictures();
            // Images are collected from the document's picture parts as a flat list, with no link
            // to the paragraph that shows them.
            for (XWPFPictureData img : allPictures) {
                WordImageInfo iminfo = new WordImageInfo(img.getData(), img.getFileName());
                imageInfoList.add(iminfo);
            }
            wordInfo.setImageInfoList(imageInfoList);
        } catch (Exception e) {
            log.error(WordCellInfo.instanceof_("") + fileName + WordCellInfo.instanceof_(""), e);
        }
        return wordInfo;
    }


    /**
     * 从段落各run的XML中提取标签
     *
     * @param pragraph 段落
     * @return 标签字符串
     */
    private String extractParagraphTags(XWPFParagraph pragraph) {
        // Scans each run's XML text for a segment bounded by markers from
        // WordCellInfo.instanceof_, then repeatedly cuts pieces from it, concatenating group 1 of
        // every regex match in a piece into one tag. Each pass cuts segmentStr past the next
        // marker, and the loop stops once a checked marker is gone. Duplicates are dropped only
        // within a run, so the same tag from two runs is appended twice.
        List<XWPFRun> paragraphRuns = pragraph.getRuns();
        StringBuilder tags = new StringBuilder();
        for (XWPFRun run : paragraphRuns) {
            CTR ctr = run.getCTR();
            String xmlStr = ctr.toString();
            if (xmlStr.contains(WordCellInfo.instanceof_(""))) {
                String segmentStr = xmlStr.substring(xmlStr.indexOf(WordCellInfo.instanceof_("")), xmlStr.indexOf(WordCellInfo.instanceof_("")) + WordCellInfo.instanceof_("").length());
                String valStr = segmentStr;
                List<String> tagList = new ArrayList<String>();
                while (valStr.contains(WordCellInfo.instanceof_("")) && segmentStr.contains(WordCellInfo.instanceof_("")))
                {
                    String partStr = segmentStr.substring(segmentStr.indexOf(WordCellInfo.instanceof_("")), segmentStr.indexOf(WordCellInfo.instanceof_("")) + WordCellInfo.instanceof_("").length());
                    Pattern pattern = Pattern.compile(WordCellInfo.instanceof_(""));
                    Matcher matcher = pattern.matcher(partStr);
                    String tag = "";
                    while (matcher.find()) {
                        tag += matcher.group(1);
                    }
                    // 去重
                    if (!tagList.contains(tag)) {
                        tagList.add(tag);
                    }
                    segmentStr = segmentStr.substring(segmentStr.indexOf(WordCellInfo.instanceof_("")) + WordCellInfo.instanceof_("").length());
                    valStr = segmentStr;
                }
                if (tagList.size() > 0) {
                    for (String tagStr : tagList) {
                        tags.append(tagStr);
                    }
                }
            }
        }
        return tags.toString();
    }

    @Override
    public WordStructureInfo getWordInfoForStyle(InputStream inputStream, String fileName) {
        //段落对象容器
        WordStructureInfo structureInfo = new WordStructureInfo();
        // setMinInflateRatio is a static POI setting, so this ratio applies to every document
        // opened afterwards in the JVM, including those read by getWordInfo.
        ZipSecureFile.setMinInflateRatio(0.005);
        try (XWPFDocument document = new XWPFDocument(inputStream)) {
            // 获取章节
            List<WordChapterInfo> headChapterList = new ArrayList<>();
            structureInfo.setChapterInfos(headChapterList);

            // 获取页眉
            List<WordHeader> headers = buildHeaders(document);
            structureInfo.setWordHeaders(headers);
            // 获取页脚
            List<WordFooter> footers = buildFooters(document);
            structureInfo.setWordFooters(footers);

            // 元素集合，包括段落、表格等， 为了前端展示界面顺序
            List<WordElementInfo> elementInfos = new ArrayList<>();
            structureInfo.setElementInfos(elementInfos);

            // 表格集合
            List<WordTableInfo> tableInfos = new ArrayList<>();
            structureInfo.setTableInfos(tableInfos);

            //当前Document文档主体内容集合（包括段落、表格、SDT等）
            Iterator<IBodyElement> iterator = document.getBodyElementsIterator();
            //记录段落索引
            int pIdx = -1;
            //记录表格索引
            int tIdx = -1;
            // 元素索引
            int eIdx = -1;

            //元素提取（段落和表格）
            while (iterator.hasNext()) {
                IBodyElement element = iterator.next();
                //段落
                if (element.getElementType().equals(BodyElementType.PARAGRAPH)) {
                    eIdx++;
                    XWPFParagraph paragraph = element.getBody().getParagraphArray(++pIdx);
                    String curP = paragraph.getParagraphText();
                    //将这个段落的内容添加到段落集合中
                    WordParagraphInfo wordParagraphInfo = new WordParagraphInfo();

                    elementInfos.add(wordParagraphInfo);
                    wordParagraphInfo.setPoiIndex(pIdx);
                    wordParagraphInfo.setText(curP);
                    wordParagraphInfo.setIndex(eIdx);
                    //查看元素的层级
                    int level = getOutlineLevel(document, paragraph);
                    // Heading detection matches getWordInfo, but here the level is stored only on
                    // the chapter, not on the element.
                    if (level != 0 && level != 10) {
                        // level 0 和 10 视为正文
                        WordChapterInfo headCPInfo = new WordChapterInfo();
                        headCPInfo.setTitleName(curP);
                        headCPInfo.setLevel(level);
                        headCPInfo.setStartIndex(eIdx);
                        headChapterList.add(headCPInfo);
                    }
                }
                //表格
                else if (element.getElementType().equals(BodyElementType.TABLE)) {
                    ++eIdx;
                    ++tIdx;
                    XWPFTable table = element.getBody().getTableArray(tIdx);
                    //表格
                    WordTableInfo wordTableInfo = new WordTableInfo();
                    tableInfos.add(wordTableInfo);
                    elementInfos.add(wordTableInfo);
                    // 表格位置信息
                    TableIndex t = new TableIndex();
                    t.setPoiIndex(tIdx);
                    wordTableInfo.getTableIndices().add(t);
                    wordTableInfo.setPoiIndex(tIdx);
                    wordTableInfo.setIndex(eIdx);

                    // 解析表格数据
                    parseTable(tableInfos, wordTableInfo, table, -1, -1);
                }
            }
            // Only the flat chapter ranges are built here; no heading tree is produced.
            fillChapters(headChapterList, elementInfos);
        } catch (Exception e) {
            // Unlike getWordInfo, only the exception message is logged, without the stack trace.
            log.error(WordCellInfo.instanceof_("") + fileName + WordCellInfo.instanceof_("") + e.getMessage());
        }

        return structureInfo;
    }

    /**
     * 构建页脚信息
     *
     * @param document POI Document
     * @return 页脚列表
     */
    private List<WordFooter> buildFooters(XWPFDocument document) {
        // Mirrors buildHeaders: footers are sorted by the integer extracted from their part names
        // (0 when the pattern does not match) and indexed after sorting.
        List<WordFooter> footerInfoList = new ArrayList<>();
        // 收集文档中的所有页脚
        List<XWPFFooter> footers = collectFooterReferences(document);
        // 处理页脚
        List<XWPFFooter> sortedFooters = new ArrayList<>(footers);
        // 使用正则提取数字编号
        sortedFooters.sort(Comparator.comparing(f -> {
            String partName = f.getPackagePart().getPartName().getName();
            Matcher m = Pattern.compile(WordCellInfo.instanceof_("")).matcher(partName);
            return m.find() ? Integer.parseInt(m.group(1)) : 0;
        }));

        for (int i = 0; i < sortedFooters.size(); i++) {
            WordFooter footerInfo = new WordFooter();
            footerInfo.setIndex(i);
            XWPFFooter footer = sortedFooters.get(i);
            String footerText = getHeaderFooterText(footer);
            footerInfo.setText(footerText);
            footerInfoList.add(footerInfo);
        }
        return footerInfoList;
    }

    /**
     * 设置单元格的行、列跨度
     */
    private void setCellSpans(WordCellInfo cellInfo, XWPFTableCell cell, int currentRowIndex, XWPFTable table) {
        // 获取单元格的 CTTc 对象（包含格式信息）
        CTTc ctTc = cell.getCTTc();
        // Without tcPr the cell is 1 by 1. For a cell that starts a vertical merge, rows below are
        // scanned at the same grid column while their cell has vMerge with no value or CONTINUE.
        // Example: a restart in row 0, continuing cells in rows 1 and 2 and a plain cell in row 3
        // give rowSpan 3. The scan also stops at a row too short to reach the column.
        List<XWPFTableRow> rows = table.getRows();
        CTTcPr tcPr = ctTc.getTcPr();
        if (tcPr == null) {
            cellInfo.setColSpan(1);
            cellInfo.setRowSpan(1);
            return;
        }

        // 垂直合并属性（VMerge）
        CTVMerge vMerge = tcPr.getVMerge();
        int rowSpan = 1;
        if (vMerge != null) {
            STMerge.Enum mergeVal = vMerge.getVal();
            if (mergeVal != null && STMerge.RESTART.toString().equals(mergeVal.toString())) {
                // 起始合并单元格，计算跨越行数
                int col = getCellColumnIndex(rows.get(currentRowIndex), cell);
                int nextRowIndex = currentRowIndex + 1;
                while (nextRowIndex < rows.size()) {
                    XWPFTableCell nextCell = findCellAtColumn(rows.get(nextRowIndex), col);
                    if (nextCell == null) break;

                    CTTcPr nextTcPr = nextCell.getCTTc().getTcPr();
                    if (nextTcPr == null) break;

                    CTVMerge nextVMerge = nextTcPr.getVMerge();
                    // 下一行 VMerge 存在且为继续合并（无值或 CONTINUE）
                    if (nextVMerge != null && (nextVMerge.getVal() == null || STMerge.CONTINUE.equals(nextVMerge.getVal()))) {
                        rowSpan++;
                        nextRowIndex++;
                    } else {
                        break;
                    }
                }
            }
        }
        // 获取列合并跨度
        CTDecimalNumber gridSpan = tcPr.getGridSpan();
        if (gridSpan != null) {
            cellInfo.setColSpan(gridSpan.getVal().intValue());
        } else {
            cellInfo.setColSpan(1);
        }
        // A cell whose vMerge value is absent or not RESTART continues a merge and gets a null
        // rowSpan, the signal parseTable and parseNestedTable use to skip it; cells without vMerge
        // span one row.
        if (vMerge != null) {
            if (vMerge.getVal() != null) {
                cellInfo.setRowSpan(rowSpan);
            }
            if (vMerge.getVal() == null || vMerge.getVal() != STMerge.RESTART) {
                // 非合并起点的单元格不单独输出
                cellInfo.setRowSpan(null);
                return;
            }
        } else {
            cellInfo.setRowSpan(1);
        }

    }


    /**
     * 获取段落的大纲层级
     *
     * @param document POI Document
     * @param paragraph 段落
     * @return 层级，0 表示无层级
     */
    private int getOutlineLevel(XWPFDocument document, XWPFParagraph paragraph) {
        // 获取段落层级
        try {

            // 直接属性
            if (paragraph.getCTP().getPPr().getOutlineLvl() != null) {
                // outlineLvl is zero-based, so one is added: 0 gives level 1 and 9 gives 10, which
                // callers treat as body text. Each source sits in its own try block, so a missing
                // pPr, style or basedOn throws and falls through to the next one.
                return paragraph.getCTP().getPPr().getOutlineLvl().getVal().intValue() + 1;
            }
        } catch (Exception e) {
        }
        try {
            // 文本样式
            if (document.getStyles().getStyle(paragraph.getStyle()).getCTStyle().getPPr().getOutlineLvl() != null) {
                return document.getStyles().getStyle(paragraph.getStyle()).getCTStyle().getPPr().getOutlineLvl().getVal().intValue() + 1;
            }
        } catch (Exception e) {
        }
        // Only the directly based-on style is consulted; a level defined further up the style
        // chain is not found.
        try {
            // 如果没有，继承基础样式的层级
            if (document.getStyles().getStyle(document.getStyles().getStyle(paragraph.getStyle()).getCTStyle().getBasedOn().getVal()).getCTStyle().getPPr().getOutlineLvl() != null) {
                String parentStyle = document.getStyles().getStyle(paragraph.getStyle()).getCTStyle().getBasedOn().getVal();
                return document.getStyles().getStyle(parentStyle).getCTStyle().getPPr().getOutlineLvl().getVal().intValue() + 1;
            }
        } catch (Exception e) {
        }
        // Last fallback reads the level from the style name. Styles flagged custom, unnamed, or
        // whose name lacks the checked prefix give 0. Otherwise the text after the first eight
        // characters is parsed, and a non-number also gives 0.
        try {
            // 根据样式名称解析层级
            XWPFStyle style = document.getStyles().getStyle(paragraph.getStyle());
            if (style == null || style.getCTStyle() == null
                    || style.getCTStyle().getCustomStyle() != null && style.getCTStyle().getCustomStyle().equals(WordCellInfo.instanceof_(""))
                    || style.getCTStyle().getName() == null
                    || !style.getCTStyle().getName().getVal().startsWith(WordCellInfo.instanceof_(""))) {
                return 0;
            }
            String styleName = style.getCTStyle().getName().getVal();
            return Integer.parseInt(styleName.substring(8).trim());
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Finds where a new heading attaches relative to curNode. A node with a smaller level is
     * itself the parent, and an equal one hands over its parent. A deeper one leads to the
     * ancestor with the smallest positive level difference. Example: on path 1 > 2 > 3, a new
     * level-2 heading skips the level-2 ancestor (difference 0) and attaches to the level-1 node.
     * Null makes the heading a root.
     */
    private WordChapterInfo findParentChapter(WordChapterInfo curNode, int level) {
        if (curNode == null) {
            return null;
        }
        if (curNode.getLevel() < level) {
            return curNode;
        }
        // 与当前节点同级时返回其父节点
        if (curNode.getLevel() == level) {
            return curNode.getParent();
        }
        int minLevelDiff = Integer.MAX_VALUE;
        WordChapterInfo rightParent = null;
        WordChapterInfo parent = curNode.getParent();
        curNode = parent;
        while (parent != null) {
            int levelDiff = level - curNode.getLevel();
            if (levelDiff > 0) {
                // 取层级差最小的上级节点
                if (minLevelDiff > levelDiff) {
                    rightParent = curNode;
                    minLevelDiff = levelDiff;
                }
            }
            parent = curNode.getParent();
            curNode = parent;
        }
        return rightParent;
    }

    /**
     * Same row and cell conversion as parseTable but without page tracking. Each nested table
     * found is also added to the flat tableInfoList, depth-first in discovery order, with its
     * TableIndex path built the same way.
     */
    private void parseNestedTable(List<WordTableInfo> tableInfoList, WordTableInfo parentTableInfo, XWPFTable table) {
        List<WordRowInfo> rowList = new ArrayList<>();
        parentTableInfo.setRows(rowList);
        // 设置表格顺序
        List<XWPFTableRow> lists = table.getRows();
        for (int r = 0; r < lists.size(); ++r) {
            WordRowInfo row = new WordRowInfo();
            // 设置行顺序
            row.setIndex(r);
            rowList.add(row);
            List<WordCellInfo> cellList = new ArrayList<>();
            row.setCells(cellList);
            // 取行列表
            XWPFTableRow tableRow = table.getRow(r);
            List<XWPFTableCell> tcs = tableRow.getTableCells();
            for (int col = 0; col < tcs.size(); ++col) {
                WordCellInfo cellInfo = new WordCellInfo();
                cellInfo.setIndex(col);
                // 获取行的第col单元格对象
                XWPFTableCell cell = tableRow.getCell(col);
                cellInfo.setText(cell.getText().trim());
                setCellSpans(cellInfo, cell, r, table);
                // As in parseTable, cells continuing a vertical merge are left out of the row.
                if (cellInfo.getRowSpan() == null) {
                    continue;
                }

                cellList.add(cellInfo);
                List<IBodyElement> bodyElements = cell.getBodyElements();
                List<WordElementInfo> paragraphInforList = new ArrayList<>();
                cellInfo.setElementInfos(paragraphInforList);
                int tIdx = 0;// table索引不能用全局
                int pIdx = 0;
                for (IBodyElement iBodyElement : bodyElements) {
                    if (iBodyElement.getElementType().equals(BodyElementType.PARAGRAPH)) {
                        XWPFParagraph pragraph = iBodyElement.getBody().getParagraphArray(pIdx);
                        WordParagraphInfo paragraphInfo = new WordParagraphInfo();
                        paragraphInforList.add(paragraphInfo);
                        paragraphInfo.setPoiIndex(pIdx);
                        paragraphInfo.setType("");
                        ++pIdx;
                        paragraphInfo.setText(pragraph.getText().trim());
                    } else if (iBodyElement.getElementType().equals(BodyElementType.TABLE)) {
                        XWPFTable childTable = iBodyElement.getBody().getTableArray(tIdx);
                        WordTableInfo curTableInfo = new WordTableInfo();
                        tableInfoList.add(curTableInfo);
                        paragraphInforList.add(curTableInfo);
                        curTableInfo.setPoiIndex(tIdx);
                        LinkedList<TableIndex> tableIndices = ((WordTableInfo) parentTableInfo).getTableIndices();
                        TableIndex tableIndex = new TableIndex(tableIndices.removeLast().getPoiIndex());
                        tableIndices.add(tableIndex);
                        tableIndex.setRowIndex(r);
                        tableIndex.setCellIndex(col);
                        tableIndices.forEach((idx) -> {
                            curTableInfo.getTableIndices().add(idx);
                        });
                        curTableInfo.getTableIndices().add(new TableIndex(tIdx));
                        curTableInfo.setType("");
                        tIdx++;
                        // 递归获取子表格的行集合
                        parseNestedTable(tableInfoList, curTableInfo, childTable);
                    }
                }
            }
        }
    }
}
