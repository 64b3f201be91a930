/*
 * Finds the tables in a parsed Word document whose cells contain a configured sequence of cell
 * names, and turns the chosen tables into Table objects or Markdown text. extract emits one TABLE
 * result, carrying the WordTableInfo itself, for each table in which every name is fuzzy-matched
 * in reading order. after passes those results to buildTableResults, which keeps all, the first,
 * or the last of them according to the match strategy. Each kept table is rebuilt as a Table of
 * row- and column-indexed cells and located by its first-row text; the value is then rendered as
 * Markdown or wrapped in a list and passed through afterHandler. toMarkdownTable is a separate
 * converter that lays merged cells out on an occupancy grid.
 */
package com.garnedor.idp.extract.core.extractor.channel.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.entity.util.docparse.word.WordCellInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.common.util.markdown.MarkdownUtils;
import com.garnedor.idp.common.util.markdown.elements.MarkdownTable;
import com.garnedor.idp.common.util.markdown.enums.TextStyle;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 表格提取器
 *
 */
@Component("wordTableChannelExtractor")
public class WordTableExtractor extends AbstractChannelExtractor<WordInfo, WordTableConfig> {

    private final static Logger log = LoggerFactory.getLogger(WordTableExtractor.class);

    @Override
    public void before(WordInfo documentSource, WordTableConfig wordTableConfig) {

    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.WORD_TABLE.getCode(),
                GroupLevel3Enum.WORD_TABLE.getName(), 3);
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> returnTypeList = new ArrayList<>();
        returnTypeList.add(ReturnTypeEnum.TABLE.getKey());
        returnTypeList.add(ReturnTypeEnum.MARKDOWN.getKey());
        return returnTypeList;
    }

    @Override
    public ExtractResult after(List<ExtractResult> extractResults, WordTableConfig wordTableConfig) {
        log.info(RGTableCellDto.public_(""));
        // buildTableResults returns null when extract found nothing, and that null is returned
        // without calling afterHandler.
        ExtractResult extractResult = buildTableResults(extractResults, wordTableConfig);
        if (extractResult != null) {
            extractResult.setResult(afterHandler(extractResult.getResult(), wordTableConfig));
        }
        return extractResult;
    }

    /**
     * 将WordTableInfo转换成统一的MarkdownTable格式
     * @param tableInfo word表格信息
     * @return markdown表格信息
     */
    private MarkdownTable toMarkdownTable(WordTableInfo tableInfo) {
        // A null table or a table with no rows yields an empty MarkdownTable, which also
        // guarantees at least one row for the header step below.
        if (tableInfo == null || tableInfo.getRows() == null || tableInfo.getRows().isEmpty()) {
            return new MarkdownTable(new ArrayList<>());
        }

        List<WordRowInfo> rows = tableInfo.getRows();
        int rowCount = rows.size();
        // The grid width is the longest row's cell count; spans that reach past the right or
        // bottom edge are clipped.
        int colCount = 0;
        // 统计列数
        for (WordRowInfo row : rows) {
            if (row.getCells() != null) {
                colCount = Math.max(colCount, row.getCells().size());
            }
        }
        // 1.判断单元格是否占用了空间
        String[][] cellTextList = new String[rowCount][colCount];
        boolean[][] cellOccupancy = new boolean[rowCount][colCount];

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            WordRowInfo row = rows.get(rowIndex);
            if (row.getCells() == null) {
                continue;
            }

            int columnIndex = 0;
            // 跳过已占用的单元格
            while (columnIndex < colCount && cellOccupancy[rowIndex][columnIndex]) {
                columnIndex++;
            }

            // 遍历当前行的所有单元格
            for (WordCellInfo cell : row.getCells()) {
                // 跳过被占用的单元格
                while (columnIndex < colCount && cellOccupancy[rowIndex][columnIndex]) {
                    columnIndex++;
                }
                // A cell that finds no free slot left in the row is dropped together with the rest
                // of that row's cells.
                if (columnIndex >= colCount) {
                    break;
                }

                // 获取单元格的行列合并信息
                int rowSpan = cell.getRowSpan() != null && cell.getRowSpan() > 0 ? cell.getRowSpan() : 1;
                int colSpan = cell.getColSpan() != null && cell.getColSpan() > 0 ? cell.getColSpan() : 1;

                String cellValue = cell.getText() != null ? cell.getText() : "";
                // 将单元格设置到表格中
                cellTextList[rowIndex][columnIndex] = cellValue;

                // 3. 处理合并后的其他单元格
                for (int dr = 0; dr < rowSpan; dr++) {
                    for (int dc = 0; dc < colSpan; dc++) {
                        int targetRow = rowIndex + dr;
                        int targetCol = columnIndex + dc;

                        // 检查边界
                        if (targetRow >= rowCount || targetCol >= colCount) {
                            continue;
                        }

                        // 标记为已占用
                        cellOccupancy[targetRow][targetCol] = true;

                        if (dr != 0 || dc != 0) {
                            String cellStr = RGTableCellDto.public_("") + rowIndex + RGTableCellDto.public_("") + columnIndex + RGTableCellDto.public_("");
                            cellTextList[targetRow][targetCol] = TextStyle.STRIKETHROUGH.wrap(cellStr);
                        }
                    }
                }
                // The next cell starts just after the origin slot, and the while loop above then
                // skips any slots taken by this cell's column span. Example: colSpan 2 at column 1
                // sets columnIndex to 2, which is occupied, so the next cell lands in column 3.
                columnIndex++;
            }
        }

        // 2. 表头 (第一行作为表头)
        List<String> headers = new ArrayList<>();
        // The first grid row becomes the header and every later row becomes the body; unfilled
        // slots become empty strings.
        for (int colIndex = 0; colIndex < colCount; colIndex++) {
            headers.add(cellTextList[0][colIndex] != null ? cellTextList[0][colIndex] : "");
        }

        // 表体
        List<List<String>> data = new ArrayList<>();
        for (int rowIndex = 1; rowIndex < rowCount; rowIndex++) {
            List<String> dataRow = new ArrayList<>();
            for (int colIndex = 0; colIndex < colCount; colIndex++) {
                dataRow.add(cellTextList[rowIndex][colIndex] != null ? cellTextList[rowIndex][colIndex] : "");
            }
            data.add(dataRow);
        }
        return MarkdownUtils.createTable(headers, data);
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.WORD_TABLE.getLevel2Enum().getCode();
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return WordTableConfig.class;
    }

    @Override
    public List<ExtractResult> extract(WordInfo documentSource, WordTableConfig wordTableConfig) {
        log.info(RGTableCellDto.public_(""));
        List<ExtractResult> result = new ArrayList<>();
        List<WordTableInfo> tables = documentSource.getTableInfos();
        List<String> cellNames = wordTableConfig.getCellNames();
        // Without configured cell names, no table is matched and an empty list is returned.
        if (CollUtil.isNotEmpty(cellNames)) {
            for (WordTableInfo wordTable : tables) {
                List<WordRowInfo> rows = wordTable.getRows();
                // 当前待匹配的单元格名称下标
                int index = 0;

                String cellNameContent = cellNames.get(index);
                flag:
                for (WordRowInfo row : rows) {
                    List<WordCellInfo> cells = row.getCells();
                    for (WordCellInfo cell : cells) {
                        String tableContent = cell.getText();
                        if (MatchTextUtil.isFuzzyMatched(cellNameContent, tableContent)) {
                            index++;
                            if (index >= cellNames.size()) {
                                // Scanning stops once the last name matches, which leaves index
                                // equal to the number of names.
                                break flag;
                            }
                            cellNameContent = cellNames.get(index);
                        }
                    }
                }
                // Only tables in which every name matched are returned, with a location that
                // carries just the file id.
                if (index == cellNames.size()) {
                    TempLocation location = new TempLocation();
                    location.setFileId(documentSource.getFileId());
                    ExtractResult extractResult = new ExtractResult(wordTable, location,ReturnTypeEnum.TABLE.getKey(),implCodeDto().getImplCode());
                    result.add(extractResult);
                }
            }
        }
        return result;
    }

    private ExtractResult buildTableResults(List<ExtractResult> extractResults, WordTableConfig wordTableConfig) {
        ExtractResult result;
        // A matchStrategy of -1 keeps all results, 0 keeps the first, and any other value keeps
        // the last.
        int matchStrategy = wordTableConfig.getMatchStrategy();
        if (CollUtil.isNotEmpty(extractResults)) {
            // 按匹配策略筛选结果,重新组装表格
            List<ExtractResult> filterResults = new ArrayList<>();

            if (matchStrategy == -1) {
                filterResults = extractResults;
            } else if (matchStrategy == 0) {
                filterResults.add(extractResults.get(0));
            } else {
                filterResults.add(extractResults.get(extractResults.size() - 1));
            }

            for (ExtractResult extractResult : filterResults) {
                // Results whose value is not a WordTableInfo, or whose table has no rows, are
                // skipped unchanged but stay in filterResults, so they still reach the output.
                if (!(extractResult.getResult() instanceof WordTableInfo)) {
                    continue;
                }

                List<WordRowInfo> rows = ((WordTableInfo) extractResult.getResult()).getRows();

                if (rows == null || rows.isEmpty()) {
                    continue;
                }
                // 构建一个Table用于table-结果
                Table table = new Table();
                List<Cell> cells = new ArrayList<>();
                table.setCells(cells);

                // lineNum counts every row, including null rows. columnNum is the cell's position
                // in its row's list and is not shifted for spans from earlier rows, unlike the
                // grid in toMarkdownTable.
                int lineNum = 0;
                StringBuilder tableContext = new StringBuilder();
                for (WordRowInfo row : rows) {
                    int columnNum = 0;
                    if (row != null) {
                        List<WordCellInfo> cellInfos = row.getCells();
                        for (WordCellInfo cellInfo : cellInfos) {
                            // Only the first row's cell texts are concatenated, with no separator,
                            // to form the location's context and text; for example, "Name" and
                            // "Age" give "NameAge".
                            if (lineNum == 0) {
                                tableContext.append(cellInfo.getText());
                            }
                            Cell cell = new Cell();
                            cell.setCol(columnNum);
                            cell.setRow(lineNum);
                            // Null spans default to 1, while zero or negative spans are copied as
                            // they are.
                            cell.setColSpan(cellInfo.getColSpan() == null ? 1 : cellInfo.getColSpan());
                            cell.setRowSpan(cellInfo.getRowSpan() == null ? 1 : cellInfo.getRowSpan());
                            cell.setText(cellInfo.getText());
                            cells.add(cell);
                            columnNum++;
                        }
                    }
                    // 空行补一个空单元格
                    if (columnNum == 0) {
                        Cell tempCell = new Cell();
                        tempCell.setCol(0);
                        tempCell.setRow(lineNum);
                        table.getCells().add(tempCell);
                    }

                    lineNum++;
                }

                TempLocation location = new TempLocation();
                location.setContext(tableContext.toString());
                location.setText(tableContext.toString());
                // The new location replaces the one built in extract but keeps its file id.
                location.setFileId(extractResult.getLocation() != null ? extractResult.getLocation().getFileId() : null);
                extractResult.setLocation(location);
                // 根据返回格式生成表格数据
                String dataType = wordTableConfig.getDataType();
                // MARKDOWN renders the Table to a string and sets the return type to match. Any
                // other type, including TABLE, wraps the Table in a one-element list and keeps the
                // TABLE type set by extract.
                if (dataType.equals(ReturnTypeEnum.MARKDOWN.getKey())) {
                    extractResult.setResult(MarkdownUtils.table2Markdown(table).toMarkdown());
                    extractResult.setReturnType(ReturnTypeEnum.MARKDOWN.getKey());
                } else {
                    // 默认返回表格列表
                    List<Object> list = new ArrayList<>();
                    list.add(table);
                    extractResult.setResult(list);
                }
            }

            // For -1, all kept results are folded into one result with parallel value and location
            // lists. For the other strategies, filterResults holds exactly one element, which is
            // returned with its own location and return type.
            result = new ExtractResult();
            // 全部命中
            if (matchStrategy == -1) {
                List<Object> resultValues = new ArrayList<>();
                List<TempLocation> resultLocations = new ArrayList<>();
                for (ExtractResult r : filterResults) {
                    resultValues.add(r.getResult());
                    resultLocations.add(r.getLocation());
                }
                result.setResult(resultValues);
                result.setLocations(resultLocations);
                return result;
            } else if (matchStrategy == 0) {
                result = filterResults.get(0);
            } else {
                result = filterResults.get(filterResults.size() - 1);
            }
        } else {
            // null signals that extract found no tables, and after returns it unchanged.
            result = null;
        }
        return result;
    }
}
