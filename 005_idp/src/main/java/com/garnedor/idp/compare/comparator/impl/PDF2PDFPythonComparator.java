/*
 * Handles PdfInfo documents for the PDF2PDF_PYTHON comparator type. When both documents are
 * non-null and have tables, compare runs collectTables on each table list; this drops tables
 * without cells from that list and builds a row-grouped TableCellInfo matrix per table.
 * toTextInfos converts text blocks into TextInfo, skipping empty and catalog blocks.
 */
package com.garnedor.idp.compare.comparator.impl;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.PdfInfo;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.entity.util.docparse.pdf.TextBlock;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.compare.comparator.dto.ImageSimilarity;
import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.entity.comparator.TableCellInfo;
import com.garnedor.idp.compare.entity.comparator.TableInfo;
import com.garnedor.idp.compare.entity.comparator.TextInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class PDF2PDFPythonComparator extends AbstractComparator<PdfInfo, PdfInfo> {
    private static final Logger log = LoggerFactory.getLogger(PDF2PDFPythonComparator.class);

    /**
     * removeIf changes the caller's list, so the PdfInfo passed in loses its tables without cells.
     * Index and page number are copied unchanged.
     */
    private List<TableInfo> collectTables(List<Table> pdfInfo1Tables) {
        pdfInfo1Tables.removeIf(item -> StringUtils.isEmpty(item.getCells()));
        List<TableInfo> tables = new ArrayList<>();
        for (Table table : pdfInfo1Tables) {
            TableInfo tableInfo = new TableInfo();
            tableInfo.setIndex(table.getIndex());
            tableInfo.setPageNum(table.getPagenum());
            tableInfo.setCells2D(buildCellMatrix(table));
            tables.add(tableInfo);
        }
        return tables;
    }

    @Override
    public List<CompareResult> compare(PdfInfo pdfInfo1, PdfInfo pdfInfo2) {
        List<CompareResult> compareResultList = new ArrayList<>();
        if (pdfInfo1 == null || pdfInfo2 == null) {
            return compareResultList;
        }
        // Table collection runs only when both documents have tables.
        if (CollUtil.isNotEmpty(pdfInfo1.getTables()) && CollUtil.isNotEmpty(pdfInfo2.getTables())) {
            collectTables(pdfInfo1.getTables());
            collectTables(pdfInfo2.getTables());
        }
        return compareResultList;
    }

    /**
     * Null or empty text becomes "" before cleaning, and a suffix from ImageSimilarity.const_ is
     * appended to every cell. The cell's page number is stored plus one, so page 0 becomes 1.
     */
    private TableCellInfo toCellInfo(Table table, Cell cell) {
        String cellText = StringUtils.isEmpty(cell.getText()) ? "" : cell.getText();
        TableCellInfo cellInfo = new TableCellInfo(cellText.replaceAll(ImageSimilarity.const_(""), "") + ImageSimilarity.const_(""));
        cellInfo.setBbox(cell.getBbox());
        cellInfo.setPageNum(cell.getPagenum() + 1);
        cellInfo.setPageHeight(table.getPageHeight());
        cellInfo.setPageWidth(table.getPageWidth());
        return cellInfo;
    }

    public PDF2PDFPythonComparator(){
        super(DocumentComparatorEnum.PDF2PDF_PYTHON);
    }

    /**
     * Groups cells into rows in list order, starting a new row whenever the row value changes. The
     * row number starts at 0, so cells with rows 0,0,1 give rows of two and one cells, and a first
     * cell on row 1 produces an empty leading row.
     */
    private TableCellInfo[][] buildCellMatrix(Table table) {
        int rowNumber = 0;
        int columnNumber = 0;
        List<TableCellInfo> cellInfos = new ArrayList<>();
        List<TableCellInfo[]> resultList = new ArrayList<>();
        List<Cell> cells = table.getCells();
        for (Cell cell : cells) {
            if (cell.getRow() != rowNumber) {
                resultList.add(cellInfos.toArray(new TableCellInfo[0]));
                rowNumber = cell.getRow();
                cellInfos = new ArrayList<>();
                cellInfos.add(toCellInfo(table, cell));
            } else {
                cellInfos.add(toCellInfo(table, cell));
            }
        }
        resultList.add(cellInfos.toArray(new TableCellInfo[0]));

        return resultList.toArray(new TableCellInfo[0][]);
    }

    /**
     * Keeps only blocks whose text is non-empty and not a catalog entry, cleans that text, and
     * keeps the block's own index and page number.
     */
    private List<TextInfo> toTextInfos(List<TextBlock> text) {
        List<TextInfo> textInfoList = new ArrayList<>();
        for (TextBlock textBlock : text) {
            if (StringUtils.isNotEmpty(textBlock.getText()) && !isCatalog(textBlock.getText())) {
                String str = textBlock.getText().replaceAll(ImageSimilarity.const_(""), "");
                textInfoList.add(new TextInfo(textBlock.getIndex(), textBlock.getPagenum(), str));
            }
        }
        return textInfoList;
    }
}
