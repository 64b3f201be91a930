/*
 * Extracts a date element from an Excel workbook as the text of one cell.
 * ReadExcelUtil.getCellData finds the cell from the element's extract settings and the subtask id.
 * Its location is recorded as a sheet plus a one-based column and row. Its raw text goes through
 * the value handler named by the rule's after-handle data process.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp.excelelementextractor;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.handler.ValueHandler;
import com.garnedor.idp.icpac.common.handler.ValueHandlerUtils;
import com.garnedor.idp.icpac.common.util.entity.excel.CellData;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.AfterHandle;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.ExtractRule;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.TextExtractSettings;
import com.garnedor.idp.icpac.docexamine.executor.imp.AbstractExtractor;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.ReadExcelUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DateElementExcelExtractor extends ElementExcelExtractorFactory {
    private static final Logger log = LoggerFactory.getLogger(DateElementExcelExtractor.class);
    public DateElementExcelExtractor() {
        super("date");
    }

    @Override
    public ExtractElement extractElement(String subtaskId, ConfigDocElement docElement) {
        ExtractElement extractElement = new ExtractElement();
        FileBytesInfo docFileInfo = AbstractExtractor.docFileInfoMap.get(subtaskId);
        ExtractRule extractRule = JSON.parseObject(docElement.getExtractRule(), ExtractRule.class);
        TextExtractSettings extractSettings = getExtractSettings(extractRule.getExtractSettings(), TextExtractSettings.class);
        AfterHandle afterHandle = extractRule.getAfterHandle();
        // When no cell is found, the element is returned with neither location nor text set.
        CellData cellData = ReadExcelUtil.getCellData(extractSettings, subtaskId);
        if(cellData!=null){
            int sheetIndex = ReadExcelUtil.sheetIndex(docFileInfo, cellData.getSheetName());
            // Adds one to each index, so column index 2 and row index 4 give "3,5".
            String excelDataLocation=cellData.getColumnIndex()+1+","+(cellData.getRowIndex()+1);
            extractElement.setElementLocation(getLocation(sheetIndex, extractSettings.getExtractRange(), excelDataLocation));
            // Unlike the number extractor, no default handler is chosen when the data process is
            // empty.
            ValueHandler handler = ValueHandlerUtils.get(afterHandle.getDataProcess());
            extractElement.setElementText(handler.value(cellData.getCellData()).toString());

        }
        return extractElement;
    }
}
