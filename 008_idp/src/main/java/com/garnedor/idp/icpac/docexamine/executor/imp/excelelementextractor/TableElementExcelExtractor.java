/*
 * Extracts a table element from an Excel workbook. ReadExcelUtil.getExtractDatas builds a
 * TableInfo from the element's extract settings and the subtask id, and the whole object becomes
 * the element text as JSON.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp.excelelementextractor;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.icpac.common.entity.TableInfo;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.ExtractRule;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.TextExtractSettings;
import com.garnedor.idp.icpac.docexamine.entity.location.ExcelLocation;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.ReadExcelUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TableElementExcelExtractor extends ElementExcelExtractorFactory {
    private static final Logger log = LoggerFactory.getLogger(TableElementExcelExtractor.class);
    public TableElementExcelExtractor() {
        super("table");
    }
    @Override
    public ExtractElement extractElement(String subtaskId, ConfigDocElement docElement) {
        ExtractElement extractElement = new ExtractElement();
        ExtractRule extractRule = JSON.parseObject(docElement.getExtractRule(), ExtractRule.class);
        TextExtractSettings extractSettings = getExtractSettings(extractRule.getExtractSettings(), TextExtractSettings.class);
        TableInfo tableInfo = ReadExcelUtil.getExtractDatas(extractSettings, subtaskId);
        extractElement.setElementText(JSON.toJSONString(tableInfo));
        ExcelLocation location = new ExcelLocation();
        // Built directly instead of through getLocation, so only the sheet index plus one is set
        // (index 0 is stored as 1), with no data location.
        location.setSheetIndex(tableInfo.getIndex()+1);
        extractElement.setElementLocation( JSON.toJSONString(location));
        return extractElement;
    }
}
