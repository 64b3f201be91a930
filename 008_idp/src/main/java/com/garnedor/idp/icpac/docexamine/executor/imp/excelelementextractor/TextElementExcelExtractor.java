/*
 * Extracts a text element from an Excel document. It parses the element's JSON extract rule and
 * asks ReadExcelUtil for the reference cell of the subtask. The cell's sheet index and position
 * become the element location, and the post-processed cell value becomes the element text. The
 * document bytes come from the shared AbstractExtractor.docFileInfoMap, keyed by subtask id.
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
public class TextElementExcelExtractor extends ElementExcelExtractorFactory {

    private static final Logger log = LoggerFactory.getLogger(TextElementExcelExtractor.class);


    public TextElementExcelExtractor() {
        super("text");
    }

    @Override
    public ExtractElement extractElement(String subtaskId, ConfigDocElement docElement) {
        ExtractElement extractElement = new ExtractElement();
        FileBytesInfo docFileInfo = AbstractExtractor.docFileInfoMap.get(subtaskId);

        ExtractRule extractRule = JSON.parseObject(docElement.getExtractRule(), ExtractRule.class);
        TextExtractSettings extractSettings = getExtractSettings(extractRule.getExtractSettings(), TextExtractSettings.class);
        AfterHandle afterHandle = extractRule.getAfterHandle();

        //获取基准文本所在单元格
        CellData cellData = ReadExcelUtil.getCellData(extractSettings, subtaskId);

        // If no reference cell is found, the element is returned with neither location nor text
        // set, and the after-handle config is never consulted.
        if (cellData != null) {
        //查找目标单元格所在的sheet页
        int sheetIndex = ReadExcelUtil.sheetIndex(docFileInfo, cellData.getSheetName());
        //获取Excel单元格的位置信息
        String excelDataLocation = cellData.getColumnIndex()+1+","+(cellData.getRowIndex()+1);
        //获取文本所在位置信息
        extractElement.setElementLocation(getLocation(sheetIndex, extractSettings.getExtractRange(), excelDataLocation));
        // The location stores the 1-based column first and then the row, so a cell at zero-based
        // column 2, row 4 is recorded as "3,5". The handler chosen by the after-handle data
        // process then converts the raw cell value into the stored element text.
        ValueHandler handler = ValueHandlerUtils.get(afterHandle.getDataProcess());

            extractElement.setElementText(handler.value(cellData.getCellData()).toString());
        }

        return extractElement;
    }


}
