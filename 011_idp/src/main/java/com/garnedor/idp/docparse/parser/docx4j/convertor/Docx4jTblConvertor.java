/*
 * Converts a docx4j table into a WordTable whose rows are padded into a full grid. parseTable sets
 * the column limit, then walks rows through parseRow and parseCell. parseCell reads horizontal
 * span, joins paragraph text and parses nested tables with a fresh convertor. alignCells then
 * fills the cells covered by a span with placeholders that point at their spanning cell. Call
 * setImageExtractParams before parseTable if paragraph converters should receive the document part
 * and file id.
 */
package com.garnedor.idp.docparse.parser.docx4j.convertor;

import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.word.WordParagraph;
import com.garnedor.idp.docparse.model.element.word.WordTable;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.Docx4jUtils;
import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.docx4j.XmlUtils;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.wml.P;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.Tr;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Docx4jTblConvertor {
    private static final Logger log = LoggerFactory.getLogger(Docx4jTblConvertor.class);
    /**
     * Handed to every paragraph and nested-table converter this class creates.
     */
    private NumberingDefinitionsPart numberingPart;

    private Long fileId;

    private MainDocumentPart mainDocument;

    /**
     * Upper bound on the column span, set per table in parseTable and read by boundColSpan; each
     * nested table uses its own instance, so the outer table's limit is not overwritten.
     */
    private int columnLimit;

    public WordTable parseTable(Tbl tbl, int tableIndex) {
        WordTable wordTable = new WordTable();
        wordTable.setIndex(tableIndex);
        int gridColumns = tbl.getTblGrid() != null && tbl.getTblGrid().getGridCol() != null
                ? tbl.getTblGrid().getGridCol().size() : 0;
        // The limit is the larger of the declared grid width and the count of cells found. For
        // example, a 3-column grid holding 6 cells gives 6, so column spans are clamped against 6.
        columnLimit = Math.max(gridColumns, Docx4jUtils.getAllElementsFromObject(tbl, Tc.class).size());
        List<DocumentTableRow> docxRowList = new ArrayList<>();
        List<Tr> rows = Docx4jUtils.getAllElementsFromObject(tbl, Tr.class);
        int rowIndex = 0;
        for (Object row : rows) {
            DocumentTableRow r = parseRow((Tr) row, rowIndex++);
            docxRowList.add(r);
        }

        // 进行合并单元格处理
        alignCells(docxRowList);
        wordTable.setRows(docxRowList);
        return wordTable;
    }

    public Docx4jTblConvertor(NumberingDefinitionsPart numberingPart) {
        this.numberingPart = numberingPart;
    }

    /**
     * Both values must be set for parseCell to pass them on. If either is null, paragraphs are
     * converted without them.
     */
    public void setImageExtractParams(MainDocumentPart mainDocument, Long fileId) {
        this.mainDocument = mainDocument;
        this.fileId = fileId;
    }

    private DocumentTableRow parseRow(Tr tr, int rowIndex) {
        DocumentTableRow row = new DocumentTableRow();
        row.setIndex(rowIndex);
        List<DocumentTableCell> cells = new ArrayList<>();
        List<Tc> cellObjs = Docx4jUtils.getAllElementsFromObject(tr, Tc.class);
        int colIndex = 0;
        for (Object objectTc : cellObjs) {
            Tc tc = (Tc) objectTc;
            DocumentTableCell cell = parseCell(tc, rowIndex, colIndex);
            cells.add(cell);
            // The next cell's column index moves by the clamped span. A first cell spanning 2 puts
            // the second cell at column 2.
            colIndex += cell.getColSpan();
        }
        row.setCells(cells);
        return row;
    }

    /**
     * 处理合并单元格（colSpan/rowSpan）
     * 说明：
     * - 根据已解析的 rowSpan/colSpan 将非锚点的覆盖格补齐为占位单元格，保证矩阵完整；
     * - 在补齐占位的同时设置 anchor 指向锚点单元格；
     * - 最后每行按列索引顺序写回，保证索引单调。
     */
    private void alignCells(List<DocumentTableRow> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }

        // 计算最大列数
        int maxColumns = 0;
        for (DocumentTableRow row : rows) {
            if (row.getCells() == null) continue;
            for (DocumentTableCell cell : row.getCells()) {
                if (cell == null) continue;
                // The width is the furthest column any cell reaches. A cell at column 1 with span
                // 3 makes it at least 4.
                maxColumns = Math.max(maxColumns, cell.getColIndex() + cell.getColSpan());
            }
        }

        int rowCount = rows.size();
        DocumentTableCell[][] grid = new DocumentTableCell[rowCount][maxColumns];

        // 初次填充已存在的单元格，记录锚点矩阵
        for (int r = 0; r < rowCount; r++) {
            DocumentTableRow row = rows.get(r);
            if (row == null || row.getCells() == null) continue;
            for (DocumentTableCell cell : row.getCells()) {
                if (cell == null) continue;
                int colIdx = cell.getColIndex();
                if (colIdx >= 0 && colIdx < maxColumns) {
                    // Cells with a column index outside the grid are left out of the grid and so
                    // are dropped when rows are rebuilt.
                    grid[r][colIdx] = cell;
                }
            }
        }

        // 按span将覆盖到的空格补齐为占位单元格，并为其设置anchor
        for (int r = 0; r < rowCount; r++) {
            DocumentTableRow row = rows.get(r);
            if (row == null || row.getCells() == null) continue;
            for (DocumentTableCell cell : row.getCells()) {
                if (cell == null) continue;
                int rowSpan = cell.getRowSpan();
                int colSpan = cell.getColSpan();
                // parseCell sets rowSpan to 1 on every path, so in this class only colSpan leads
                // to filling.
                if (rowSpan <= 1 && colSpan <= 1) continue;

                for (int i = 0; i < rowSpan; i++) {
                    for (int j = 0; j < colSpan; j++) {
                        if (i == 0 && j == 0) continue; // 跳过锚点本身
                        int targetRow = r + i;
                        int targetCol = cell.getColIndex() + j;
                        // Spans that run past the last row or column are cut off silently.
                        if (targetRow >= rowCount || targetCol >= maxColumns) continue;
                        DocumentTableCell occupyingCell = grid[targetRow][targetCol];
                        if (occupyingCell == null) {
                            // 新增占位单元格，清空文本，标记被覆盖
                            DocumentTableCell placeholder = new DocumentTableCell();
                            placeholder.setContent("");
                            placeholder.setRowIndex(targetRow);
                            placeholder.setColIndex(targetCol);
                            placeholder.setRowSpan(1);
                            placeholder.setColSpan(1);
                            placeholder.setAnchor(cell);
                            grid[targetRow][targetCol] = placeholder;
                        } else {
                            // A cell already placed at a covered spot keeps its content but is
                            // linked to the spanning cell. A later span covering the same spot
                            // replaces that link.
                            occupyingCell.setAnchor(cell);
                        }
                    }
                }
            }
        }

        // 最终：写回每行，按列索引顺序
        for (int r = 0; r < rowCount; r++) {
            DocumentTableRow row = rows.get(r);
            List<DocumentTableCell> ordered = new ArrayList<>();
            for (int c = 0; c < maxColumns; c++) {
                DocumentTableCell cell = grid[r][c];
                if (cell == null) {
                    // 未被任何单元格占据的位置补空占位
                    DocumentTableCell placeholder = new DocumentTableCell();
                    placeholder.setContent("");
                    placeholder.setRowIndex(r);
                    placeholder.setColIndex(c);
                    placeholder.setRowSpan(1);
                    placeholder.setColSpan(1);
                    cell = placeholder;
                }
                ordered.add(cell);
            }
            row.setCells(ordered);
        }
    }

    private DocumentTableCell parseCell(Tc tc, int rowIndex, int colIndex) {
        DocumentTableCell cell = new DocumentTableCell();
        cell.setRowIndex(rowIndex);
        cell.setColIndex(colIndex);
        cell.setRowSpan(1);
        cell.setColSpan(1);

        // 合并信息
        TcPr tcPr = tc.getTcPr();
        if (tcPr != null) {
            if (tcPr.getGridSpan() != null && tcPr.getGridSpan().getVal() != null) {
                BigInteger gridSpan = tcPr.getGridSpan().getVal();
                // Clamping to Integer.MAX_VALUE before intValue keeps a huge gridSpan from
                // wrapping to a wrong int.
                int span = gridSpan.min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
                cell.setColSpan(boundColSpan(span, colIndex));
            }
            if (tcPr.getVMerge() != null) {
                // 纵向合并
                String val = tcPr.getVMerge().getVal();
                // The vertical merge value is compared to two decoded strings. Every branch leaves
                // rowSpan at 1.
                if (val == null || PictureHandleUtil.instanceof_("").equals(val)) {
                    cell.setRowSpan(1);
                } else if (SetListItemLevelUtil.while_("").equals(val)) {
                    cell.setRowSpan(1);
                }
            }
        }

        // 单元格内容
        StringBuilder content = new StringBuilder();
        List cellElements = new ArrayList<>();
        // sort counts every content item, including ones that are neither paragraph nor table, and
        // also the ones that fail. Each element's index therefore matches its position in the
        // cell.
        int sort = 0;
        for (Object obj : tc.getContent()) {
            try {
                if (obj instanceof P) {
                    Docx4jPConvertor pParser = new Docx4jPConvertor(numberingPart);
                    if (fileId != null && mainDocument != null) {
                        pParser.setImageExtractParams(mainDocument, fileId);
                    }
                    WordParagraph paragraph = pParser.convert((P) obj, sort);
                    // Paragraph texts are joined with newlines. Nested tables go into the element
                    // list but add no text.
                    if (content.length() > 0) {
                        content.append("\n");
                    }
                    content.append(paragraph.getContent());
                    cellElements.add(paragraph);
                }
                if (XmlUtils.unwrap(obj) instanceof Tbl) {
                    // A new convertor gives the nested table its own columnLimit. It does not
                    // receive the image parameters.
                    Docx4jTblConvertor tblParser = new Docx4jTblConvertor(numberingPart);
                    WordTable t = tblParser.parseTable((Tbl) XmlUtils.unwrap(obj), sort);
                    cellElements.add(t);
                }
            } catch (Exception e) {
                // A failing item is logged with its position, and parsing moves on to the next
                // item.
                log.warn(PictureHandleUtil.instanceof_(""), sort, e.getMessage());
            }
            sort++;
        }
        cell.setContent(content.toString());
        cell.setElementList(cellElements);
        return cell;
    }

    private int boundColSpan(int span, int colIndex) {
        // Zero or negative spans become 1.
        if (span < 1) {
            return 1;
        }
        // The span cannot reach past columnLimit, but at least 1 column is always allowed. With
        // limit 4 and colIndex 3, span 5 becomes 1. With colIndex 5, available is still 1.
        int available = Math.max(1, columnLimit - colIndex);
        return Math.min(span, available);
    }
}
