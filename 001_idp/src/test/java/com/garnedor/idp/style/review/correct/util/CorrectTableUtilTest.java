/*
 * Checks that CorrectTableUtil.correct gives the cell named in its location map that cell's own
 * settings, and gives the next cell in the row the table-wide settings. A 1×2 POI table is paired
 * with a hand-built format tree of one row with two cells, each cell holding one empty element
 * format. The east-Asian font of each cell's first run is then read back.
 */
package com.garnedor.idp.style.review.correct.util;

import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordRowFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableFormatInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Table format correction on POI tables.
 */
class CorrectTableUtilTest {

    @Test
    void aCellAfterACellWithItsOwnSettingsGetsTheTableSettings() throws Exception {
        try (XWPFDocument doc = new XWPFDocument()) {
            // Each cell made by createTable already holds one paragraph, which get(0) below relies
            // on.
            XWPFTable table = doc.createTable(1, 2);
            XWPFTableRow row = table.getRow(0);
            List<WordCellFormatInfo> cells = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                row.getCell(i).getParagraphs().get(0).createRun().setText("单元格" + i);
                WordCellFormatInfo cell = new WordCellFormatInfo();
                // One element format per cell lines the format tree up with the one paragraph in
                // each cell.
                cell.setFormatInfos(Collections.singletonList(new WordElementFormatInfo()));
                cells.add(cell);
            }
            WordRowFormatInfo rowInfo = new WordRowFormatInfo();
            rowInfo.setCells(cells);
            WordTableFormatInfo tableInfo = new WordTableFormatInfo();
            tableInfo.setRows(Collections.singletonList(rowInfo));

            ExtractSettings tableSettings = new ExtractSettings();
            // The table-wide font is set through setZwbbtFontFamily, while the cell's font uses
            // setFontFamily. The expected "宋体" in cell 1 shows that the former is what the table
            // fallback applies.
            tableSettings.setZwbbtFontFamily("宋体");
            ExtractSettings firstCellSettings = new ExtractSettings();
            firstCellSettings.setFontFamily("黑体");
            TableLocation firstCell = new TableLocation();
            firstCell.setRowIndex(0);
            firstCell.setCellIndex(0);
            // Only cell (0,0) is in the map, so cell (0,1) has no settings of its own.
            Map<TableLocation, ExtractSettings> locationSettings = new HashMap<>();
            locationSettings.put(firstCell, firstCellSettings);

            // The remaining arguments are passed as empty lists and maps, 0 and "".
            CorrectTableUtil.correct(table, tableSettings, locationSettings, doc, tableInfo, new ArrayList<>(),
                    new HashMap<>(), new HashMap<>(), 0, "");

            // Reading getRFontsArray(0) needs correct to have created an rPr with a fonts element
            // on the run. Without it, this line throws instead of failing the assertion.
            assertThat(row.getCell(0).getParagraphs().get(0).getRuns().get(0).getCTR().getRPr().getRFontsArray(0).getEastAsia())
                    .isEqualTo("黑体");
            // This is the case under test: cell 1 comes right after a cell with its own settings,
            // and it must not inherit the "黑体" of cell 0.
            assertThat(row.getCell(1).getParagraphs().get(0).getRuns().get(0).getCTR().getRPr().getRFontsArray(0).getEastAsia())
                    .isEqualTo("宋体");
        }
    }
}
