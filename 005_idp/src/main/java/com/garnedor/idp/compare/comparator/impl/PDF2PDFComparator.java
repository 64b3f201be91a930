/*
 * Compares two parsed PDF documents, each given as a ContentPojo element list, and returns a list
 * of CompareResult. compare first picks the table elements from each document, turns each into a
 * row-by-row cell matrix and passes both table lists to the inherited tableCompare. It then maps
 * every element of each document to either a text info or a non-text info, splitting paragraphs
 * that run across a page break, and appends the inherited element-level comparison results.
 * Element and cell text is cleaned with a replaceAll whose pattern comes from SpecialCharacter.
 */
package com.garnedor.idp.compare.comparator.impl;

import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.comparator.CompareDocInitInfo;
import com.garnedor.idp.compare.entity.comparator.CompareElementInfo;
import com.garnedor.idp.compare.entity.comparator.CompareOtherInfo;
import com.garnedor.idp.compare.entity.comparator.CompareTextInfo;
import com.garnedor.idp.compare.entity.comparator.TableCellInfo;
import com.garnedor.idp.compare.entity.comparator.TableInfo;
import com.garnedor.idp.compare.entity.comparator.TextInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.docparse.old.pdfparser.pojo.ContentPojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class PDF2PDFComparator extends AbstractComparator<ContentPojo, ContentPojo> {
    private static final Logger log = LoggerFactory.getLogger(PDF2PDFComparator.class);

    /**
     * Walks the cells in list order and starts a new row whenever row_index differs from the
     * current row number, so cells must already be ordered by row; an index that reappears later
     * starts a separate row. For example, row indices 1,1,2 give rows of two and one cells. The
     * current row starts at 1, so if the first cell has a different index, an empty first row is
     * emitted. A null list gives a 0x0 matrix, while an empty list gives one empty row.
     */
    private TableCellInfo[][] buildCellMatrix(List<ContentPojo.contentElement.InnerCell> cells, ContentPojo.contentElement contentElement) {
        if (Objects.isNull(cells)) {
            return new TableCellInfo[0][0];
        }

        int rowNumber = 1;
        int columnNumber = 1;
        List<TableCellInfo> cellInfos = new ArrayList<>();
        List<TableCellInfo[]> resultList = new ArrayList<>();
        TableCellInfo lastCellInfo = null;
        for (ContentPojo.contentElement.InnerCell cell : cells) {
            TableCellInfo currentCellInfo = toCellInfo(contentElement, cell);
            // A cell with the current row index extends the open row and becomes the candidate
            // last cell of that row.
            if (cell.getRow_index() == rowNumber) {
                lastCellInfo = currentCellInfo;
                cellInfos.add(currentCellInfo);
            } else {
                // a new row starts: terminate the last cell of the previous row
                if (Objects.nonNull(lastCellInfo)) {
                    lastCellInfo.setValue(lastCellInfo.getValue() + SpecialCharacter.double_(""));
                }

                // Flushes the previous row before opening the new one, even when that row is
                // empty.
                resultList.add(cellInfos.toArray(new TableCellInfo[0]));
                rowNumber = cell.getRow_index();
                cellInfos = new ArrayList<>();
                cellInfos.add(currentCellInfo);
                lastCellInfo = currentCellInfo;
            }
        }

        // The loop only closes a row when the next one begins, so the final row's last cell gets
        // the same suffix here.
        if (Objects.nonNull(lastCellInfo)) {
            lastCellInfo.setValue(lastCellInfo.getValue() + SpecialCharacter.double_(""));
        }

        resultList.add(cellInfos.toArray(new TableCellInfo[0]));
        return resultList.toArray(new TableCellInfo[0][]);
    }
    /**
     * Scans outList and keeps the elements whose type equals a SpecialCharacter constant. Index
     * records each table's position in the full element list, not its position among the tables.
     */
    private List<TableInfo> collectTables(ContentPojo flowPage1) {
        List<TableInfo> tableInfos = new ArrayList<>();

        for (int i = 0; i < flowPage1.getOutList().size(); i++) {
            ContentPojo.contentElement contentElement = (ContentPojo.contentElement) flowPage1.getOutList().get(i);
            if (SpecialCharacter.double_("").equals(contentElement.getElementType())){
                TableInfo tableInfo = new TableInfo();
                tableInfo.setPageNum(contentElement.getPageNumber());
                tableInfo.setIndex(i);
                tableInfo.setCells2D(buildCellMatrix(contentElement.getCells(),contentElement));

                tableInfos.add(tableInfo);
            }
        }

        return tableInfos;
    }
    /**
     * Works one element behind: at each step it emits a TextInfo for the previous element once it
     * knows the current one. The four-argument constructor with false is used when the following
     * element is of the listed types or is a catalog entry.
     */
    private List<TextInfo> collectTextInfos(ContentPojo flowPage1) {
        List<TextInfo> list = new ArrayList<>();
        List<ContentPojo.contentElement> objList = flowPage1.getOutList();
        ContentPojo.contentElement lastElement = null;
        int lastI = 0;
        for (int i = 0, objListSize = objList.size(); i < objListSize; ++i) {
            ContentPojo.contentElement obj = (ContentPojo.contentElement) objList.get(i);
            if (Objects.nonNull(lastElement) && (SpecialCharacter.double_("").equals(lastElement.getElementType()) || SpecialCharacter.double_("").equals(lastElement.getElementType())) && !isCatalog(lastElement.getText())) {
                if (SpecialCharacter.double_("").equals(obj.getElementType()) || SpecialCharacter.double_("").equals(obj.getElementType()) || isCatalog(obj.getText())) {
                    list.add(new TextInfo(lastI, lastElement.getPageNumber(), lastElement.getText(), false));
                } else {
                    list.add(new TextInfo(lastI, lastElement.getPageNumber(), lastElement.getText()));
                }
            }

            if ((SpecialCharacter.double_("").equals(obj.getElementType()) || SpecialCharacter.double_("").equals(obj.getElementType())) && !isCatalog(obj.getText())) {
                // Cleans the text in place on the shared element, so this cleaned text is what
                // gets stored when the element becomes lastElement on the next step.
                obj.setText(obj.getText().replaceAll(SpecialCharacter.double_(""), ""));
            }

            lastElement = obj;
            lastI = i;
        }

        // The final element has no successor to inspect, so it is emitted here with the
        // three-argument constructor.
        if (lastElement != null && (SpecialCharacter.double_("").equals(lastElement.getElementType()) || SpecialCharacter.double_("").equals(lastElement.getElementType()))) {
            list.add(new TextInfo(lastI, lastElement.getPageNumber(), lastElement.getText()));
        }

        return list;
    }

    /**
     * Every element consumes one index and a split paragraph consumes two, which shifts later
     * indices. For example, elements A, split B, C get indices A=0, B halves 1 and 2, and C=3.
     * Results are appended to the list returned by getElementInfos.
     */
    private CompareDocInitInfo buildDocInitInfo(ContentPojo flowPage1) {
        CompareDocInitInfo compareDocInitInfo = new CompareDocInitInfo();
        List<CompareElementInfo> elementInfos = compareDocInitInfo.getElementInfos();
        List<ContentPojo.contentElement> objList = flowPage1.getOutList();

        int i = 0;
        for (ContentPojo.contentElement obj : objList) {
            if (SpecialCharacter.double_("").equals(obj.getElementType()) && !isCatalog(obj.getText())) {
                // A value of -1 marks a paragraph that stays on one page. Any other value is the
                // character offset where the next page begins.
                if (obj.getSpanParaPageIndex() == -1) {
                    elementInfos.add(buildTextElementInfo(obj, i));
                } else {
                    // paragraph spans two pages: split it at the page break
                    String text = obj.getText();
                    // The text before the offset stays on the element's page and the rest goes to
                    // the following page. With offset 10, characters 0–9 land on page p and the
                    // remainder on page p+1.
                    elementInfos.add(this.buildTextBlockInfo(text.substring(0, obj.getSpanParaPageIndex()), obj.getPageNumber(), i));
                    elementInfos.add(this.buildTextBlockInfo(text.substring(obj.getSpanParaPageIndex()), obj.getPageNumber() + 1, ++i));
                }
            } else {
                // Anything that is not qualifying text, including catalog entries, becomes a
                // placeholder that carries only its page and index.
                elementInfos.add(buildOtherInfo(obj, i));
            }

            ++i;
        }

        return compareDocInitInfo;
    }

    private CompareOtherInfo buildOtherInfo(ContentPojo.contentElement contentElement, int i) {
        CompareOtherInfo compareOtherInfo = new CompareOtherInfo();
        compareOtherInfo.setPageNum(contentElement.getPageNumber());
        compareOtherInfo.setIndex(i);
        return compareOtherInfo;
    }

    private CompareElementInfo buildTextBlockInfo(String text, int pageNum, int i) {
        CompareTextInfo compareTextInfo = new CompareTextInfo();
        compareTextInfo.setText(text.replaceAll(SpecialCharacter.double_(""), ""));
        compareTextInfo.setPageNum(pageNum);
        compareTextInfo.setIndex(i);
        return compareTextInfo;
    }

    private CompareElementInfo buildTextElementInfo(ContentPojo.contentElement obj, int i) {
        CompareTextInfo compareTextInfo = new CompareTextInfo();
        compareTextInfo.setText(obj.getText().replaceAll(SpecialCharacter.double_(""), ""));
        compareTextInfo.setPageNum(obj.getPageNumber());
        compareTextInfo.setIndex(i);
        return compareTextInfo;
    }

    /**
     * Builds the bbox as [x0, y0, x1, y1] from the start point plus width and height: x 10 with
     * width 50 gives 10 and 60. Page size and page number come from the containing table element,
     * not from the cell.
     */
    private TableCellInfo toCellInfo(ContentPojo.contentElement contentElement, ContentPojo.contentElement.InnerCell innerCell) {
        TableCellInfo tableCellInfo = new TableCellInfo();
        List<Float> bbox = new ArrayList<>();
        bbox.add(innerCell.getXStart());
        bbox.add(innerCell.getYStart());
        bbox.add(innerCell.getXStart() + innerCell.getWidth());
        bbox.add(innerCell.getYStart() + innerCell.getHeight());
        tableCellInfo.setBbox(bbox);
        tableCellInfo.setValue(innerCell.getText().replaceAll(SpecialCharacter.double_(""), ""));
        tableCellInfo.setPageWidth(contentElement.getPageWidth());
        tableCellInfo.setPageHeight(contentElement.getPageHeight());
        tableCellInfo.setPageNum(contentElement.getPageNumber());
        return tableCellInfo;
    }

    /**
     * Tables are compared first. If tableCompare throws, the exception is logged and the empty
     * list created before the try is kept, so element results are still added.
     */
    @Override
    public List<CompareResult> compare(ContentPojo flowPage1, ContentPojo flowPage2) {
        List<TableInfo> tableInfos1 = this.collectTables(flowPage1);
        List<TableInfo> tableInfos2 = this.collectTables(flowPage2);
        List<CompareResult> compareResultList = new ArrayList<>();
        try {
            compareResultList = this.tableCompare(tableInfos1, tableInfos2, DocumentComparatorEnum.PDF2PDF);
        } catch (Exception e) {
            log.error(SpecialCharacter.double_(""), e);
        }

        CompareDocInitInfo compareDocInitInfo1 = this.buildDocInitInfo(flowPage1);
        CompareDocInitInfo compareDocInitInfo2 = this.buildDocInitInfo(flowPage2);
        compareResultList.addAll(this.compare(compareDocInitInfo1, compareDocInitInfo2));
        return compareResultList;
    }

    public PDF2PDFComparator() {
        super(DocumentComparatorEnum.PDF2PDF);
    }
}
