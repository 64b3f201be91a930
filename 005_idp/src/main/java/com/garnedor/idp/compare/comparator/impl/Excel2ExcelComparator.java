/*
 * Compares two Excel workbooks by turning each list of ExcelSheet objects into TableInfo grids and
 * passing both lists to the inherited tableCompare with the EXCEL2EXCEL type. Each sheet is
 * flattened into a dense row-by-column grid. Every position covered by a merged cell receives that
 * cell's text, and only the merged cell's top-left position keeps the real row and column spans.
 * Rows and columns with no text anywhere are then removed, and sheets that end up empty are
 * dropped before the comparison. The helpers toCellInfo and buildCellGrid build grids from
 * ContentPojo cells instead of ExcelSheet rows.
 */
package com.garnedor.idp.compare.comparator.impl;

import com.garnedor.idp.compare.comparator.dto.ImageSimilarity;
import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.comparator.TableCellInfo;
import com.garnedor.idp.compare.entity.comparator.TableInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.excel.ExcelSheet;
import com.garnedor.idp.docparse.old.pdfparser.pojo.ContentPojo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 *     excel转excel的差异比对
 * </p>
 */
@Service
public class Excel2ExcelComparator extends AbstractComparator<Object, Object> {

    private static final Logger log = LoggerFactory.getLogger(Excel2ExcelComparator.class);

    public Excel2ExcelComparator() {
        // Passes EXCEL2EXCEL to the base class, which ties this comparator to that comparison
        // type.
        super(DocumentComparatorEnum.EXCEL2EXCEL);
    }

    @Override
    public List<CompareResult> compare(Object baseDocument, Object compareDocument) {
        // 将 ExcelSheet 列表转换为 TableInfo 列表
        List<TableInfo> baseTableInfos = toTableInfos(baseDocument);
        // Both conversions run before the try block, so an exception thrown while flattening a
        // sheet reaches the caller and is not logged here.
        List<TableInfo> compareTableInfos = toTableInfos(compareDocument);

        // Starts as an empty list so that a failure inside tableCompare is logged and the caller
        // gets an empty result instead of null.
        List<CompareResult> finalCompareResults = new ArrayList<>();
        try {
            finalCompareResults = tableCompare(baseTableInfos, compareTableInfos, DocumentComparatorEnum.EXCEL2EXCEL);
        } catch (Exception e) {
            log.error(SpecialCharacter.double_(""), e);
        }
        return finalCompareResults;
    }

    /**
     * 将 InnerCell 对象转换为 TableCellInfo 对象。
     *
     * @param contentElement 包含此单元格的 contentElement。
     * @param innerCell      要转换的 InnerCell 对象。
     * @return 转换后的 TableCellInfo 对象。
     */
    private TableCellInfo toCellInfo(ContentPojo.contentElement contentElement, ContentPojo.contentElement.InnerCell innerCell) {
        // The bounding box is always four zeros, because Excel cells carry no page geometry. Page
        // size, page number and sheet come from the enclosing contentElement.
        TableCellInfo cellInfo = new TableCellInfo();
        // 默认坐标
        List<Float> bbox = new ArrayList<>();
        bbox.add(0F);
        bbox.add(0F);
        bbox.add(0F);
        bbox.add(0F);
        cellInfo.setBbox(bbox);
        // A null text becomes an empty string. Otherwise every match of the
        // SpecialCharacter.double_ pattern is removed before the value is stored.
        cellInfo.setValue(innerCell.getText() == null ? "" : innerCell.getText().replaceAll(SpecialCharacter.double_(""), ""));
        cellInfo.setPageWidth(contentElement.getPageWidth());
        cellInfo.setPageHeight(contentElement.getPageHeight());
        cellInfo.setPageNum(contentElement.getPageNumber());
        cellInfo.setSheetName(contentElement.getSheetName());

        // The column index becomes the X coordinate and the row index becomes the Y coordinate,
        // both stored as strings.
        cellInfo.setXCoordinate(String.valueOf(innerCell.getCol_index()));
        cellInfo.setYCoordinate(String.valueOf(innerCell.getRow_index()));

        cellInfo.setSheetIndex(contentElement.getSheetIndex().toString());

        try {
            // 小于等于 0 的跨度默认为 1；跨度为 null 时走异常分支
            int originalRowSpan = innerCell.getRow_span() > 0 ? innerCell.getRow_span() : 1;
            int originalColSpan = innerCell.getCol_span() > 0 ? innerCell.getCol_span() : 1;
            cellInfo.setRowSpan(String.valueOf(originalRowSpan));
            cellInfo.setColSpan(String.valueOf(originalColSpan));
        } catch (Exception e) {
            cellInfo.setRowSpan(ImageSimilarity.const_(""));
            cellInfo.setColSpan(SpecialCharacter.double_(""));
        }
        return cellInfo;
    }

    /**
     * 将 ExcelSheet 对象转换为 TableInfo 对象。
     * 此方法负责扁平化逻辑，合并单元格所覆盖的每个位置都会填入该单元格的内容，
     * 仅起始位置保留原始跨度。
     *
     * @param excelSheet 要转换的 ExcelSheet 对象。
     * @return 转换后的 TableInfo 对象，如果输入无效或无内容则返回 null。
     */
    private TableInfo toTableInfo(ExcelSheet excelSheet) {
        // A null sheet, null rows or no rows all give null, and toTableInfos then skips that
        // sheet.
        if (excelSheet == null || excelSheet.getRows() == null || excelSheet.getRows().isEmpty())
            return null;
        // The first pass finds the grid size. Each bound includes the last row and column a span
        // reaches. For example, a cell at row 1, column 2 with rowSpan 2 and colSpan 3 pushes
        // maxRow to at least 2 and maxCol to at least 4.
        int maxRow = -1;
        int maxCol = -1;
        for (DocumentTableRow docTRow : excelSheet.getRows()) {
            if (docTRow.getCells() == null) {
                continue;
            }
            int rowIdx = docTRow.getIndex();
            if (rowIdx > maxRow) {
                maxRow = rowIdx;
            }
            for (DocumentTableCell docTCell : docTRow.getCells()) {
                int colIdx = docTCell.getColIndex();
                // A span of zero or less counts as 1, the same rule the second pass uses, so both
                // passes agree on which positions a cell covers.
                int cs = docTCell.getColSpan() > 0 ? docTCell.getColSpan() : 1;
                int rs = docTCell.getRowSpan() > 0 ? docTCell.getRowSpan() : 1;
                if ((colIdx + cs - 1) > maxCol) {
                    maxCol = colIdx + cs - 1;
                }
                if ((rowIdx + rs - 1) > maxRow) {
                    maxRow = rowIdx + rs - 1;
                }
            }
        }
        // Both bounds stay at -1 when no row has a cells list. maxCol alone stays at -1 when the
        // cells lists are all empty.
        if (maxRow < 0 || maxCol < 0) {
            return null;
        }
        // Every position is filled with a blank cell first, so positions that no source cell
        // covers still exist and keep their own coordinates.
        TableCellInfo[][] flatGrid = new TableCellInfo[maxRow + 1][maxCol + 1];
        for (int r = 0; r <= maxRow; r++) {
            for (int c = 0; c <= maxCol; c++) {
                flatGrid[r][c] = createBlankCell(excelSheet, r, c);
            }
        }
        // The second pass writes each cell's text into every position it covers. When two cells
        // cover the same position, the one visited later in row and cell order wins.
        for (DocumentTableRow docTRow : excelSheet.getRows()) {
            if (docTRow.getCells() == null) continue;
            int rIdx = docTRow.getIndex();
            for (DocumentTableCell cell : docTRow.getCells()) {
                int cIdx = cell.getColIndex();
                int originRs = cell.getRowSpan() > 0 ? cell.getRowSpan() : 1;
                int originCs = cell.getColSpan() > 0 ? cell.getColSpan() : 1;
                // A null content is stored as an empty string. Such positions then count as having
                // no text when rows and columns are trimmed.
                String textVal = cell.getContent() == null ? "" : cell.getContent();
                for (int dr = 0; dr < originRs; dr++) {
                    for (int dc = 0; dc < originCs; dc++) {
                        int tr = rIdx + dr;
                        int tc = cIdx + dc;
                        if (tr > maxRow || tc > maxCol) {
                            continue;
                        }
                        TableCellInfo target = flatGrid[tr][tc];

                        // X and Y are the position's own column and row, not the merged cell's
                        // origin. Each covered position therefore reports where it sits in the
                        // grid.
                        target.setValue(textVal);
                        target.setXCoordinate(String.valueOf(tc));
                        target.setYCoordinate(String.valueOf(tr));
                        // Only the origin position (dr 0, dc 0) keeps the real spans. The other
                        // positions covered by the merge get the same marker values that
                        // createBlankCell uses, so they look like positions without their own
                        // span.
                        if (dr == 0 && dc == 0) {
                            target.setRowSpan(String.valueOf(originRs));
                            target.setColSpan(String.valueOf(originCs));
                        } else {
                            target.setRowSpan(SpecialCharacter.double_(""));
                            target.setColSpan(ImageSimilarity.const_(""));
                        }
                    }
                }
            }
        }
        // Trimming runs after flattening, so the text copied into every position of a merge keeps
        // all the rows and columns that the merge covers.
        TableCellInfo[][] finalGrid = trimEmptyRowsAndColumns(flatGrid);
        if (finalGrid.length == 0) return null;
        TableInfo tableInfo = new TableInfo();
        // The sheet index is used as both the table index and the page number, because a sheet
        // plays the role of a page here.
        tableInfo.setIndex(excelSheet.getIndex());
        tableInfo.setCells2D(finalGrid);
        tableInfo.setPageNum(excelSheet.getIndex());
        tableInfo.setTitle(excelSheet.getSheetName());
        return tableInfo;
    }

    /**
     * 根据 InnerCell 列表构建二维 TableCellInfo 网格。
     * 此方法负责初始化网格，并将每个单元格放到其起始位置。
     *
     * @param cells          用于构建网格的 InnerCell 列表。
     * @param contentElement 包含这些单元格的 contentElement。
     * @return 二维 TableCellInfo 数组。
     */
    private TableCellInfo[][] buildCellGrid(List<ContentPojo.contentElement.InnerCell> cells, ContentPojo.contentElement contentElement) {
        // An empty or null list gives a 0x0 grid, and the grid is never built from contentElement
        // in that case.
        if (cells == null || cells.isEmpty()) {
            return new TableCellInfo[0][0];
        }

        // The grid size comes from the largest start indexes only, so spans do not enlarge it. A
        // cell at row 3, column 1 with colSpan 4 still gives just two columns.
        int maxRow = cells.stream().mapToInt(ContentPojo.contentElement.InnerCell::getRow_index).max().orElse(0);
        int maxCol = cells.stream().mapToInt(ContentPojo.contentElement.InnerCell::getCol_index).max().orElse(0);

        TableCellInfo[][] grid = new TableCellInfo[maxRow + 1][maxCol + 1];

        // 初始化整个 grid 为空的 TableCellInfo，确保所有单元格都存在
        for (int r = 0; r <= maxRow; r++) {
            for (int c = 0; c <= maxCol; c++) {
                // Every position starts as an empty-valued cell with zero bbox and the element's
                // page data, so no position stays null.
                TableCellInfo emptyCell = new TableCellInfo();
                List<Float> bbox = new ArrayList<>();
                bbox.add(0F);
                bbox.add(0F);
                bbox.add(0F);
                bbox.add(0F);
                emptyCell.setBbox(bbox);
                emptyCell.setValue("");
                emptyCell.setPageWidth(contentElement.getPageWidth());
                emptyCell.setPageHeight(contentElement.getPageHeight());
                emptyCell.setPageNum(contentElement.getPageNumber());
                emptyCell.setSheetName(contentElement.getSheetName());
                grid[r][c] = emptyCell;
            }
        }

        // 将每个 InnerCell 放置到 grid 中
        for (ContentPojo.contentElement.InnerCell innerCell : cells) {
            // Each source cell replaces the placeholder at its start position only. Positions
            // covered by its span keep their empty placeholders, and a later cell with the same
            // start replaces an earlier one.
            TableCellInfo cellInfo = toCellInfo(contentElement, innerCell);
            // 将主单元格放置到其起始位置，其 span 已被 toCellInfo 设置
            grid[innerCell.getRow_index()][innerCell.getCol_index()] = cellInfo;
        }

        return grid;
    }

    /**
     * 创建一个代表空或未被占用位置的 TableCellInfo 对象。
     * 用于初始化 flatGrid。
     */
    private TableCellInfo createBlankCell(ExcelSheet sheet, int r, int c) {
        // The blank cell carries the sheet name, sheet index and its own grid coordinates, so a
        // position that survives trimming can still be located. Its value is empty, so on its own
        // it never keeps a row or column during trimming.
        TableCellInfo cell = new TableCellInfo();
        cell.setValue("");
        cell.setSheetName(sheet.getSheetName());
        cell.setSheetIndex(String.valueOf(sheet.getIndex()));
        cell.setXCoordinate(String.valueOf(c));
        cell.setYCoordinate(String.valueOf(r));
        cell.setPageNum(sheet.getIndex());
        cell.setRowSpan(SpecialCharacter.double_(""));
        cell.setColSpan(ImageSimilarity.const_(""));
        List<Float> bbox = new ArrayList<>();
        bbox.add(0F);
        bbox.add(0F);
        bbox.add(0F);
        bbox.add(0F);
        cell.setBbox(bbox);
        // Page width and height are zero because sheets have no page size.
        cell.setPageWidth(0F);
        cell.setPageHeight(0F);
        return cell;
    }

    /**
     * 将一个 Object 输入转换为一个 TableInfo 对象列表。
     * 输入可以是 null，将返回一个空列表。
     *
     * @param document 要转换的文档对象，期望是 List<ExcelSheet> 类型。
     * @return TableInfo 对象的列表。
     */
    private List<TableInfo> toTableInfos(Object document) {
        // A null document yields an empty list, and the comparison then runs with no tables on
        // that side.
        if (document == null) {
            return new ArrayList<>();
        }

        List<ExcelSheet> excelSheets;
        try {
            // 尝试将 Object 转换为 List<ExcelSheet>
            excelSheets = (List<ExcelSheet>) document;
        } catch (ClassCastException e) {
            // 如果转换失败，记录错误并返回空列表
            log.error(ImageSimilarity.const_(""), e);
            return new ArrayList<>();
        }

        // Sheet order is kept. A sheet is added only when its converted grid has at least one row.
        List<TableInfo> tableInfos = new ArrayList<>();
        for (ExcelSheet excelSheet : excelSheets) {
            TableInfo tableInfo = toTableInfo(excelSheet);
            // 确保转换出的 TableInfo 不为空且包含有效数据
            if (tableInfo != null && tableInfo.getCells2D() != null && tableInfo.getCells2D().length > 0) {
                tableInfos.add(tableInfo);
            }
        }
        return tableInfos;
    }

    /**
     * 裁剪二维单元格网格中完全为空的行和列。
     * 此方法用于在最终输出前清理表格数据，使其更紧凑有效。
     *
     * @param grid 原始的二维 TableCellInfo 网格。
     * @return 裁剪掉空行和空列后的新 TableCellInfo 网格。如果所有行/列都为空，则返回一个空网格。
     */
    private TableCellInfo[][] trimEmptyRowsAndColumns(TableCellInfo[][] grid) {
        // Null or zero-row input is returned unchanged rather than replaced with a new empty grid.
        if (grid == null || grid.length == 0) {
            return grid;
        }

        int rows = grid.length;
        // 列数取第一行的长度
        int cols = rows > 0 && grid[0] != null ? grid[0].length : 0;
        // The column count comes from row 0, so all rows are expected to have that length. The
        // flat grids built here satisfy this because they are rectangular.
        if (cols == 0) { // 如果行存在但列为0，说明是无效或空表格
            return new TableCellInfo[0][0];
        }

        // A row or column is kept when at least one of its cells has a non-empty value. A kept row
        // still keeps its empty cells that sit in kept columns.
        boolean[] keepRows = new boolean[rows];
        boolean[] keepCols = new boolean[cols];
        boolean hasAnyContent = false;

        // 遍历 grid 检查是否有内容，确定哪些行列要保留
        for (int r = 0; r < rows; r++) {
            TableCellInfo[] rowData = grid[r];
            if (rowData == null) {
                continue;
            }
            for (int c = 0; c < cols; c++) {
                TableCellInfo cell = rowData[c];
                // 如果单元格存在且值非空，则标记其所在行列为保留
                if (cell != null && cell.getValue() != null && !cell.getValue().isEmpty()) {
                    // For example, in a 3x3 grid with text only at (0,0) and (2,1), rows 0 and 2
                    // and columns 0 and 1 are kept, which gives a 2x2 result.
                    keepRows[r] = true;
                    keepCols[c] = true;
                    hasAnyContent = true;
                }
            }
        }

        // 如果整个表格都没有内容，则返回一个空网格
        if (!hasAnyContent) {
            return new TableCellInfo[0][0];
        }

        // The counts of kept rows and columns set the output size exactly, so the copy loop below
        // fills every slot.
        int keptRows = 0;
        for (boolean k : keepRows) if (k) keptRows++;

        int keptCols = 0;
        for (boolean k : keepCols) if (k) keptCols++;

        // Cells are copied by reference and not cloned. Their X and Y strings still hold the
        // positions they had before trimming.
        TableCellInfo[][] terminalGrid = new TableCellInfo[keptRows][keptCols];

        int targetRow = 0;
        for (int r = 0; r < rows; r++) {
            if (!keepRows[r]) {
                continue;
            }
            int targetCol = 0;
            for (int c = 0; c < cols; c++) {
                if (!keepCols[c]) {
                    continue;
                }
                // targetCol restarts for each kept row and targetRow advances only after a kept
                // row. This keeps the original order of the rows and columns that survive.
                terminalGrid[targetRow][targetCol++] = grid[r][c];
            }
            targetRow++;
        }

        return terminalGrid;
    }

}
