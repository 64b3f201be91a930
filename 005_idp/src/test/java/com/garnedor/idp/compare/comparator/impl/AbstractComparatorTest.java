/*
 * Checks that Excel2ExcelComparator's table comparison reports a row appended below the last row
 * of a reference sheet as a single insertion. Each sheet is a one-column TableInfo built from
 * strings, with every cell on page 1 at x "0" and y equal to its row index.
 */
package com.garnedor.idp.compare.comparator.impl;

import com.garnedor.idp.compare.comparator.enums.DocumentComparatorEnum;
import com.garnedor.idp.compare.entity.comparator.TableCellInfo;
import com.garnedor.idp.compare.entity.comparator.TableInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

class AbstractComparatorTest {

    private static TableInfo table(String... rows) {
        TableCellInfo[][] cells = new TableCellInfo[rows.length][];
        for (int y = 0; y < rows.length; y++) {
            TableCellInfo cell = new TableCellInfo(rows[y]);
            cell.setPageNum(1);
            cell.setXCoordinate("0");
            // y is the row index as a string, so in the sheet ("x", "y") the cell "y" sits at y
            // "1".
            cell.setYCoordinate(String.valueOf(y));
            cells[y] = new TableCellInfo[]{cell};
        }
        TableInfo table = new TableInfo();
        table.setCells2D(cells);
        return table;
    }

    @Test
    void aRowAddedBelowTheLastRowOfTheReferenceSheetIsReportedAsAnInsertion() {
        // Each side has two sheets. The second sheets are equal, and the first differ only by the
        // extra row "y".
        List<CompareResult> results = new Excel2ExcelComparator().tableCompare(
                Arrays.asList(table("x"), table("z")),
                Arrays.asList(table("x", "y"), table("z")),
                DocumentComparatorEnum.EXCEL2EXCEL);

        // The only expected result is type 1 with compare content "y"; any result for "x" or "z"
        // fails containsExactly.
        assertThat(results).extracting(CompareResult::getType, CompareResult::getCompareContent)
                .containsExactly(tuple(1, "y"));
    }
}
