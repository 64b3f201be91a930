/*
 * Keeps the sheets whose names match a configured regex from every workbook in the input,
 * preserving workbook order and then sheet order. extract and outPut apply the same
 * MatchTextUtil.isMatch filter; outPut also adds one empty Location per kept sheet so that carrier
 * gets two lists of equal length. The ExcelSheetInfo output is the input type of the row/column
 * and text extractors.
 */
package com.garnedor.idp.extract.extractor.defaults.excel;

import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.config.excel.ExcelSheetConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
@Extractor(group = ExtractorGroupEnum.DOCUMENT_PARSE, name = "Excel-sheet提取", order = 2)
public class ExcelSheetExtractor extends AbstractDefaultExtractor<ExcelInfo, ExcelSheetInfo, ExcelSheetConfig> {


    /**
     * Returns only the matched sheets, with no locations.
     */
    @Override
    protected List<ExcelSheetInfo> extract(List<ExcelInfo> input, ExcelSheetConfig config) {
        List<ExcelSheetInfo> out = new ArrayList<>();
        for (ExcelInfo info : input) {
            List<ExcelSheetInfo> sheetInfos = info.getSheetInfos();
            // The objects from getSheetInfos are added as they are, and a workbook with no
            // matching sheet adds nothing.
            for (ExcelSheetInfo sheetInfo : sheetInfos) {
                // Each sheet name is tested on its own, so two workbooks with a matching sheet
                // give two entries.
                if (MatchTextUtil.isMatch(config.getRegex(), sheetInfo.getName())) {
                    out.add(sheetInfo);
                }
            }
        }
        return out;
    }

    @Override
    public Class<ExcelSheetInfo> outputClass() {
        return ExcelSheetInfo.class;
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.EXCEL_SHEET;
    }

    @Override
    public ExtractorCarrier<ExcelSheetInfo> outPut(List<ExcelInfo> input, ExcelSheetConfig config) {
        List<ExcelSheetInfo> infoList = new ArrayList<>();
        List<Location> locations = new ArrayList<>();
        for (ExcelInfo excel : input) {
            List<ExcelSheetInfo> sheetInfos = excel.getSheetInfos();
            for (ExcelSheetInfo sheetInfo : sheetInfos) {
                if (MatchTextUtil.isMatch(config.getRegex(), sheetInfo.getName())) {
                    infoList.add(sheetInfo);
                    // One Location per kept sheet keeps infoList and locations index-aligned.
                    locations.add(new Location());
                }
            }
        }
        return carrier(infoList, locations);
    }
}
