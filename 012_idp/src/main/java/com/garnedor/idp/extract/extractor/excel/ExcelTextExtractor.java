/*
 * Pulls text out of worksheet grids by anchor and offset. init pairs the EXCEL_SHEET input code
 * with the EXCEL_TEXT output code. extract finds cells whose value passes basicRegex, steps a
 * fixed number of rows and columns away from each one, and collects the regex matches in the cell
 * found there.
 */
package com.garnedor.idp.extract.extractor.excel;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.excel.ExcelTextConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.excel.ExcelCellInfo;
import com.garnedor.idp.extract.util.entity.excel.ExcelSheetInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ExcelTextExtractor extends AbstractExtractor<ExcelSheetInfo, String, ExcelTextConfig> {

    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(ExtractorEnum.EXCEL_SHEET.getCode(), ExtractorEnum.EXCEL_TEXT.getCode());
    }

    @Override
    public List<String> extract(List<ExcelSheetInfo> excelSheetInfoList, ExcelTextConfig config) {
        List<String> textList = new ArrayList<>();
        for (ExcelSheetInfo excelSheetInfo : excelSheetInfoList) {
            ExcelCellInfo[][] excelCellInfosArrays = excelSheetInfo.getCellArray2D();
            // The grid is indexed as [row y][column x], and each row is bounded by its own length.
            for (int y = 0; y < excelCellInfosArrays.length; y++) {
                for (int x = 0; x < excelCellInfosArrays[y].length; x++) {
                    ExcelCellInfo excelCellInfo = excelCellInfosArrays[y][x];
                    if (MatchTextUtil.isMatch(config.getBasicRegex(), excelCellInfo.getValueStr())) {
                        // Example: an anchor at y=2, x=1 with offsetY 0 and offsetX 1 reads
                        // [2][2]. If that index falls outside the grid, or anything in these two
                        // lines throws, that anchor is skipped and scanning goes on.
                        try {
                            ExcelCellInfo targetCellInfo = excelCellInfosArrays[y + config.getOffsetY()][x + config.getOffsetX()];
                            textList.addAll(MatchTextUtil.match(config.getRegex(), targetCellInfo.getValueStr()));
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
            }
        }
        return textList;
    }
}
