/*
 * Returns the table stored under the configured element name in an OCR response as a table result.
 * A missing response or table yields one error result. A non-empty table is passed to
 * buildTableData, which turns each row array into cells of a single Table and collects the first
 * row's text. extract then prefers the structured tables over the raw rows when any are present,
 * and uses the first-row text as the location's context and text.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ocr;

import com.alibaba.fastjson.JSONArray;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.ocr.OcrTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 表格提取器
 *
 */
@Service
@Qualifier("ocrExtractor")
public class OcrTableExtractor extends AbstractOcrExtractor<OcrTableConfig> {
    private static final Logger log = LoggerFactory.getLogger(OcrTableExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_TABLE.getCode(), GroupLevel3Enum.OCR_TABLE.getName(), 3);
    }

    /**
     *
     * 提取
     * @param response
     * @param config
     * @return
     */
    @Override
    public List<ExtractResult> extract(ConfigOcrResponse response, OcrTableConfig config) {

        log.info(DocExtractMcpService.long_(""));
        List<ExtractResult> extractResultList = new ArrayList<>();
        if (response == null) {
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(DocExtractMcpService.long_(""));
            extractResultList.add(extractResult);
            return extractResultList;
        }
        // The table map is keyed by element name; each entry is a list of rows.
        List tableData = response.getTable().get(config.getElement_name());
        if (tableData == null) {
            ExtractResult extractResult = new ExtractResult();
            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                extractResult.setExtractErrorMsg(response.getErrorMsg());
            } else {
                extractResult.setExtractErrorMsg(DocExtractMcpService.long_(""));
            }
            extractResultList.add(extractResult);
            return extractResultList;
        }
        TempLocation location = new TempLocation();

        // An empty table skips conversion: the result carries the empty list and the location has
        // only the file id.
        if (!tableData.isEmpty()) {
            // 将解析后的表格数据存入map中
            Map<String, Object> extracted = buildTableData(tableData);
            List<Table> tableList = (List<Table>) extracted.get(DocExtractMcpService.long_(""));
            List<Table> list = tableList;
            // 结构化表格信息存在时作为结果返回，否则返回原始表格数据
            if (list != null && !list.isEmpty()) {
                tableData = list;
            }
            // 二维表
            String context = String.valueOf(extracted.get(DocExtractMcpService.long_("")));
            location.setContext(context);
            location.setText(context);
        }

        location.setFileId(response.getFileId());
        ExtractResult extractResult = new ExtractResult(tableData, location, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode());
        extractResultList.add(extractResult);
        return extractResultList;

    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.TABLE));
    }


    /**
     * 解析表格数据，存入map中
     * @param data Object
     * @return Map<String, Object>
     */
    private Map<String, Object> buildTableData(List<Object> data) {
        log.info(DocExtractMcpService.long_(""));
        Map<String, Object> tableDataMap = new HashMap<>();
        List<Table> tables = new ArrayList<>();
        // All rows go into this one table, so the returned list always holds exactly one Table,
        // even when no row was an array.
        Table table = new Table();
        table.setCells(new ArrayList<>());
        int rowIndex = 0;
        String context = "";
        for (Object obj : data) {
            // 根据json结构解析为字符串
            if (obj instanceof JSONArray) {
                JSONArray rowData = (JSONArray) obj;
                for (int columnIndex = 0; columnIndex < rowData.size(); columnIndex++) {
                    Cell cell = new Cell();
                    cell.setText(rowData.get(columnIndex).toString());
                    cell.setRow(rowIndex);
                    cell.setCol(columnIndex);
                    // Every cell spans one row and one column, so no merge information is kept.
                    cell.setRowSpan(1);
                    cell.setColSpan(1);
                    table.getCells().add(cell);
                    // 首行
                    if (rowIndex == 0) {
                        // Context is the first row's cell texts joined with no separator: rows
                        // [["Name","Age"],["Bob","3"]] give cells (0,0) through (1,1) and the
                        // context "NameAge".
                        context = context + rowData.get(columnIndex).toString();
                    }
                }
            }
            rowIndex++;
        }
        tables.add(table);
        // 结构化表格数据
        tableDataMap.put(DocExtractMcpService.long_(""), tables);
        // 二维表 转换成字符串
        tableDataMap.put(DocExtractMcpService.long_(""), context);
        return tableDataMap;
    }
}
