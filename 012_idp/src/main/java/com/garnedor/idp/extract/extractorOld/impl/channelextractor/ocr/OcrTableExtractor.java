/*
 * Takes the table stored under the configured element name in an OCR response and rebuilds it as a
 * flat list of cells tagged with row and column indexes. extract looks up the raw rows and sends a
 * non-empty list to toTableMap. It swaps in the rebuilt structure when that is non-empty, and uses
 * the joined first-row text as the location's context and text. toTableMap returns both pieces in
 * one map, under two keys from RGTableCellDto.instanceof_. A null response or missing table gives
 * an empty list, while an empty table still gives one result with a bare location.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.ocr;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class OcrTableExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrTableConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrTableExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        // Code and name both come from OCR_TABLE, and extract tags its result through implCodeDto.
        return new ImplCodeDto(GroupLevel3Enum.OCR_TABLE.getCode(), GroupLevel3Enum.OCR_TABLE.getName());
    }

    /**
     * 解析配置样版统一接口
     */
    @Override
    public List<ExtractResult> extract(ConfigOcrResponse configOcrResponse, OcrTableConfig config) {
        log.info(RGTableCellDto.instanceof_(""));
        List<ExtractResult> list = new ArrayList<>();
        if (configOcrResponse == null) {
            return list;
        }
        // The table map holds a row list per element name; an unknown name gives null and an empty
        // result.
        List<Object> content = configOcrResponse.getTable().get(config.getElement_name());
        if (content == null) {
            return list;
        }
        TempLocation tempLocation = new TempLocation();
        // An empty row list skips the rebuild, so the result carries the empty list and a location
        // with no text.
        if (!content.isEmpty()) {
            //转为表格格式
            Map<String, Object> resultMap = toTableMap(content);
            // Reads the rebuilt cell list that toTableMap stores under this key.
            Object o = resultMap.get(RGTableCellDto.instanceof_(""));
            if (o != null) {
                if (!((List<?>) o).isEmpty()) {
                    // The unchecked cast relies on toTableMap storing its one-element List of
                    // JSONObject under this key.
                    content = (List<Object>) o;
                }
            }
            // Header text joined from the first row becomes both context and text of the location.
            String context = String.valueOf(resultMap.get(RGTableCellDto.instanceof_("")));
            tempLocation.setContext(context);
            tempLocation.setText(context);
        }
        // The value is either the rebuilt cell structure or, if that came back empty, the original
        // rows.
        ExtractResult extractResult = new ExtractResult<>(content, tempLocation,
                ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode());
        list.add(extractResult);
        return list;
    }

    @Override
    public void before(ConfigOcrResponse configOcrResponse, OcrTableConfig tableConfig) {

    }


    /**
     * 表格处理方法
     */
    private Map<String, Object> toTableMap(List<Object> content) {
        log.info(RGTableCellDto.instanceof_(""));
        // Each cell of a JSONArray row becomes a JSONObject holding the cell value, its row index
        // and its column index. All cells go into one JSONArray, which is wrapped in a single
        // JSONObject inside a one-element list. For example, rows [["Name","Age"],["Ann","30"]]
        // yield four cells and the header "NameAge".
        Map<String, Object> resultMap = new HashMap<>();
        List<JSONObject> jsonArrayIntro = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        JSONArray data = new JSONArray();
        String intro = "";
        int rowIndex = 0;
        for (Object row : content) {
            if (row instanceof JSONArray) {
                JSONArray rowValue = (JSONArray) row;
                for (int col = 0; col < rowValue.size(); col++) {
                    JSONObject node = new JSONObject();
                    node.put(RGTableCellDto.instanceof_(""), rowValue.get(col));
                    node.put(RGTableCellDto.instanceof_(""), rowIndex);
                    node.put(RGTableCellDto.instanceof_(""), col);
                    data.add(node);
                    // 第一行为表头
                    if (rowIndex == 0) {
                        // First-row values are concatenated with no separator; if row 0 is not a
                        // JSONArray the header stays empty.
                        intro += rowValue.get(col).toString();
                    }
                }
            }
            // rowIndex advances for every row, including non-JSONArray rows that add no cells, so
            // later rows keep their original positions.
            rowIndex++;
        }
        jsonObject.put(RGTableCellDto.instanceof_(""), data);
        jsonArrayIntro.add(jsonObject);
        // Both entries use keys from RGTableCellDto.instanceof_, which extract reads back to get
        // the cell list and the header text.
        resultMap.put(RGTableCellDto.instanceof_(""), jsonArrayIntro);
        resultMap.put(RGTableCellDto.instanceof_(""), intro);
        return resultMap;
    }

    @PostConstruct
    @Override
    public void init() {
        super.init();
    }
}
