/*
 * Finds tables whose cells contain every part of a configured key, and returns each such table as
 * its own extraction result, converted to a flat cell list. extract walks pages in order and tries
 * the configured keys on each table one by one. A key is split into parts, and the table matches
 * when every part matches the cleaned text of some cell. When cross-page tables are enabled, a
 * flag carried across tables and pages lets a table on the page right after a matched table be
 * added to that earlier result instead of being matched on its own.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ofd;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.extractconfig.ofd.OfdTableExtractorConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("ofdExtractor")
public class OfdTableExtractor extends AbstractOfdExtractor<OfdTableExtractorConfig> {
    private static final Logger log = LoggerFactory.getLogger(OfdTableExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                JsonInfo.assert_(""),
                JsonInfo.assert_(""), 2);
    }

    /**
     * Flattens the row structure into one cell list, copying each cell's row, column and span
     * values so the grid can be rebuilt. A null row list gives a table with no cells, rows with a
     * null cell list are skipped, and null content becomes an empty string.
     */
    private Table convertTable(DocumentTable documentTable) {
        Table table = new Table();
        List<Cell> cells = new ArrayList<>();
        table.setCells(cells);
        List<DocumentTableRow> rows;
        if ((rows = documentTable.getRows()) == null) {
            return table;
        }

        for (DocumentTableRow documentTableRow : rows) {
            List<DocumentTableCell> cellList;
            if ((cellList = documentTableRow.getCells()) == null) {
                continue;
            }

            for (DocumentTableCell documentTableCell : cellList) {
                Cell cell = new Cell();
                cell.setCol(documentTableCell.getColIndex());
                cell.setRow(documentTableCell.getRowIndex());
                cell.setColSpan(documentTableCell.getColSpan());
                cell.setRowSpan(documentTableCell.getRowSpan());
                cell.setText(documentTableCell.getContent() == null ? "" : this.cleanText(documentTableCell.getContent()));
                cells.add(cell);
            }
        }

        return table;
    }

    /**
     * Declares table output and a string form as the supported return types.
     */
    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(
                new ResultDataType(ReturnTypeEnum.TABLE),
                new ResultDataType(ReturnTypeEnum.STRING)
        );
    }

    @Override
    protected List<ExtractResult> extract(DocumentParserResult parserResult, OfdTableExtractorConfig extractorConfig) {
        log.info(JsonInfo.assert_(""));
        List<ExtractResult> results = new ArrayList<>();
        List<DocumentPage> documentPageList;
        if (CollUtil.isEmpty(documentPageList = parserResult.getDocumentPageList())) {
            return new ArrayList<>();
        }
        DocumentPage page;
        Table table;
        // Set right after a table is matched and left set by a merge. It is cleared by a page
        // without tables and by any table that is not merged.
        boolean continueLastPageTable = false;
        Iterator<DocumentPage> iterator = documentPageList.iterator();
        while (iterator.hasNext()) {
            List<DocumentTable> tables;
            page = iterator.next();
            Integer pageNum = page.getPageNumber();
            // A page with no tables breaks any cross-page chain, so a table two pages after a
            // match is never merged.
            if (CollUtil.isEmpty(tables = page.getTables())) {
                continueLastPageTable = false;
                continue;
            }
            tableLoop:
            for (DocumentTable documentTable : tables) {
                // a table directly following a matched table on the previous page is merged into that result
                if (extractorConfig.isCrossPageTable() && !results.isEmpty() && continueLastPageTable) {
                    // results only ever holds entries built below with a List<Table> result, so
                    // these casts hold. The merged table is added to that same list.
                    ExtractResult extractResult1 = (ExtractResult) results.get(results.size() - 1);
                    List<Table> lastTables = (List<Table>) extractResult1.getResult();
                    Table table1 = (Table) lastTables.get(lastTables.size() - 1);
                    Integer pagenum;
                    // A merge needs the last stored table to be on the page just before. After a
                    // merge the flag stays set, but a second table on the same page fails this
                    // test, clears the flag and goes through key matching on its own. Example: a
                    // match on page 2, a single table on page 3 merges, and page 4's first table
                    // merges too.
                    if ((pagenum = table1.getPagenum()) + 1 == pageNum) {
                        table = this.convertTable(documentTable);
                        table.setPagenum(pageNum);
                        lastTables.add(table);
                        continue;
                    }
                }

                continueLastPageTable = false;
                // Without any configured key no table can match, and the flag has already been
                // cleared.
                if (!CollUtil.isNotEmpty(extractorConfig.getCellKey())) {
                    continue;
                }

                keyLoop:
                for (String key : extractorConfig.getCellKey()) {
                    // Each key is split into parts, all of which must be found for the key to
                    // match.
                    List<String> cellKey = Arrays.asList(key.split(JsonInfo.assert_("")));
                    int currentKeyIndex = 0;

                    List<DocumentTableRow> rows;
                    while (currentKeyIndex < cellKey.size()) {
                        if (CollUtil.isEmpty(rows = documentTable.getRows())) {
                            break;
                        }

                        // The table's cells are flattened again for each part, and each part is
                        // searched from the first cell. So several parts may match the same cell,
                        // and their position order does not matter.
                        List<DocumentTableCell> cells = new ArrayList<>();

                        for (DocumentTableRow r : rows) {
                            DocumentTableRow documentTableRow;
                            if ((documentTableRow = r).getCells() != null) {
                                cells.addAll(documentTableRow.getCells());
                            }
                        }

                        if (cells.isEmpty()) {
                            break;
                        }
                        int currentIndex = 0;
                        DocumentTableCell currentCell = (DocumentTableCell) cells.get(currentIndex);
                        // Matching uses cleaned cell text. When a part matches no cell, the whole
                        // key fails and the next key is tried.
                        while (!MatchTextUtil.isMatch(cellKey.get(currentKeyIndex), this.cleanText(currentCell.getContent()))) {
                            ++currentIndex;
                            if (currentIndex >= cells.size()) {
                                continue keyLoop;
                            }
                            currentCell = (DocumentTableCell) cells.get(currentIndex);
                        }

                        // Once the last part matches, the table is recorded once and the chain
                        // flag is set for the next page. The remaining keys are skipped for this
                        // table.
                        if (currentKeyIndex == cellKey.size() - 1) {
                            List<Table> tableList = new ArrayList<>();
                            table = this.convertTable(documentTable);
                            table.setPagenum(pageNum);
                            tableList.add(table);
                            TempLocation location = new TempLocation();
                            DocumentTableRow documentTableRow = (DocumentTableRow) rows.get(0);
                            // The location text is the first row's cell contents joined without
                            // separators, kept in full for both context and text.
                            String text = (String) documentTableRow.getCells().stream().map(DocumentTableCell::getContent).collect(Collectors.joining(""));
                            location.setContext(text);
                            location.setText(text);
                            results.add(new ExtractResult(tableList, location, extractorConfig.getDataType(), this.implCodeDto().getImplCode()));
                            continueLastPageTable = true;
                            continue tableLoop;
                        }

                        ++currentKeyIndex;
                    }
                }
            }
        }

        // A fresh copy of the collected results is returned.
        return new ArrayList<>(results);
    }

    /**
     * Blank or null input gives an empty string. Otherwise two pattern-based removals run before
     * the result is trimmed.
     */
    private String cleanText(String input) {
        return StringUtils.isNotBlank(input) ? input.replaceAll(JsonInfo.assert_(""), "").replaceAll(JsonInfo.assert_(""), "").trim() : "";
    }
}
