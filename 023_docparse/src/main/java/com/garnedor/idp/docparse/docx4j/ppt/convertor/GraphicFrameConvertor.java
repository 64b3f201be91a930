/*
 * Turns a slide's graphic frame into a DocumentTable when the frame's graphic data holds a
 * DrawingML table, and returns null otherwise. convert finds the first table, and parseTable
 * builds one row per table row through parseRow. parseRow builds one cell per table cell through
 * parseCell, which converts the cell's paragraphs via CTTextParagraphConvertor and joins their
 * plain text. After all rows exist, parseTable caps row spans, and fillMergedCells lays the cells
 * on a rectangular grid, links every position covered by a span to its spanning cell and pads each
 * row to the same width.
 */
package com.garnedor.idp.docparse.docx4j.ppt.convertor;

import com.garnedor.idp.docparse.model.configuration.ppt.PptParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.dml.CTRegularTextRun;
import org.docx4j.dml.CTTable;
import org.docx4j.dml.CTTableCell;
import org.docx4j.dml.CTTableRow;
import org.docx4j.dml.CTTextBody;
import org.docx4j.dml.CTTextParagraph;
import org.pptx4j.pml.CTGraphicalObjectFrame;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PPT 图形帧 (p:graphicFrame) 内容转换器。
 *
 * <p>
 * 该类负责从 docx4j 的 {@link CTGraphicalObjectFrame} 对象中提取并解析结构化的 {@link DocumentTable} 数据。
 * 在 PPTX 文件结构中，{@code p:graphicFrame} 元素是一个容器，可以包含表格、图表、SmartArt 或 OLE 对象。
 * 当前类的核心职责是识别并处理其中的表格对象 ({@code a:tbl})。
 * </p>
 *
 * <p>
 * <b>设计思想：</b><br>
 * 采用静态工具类设计。解析逻辑涉及层级较深的 JAXB 对象模型（GraphicFrame -> Graphic -> GraphicData -> Any -> Table），
 * 拆分为多个私有方法（convert -> parseTable -> parseRow -> parseCell）有助于保持逻辑清晰。
 * </p>
 *
 * <p>
 * <b>逻辑要点：</b><br>
 * 1. <b>层级穿透</b>：通过 {@code graphicData.getAny()} 获取内容列表，并使用 {@code instanceof} 判定是否为表格类型。<br>
 * 2. <b>文本累加</b>：由于表格单元格内通常包含多个段落，方法会将所有段落的 {@code EGTextRun} 内容提取并拼接为单元格的总内容。<br>
 * </p>
 *
 */
public class GraphicFrameConvertor {
    private static final Logger log = LoggerFactory.getLogger(GraphicFrameConvertor.class);
    private GraphicFrameConvertor() {}

    /**
     * 将图形帧对象转换为结构化的文档表格实体（注意：当前实现仅解析表格，暂不处理图片或图表）。
     *
     * @param configuration PPT 解析的配置项（用于检查是否跳过空内容等逻辑）。
     * @param graphicFrame  包含内容的 PPTX 图形帧对象。
     * @return 解析完成的表格对象，如果未找到表格则返回 null。
     */
    public static DocumentTable convert(PptParserConfiguration configuration, CTGraphicalObjectFrame graphicFrame) {
        // 1. 基础合法性校验
        if (graphicFrame == null || graphicFrame.getGraphic() == null || graphicFrame.getGraphic().getGraphicData() == null) {  return null; }
        // 2. 获取图形数据内容列表 (GraphicData -> Any)
        List<Object> anyList = graphicFrame.getGraphic().getGraphicData().getAny();
        // A null or empty content list leaves nothing to inspect, so no table is produced.
        if (anyList == null || anyList.isEmpty()) return null;
        // 3. 迭代检查列表中的对象类型，提取底层的 CTTable 映射
        for (Object obj : anyList) {
            // An entry is examined only when it is wrapped in a JAXBElement whose value is the
            // table; bare objects and other value types are passed over.
            if (obj instanceof JAXBElement) {
                JAXBElement jaxbElement = (JAXBElement) obj;

                if (jaxbElement.getValue() instanceof CTTable) {
                    // 找到表格后立即退出循环并执行解析
                    return parseTable(configuration, (CTTable) jaxbElement.getValue());
                }
            }
        }
        // Reached when none of the entries is a wrapped table; SlidePartConvertor then adds
        // nothing to the page.
        return null;
    }

    /**
     * Public entry for an already located table; rows are indexed from 0 in document order, and
     * span capping must wait until all rows exist because the cap depends on the total row count.
     */
    public static DocumentTable parseTable(PptParserConfiguration configuration, CTTable table) {
        DocumentTable documentTable = new DocumentTable();
        List<DocumentTableRow> rows = new ArrayList<>();
        List<CTTableRow> trList = table.getTr();
        // A table with no row list yields an empty, non-null row list, and the merge pass is
        // skipped.
        if (trList == null) {
            documentTable.setRows(rows);
            return documentTable;
        }
        int rowIndex = 0;
        for (CTTableRow tr : trList) {
            DocumentTableRow row = parseRow(configuration, tr, rowIndex);
            rows.add(row);
            rowIndex++;
        }
        // 纵向合并范围不超过表格剩余行数
        for (int r = 0; r < rows.size(); r++) {
            // Example: with 3 rows, a cell in row 1 declaring rowSpan 5 is cut to 2, so its span
            // ends at the last row.
            int maxRowSpan = rows.size() - r;
            for (DocumentTableCell cell : rows.get(r).getCells()) {
                if (cell.getRowSpan() > maxRowSpan) {
                    cell.setRowSpan(maxRowSpan);
                }
            }
        }
        // 填充合并单元格
        fillMergedCells(rows);
        documentTable.setRows(rows);
        return documentTable;
    }

    /**
     * The column cap applied to each cell is the number of tc entries in this row, so a declared
     * gridSpan of 4 in a 3-cell row becomes 3.
     */
    private static DocumentTableRow parseRow(PptParserConfiguration configuration, CTTableRow tr, int rowIndex) {
        DocumentTableRow row = new DocumentTableRow();
        row.setIndex(rowIndex);
        List<DocumentTableCell> cells = new ArrayList<>();

        List<CTTableCell> tcList = tr.getTc();
        if (tcList == null) {
            row.setCells(cells);
            return row;
        }

        // colIndex advances by 1 per cell, since positions covered by a span are still present as
        // continuation cells. Example: cells with spans 2 then 1 get colIndex 0 and 1.
        int colIndex = 0;
        for (CTTableCell tc : tcList) {
            DocumentTableCell cell = parseCell(configuration, tc, rowIndex, colIndex);
            // 横向合并范围不超过该行的单元格数
            if (cell.getColSpan() > tcList.size()) {
                cell.setColSpan(tcList.size());
            }
            cells.add(cell);
            colIndex++;
        }

        row.setCells(cells);
        return row;
    }

    /**
     * Spans start at 1 and take the table cell's gridSpan and rowSpan only when these are greater
     * than 1, so zero or negative values leave a plain single cell.
     */
    private static DocumentTableCell parseCell(PptParserConfiguration configuration, CTTableCell tc, int rowIndex, int colIndex) {
        DocumentTableCell cell = new DocumentTableCell();
        cell.setRowIndex(rowIndex);
        cell.setColIndex(colIndex);
        cell.setRowSpan(1);
        cell.setColSpan(1);
        int gridSpan = tc.getGridSpan();
        if (gridSpan > 1)  cell.setColSpan(gridSpan);
        int rowSpan = tc.getRowSpan();
        if(rowSpan > 1) cell.setRowSpan(rowSpan);

        // Two outputs are built in step: cellElements keeps one PptParagraph per kept paragraph,
        // and contentBuilder keeps the same paragraphs' plain text.
        StringBuilder contentBuilder = new StringBuilder();
        List<AbstractDocumentElement> cellElements = new ArrayList<AbstractDocumentElement>();
        CTTextBody txBody = tc.getTxBody();
        if (txBody != null && txBody.getP() != null) {
            for (CTTextParagraph textParagraph : txBody.getP()) {
                // With skipEmptyContent on, a paragraph whose regular-run text is blank after
                // trimming is dropped from both outputs; a paragraph holding only other run types
                // counts as blank.
                if ( configuration.isSkipEmptyContent()) {
                    String text = extractParagraphText(textParagraph);
                    if (text == null || text.trim().isEmpty()) {
                        // 内容为空或空白，跳过
                        continue;
                    }
                }
                cellElements.add(CTTextParagraphConvertor.convert(configuration, textParagraph));
                // A newline is added only once some text exists, so leading empty paragraphs add
                // nothing: with skipping off, paragraphs "", "A", "", "B" give "A\n\nB".
                if (contentBuilder.length() > 0) {
                    contentBuilder.append("\n");
                }
                contentBuilder.append(extractParagraphText(textParagraph));
            }
        }
        // Trimming removes trailing newlines left by empty last paragraphs, e.g. "A" then "" gives
        // "A\n", which becomes "A".
        cell.setContent(contentBuilder.toString().trim());
        cell.setElementList(cellElements);
        return cell;
    }

    /**
     * 从段落中提取纯文本内容
     */
    private static String extractParagraphText(CTTextParagraph textParagraph) {
        // Concatenates the text of regular runs only and skips null strings; a null paragraph or
        // run list gives an empty string rather than null, so callers can trim the result
        // directly.
        if (textParagraph == null || textParagraph.getEGTextRun() == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : textParagraph.getEGTextRun()) {
            if (o instanceof CTRegularTextRun) {
                String text = ((CTRegularTextRun) o).getT();
                if (text != null) sb.append(text);
            }
        }
        return sb.toString();
    }

    /**
     * 填充合并单元格
     */
    private static void fillMergedCells(List<DocumentTableRow> rows) {
        // A null or empty row list leaves nothing to align.
        if (rows == null || rows.isEmpty()) return;

        // Grid width is the furthest column any cell reaches, colIndex plus colSpan: in a row of
        // three cells where the first has colSpan 2, the ends are 2, 2 and 3, so totalCols is 3.
        int totalCols = 0;
        // 计算总列数
        for (DocumentTableRow row : rows) {
            if (row.getCells() != null) {
                for (DocumentTableCell cell : row.getCells()) {
                    if (cell != null) {
                        int endCol = cell.getColIndex() + cell.getColSpan();
                        totalCols = Math.max(totalCols, endCol);
                    }
                }
            }
        }

        int totalRows = rows.size();
        // Rows are addressed by list position, not by their stored index; positions that no cell
        // claims stay null until the padding pass.
        DocumentTableCell[][] grid = new DocumentTableCell[totalRows][totalCols];

        // 填充初始网格
        for (int r = 0; r < totalRows; r++) {
            DocumentTableRow row = rows.get(r);
            if (row == null || row.getCells() == null) continue;

            for (DocumentTableCell cell : row.getCells()) {
                if (cell == null) continue;
                int c = cell.getColIndex();
                // Each cell sits at its own colIndex; the bounds check keeps an index outside the
                // grid out of the array.
                if (c >= 0 && c < totalCols) {
                    grid[r][c] = cell;
                }
            }
        }

        // 填充合并内容
        for (int r = 0; r < totalRows; r++) {
            DocumentTableRow row = rows.get(r);
            if (row == null || row.getCells() == null) continue;

            for (DocumentTableCell cell : row.getCells()) {
                if (cell == null) continue;

                int rowSpan = cell.getRowSpan();
                int colSpan = cell.getColSpan();

                // Only cells spanning more than one row or column act as anchors.
                if (rowSpan <= 1 && colSpan <= 1) continue;

                // Spans are clamped again against the grid edges so the covered block stays inside
                // the array, e.g. colSpan 3 at colIndex 2 in a 4-column grid covers only columns 2
                // and 3.
                int maxRs = Math.min(rowSpan, totalRows - r);
                int maxCs = Math.min(colSpan, totalCols - cell.getColIndex());
                for (int rs = 0; rs < maxRs; rs++) {
                    for (int cs = 0; cs < maxCs; cs++) {
                        // The anchor's own position is skipped so a cell never points to itself.
                        if (rs == 0 && cs == 0) continue;

                        int targetRow = r + rs;
                        int targetCol = cell.getColIndex() + cs;

                        if (targetRow < totalRows && targetCol < totalCols) {
                            // A covered position with no cell gets an empty 1x1 placeholder linked
                            // to the anchor, while an existing cell there keeps its content and
                            // only gets its anchor set; where spans overlap, the anchor processed
                            // last in row-major order wins.
                            if (grid[targetRow][targetCol] == null) {
                                DocumentTableCell mergedCell = new DocumentTableCell();
                                mergedCell.setContent("");
                                mergedCell.setRowIndex(targetRow);
                                mergedCell.setColIndex(targetCol);
                                mergedCell.setRowSpan(1);
                                mergedCell.setColSpan(1);
                                mergedCell.setAnchor(cell);
                                grid[targetRow][targetCol] = mergedCell;
                            } else {
                                grid[targetRow][targetCol].setAnchor(cell);
                            }
                        }
                    }
                }
            }
        }

        // 空单元格填充
        for (int r = 0; r < totalRows; r++) {
            // Each row is rebuilt to exactly totalCols cells in column order, so all rows end up
            // the same length; positions still empty get fresh 1x1 cells with no anchor.
            DocumentTableRow row = rows.get(r);
            List<DocumentTableCell> newCells = new ArrayList<>();
            for (int c = 0; c < totalCols; c++) {
                DocumentTableCell cell = grid[r][c];
                if (cell == null) {
                    cell = new DocumentTableCell();
                    cell.setContent("");
                    cell.setRowIndex(r);
                    cell.setColIndex(c);
                    cell.setRowSpan(1);
                    cell.setColSpan(1);
                }
                newCells.add(cell);
            }
            row.setCells(newCells);
        }
    }
}
