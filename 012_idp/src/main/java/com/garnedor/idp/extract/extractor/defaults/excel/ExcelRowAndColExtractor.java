/*
 * Reads the values beside a header cell in each sheet, either along its row or down its column.
 * config.getRowOrCol picks the mode by comparison with ExtractorConfigUtils.import_ or
 * RGTableCellDto.final_; any other value yields nothing for that sheet. config.getHead is
 * fuzzy-matched against the first cell of every row in row mode, or against each cell of the first
 * row in column mode. All values from all sheets go into one flat string list, with an empty
 * location list.
 */
package com.garnedor.idp.extract.extractor.defaults.excel;

import com.garnedor.idp.common.entity.util.docparse.excel.ExcelCellInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.config.excel.ExcelRowAndColConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;
import com.garnedor.idp.extract.params.annotation.Extractor;
import com.garnedor.idp.extract.params.common.ExtractorConfigUtils;
import com.garnedor.idp.model.base.dto.CategoryDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 表格row/col字段提取器
 *
 */
@Service
@Extractor(group = ExtractorGroupEnum.DOCUMENT_PARSE, name = "", order = 3)
public class ExcelRowAndColExtractor extends AbstractDefaultExtractor<ExcelSheetInfo, String, ExcelRowAndColConfig> {


    @Override
    public Class<?> outputClass() {
        return String.class;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.EXCEL_ROW_COL;
    }

    @Override
    public ExtractorCarrier<String> outPut(List<ExcelSheetInfo> input, ExcelRowAndColConfig config) {
        List<String> result = new ArrayList<>();
        for (ExcelSheetInfo sheetInfo : input) {
            // Row mode: every row whose first cell matches contributes all its other cells, so
            // several matching rows each add values; with head "Total" and a row [Total, 5, 7],
            // "5" and "7" are added.
            if (ExtractorConfigUtils.import_("").equals(config.getRowOrCol())) {
                ExcelCellInfo[][] cells = sheetInfo.getCellArray2D();
                for (ExcelCellInfo[] row : cells) {
                    // Each row must hold at least one cell, or row[0] throws; this branch has no
                    // catch.
                    ExcelCellInfo head = row[0];
                    String valueStr = head.getValueStr();
                    if(MatchTextUtil.isFuzzyMatched(config.getHead(), valueStr)) {
                        for (int i = 1; i < row.length; i++) {
                            ExcelCellInfo row1 = row[i];
                            String valueStr1 = row1.getValueStr();
                            result.add(valueStr1);
                        }
                    }
                }
            } else if (RGTableCellDto.final_("").equals(config.getRowOrCol())) {
                // Column mode scans only the first row, and the first matching cell fixes the
                // column.
                ExcelCellInfo[] cells = sheetInfo.getCellArray2D()[0];
                for (int i = 0; i < cells.length; i++) {
                    ExcelCellInfo cell = cells[i];
                    String valueStr = cell.getValueStr();
                    if(MatchTextUtil.isFuzzyMatched(config.getHead(), valueStr)) {
                        // Reads column i from row 1 to the last row; a header at column 2 in a
                        // 4-row sheet yields rows 1, 2 and 3 of column 2.
                        for (int j = 1; j < sheetInfo.getCellArray2D().length; j++) {
                            try {
                                String str = sheetInfo.getCellArray2D()[j][i].getValueStr();
                                result.add(str);
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        // Only the first matching header column is read per sheet.
                        break;
                    }
                }
            }
        }
        return carrier(result, new ArrayList<>());
    }

    @Override
    protected CategoryDto categoryDto() {
        return stringCategoryDto();
    }
}
