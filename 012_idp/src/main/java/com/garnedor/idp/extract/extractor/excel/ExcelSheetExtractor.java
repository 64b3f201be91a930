/*
 * Selects worksheets by name. init pairs the EXCEL_INFO input code with the EXCEL_SHEET output
 * code, and extract walks every workbook's sheets and keeps those whose name passes the configured
 * regex.
 */
package com.garnedor.idp.extract.extractor.excel;

import com.garnedor.idp.extract.ExtractorIntiInfo;
import com.garnedor.idp.extract.domain.config.excel.ExcelSheetConfig;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.AbstractExtractor;
import com.garnedor.idp.extract.util.MatchTextUtil;
import com.garnedor.idp.extract.util.entity.ExcelInfo;
import com.garnedor.idp.extract.util.entity.excel.ExcelSheetInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ExcelSheetExtractor extends AbstractExtractor<ExcelInfo, ExcelSheetInfo, ExcelSheetConfig> {

    @Override
    public ExtractorIntiInfo init() {
        return new ExtractorIntiInfo(ExtractorEnum.EXCEL_INFO.getCode(), ExtractorEnum.EXCEL_SHEET.getCode());
    }

    /**
     * Flattens all workbooks into one list, ordered by workbook and then by sheet position. The
     * result may be shorter than the input or empty, and the sheets carry no link back to their
     * workbook.
     */
    @Override
    public List<ExcelSheetInfo> extract(List<ExcelInfo> excelInfoList, ExcelSheetConfig config) {
        List<ExcelSheetInfo> excelSheetInfoList = new ArrayList<>();
        for (ExcelInfo excelInfo : excelInfoList) {
            for (ExcelSheetInfo excelSheetInfo : excelInfo.getSheetInfos()) {
                if (MatchTextUtil.isMatch(config.getRegex(), excelSheetInfo.getName())) {
                    excelSheetInfoList.add(excelSheetInfo);
                }
            }
        }
        return excelSheetInfoList;
    }
}
