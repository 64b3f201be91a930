/*
 * Flattens a parsed document table into a list holding one Table whose cells copy each source
 * cell's row, column, spans and text. Downstream code then sees the table as positioned cells
 * instead of nested rows.
 */
package com.garnedor.idp.extract.core.actuator.converter.document;

import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.extract.core.actuator.converter.DataTypeConverter;
import com.garnedor.idp.extract.core.actuator.converter.annotation.TypeConverter;

import java.util.ArrayList;
import java.util.List;

@TypeConverter
public class DocumentTable2TableListConverter implements DataTypeConverter<DocumentTable, List<Table>> {
    @Override
    public List<Table> convert(DocumentTable input) {
        List<DocumentTableRow> rows = input.getRows();
        // Null or empty rows give an empty list, not a list holding an empty table.
        if (rows == null || rows.isEmpty()) {
            return new ArrayList<>();
        }
        Table table = new Table();
        List<Cell> cells = new ArrayList<>();
        table.setCells(cells);
        for(DocumentTableRow row : rows) {
            // Null rows are skipped. Each cell keeps its own row index, so skipping a row never
            // shifts the positions of other cells.
            if (row != null) {
                for (DocumentTableCell cell : row.getCells()) {
                    // Cells flagged as merged are left out, while the cells that are kept still
                    // carry their column and row spans.
                    if (cell.isMerged()) {
                        continue;
                    }
                    Cell cell1 = new Cell();
                    cell1.setCol(cell.getColIndex());
                    cell1.setRow(cell.getRowIndex());
                    cell1.setColSpan(cell.getColSpan());
                    cell1.setRowSpan(cell.getRowSpan());
                    cell1.setText(cell.getContent());
                    cells.add(cell1);
                }
            }
        }
        // When rows exist, the returned list holds exactly one table.
        return new ArrayList<Table>() {
            {
                add(table);
            }
        };
    }
}
