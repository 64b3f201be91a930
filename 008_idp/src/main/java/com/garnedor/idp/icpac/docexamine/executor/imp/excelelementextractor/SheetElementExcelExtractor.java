/*
 * Extracts a sheet element by picking a workbook sheet whose name equals one of the element's
 * basis texts. It reads the per-sheet cell lists cached in cellDataMapMap under the subtask id. On
 * a match it stores the sheet's name and cells in excelSheetDataMaps, keyed by subtask id and
 * element name. The element text is the sheet name, and its location holds only the sheet index.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp.excelelementextractor;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.util.entity.excel.CellData;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.vo.BasisText;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.ExtractSettings;
import com.garnedor.idp.icpac.docexamine.entity.location.SheetContent;
import com.garnedor.idp.icpac.docexamine.executor.imp.AbstractExtractor;
import com.garnedor.idp.icpac.multisimilaritycompare.utils.ReadExcelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SheetElementExcelExtractor extends ElementExcelExtractorFactory {
    private static final Logger log = LoggerFactory.getLogger(SheetElementExcelExtractor.class);

    public SheetElementExcelExtractor() {
        super("sheet");
    }

    @Override
    public ExtractElement extractElement(String subtaskId, ConfigDocElement docElement) {
        FileBytesInfo docFileInfo = AbstractExtractor.docFileInfoMap.get(subtaskId);
        ExtractElement extractElement = new ExtractElement();
        LinkedHashMap<String, List<CellData>> cellDataMap = cellDataMapMap.get(subtaskId);
        Map map = JSONObject.parseObject(docElement.getExtractRule(), Map.class);
        ExtractSettings extractSettings = JSONObject.parseObject(JSONObject.toJSONString(map.get("extractSettings")), ExtractSettings.class);
        // Strategy "2" reverses the cached map in place, so the last matching sheet wins. The
        // reversed order stays in the shared map for later elements of the same subtask.
        if("2".equals(extractSettings.getMatchStrategy())){
            List<Map.Entry<String, List<CellData>>> tempDataMap = new ArrayList<>(cellDataMap.entrySet());
            Collections.reverse(tempDataMap);
            cellDataMap.clear();
            for (Map.Entry<String, List<CellData>> entry : tempDataMap) {
                cellDataMap.put(entry.getKey(),entry.getValue());
            }
        }
        // 只取第一个与依据文本匹配的sheet
        sheetLoop:
        for (String key : cellDataMap.keySet()) {
            List<BasisText> basisTexts = extractSettings.getBasisTexts();
            for (BasisText  basisText : basisTexts) {
                if (basisText.getText().equals(key)) {
                    int sheetIndex = ReadExcelUtil.sheetIndex(docFileInfo,  key);
                    // The data location is null because the whole sheet is the element.
                    extractElement.setElementLocation(getLocation(sheetIndex, key, null));
                    extractElement.setElementText(key);
                    Map<String, SheetContent> maps = new HashMap<>();
                    // Reusing the subtask's existing map keeps the sheets stored for earlier
                    // elements; an entry with the same element name is replaced.
                    if(!excelSheetDataMaps.isEmpty() && excelSheetDataMaps.get(subtaskId) != null){
                        maps = excelSheetDataMaps.get(subtaskId);
                    }
                    SheetContent sheetContent = new SheetContent();
                    sheetContent.setSheetName(basisText.getText());
                    sheetContent.setCellList(cellDataMap.get(key));
                    maps.put(docElement.getElementName(),sheetContent);
                    excelSheetDataMaps.put(subtaskId,maps);
                    break sheetLoop;
                }
            }
        }
        return extractElement;
    }


}
