/*
 * Extracts plain text from a parsed Word document according to a WordBasicTypeConfig, returning
 * each hit as an ExtractResult with a TempLocation. extract first narrows the element list to a
 * window found by start and end regexes plus offsets. It then pulls text from the paragraphs in
 * that window (each whole, all joined, or by regex) and hands the window's tables to
 * extractTables. extractTables either regex-scans every cell or finds cells matching an anchor
 * text and steps across and down by configured offsets, counting a merged cell once by resolving
 * it to its anchor. Texts and locations are gathered in two parallel lists and paired by position
 * at the end.
 */
package com.garnedor.idp.extract.core.actuator.extractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.word.WordCatalog;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.extractconfig.word.WordBasicTypeConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Word基础类型抽取器
 */
@Service
@Qualifier("wordExtractor")
public class WordTextExtractor extends AbstractWordExtractor<WordBasicTypeConfig> {

    private static final Logger log = LoggerFactory.getLogger(WordTextExtractor.class);

    /**
     * Builds the element window, collects paragraph and table hits into result and locations, then
     * wraps each text in an ExtractResult. Returns an empty list, never null, when there is
     * nothing to extract.
     */
    @Override
    protected List<ExtractResult> extract(WordParserResult wordParserResult, WordBasicTypeConfig config) {
        log.info(ConverterManager.super_(""));

        List<ExtractResult> extractResults = new ArrayList<>();
        // result and locations are parallel lists paired by index in the final loop. Every
        // paragraph branch adds one entry to each, so order must be kept.
        List<String> result = new ArrayList<>();
        List<Location> locations = new ArrayList<>();

        // 如果解析结果为空，直接返回
        if (wordParserResult == null ||
                wordParserResult.getElementList() == null ||
                wordParserResult.getElementList().isEmpty()) {
            return extractResults;
        }

        // 确定解析范围
        int start = 0;
        // end is exclusive, so by default the window covers the whole element list.
        int end = wordParserResult.getElementList().size();
        List<AbstractDocumentElement> elementList = wordParserResult.getElementList();

        // 根据startRegex定位开始位置
        if (StringUtils.isNotEmpty(config.getStartRegex())) {
            // If no paragraph matches startRegex, start stays 0. Catalog elements are skipped
            // before the paragraph test, so a catalog entry can never become the start even if its
            // text matches.
            for (int i = 0; i < elementList.size(); i++) {
                if (elementList.get(i) instanceof WordCatalog) {
                    continue;
                }

                if (elementList.get(i) instanceof DocumentParagraph) {
                    DocumentParagraph element = (DocumentParagraph) elementList.get(i);
                    if (MatchTextUtil.isMatch(config.getStartRegex(), element.getContent())) {
                        start = i;
                        break;
                    }
                }
            }
        }

        // 根据endRegex定位结束位置
        if (StringUtils.isNotEmpty(config.getEndRegex())) {
            // The end search begins at start, so the end paragraph cannot lie before the start
            // paragraph. If nothing matches, end stays at the list size.
            for (int i = start; i < elementList.size(); i++) {
                if (elementList.get(i) instanceof DocumentParagraph) {
                    DocumentParagraph element = (DocumentParagraph) elementList.get(i);
                    if (MatchTextUtil.isMatch(config.getEndRegex(), element.getContent())) {
                        end = i + 1; // 包含结束文本所在段落
                        break;
                    }
                }
            }
        }

        // 收集范围内的元素
        List<DocumentParagraph> paragraphs = new ArrayList<>();
        List<DocumentTable> tables = new ArrayList<>();


        // 应用偏移
        start += config.getStartOffset();
        end += config.getEndOffset();

        // 检查偏移后范围有效性
        if (start >= end) {
            // An empty or inverted window, such as start 5 and end 5, yields no results.
            log.info(JsonInfo.assert_(""));
            return extractResults;
        }

        // 收集有效范围内的元素
        for (int i = Math.max(0, start); i < Math.min(elementList.size(), end); i++) {
            // 只提取段落和表格
            if (elementList.get(i) instanceof DocumentParagraph) {
                // The loop bounds clamp the window to [0, size), so a negative start or an end
                // past the list does not throw. For example, start -2 is read from 0.
                paragraphs.add((DocumentParagraph) elementList.get(i));
            }
            if (elementList.get(i) instanceof DocumentTable) {
                tables.add((DocumentTable) elementList.get(i));
            }
            // 其他类型直接忽略，不进行处理
        }

        // 提取段落中的文本
        if (ConverterManager.super_("").equals(config.getSource()) ||
            JsonInfo.assert_("").equals(config.getSource())) {

            // Paragraph text is read only when getSource equals the string from
            // ConverterManager.super_ or from JsonInfo.assert_. The table block below is guarded
            // by the same test.
            if (StringUtils.isEmpty(config.getRegex())) {
                // 不带正则
                if (ReturnTypeEnum.ARRAY.getKey().equals(config.getDataType())) {
                    // 数组-不进行任何拼接
                    for (DocumentParagraph paragraph : paragraphs) {
                        // 生成简短ID
                        String shortId = paragraph.getContent().length() > 100
                            ? paragraph.getContent().substring(0, 100)
                            : paragraph.getContent();

                        // 构造Location：id=短内容, fullId=全文
                        Location location = new TempLocation(shortId, paragraph.getContent());
                        // Array mode keeps every paragraph, even an empty one, as its own result.
                        // The location id is the first 100 characters, so a 250-character
                        // paragraph gets a 100-character id and the full 250 characters as fullId.
                        result.add(paragraph.getContent());
                        locations.add(location);
                    }
                } else {
                    // 其他 - 段落拼在一起
                    StringBuilder builder = new StringBuilder();
                    for (DocumentParagraph paragraph : paragraphs) {
                        if (StringUtils.isNotBlank(paragraph.getContent())) {
                            // Non-blank paragraphs are joined with no separator, giving at most
                            // one result for the whole window.
                            builder.append(paragraph.getContent());
                        }
                    }
                    if (StringUtils.isNotEmpty(builder)) {
                        // 生成简短ID
                        String shortId = builder.length() > 100
                            ? builder.substring(0, 100)
                            : builder.toString();

                        // 构造Location：id=短内容, fullId=全文
                        Location location = new TempLocation(shortId, builder.toString());
                        result.add(builder.toString());
                        locations.add(location);
                    }
                }
            } else {
                // 带正则
                for (DocumentParagraph paragraph : paragraphs) {
                    // Each regex match becomes its own result, and all matches of one paragraph
                    // share the same id. Here fullId is paragraph.toString(), not its content.
                    List<String> matchs = MatchTextUtil.match(config.getRegex(), paragraph.getContent());
                    if (CollUtil.isEmpty(matchs)) {
                        continue;
                    }
                    matchs.forEach(match -> {
                        // 生成简短ID
                        String shortId = paragraph.getContent().length() > 100
                            ? paragraph.getContent().substring(0, 100)
                            : paragraph.getContent();

                        // 构造Location：id=短内容, fullId=段落字符串
                        Location location = new TempLocation(shortId, paragraph.toString());
                        result.add(match);
                        locations.add(location);
                    });
                }
            }
        }

        // 提取表格中的内容
        if (ConverterManager.super_("").equals(config.getSource()) ||
            JsonInfo.assert_("").equals(config.getSource())) {

            // The same regex used for paragraphs is applied to table cells, together with the
            // anchor text and the x and y offsets.
            List<ExtractResult<String>> extractResult = extractTables(tables, config.getXOffset(),
                    config.getYOffset(), config.getBasicText(), config.getRegex());
            for (ExtractResult<String> stringExtractResult : extractResult) {
                // A null text or a null location is skipped on its own. Pairing is by position, so
                // a skipped location moves later locations onto earlier texts.
                if (stringExtractResult.getResult() != null)
                    result.add(stringExtractResult.getResult());
                if (stringExtractResult.getLocation() != null)
                    locations.add(stringExtractResult.getLocation());
            }
        }

        // i walks the texts and j the locations. Once locations run out, the remaining texts get a
        // null location. Every result is rebuilt with STRING and the WORD_BASIC_TYPE code,
        // whatever extractTables had set.
        for (int i = 0, j = 0; i < result.size(); i++) {
            Location location = null;
            if (j < locations.size()) {
                location = locations.get(j);
                j++;
            }
            String res = result.get(i);
            extractResults.add(new ExtractResult(res, location,
                    ReturnTypeEnum.STRING.getKey(), GroupLevel3Enum.WORD_BASIC_TYPE.getCode()));
        }

        return extractResults;
    }

    /**
     * 从表格中提取内容
     *
     * @param tables 要处理的表格列表
     * @param xOffset X偏移量（列偏移）
     * @param yOffset Y偏移量（行偏移）
     * @param basicText 基础文本，用于定位锚点单元格
     * @param regex 正则表达式，用于提取锚点单元格中的匹配内容
     * @return 提取结果列表
     */
    private List<ExtractResult<String>> extractTables(List<DocumentTable> tables, int xOffset, int yOffset, String basicText, String regex) {
        List<ExtractResult<String>> results = new ArrayList<>();

        // Without tables, a fresh empty list is returned.
        if (CollUtil.isEmpty(tables)) {
            return new ArrayList<>();
        }

        // 如果没有配置基础文本，则不进行偏移，只根据正则处理
        if (StringUtils.isEmpty(basicText)) {
            // With neither anchor text nor regex, tables give no results at all. With only a
            // regex, every match in every cell is returned, and both id and fullId are the cell's
            // first 100 characters.
            if (StringUtils.isNotEmpty(regex)) {
                // 即使没有偏移配置，也要根据正则进行匹配
                for (DocumentTable table : tables) {
                    List<DocumentTableRow> rows = table.getRows();
                    for (DocumentTableRow row : rows) {
                        List<DocumentTableCell> cells = row.getCells();
                        for (DocumentTableCell cell : cells) {
                            List<String> matchs = MatchTextUtil.match(regex, cell.getContent());
                            if (CollUtil.isEmpty(matchs)) {
                                continue;
                            }
                            matchs.forEach(match -> {
                                // 生成简短ID
                                String shortId = cell.getContent().length() > 100
                                    ? cell.getContent().substring(0, 100)
                                    : cell.getContent();

                                // 构造Location：id=短内容, fullId=短内容
                                Location location = new TempLocation(shortId, shortId);

                                ExtractResult<String> extractResult = new ExtractResult<>(
                                    match,
                                    location,
                                    ReturnTypeEnum.STRING.getKey(),
                                    GroupLevel3Enum.WORD_BASIC_TYPE.getCode()
                                );
                                results.add(extractResult);
                            });
                        }
                    }
                }
            }
            return results;
        }

        // 遍历每个表格
        for (DocumentTable table : tables) {
            // Anchor mode: each cell whose content matches basicText through
            // MatchTextUtil.isRegMatched is handled on its own. Several matching cells therefore
            // give several results.
            List<DocumentTableRow> rows = table.getRows();

            // 遍历表格中的所有单元格，寻找匹配基础文本的位置
            for (int i = 0; i < rows.size(); i++) {
                DocumentTableRow row = rows.get(i);
                List<DocumentTableCell> cells = row.getCells();

                for (int j = 0; j < cells.size(); j++) {
                    DocumentTableCell cell = cells.get(j);
                    String cellContent = cell.getContent();

                    // 检查单元格内容是否有效
                    if (cellContent == null) {
                        // Cells with null content can't be anchors and are passed over.
                        continue;
                    }

                    // 检查单元格内容是否包含基础文本
                    if (MatchTextUtil.isRegMatched(basicText, cellContent)) {
                        try {
                            // 计算偏移后的列索引
                            int targetColIndex = findColumnOffset(row, j, xOffset);
                            if (targetColIndex < 0) {
                                continue;
                            }

                            // 获取偏移后列索引对应的逻辑列索引
                            int logicalColIndex = row.getCells().get(targetColIndex).getColIndex();

                            // 计算偏移后的行索引（基于逻辑列索引）
                            int targetRowIndex = findRowOffset(table, i, logicalColIndex, yOffset);
                            if (targetRowIndex < 0) {
                                continue;
                            }

                            // 获取目标行中对应逻辑列索引的单元格
                            DocumentTableRow targetRow = table.getRows().get(targetRowIndex);
                            // The target cell is looked up by logical column. If it is a merged
                            // cell, its anchor is used, so the text comes from the cell that holds
                            // the merged content.
                            DocumentTableCell anchorCell = findCellInRow(targetRow, logicalColIndex);

                            // 如果是合并单元格，获取其锚点单元格
                            if (anchorCell != null && anchorCell.isMerged() && anchorCell.getAnchor() != null) {
                                anchorCell = anchorCell.getAnchor();
                            }

                            if (StringUtils.isEmpty(regex)) {
                                // 不应用正则，记录整个单元格的内容
                                // 生成简短ID
                                String shortId = anchorCell.getContent().length() > 100
                                    ? anchorCell.getContent().substring(0, 100)
                                    : anchorCell.getContent();

                                // In the no-regex case fullId is the same shortened text as the
                                // id, not the full cell content.
                                String fullId = shortId;

                                // 构造Location：id=短内容, fullId=短内容
                                Location location = new TempLocation(shortId, fullId);

                                ExtractResult<String> extractResult = new ExtractResult<>(
                                    anchorCell.getContent(),
                                    location,
                                    ReturnTypeEnum.STRING.getKey(),
                                    GroupLevel3Enum.WORD_BASIC_TYPE.getCode()
                                );
                                results.add(extractResult);
                            } else {
                                // 应用正则，提取并记录单元格中的匹配内容
                                List<String> matches = MatchTextUtil.match(regex, anchorCell.getContent());
                                if (!CollUtil.isEmpty(matches)) {
                                    for (String match : matches) {
                                        // 生成简短ID
                                        String shortId = anchorCell.getContent().length() > 100
                                            ? anchorCell.getContent().substring(0, 100)
                                            : anchorCell.getContent();

                                        // 构造Location：id=短内容, fullId=匹配内容
                                        Location location = new TempLocation(shortId, match);

                                        // The group code comes from implCodeDto, which gives the
                                        // same WORD_BASIC_TYPE code used in the other branches.
                                        ExtractResult<String> extractResult = new ExtractResult<>(
                                            match,
                                            location,
                                            ReturnTypeEnum.STRING.getKey(),
                                            this.implCodeDto().getImplCode()
                                        );
                                        results.add(extractResult);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while resolving or reading one anchor's target is
                            // logged, and the scan goes on with the next cell.
                            log.error(JsonInfo.assert_(""), e);
                        }
                    }
                }
            }
        }

        return results;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // A new DTO is built on every call from the WORD_BASIC_TYPE code and name, with 2 passed
        // as the third argument.
        return new ImplCodeDto(GroupLevel3Enum.WORD_BASIC_TYPE.getCode(), GroupLevel3Enum.WORD_BASIC_TYPE.getName(), 2);
    }

    /**
     * With no capture groups each whole match is added. With groups, the non-null groups of one
     * match are joined using the string from ConverterManager.super_ as separator. Example:
     * (\d+)-(\d+) on "10-20" gives "10", the separator, then "20". A match whose joined groups are
     * empty adds nothing.
     */
    protected List<Object> match(String regex, Object value) {
        List<Object> result = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(value.toString());

        if (StringUtils.isEmpty(regex)) {
            result.add(value);
            return result;
        }

        while (matcher.find()) {
            int groupCount = matcher.groupCount();

            if (groupCount == 0) {
                result.add(matcher.group());
            } else {
                // 如果有捕获组，将每个捕获组的内容用分隔符合并
                StringBuilder groupContent = new StringBuilder();
                for (int i = 1; i <= groupCount; i++) {
                    String group = matcher.group(i);
                    if (group != null) {
                        groupContent.append(group);
                        if (i < groupCount) {
                            groupContent.append(ConverterManager.super_(""));
                        }
                    }
                }
                if (StringUtils.isNotEmpty(groupContent.toString())) {
                    result.add(groupContent.toString());
                }
            }
        }

        return result;
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        // Declares STRING, NUMBER and DATE as result types, although extract tags each result it
        // returns as STRING.
        return Arrays.asList(
                new ResultDataType(ReturnTypeEnum.STRING),
                new ResultDataType(ReturnTypeEnum.NUMBER),
                new ResultDataType(ReturnTypeEnum.DATE));
    }

    /**
     * 判断两个 DocumentTableCell 是否是同一个实际单元格
     * 用于在处理合并单元格时识别跨列出现的相同单元格
     *
     * @param cell1 单元格1
     * @param cell2 单元格2
     * @return true 如果两个单元格是同一个实际单元格，false 否则
     */
    private boolean isSameCell(DocumentTableCell cell1, DocumentTableCell cell2) {
        // 同一引用（包括都是 null），认为是同一个
        if (cell1 == cell2) {
            return true;
        }
        // 如果其中一个是 null，另一个不是 null，认为不是同一个
        if (cell1 == null || cell2 == null) {
            // Distinct objects still count as one cell when row and column indices match. This is
            // how a merged copy and its anchor compare as the same cell.
            return false;
        }
        // 比较行列索引，只要行索引和列索引都相同，就认为是同一个单元格
        return cell1.getRowIndex() == cell2.getRowIndex() && 
               cell1.getColIndex() == cell2.getColIndex();
    }

    /**
     * 解析单元格的锚点单元格
     * 如果单元格是合并单元格且有锚点，则返回锚点单元格；否则返回原单元格
     *
     * @param cell 要解析的单元格
     * @return 锚点单元格或原单元格
     */
    private DocumentTableCell resolveAnchor(DocumentTableCell cell) {
        // Resolves a single level only; an anchor's own anchor is not followed.
        if (cell != null && cell.isMerged() && cell.getAnchor() != null) {
            return cell.getAnchor();
        }
        return cell;
    }

    /**
     * 按无重复规则计算行方向偏移目标行索引
     * 从当前位置开始，连续向偏移方向走，遇到同一单元格就跳过，直到找到目标单元格
     *
     * @param table 表格
     * @param currentRowIndex 当前行索引
     * @param colIndex 逻辑列索引
     * @param yOffset 偏移量（正数向下，负数向上）
     * @return 目标行索引，如果超出范围返回-1
     */
    private int findRowOffset(DocumentTable table, int currentRowIndex, int colIndex, int yOffset) {
        // A zero offset or an empty table returns the starting row unchanged, with no bounds
        // check.
        if (table.getRows() == null || table.getRows().isEmpty() || yOffset == 0) {
            return currentRowIndex;
        }

        int direction = yOffset > 0 ? 1 : -1;
        int targetOffset = Math.abs(yOffset);
        int rowIndex = currentRowIndex;
        
        // 获取当前单元格作为参考（解析锚点后）
        DocumentTableCell currentCell = findCellInRow(table.getRows().get(currentRowIndex), colIndex);
        currentCell = resolveAnchor(currentCell);
        
        while (targetOffset > 0) {
            // Rows with no cell in this column, or whose cell resolves to the current anchor, are
            // walked past without counting. Example: column 1 merged over rows 1 and 2, starting
            // at row 0 with yOffset 2. Row 1 counts once, row 2 resolves to the same anchor and is
            // skipped, and row 3 counts again, so 3 is returned.
            rowIndex += direction;
            
            // 检查边界
            if (rowIndex < 0 || rowIndex >= table.getRows().size()) {
                // -1 means the walk left the table before finding enough distinct cells, and the
                // caller then skips this anchor.
                return -1;
            }
            
            // 获取下一个单元格（解析锚点后）
            DocumentTableCell nextCell = findCellInRow(table.getRows().get(rowIndex), colIndex);
            nextCell = resolveAnchor(nextCell);
            
            // 如果单元格有效且与当前单元格不同，说明找到了下一个单元格，计数减1
            if (nextCell != null && !isSameCell(nextCell, currentCell)) {
                targetOffset--;
                currentCell = nextCell; // 更新当前参考单元格
            }
            // 如果单元格无效或与当前单元格相同，继续循环，不改变currentCell
        }
        
        return rowIndex;
    }

    /**
     * 按无重复规则计算列方向偏移目标列索引
     * 从当前位置开始，连续向偏移方向走，遇到同一单元格就跳过，直到找到目标单元格
     *
     * @param row 行
     * @param currentColIndex 当前列索引
     * @param xOffset 偏移量（正数向右，负数向左）
     * @return 目标列索引，如果超出范围返回-1
     */
    private int findColumnOffset(DocumentTableRow row, int currentColIndex, int xOffset) {
        List<DocumentTableCell> cells = row.getCells();
        // A zero offset or an empty row returns the start position unchanged.
        if (cells == null || cells.isEmpty() || xOffset == 0) {
            return currentColIndex;
        }

        int direction = xOffset > 0 ? 1 : -1;
        int targetOffset = Math.abs(xOffset);
        int colIndex = currentColIndex;
        
        // 获取当前单元格作为参考（解析锚点后）
        DocumentTableCell currentCell = cells.get(currentColIndex);
        currentCell = resolveAnchor(currentCell);
        
        while (targetOffset > 0) {
            // Example: positions [A, B, B', C] where B' resolves to anchor B, and xOffset 2 from
            // position 0. B counts once, B' is skipped as the same cell, and C counts again, so 3
            // is returned.
            colIndex += direction;
            
            // 检查边界
            if (colIndex < 0 || colIndex >= cells.size()) {
                // -1 means the walk ran off the row before enough distinct cells were found.
                return -1;
            }
            
            // 获取下一个单元格（解析锚点后）
            DocumentTableCell nextCell = cells.get(colIndex);
            if (nextCell == null) {
                // Null entries are passed over without counting towards the offset.
                continue; // 跳过null单元格，继续循环
            }
            nextCell = resolveAnchor(nextCell);
            
            // 如果单元格与当前单元格不同，说明找到了下一个单元格，计数减1
            if (!isSameCell(nextCell, currentCell)) {
                targetOffset--;
                currentCell = nextCell; // 更新当前参考单元格
            }
            // 如果单元格与当前单元格相同，继续循环，不改变currentCell
        }
        
        return colIndex;
    }

    /**
     * 根据列索引在行中查找单元格
     *
     * @param row 行
     * @param colIndex 逻辑列索引
     * @return 找到的单元格，未找到返回null
     */
    private DocumentTableCell findCellInRow(DocumentTableRow row, int colIndex) {
        if (row == null || row.getCells() == null) {
            return null;
        }

        // Linear scan returning the first cell, in list order, whose logical column equals
        // colIndex. Null entries are ignored.
        for (DocumentTableCell cell : row.getCells()) {
            if (cell == null) {
                continue;
            }
            if (cell.getColIndex() == colIndex) {
                return cell;
            }
        }

        return null;
    }
}
