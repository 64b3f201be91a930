/*
 * Finds anchor cells whose text matches basicRegex, steps by a configured offset to a target cell
 * and collects the regex matches from that cell's text. extract and outPut run the same scan over
 * each sheet, row by row and column by column; outPut also appends an empty Location for each
 * target cell it reads. Offsets that land outside the grid are skipped through a caught exception,
 * and the matches from all sheets end up in one flat string list.
 */
package com.garnedor.idp.extract.extractor.defaults.excel;

import com.garnedor.idp.common.entity.util.docparse.excel.ExcelCellInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.config.excel.ExcelTextConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;
import com.garnedor.idp.model.base.dto.CategoryDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 表格文本提取器
 *
 */
@Service
@Extractor(group = ExtractorGroupEnum.DOCUMENT_PARSE, name = "", order = 4)
public class ExcelTextExtractor extends AbstractDefaultExtractor<ExcelSheetInfo, String, ExcelTextConfig> {

    @Override
    public List<String> extract(List<ExcelSheetInfo> input, ExcelTextConfig config) {
        List<String> out = new ArrayList<>();
        for (ExcelSheetInfo sheetInfo : input) {
            ExcelCellInfo[][] cells = sheetInfo.getCellArray2D();
            // The inner loop uses cells[i].length, so rows may differ in length.
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    ExcelCellInfo cell = cells[i][j];
                    if (MatchTextUtil.isMatch(config.getBasicRegex(), cell.getValueStr())) {
                        try {
                            // offsetY moves down rows and offsetX across columns: an anchor at
                            // (2,0) with offsetY 0 and offsetX 1 reads cell (2,1), and negative
                            // offsets point up or left. An index outside the grid or a null target
                            // throws and is ignored.
                            ExcelCellInfo targetCell = cells[i + config.getOffsetY()][j + config.getOffsetX()];
                            // Every string returned by match for the target cell is appended in
                            // order, and each anchor is handled on its own, so one cell reached
                            // from two anchors is read twice.
                            out.addAll(MatchTextUtil.match(config.getRegex(), targetCell.getValueStr()));
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }
        return out;
    }

    @Override
    public ExtractorCarrier<String> outPut(List<ExcelSheetInfo> input, ExcelTextConfig config) {
        List<String> out = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        for (ExcelSheetInfo sheetInfo : input) {
            ExcelCellInfo[][] cells = sheetInfo.getCellArray2D();
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    ExcelCellInfo cell = cells[i][j];
                    if (MatchTextUtil.isMatch(config.getBasicRegex(), cell.getValueStr())) {
                        try {
                            ExcelCellInfo targetCell = cells[i + config.getOffsetY()][j + config.getOffsetX()];
                            out.addAll(MatchTextUtil.match(config.getRegex(), targetCell.getValueStr()));
                            // A Location is added after the matches for each target cell read; if
                            // reading the target throws, neither the matches nor a Location is
                            // added.
                            locations.add(new Location());
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }
        return carrier(out, locations);
    }

    @Override
    protected CategoryDto categoryDto() {
        // Returns the shared string category, in line with the String output type.
        return stringCategoryDto();
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.EXCEL_TEXT;
    }

    @Override
    public Class<?> outputClass() {
        return String.class;
    }
}
