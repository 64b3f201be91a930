/*
 * Holds a table as rows of cells and renders it as a Markdown pipe table.
 */
package com.garnedor.idp.docparse.model.element;

import com.garnedor.idp.docparse.model.location.DocumentElementLocation;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 文档表格类
 * 表示文档中的一个表格，由行组成，每行包含单元格
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocumentTable extends AbstractDocumentElement {

    private List<DocumentTableRow> rows;

    private DocumentElementLocation location;

    /**
     * Renders a pipe table: the first row is the header, rows shorter than the widest are padded
     * with empty cells, cells covered by a merge (anchor set) stay empty, and line breaks inside a
     * cell become {@code <br>}. A table without rows gives "".
     */
    @Override
    public String toMarkdown() {
        if (rows == null || rows.isEmpty()) {
            return "";
        }
        // Ragged rows are allowed; the widest row, counting only non-null cell lists, sets the
        // column count for every rendered line.
        int cols = 0;
        for (DocumentTableRow row : rows) {
            if (row != null && row.getCells() != null) {
                cols = Math.max(cols, row.getCells().size());
            }
        }
        // Rows that all have null or empty cell lists give nothing at all, not a header without
        // columns.
        if (cols == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean header = true;
        // Null rows are skipped, so the first non-null row becomes the header and gets the "---"
        // separator line.
        for (DocumentTableRow row : rows) {
            if (row == null) {
                continue;
            }
            List<DocumentTableCell> cells = row.getCells();
            sb.append('|');
            for (int c = 0; c < cols; c++) {
                // Missing positions are padded; a row of 1 cell in a 2-column table gives "| a |
                // |".
                DocumentTableCell cell = cells != null && c < cells.size() ? cells.get(c) : null;
                sb.append(' ').append(cellText(cell)).append(" |");
            }
            sb.append('\n');
            if (header) {
                sb.append('|');
                for (int c = 0; c < cols; c++) {
                    sb.append(" --- |");
                }
                sb.append('\n');
                header = false;
            }
        }
        // The extra newline leaves a blank line after the table, so the next block starts on its
        // own.
        return sb.append('\n').toString();
    }

    private static String cellText(DocumentTableCell cell) {
        // Covered cells are blanked here, so merged text appears once, in the anchor cell.
        if (cell == null || cell.isMerged() || cell.getContent() == null) {
            return "";
        }
        // Pipes are escaped so they don't split columns. "\r\n" is replaced before "\n" and "\r",
        // so "a\r\nb" gives "a<br>b" rather than two breaks.
        return cell.getContent().trim()
                .replace("|", "\\|")
                .replace("\r\n", "<br>")
                .replace("\n", "<br>")
                .replace("\r", "<br>");
    }
}
