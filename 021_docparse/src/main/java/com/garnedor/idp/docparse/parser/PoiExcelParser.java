/*
 * Reads an XLS or XLSX workbook from the file's bytes and turns each sheet into an ExcelSheet of
 * rows and cells. parse opens the workbook once, builds one DataFormatter and, if formula results
 * are wanted, one FormulaEvaluator, then hands both to parseSheet for every sheet it keeps.
 * parseSheet first fills a full rectangular grid through cellText, then applies merged regions to
 * that grid, and only then builds rows. Merges must come after the grid is complete, because they
 * clear cells and link them to their top-left anchor.
 */
package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.exception.DocumentParserException;
import com.garnedor.idp.docparse.model.configuration.excel.ExcelParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.excel.ExcelSheet;
import com.garnedor.idp.docparse.model.result.excel.ExcelParserResult;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Excel 解析器（基于 Apache POI，支持 XLS 与 XLSX）
 * <p>
 * 每个工作表一个 {@link ExcelSheet}：单元格按显示文本取值（公式取计算结果或公式本身），合并区域的左上格记
 * rowSpan/colSpan，被覆盖的格内容为空并以 anchor 指向左上格。
 */
@Order(0)
@Component
public class PoiExcelParser extends AbstractDocumentParser<ExcelParserConfiguration> {

    private static final Logger log = LoggerFactory.getLogger(PoiExcelParser.class);

    @Override
    public List<DocFormat> getSupportedFormats() {
        // WorkbookFactory below detects which of the two formats the bytes hold, so both share one
        // code path.
        return Arrays.asList(DocFormat.XLS, DocFormat.XLSX);
    }

    @Override
    protected ExcelParserConfiguration createDefaultConfiguration() {
        return new ExcelParserConfiguration();
    }

    @Override
    public ExcelParserResult parse(BaseFileInfo fileInfo, ExcelParserConfiguration configuration) {
        ExcelParserConfiguration config = configuration == null ? createDefaultConfiguration() : configuration;
        List<AbstractDocumentElement> sheets = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(fileInfo.getFileBytes()))) {
            // With no evaluator, cellText returns formulas as their source text instead of a
            // computed value.
            FormulaEvaluator evaluator = config.isIncludeFormulaResults() ? workbook.getCreationHelper().createFormulaEvaluator() : null;
            DataFormatter formatter = new DataFormatter();
            for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
                // Both hidden and very hidden sheets are skipped, and only when the configuration
                // asks for it.
                if (config.isSkipHiddenSheets() && (workbook.isSheetHidden(s) || workbook.isSheetVeryHidden(s))) {
                    continue;
                }
                ExcelSheet excelSheet = parseSheet(workbook.getSheetAt(s), formatter, evaluator, config);
                // The index is the sheet's position in the workbook, so skipping hidden sheets
                // leaves gaps; for example, with sheet 1 hidden the result holds indexes 0 and 2.
                excelSheet.setIndex(s);
                sheets.add(excelSheet);
            }
        } catch (Exception e) {
            log.error("Excel解析失败: {}", fileInfo.getFileName(), e);
            throw new DocumentParserException(fileInfo.getFileName(), e);
        }
        ExcelParserResult result = new ExcelParserResult();
        result.setElementList(sheets);
        return result;
    }

    private ExcelSheet parseSheet(Sheet sheet, DataFormatter formatter, FormulaEvaluator evaluator, ExcelParserConfiguration config) {
        // The width is taken from the widest row; getLastCellNum is one past the last cell index
        // and is negative for a row with no cells, which the max with zero absorbs.
        int lastRow = sheet.getLastRowNum();
        int cols = 0;
        for (int r = 0; r <= lastRow; r++) {
            Row row = sheet.getRow(r);
            if (row != null) {
                cols = Math.max(cols, row.getLastCellNum());
            }
        }
        // Every position gets a cell, even where the sheet has no row or cell, so every row has
        // exactly cols entries and merges can index the grid directly.
        DocumentTableCell[][] grid = new DocumentTableCell[lastRow + 1][Math.max(cols, 0)];
        for (int r = 0; r <= lastRow; r++) {
            Row row = sheet.getRow(r);
            for (int c = 0; c < cols; c++) {
                DocumentTableCell cell = new DocumentTableCell();
                cell.setRowIndex(r);
                cell.setColIndex(c);
                cell.setContent(cellText(row == null ? null : row.getCell(c), formatter, evaluator));
                grid[r][c] = cell;
            }
        }
        for (CellRangeAddress region : sheet.getMergedRegions()) {
            int firstRow = region.getFirstRow();
            int firstCol = region.getFirstColumn();
            // A region whose top-left lies outside the grid has no anchor to attach to and is
            // dropped.
            if (firstRow > lastRow || firstCol >= cols) {
                continue;
            }
            DocumentTableCell anchor = grid[firstRow][firstCol];
            // Spans are clamped to the grid; a region covering row 2, columns 0 to 1 in a
            // two-column sheet gives rowSpan 1 and colSpan 2.
            anchor.setRowSpan(Math.min(region.getLastRow(), lastRow) - firstRow + 1);
            anchor.setColSpan(Math.min(region.getLastColumn(), cols - 1) - firstCol + 1);
            for (int r = firstRow; r <= Math.min(region.getLastRow(), lastRow); r++) {
                for (int c = firstCol; c <= Math.min(region.getLastColumn(), cols - 1); c++) {
                    // The anchor keeps its own text and gets no anchor of its own; every other
                    // covered cell is emptied and points back to it.
                    if (r != firstRow || c != firstCol) {
                        grid[r][c].setContent("");
                        grid[r][c].setAnchor(anchor);
                    }
                }
            }
        }
        List<DocumentTableRow> rows = new ArrayList<>();
        for (int r = 0; r <= lastRow; r++) {
            List<DocumentTableCell> cells = new ArrayList<>(Arrays.asList(grid[r]));
            // A row counts as empty only if no cell has text and none is covered by a merge, so a
            // row that a merge reaches is kept.
            if (config.isSkipEmptyRows() && cells.stream().allMatch(c -> c.getContent().isEmpty() && c.getAnchor() == null)) {
                continue;
            }
            DocumentTableRow row = new DocumentTableRow();
            // The sheet's own row number is kept, so skipped empty rows leave gaps in the indexes.
            row.setIndex(r);
            row.setCells(cells);
            rows.add(row);
        }
        ExcelSheet excelSheet = new ExcelSheet();
        excelSheet.setSheetName(sheet.getSheetName());
        excelSheet.setRows(rows);
        return excelSheet;
    }

    private String cellText(Cell cell, DataFormatter formatter, FormulaEvaluator evaluator) {
        if (cell == null) {
            return "";
        }
        // Formula text is prefixed with "=" and is not trimmed.
        if (cell.getCellType() == CellType.FORMULA && evaluator == null) {
            return "=" + cell.getCellFormula();
        }
        // The formatter uses the evaluator, when there is one, to compute formula values;
        // surrounding whitespace is removed from the result.
        return formatter.formatCellValue(cell, evaluator).trim();
    }
}
