/*
 * Builds table results from Excel sheets in one of two ways: the whole sheet as a grid, or the
 * values that follow a header cell along its row or down its column. extract selects sheets by a
 * name pattern. When no name is configured but cell keys are, it keeps only sheets in which
 * matchesAllKeys finds every key. For extractType 0, buildCellTable copies the grid. For other
 * types, findRows collects the values after the header, and buildMapTable lays them out as a
 * one-row or one-column Table. after merges results through the parent class and, for the markdown
 * data type, renders the Tables it finds into one markdown document.
 */
package com.garnedor.idp.extract.core.extractor.channel.excel;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelCellInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelSheetInfo;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.common.util.markdown.MarkdownDocument;
import com.garnedor.idp.common.util.markdown.MarkdownUtils;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.excel.ExcelObjectConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * Excel多行多列 通道抽取
 */
@Slf4j
@Component("excelObjectChannelExtractor")
public class ExcelObjectExtractor extends AbstractChannelExtractor<ExcelInfo, ExcelObjectConfig> {

    @Override
    public void before(ExcelInfo input, ExcelObjectConfig config) {
    }

    @Override
    public List<ExtractResult> extract(ExcelInfo input, ExcelObjectConfig config) {
        log.info(JsonInfo.abstract_(""));
        List<ExtractResult> result = new ArrayList<>();
        List<ExcelSheetInfo> sheetInfos = input.getSheetInfos();
        // With no sheets, the caller gets a single result that carries only an error message, not
        // an empty list.
        if (sheetInfos == null || sheetInfos.isEmpty()) {
            log.info(JsonInfo.abstract_(""));
            ExtractResult erResult = new ExtractResult();
            erResult.setExtractErrorMsg(JsonInfo.abstract_(""));
            result.add(erResult);
            return result;
        }
        // 未指定sheet名称时按cellKey匹配单元表
        boolean full = StringUtils.isEmpty(config.getSheetName()) && StringUtils
                .isNotEmpty(config.getCellKey());
        // 遍历单元表
        for (ExcelSheetInfo sheetInfo : sheetInfos) {
            // full is true only when the sheet name is empty and cell keys are present. In that
            // mode a sheet is chosen by key presence, and otherwise by matching the sheet-name
            // regex.
            if ((full && matchesAllKeys(sheetInfo, config.getCellKey())) || (!full && MatchTextUtil
                    .isRegMatched(config.getSheetName(), sheetInfo.getName()))) {
                // 二维数组形式的单元
                ExcelCellInfo[][] cells = sheetInfo.getCellArray2D();
                // extractType==0 整表抽取
                String endRowIndex = "";
                String endRowStr = "";
                // extractType 0 short-circuits. The whole grid becomes one Table whose location
                // has the sheet only and no coordinates, and continue skips the header search.
                if (0 == config.getExtractType()) {
                    ExcelLocationInfo excelLocationInfo = new ExcelLocationInfo();
                    excelLocationInfo.setSheetName(sheetInfo.getName());
                    excelLocationInfo.setSheetIndex(sheetInfo.getIndex());
                    // 位置
                    TempLocation location = new TempLocation();
                    location.setFileId(input.getFileId());
                    location.setExcelLocationInfo(excelLocationInfo);
                    result.add(new ExtractResult(buildCellTable(cells), location,
                            config.getDataType(), GroupLevel3Enum.EXCEL_OBJECT.getCode()));
                    continue;
                }
                List<Map<String, Object>> rows = findRows(config.getHeadName(), cells,
                        config.getExtractType());
                if (!rows.isEmpty()) {
                    // The last collected entry supplies the values appended to the start
                    // coordinates below. Both strings stay empty when findRows returned nothing.
                    endRowIndex = rows.get(rows.size() - 1).get(JsonInfo.abstract_("")) + "";
                    endRowStr = rows.get(rows.size() - 1).get(JsonInfo.abstract_("")) + "";
                }
                // The start coordinates are read from the first entry, so this step expects
                // findRows to have found the header and at least one value after it.
                String startTd = rows.get(0).get(JsonInfo.abstract_("")) + JsonInfo.abstract_("")
                        + endRowIndex;
                String startTr = rows.get(0).get(JsonInfo.abstract_("")) + JsonInfo.abstract_("")
                        + endRowStr;
                // 表头和尾部所在的位置
                ExcelLocationInfo excelLocationInfo = new ExcelLocationInfo();
                excelLocationInfo.setSheetName(sheetInfo.getName());
                excelLocationInfo.setSheetIndex(sheetInfo.getIndex());
                excelLocationInfo.setX(startTd);
                excelLocationInfo.setY(startTr);
                // The direction field gets one of two fixed strings. Which one depends on whether
                // the values were read along a row (extractType 1) or down a column.
                excelLocationInfo.setDirection(
                        config.getExtractType() == 1 ?
                                JsonInfo.abstract_("") :
                                JsonInfo.abstract_(""));
                // 位置
                TempLocation location = new TempLocation();
                location.setFileId(input.getFileId());
                location.setExcelLocationInfo(excelLocationInfo);
                result.add(new ExtractResult(buildMapTable(rows, config.getExtractType()), location,
                        config.getDataType(), GroupLevel3Enum.EXCEL_OBJECT.getCode()));
            }
        }
        return result;
    }

    /**
     * 根据指定key项校验sheet中是否包含所有这些key
     */
    private boolean matchesAllKeys(ExcelSheetInfo sheetInfo, String fullCell) {
        // An empty key string, or a sheet with no rows, never matches.
        if (StringUtils.isEmpty(fullCell)) {
            return false;
        }
        ExcelCellInfo[][] cells = sheetInfo.getCellArray2D();
        if (cells == null || cells.length == 0) {
            return false;
        }
        // The key string is split into several keys, and empty pieces are ignored. Each remaining
        // key must fuzzy-match at least one non-null cell, and the first key with no match rejects
        // the sheet. Example: with keys A and B, where A appears but B does not, the result is
        // false.
        String[] keys = fullCell.split(JsonInfo.abstract_(""));
        for (String key : keys) {
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            boolean found = false;
            // 遍历单元格
            for (ExcelCellInfo[] cell : cells) {
                if (cell != null) {
                    for (ExcelCellInfo excelCell : cell) {
                        if (excelCell != null && MatchTextUtil
                                .isFuzzyMatched(key, excelCell.getValueStr())) {
                            found = true;
                            break;
                        }
                    }
                }
                // Stops scanning further rows as soon as the current key is found, then moves on
                // to the next key.
                if (found) {
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> types = new ArrayList<>();
        types.add(ReturnTypeEnum.TABLE.getKey());
        types.add(ReturnTypeEnum.MARKDOWN.getKey());
        return types;
    }

    @Override
    public ExtractResult after(List<ExtractResult> results, ExcelObjectConfig config) {
        // Markdown conversion works on the parent's merged result. If that result is null or not a
        // List, root is returned unchanged.
        ExtractResult root = super.after(results, config);
        if (root != null && ReturnTypeEnum.MARKDOWN.getKey().equals(config.getDataType())) {
            Object result_ = root.getResult();
            if (result_ != null && result_ instanceof List) {
                List<Object> tables = (List<Object>) result_;
                MarkdownDocument doc = new MarkdownDocument();
                int count = 0;
                for (Object table : tables) {
                    if (table instanceof Table) {
                        Table table_ = (Table) table;
                        count++;
                        // count puts a horizontal rule between consecutive tables but not before
                        // the first. Items that are not Table instances are skipped and do not
                        // advance the count.
                        if (count > 1) {
                            doc.addHorizontalRule();
                        }
                        doc.addTable(MarkdownUtils.table2Markdown(table_));
                    }
                }
                // For markdown, the return type is switched and the list of tables is replaced by
                // one markdown string.
                root.setReturnType(ReturnTypeEnum.MARKDOWN.getKey());
                root.setResult(doc.toMarkdown());
            }
        }
        return root;
    }

    /**
     * 转成 表格对象
     */
    private List<Object> buildCellTable(ExcelCellInfo[][] cells) {
        Table table = new Table();
        List<Cell> cellList = new ArrayList<>();
        table.setCells(cellList);
        // 抽取所有
        int row = 0;
        // Row and column count every slot of the grid, including null and merged ones, so each
        // Cell keeps its grid position. Skipped merged slots are represented by the row and column
        // spans of the cell that carries them.
        for (ExcelCellInfo[] rows : cells) {
            int column = 0;
            boolean isNoEmptyCell = false;
            for (ExcelCellInfo columns : rows) {
                if (columns != null && !columns.isMerged()) {
                    Cell cell = new Cell();
                    cell.setCol(column);
                    cell.setRow(row);
                    cell.setRowSpan(columns.getRowSpan());
                    cell.setColSpan(columns.getColSpan());
                    cell.setText(columns.getValueStr());
                    cellList.add(cell);
                    isNoEmptyCell = true;
                }
                column++;
            }
            // A row with no usable cell still gets an empty Cell at column 0 so it stays in the
            // table. Example: in a three-row sheet with a blank middle row, a textless Cell is
            // added at row 1, column 0.
            if (!isNoEmptyCell) {
                //空单元格
                Cell cell = new Cell();
                cell.setCol(0);
                cell.setRow(row);
                cellList.add(cell);
            }
            row++;
        }
        List<Object> tableList = new ArrayList<>();
        tableList.add(table);
        return tableList;
    }

    /**
     * 提取的数据转成 表格对象
     * flag=1 数据排成一行，否则排成一列
     */
    private List<Object> buildMapTable(List<Map<String, Object>> dataRows, int flag) {
        Table table = new Table();
        List<Cell> cellList = new ArrayList<>();
        table.setCells(cellList);
        // AtomicReference serves as a mutable counter inside the lambdas. getAndSet(get() + 1)
        // returns the old value, so positions run 0, 1, 2, and so on.
        AtomicReference<Integer> column = new AtomicReference<>(0);
        // Flag 1 places the values left to right in row 0. Any other flag stacks them top to
        // bottom in column 0. Appending "" turns a null value into the text "null".
        if (flag == 1) {
            dataRows.forEach(d -> {
                Cell cell = new Cell();
                cell.setCol(column.getAndSet(column.get() + 1));
                cell.setRowSpan(1);
                cell.setColSpan(1);
                cell.setRow(0);
                cell.setText(d.get(JsonInfo.abstract_("")) + "");
                cellList.add(cell);
            });
        } else {
            dataRows.forEach(d -> {
                Cell cell = new Cell();
                cell.setCol(0);
                cell.setRowSpan(1);
                cell.setColSpan(1);
                cell.setRow(column.getAndSet(column.get() + 1));
                cell.setText(d.get(JsonInfo.abstract_("")) + "");
                cellList.add(cell);
            });
        }
        List<Object> tableList = new ArrayList<>();
        tableList.add(table);
        return tableList;
    }

    /**
     * 查找表头，提取其后的数据
     * flag=1  表示一行
     * 其他    表示一列
     */
    private List<Map<String, Object>> findRows(String key, ExcelCellInfo[][] cells, int flag) {
        // The header is the first cell in row-major order whose text matches the key regex. The
        // inner break ends the row and the check below ends the row loop, so later matches are
        // ignored.
        Integer rowIndex = null;
        Integer columnIndex = null;
        //表头
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != null) {
                for (int j = 0; j < cells[i].length; j++) {
                    ExcelCellInfo excelCell = cells[i][j];
                    if (excelCell != null && MatchTextUtil
                            .isRegMatched(key, excelCell.getValueStr())) {
                        rowIndex = i;
                        columnIndex = j;
                        break;
                    }
                }
            }
            //已找到头
            if (rowIndex != null) {
                break;
            }
        }
        List<Map<String, Object>> rowsList = new ArrayList<>();
        // If no header matches, an empty list is returned.
        if (rowIndex != null) {
            //提取行
            if (1 == flag) {
                // Flag 1 collects every non-null cell to the right of the header in the header's
                // row. Each map stores the cell value, its column index and its row index under
                // three keys.
                ExcelCellInfo[] xCell = cells[rowIndex];
                int j = columnIndex;
                while (++j < xCell.length) {
                    ExcelCellInfo excelCell = xCell[j];
                    if (excelCell != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(JsonInfo.abstract_(""), excelCell.getValue());
                        map.put(JsonInfo.abstract_(""), j);
                        map.put(JsonInfo.abstract_(""), rowIndex);
                        rowsList.add(map);
                    }
                }
            } else {
                // Otherwise the cells below the header in the header's column are collected. Rows
                // that are null, or whose slot in that column is null, are skipped.
                int i = rowIndex;
                // 提取列
                while (++i < cells.length) {
                    if (cells[i] != null && cells[i][columnIndex] != null) {
                        ExcelCellInfo excelCell = cells[i][columnIndex];
                        if (excelCell != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put(JsonInfo.abstract_(""), excelCell.getValue());
                            map.put(JsonInfo.abstract_(""), columnIndex);
                            map.put(JsonInfo.abstract_(""), i);
                            rowsList.add(map);
                        }
                    }
                }
            }
        }
        return rowsList;
    }

    /**
     * 对应数据类型
     */
    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return ExcelObjectConfig.class;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.EXCEL_OBJECT.getCode(), GroupLevel3Enum.EXCEL_OBJECT.getName(),
                2);
    }

    @Override
    public String belongExtractorImplCode() {
        // Reports the level-2 group code that EXCEL_OBJECT belongs to, linking this channel
        // extractor to its owning extractor.
        return GroupLevel3Enum.EXCEL_OBJECT.getLevel2Enum().getCode();
    }
}
