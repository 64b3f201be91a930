/*
 * Turns an OCR response's table rows for one configured element into a single result of the table
 * return type. extract looks up the rows by the config's element name. It returns an error result
 * when the response or the rows are missing, and otherwise hands non-empty rows to
 * buildTableResult. That helper flattens the rows into cells of one Table and joins the first
 * row's texts. It returns both in a map keyed by the strings from JsonInfo.abstract_ and
 * RGTableCellDto.public_, and extract reads those same keys back to choose the result data and the
 * location text.
 */
package com.garnedor.idp.extract.core.extractor.channel.ocr;

import com.alibaba.fastjson.JSONArray;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * ocr表格提取器
 */
@Component("ocrTableChannelExtractor")
public class OcrTableExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrTableConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrTableExtractor.class);
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                GroupLevel3Enum.OCR_TABLE.getCode(),
                GroupLevel3Enum.OCR_TABLE.getName(),
                3
        );
    }

    /**
     * Each JSONArray entry of tables becomes one row, and each of its items becomes one cell with
     * span 1 and its index as column. An entry that is not a JSONArray still advances the row
     * counter, leaving a gap in row numbers. For [["a","b"],["c","d"]] the cells are (0,0)a,
     * (0,1)b, (1,0)c, (1,1)d and the joined first-row text is "ab".
     */
    private Map<String, Object> buildTableResult(List<Object> tables) {
        log.info(RGTableCellDto.public_(""));
        // 构造table
        Map<String, Object> resultMap = new HashMap<>();
        // Holds exactly one Table, so every row lands in the same table.
        List<Table> cpTables = new ArrayList<>();
        Table table = new Table();
        List<Cell> cells = new ArrayList<>();
        table.setCells(cells);
        int row = 0;
        int col;
        String title = "";
        for (Object tableRow : tables) {
            if (tableRow instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) tableRow;
                col = 0;
                while (col < jsonArray.size()) {
                    Cell cell = new Cell();
                    cell.setText(jsonArray.get(col).toString());
                    cell.setRow(row);
                    cell.setCol(col);
                    cell.setRowSpan(1);
                    cell.setColSpan(1);
                    cells.add(cell);
                    // Only row 0 feeds the joined text; if the first entry is not a JSONArray,
                    // nothing is joined and it stays empty.
                    if (row == 0) {
                        title += jsonArray.get(col).toString();
                    }
                    col++;
                }
            }
            row++;
        }
        cpTables.add(table);
        // extract reads these two entries back using the same key calls, so both sides must change
        // together.
        resultMap.put(JsonInfo.abstract_(""), cpTables);
        resultMap.put(RGTableCellDto.public_(""),title);
        return resultMap;
    }



    @Override
    public List<String> supportDataTypes() {
        List<String> supportDataTypes = new ArrayList<>();
        supportDataTypes.add(ReturnTypeEnum.TABLE.getKey());
        return supportDataTypes;
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return OcrTableConfig.class;
    }

    @Override
    public void before(ConfigOcrResponse response, OcrTableConfig config) {

    }

    /**
     * Returns a one-element list in every branch: an error result when the response or its rows
     * are missing, otherwise a data result.
     */
    @Override
    public List<ExtractResult> extract(ConfigOcrResponse response, OcrTableConfig config) {
        log.info(JsonInfo.abstract_(""));
        List<ExtractResult> resultList = new ArrayList<>();
        if (response == null) {
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(RGTableCellDto.public_(""));
            resultList.add(extractResult);
            return resultList;
        }
        // 表格结果
        List<Object> rows = (List<Object>)response.getTable().get(config.getElement_name());
        if (rows == null) {
            ExtractResult extractResult = new ExtractResult();
            // The response's own error message is preferred, and the fixed text is only the
            // fallback.
            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                extractResult.setExtractErrorMsg(response.getErrorMsg());
            } else {
                extractResult.setExtractErrorMsg(JsonInfo.abstract_(""));
            }
            resultList.add(extractResult);
            return resultList;
        }
        // 准备返回的list
        List<Object> resultData = rows;
        TempLocation tempLocation = new TempLocation();

        // 构造table
        if (!rows.isEmpty()) {
            Map<String, Object> resultMap = buildTableResult(rows);
            List<Object> tableList = (List<Object>) resultMap.get(RGTableCellDto.public_(""));
            // Falls back to the raw rows unless the map entry is a non-empty list.
            if (tableList != null && !tableList.isEmpty()) {
                resultData = tableList;
            }
            // String.valueOf turns a missing entry into the text "null" instead of throwing.
            String resultContext = String.valueOf(resultMap.get(JsonInfo.abstract_("")));
            String resultText =resultContext;
            tempLocation.setContext(resultContext);
            tempLocation.setText(resultText);
        }
        tempLocation.setFileId(response.getFileId());
        // The impl code comes from implCodeDto, so it is the OCR_TABLE code.
        ExtractResult extractResult = new ExtractResult(resultData,tempLocation,ReturnTypeEnum.TABLE.getKey(), this.implCodeDto().getImplCode());
        resultList.add(extractResult);
        return resultList;
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.OCR_TABLE.getLevel2Enum().getCode();
    }

}
