/*
 * Extends the generic parse result with a view that picks out sheet elements; the element list and
 * everything else is inherited.
 */
package com.garnedor.idp.docparse.model.result.excel;

import com.garnedor.idp.docparse.model.element.excel.ExcelSheet;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.stream.Collectors;

@Data
@EqualsAndHashCode(callSuper = false)
public class ExcelParserResult extends DocumentParserResult {
    public List<ExcelSheet> getExcelSheetList() {
        // Filters only top-level elements, keeping their order, and returns a new list on each
        // call.
        return getElementList().stream()
                .filter(e -> e instanceof ExcelSheet)
                .map(e -> (ExcelSheet) e)
                .collect(Collectors.toList());
    }
}
