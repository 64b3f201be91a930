/*
 * Extracts text from parsed Excel sheets by finding every cell whose content matches the anchor
 * pattern, then moving a set number of distinct cells sideways and then vertically before applying
 * the extraction regex to the cell reached. extract picks the sheets to scan. extractFromSheets
 * walks each cell and, for each anchor hit, calls resolveColIndex and then resolveRowIndex. Those
 * two rely on findCellInRow, resolveAnchor and isSameCell so that a merged region counts as a
 * single step. Each regex match becomes its own result with sheet and position details, and an
 * error on one anchor hit is logged without stopping the scan.
 */
package com.garnedor.idp.extract.core.actuator.extractor.excel;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.excel.ExcelSheet;
import com.garnedor.idp.docparse.model.result.excel.ExcelParserResult;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.excel.ExcelBasicTypeConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Excel 基础文本识别提取器
 * <p>
 * 功能说明：
 * 从 Excel 文档中根据业务配置的文本规则提取基础文本内容。
 * 该提取器采用"基准锚点 + 相对偏移量"的策略来定位目标单元格。
 * <p>
 * 配置参数（ExcelBasicTypeConfig）：
 * - basicText: 基准文本（用于定位的锚点文本，支持正则匹配）
 * - xOffset: X轴偏移量（负数向左，正数向右）
 * - yOffset: Y轴偏移量（负数向上，正数向下）
 * - regex: 提取正则表达式（用于从目标单元格中提取具体内容）
 * - sheetName: 工作表名称（可选，限定在名称匹配的sheet中查找）
 * - sheetIndex: 工作表索引（可选，未设 sheetName 时取该位置的 sheet）
 * <p>
 * 处理流程：
 * 1. 遍历 sheet（可按sheet名称限定）
 * 2. 遍历所有行列，通过正则匹配找到基准文本
 * 3. 根据基准文本的位置 + 行列偏移量，定位目标单元格
 * 4. 处理合并单元格，获取锚点单元格的内容
 * 5. 从目标单元格内容中通过正则提取所需数据
 * <p>
 * 偏移量计算特性：
 * - 同一合并区域内的单元格在偏移时只计一次
 * - 跳过空单元格，继续查找下一个单元格
 * <p>
 * 技术细节：
 * - 数据类型：强制返回字符串类型
 *
 * @see AbstractExcelExtractor
 * @see ExcelBasicTypeConfig
 * @see ExcelLocationInfo
 */
@Service
@Qualifier("excelExtractor")
public class ExcelTextExtractor extends AbstractExcelExtractor<ExcelBasicTypeConfig> {
    
    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(ExcelTextExtractor.class);

    /**
     * 执行 Excel 基础文本提取
     * <p>
     * 处理流程：
     * 1. 获取 Excel 中的所有 sheet 列表
     * 2. 若未指定 sheet 名称或索引，对所有 sheet 执行提取
     * 3. 否则只在名称匹配的 sheet（仅指定索引时为该位置的 sheet）中执行提取
     *
     * @param excelParserResult Excel文档解析结果
     * @param config 基础配置（包含文本规则、偏移量、正则、sheet限定等）
     * @return 提取结果列表，每个匹配项一个 ExtractResult
     */
    @Override
    protected List<ExtractResult> extract(ExcelParserResult excelParserResult, ExcelBasicTypeConfig config) {
        log.info(ConverterManager.super_(""));
        List<ExcelSheet> excelSheetList = excelParserResult.getExcelSheetList();
        
        // 步骤1：根据配置筛选目标 sheet
        if (config.getSheetName() != null) {
            // 仅在匹配的 sheet 中执行提取
            List<ExcelSheet> excelSheetList_ = excelSheetList.stream()
                    .filter(sheet -> MatchTextUtil.isRegMatched(config.getSheetName(), sheet.getSheetName()))
                    .collect(Collectors.toList());
            // A sheet name takes precedence and any sheet index is then ignored; because names are
            // matched as patterns, several sheets can qualify.
            return extractFromSheets(excelSheetList_, config);
        } else if (config.getSheetIndex() != null) {
            // The index arrives as text and is trimmed and parsed, with unparsable text becoming
            // -1. With three sheets, "1" selects the second sheet, while "abc" or "3" fails the
            // range check, so an empty list is scanned and no results come back.
            int sheetIndex = NumberUtils.toInt(config.getSheetIndex().trim(), -1);
            return extractFromSheets(sheetIndex >= 0 && sheetIndex < excelSheetList.size() ? Collections.singletonList(excelSheetList.get(sheetIndex)) : new ArrayList<>(), config);
        }
        
        // 步骤2：对所有 sheet 执行提取
        return extractFromSheets(excelSheetList, config);
    }
    
    /**
     * 从指定的 sheet 列表中提取基础文本
     * <p>
     * 提取策略：
     * 1. 遍历所有 sheet → 所有行 → 所有列
     * 2. 通过正则匹配找到基准文本单元格（basicText）
     * 3. 根据配置的偏移量（xOffset、yOffset）定位目标单元格
     * 4. 若目标单元格合并，取锚点单元格
     * 5. 从目标单元格内容中通过正则提取匹配项
     * 6. 每个匹配项构建一个 ExtractResult
     * <p>
     * 容错机制：
     * - 偏移量结果为负数时跳过该匹配项（目标超出范围）
     * - 单个单元格处理异常时记录日志继续处理其他单元格
     *
     * @param sheets 待提取的 Excel sheet 列表
     * @param config 基础文本配置
     * @return 提取结果列表
     */
    private List<ExtractResult> extractFromSheets(List<ExcelSheet> sheets, ExcelBasicTypeConfig config) {
        List<ExtractResult> result = new ArrayList<>();
        
        // 检查基准文本是否为空
        if (StringUtils.isEmpty(config.getBasicText())) {
            // Without an anchor pattern no cell could match, so scanning is skipped.
            return result;  // 基准文本为空直接返回空结果
        }
        
        // 遍历每一个 sheet
        for (ExcelSheet sheet : sheets) {
            if (sheet.getRows() == null) {
                continue;  // 跳过空 sheet
            }
            
            // 遍历所有行
            for (int i = 0; i < sheet.getRows().size(); i++) {
                DocumentTableRow row = sheet.getRows().get(i);
                if (row.getCells() == null) {
                    continue;  // 跳过空行
                }
                
                // 遍历所有列
                for (int j = 0; j < row.getCells().size(); j++) {
                    DocumentTableCell cell = row.getCells().get(j);
                    // Cells with no content can never be anchors; they are also the cells the
                    // offset walks pass over.
                    if (cell == null || cell.getContent() == null) {
                        continue;  // 跳过空单元格
                    }
                    
                    // 判断是否匹配基准文本（支持正则）
                    if (MatchTextUtil.isRegMatched(config.getBasicText(), cell.getContent())) {
                        try {
                            int targetRowIndex = -1;
                            int targetColIndex = -1;

                            // 步骤1：计算目标列在行内的位置
                            int targetColPosition = resolveColIndex(row, j, config.getXOffset());
                            if (targetColPosition < 0) {
                                continue;
                            }
                            // The list position is converted to the sheet's column index because
                            // other rows may hold different cell lists, and the vertical walk
                            // looks cells up by column index.
                            targetColIndex = row.getCells().get(targetColPosition).getColIndex();

                            // 步骤2：计算目标行
                            targetRowIndex = resolveRowIndex(sheet, i, targetColIndex, config.getYOffset());
                            if (targetRowIndex < 0) {
                                continue;
                            }

                            // 步骤3：从偏移后的单元格提取内容（若合并则取锚点单元格）
                            DocumentTableCell target = findCellInRow(sheet.getRows().get(targetRowIndex), targetColIndex);
                            // A cell inside a merged region defers to its anchor cell, whose
                            // content is what the regex sees.
                            target = resolveAnchor(target);
                            List<String> matchList = MatchTextUtil.match(config.getRegex(), target.getContent());

                            if (!CollUtil.isEmpty(matchList)) {
                                // Copies into final locals because the lambda can only capture
                                // effectively final variables, and targetRowIndex is reassigned
                                // above.
                                final int resolvedRowIndex = targetRowIndex;
                                final int resolvedColPosition = targetColPosition;
                                matchList.forEach(es -> {
                                    String value = es;
                                    // 构建位置信息
                                    ExcelLocationInfo locationInfo = new ExcelLocationInfo();
                                    locationInfo.setSheetName(sheet.getSheetName());
                                    locationInfo.setSheetIndex(sheet.getIndex());
                                    locationInfo.setX(resolvedColPosition + ConverterManager.super_("") + resolvedColPosition);
                                    locationInfo.setY(resolvedRowIndex + DocExtractMcpService.long_("") + resolvedRowIndex);

                                    TempLocation tempLocation = new TempLocation("", value);
                                    tempLocation.setExcelLocationInfo(locationInfo);

                                    // 返回字符串类型结果
                                    result.add(new ExtractResult(value, tempLocation, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode()));
                                });
                            }
                        } catch (Exception e) {
                            // The exception is logged and the loops move on to the next cell, so
                            // one bad hit does not lose results already collected.
                            log.error(DocExtractMcpService.long_(""), e);  // 记录异常但继续处理其他单元格
                        }
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * 沿列方向按偏移量移动行，同一合并区域只计一次；越界返回 -1
     */
    private int resolveRowIndex(ExcelSheet sheet, int baseRowIndex, int targetColIndex, int offset) {
        // A zero offset, or a sheet without rows, leaves the anchor's row unchanged.
        if (sheet.getRows() == null || sheet.getRows().isEmpty() || offset == 0) {
            return baseRowIndex;
        }

        int step = offset > 0 ? 1 : -1;
        int remaining = Math.abs(offset);
        int currentRowIndex = baseRowIndex;
        // Walking starts from the resolved anchor of the base cell, so rows still inside the base
        // cell's own merged region cost nothing.
        DocumentTableCell baseCell = resolveAnchor(findCellInRow(sheet.getRows().get(baseRowIndex), targetColIndex));

        // Example: base row 3, offset 2, and rows 4 and 5 merged in this column. Row 4 is a new
        // cell (remaining 1), row 5 resolves to the same anchor and is skipped, and row 6 is new
        // (remaining 0), so row 6 is returned.
        while (remaining > 0) {
            currentRowIndex += step;
            if (currentRowIndex < 0 || currentRowIndex >= sheet.getRows().size()) {
                // Running past the first or last row yields -1, which the caller treats as a
                // reason to skip this anchor hit.
                return -1;
            }

            DocumentTableRow row = sheet.getRows().get(currentRowIndex);
            DocumentTableCell cell = resolveAnchor(findCellInRow(row, targetColIndex));
            if (cell == null) {
                // Rows with no cell at this column are passed over without using up any of the
                // offset.
                continue;
            }

            // The comparison is between resolved anchors, so every row of one merged region counts
            // once.
            if (!isSameCell(cell, baseCell)) {
                remaining--;
                baseCell = cell;
            }
        }

        return currentRowIndex;
    }

    /**
     * 在行内按偏移量移动单元格位置，同一合并区域只计一次；越界返回 -1
     */
    private int resolveColIndex(DocumentTableRow row, int baseColIndex, int offset) {
        // Returns a position in the row's cell list; zero offset or an empty row returns the base
        // position as is.
        if (row.getCells() == null || row.getCells().isEmpty() || offset == 0) {
            return baseColIndex;
        }

        int step = offset > 0 ? 1 : -1;
        int remaining = Math.abs(offset);
        int currentColIndex = baseColIndex;
        DocumentTableCell baseCell = resolveAnchor(row.getCells().get(baseColIndex));

        // Example: anchor at position 2, positions 3 and 4 merged, offset 2. Position 3 is new
        // (remaining 1), position 4 shares its anchor and is skipped, and position 5 is new, so 5
        // is returned.
        while (remaining > 0) {
            currentColIndex += step;
            if (currentColIndex < 0 || currentColIndex >= row.getCells().size()) {
                // Stepping off either end of the cell list yields -1, which makes the caller drop
                // this hit.
                return -1;
            }

            DocumentTableCell cell = row.getCells().get(currentColIndex);
            if (cell == null) {
                // Null entries in the list are skipped and do not count toward the offset.
                continue;
            }

            DocumentTableCell resolvedCell = resolveAnchor(cell);
            if (!isSameCell(resolvedCell, baseCell)) {
                remaining--;
                baseCell = resolvedCell;
            }
        }

        return currentColIndex;
    }

    /**
     * Scans linearly by column index because list positions need not equal column indices; the
     * first matching cell wins, and null comes back when the row, its cells or a match is missing.
     */
    private DocumentTableCell findCellInRow(DocumentTableRow row, int colIndex) {
        if (row == null || row.getCells() == null) {
            return null;
        }
        for (DocumentTableCell cell : row.getCells()) {
            if (cell != null && cell.getColIndex() == colIndex) {
                return cell;
            }
        }
        return null;
    }

    /**
     * A null cell passes through as null, and a merged cell without an anchor stands for itself.
     */
    private DocumentTableCell resolveAnchor(DocumentTableCell cell) {
        if (cell != null && cell.isMerged() && cell.getAnchor() != null) {
            return cell.getAnchor();
        }
        return cell;
    }

    /**
     * Identity is checked first, so two nulls count as the same; otherwise cells match when their
     * row and column indices are equal.
     */
    private boolean isSameCell(DocumentTableCell left, DocumentTableCell right) {
        if (left == right) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        return left.getRowIndex() == right.getRowIndex() && left.getColIndex() == right.getColIndex();
    }

    /**
     * 实现代码信息
     * <p>
     * 返回 Excel 基础文本识别提取器的唯一标识：
     * - 类型：EXCEL_BASIC_TYPE（Excel基础文本类型）
     *
     * @return 实现代码编码dto
     */
    @Override
    public ImplCodeDto implCodeDto() {
        // Identifies this extractor by the code and name of EXCEL_BASIC_TYPE.
        return new ImplCodeDto(GroupLevel3Enum.EXCEL_BASIC_TYPE.getCode(), GroupLevel3Enum.EXCEL_BASIC_TYPE.getName(), 1);
    }

    /**
     * 支持的结果数据类型
     *
     * @return 支持的结果数据类型列表（固定包含 STRING、NUMBER、DATE）
     */
    @Override
    public List<ResultDataType> resultDataTypes() {
        // Lists the types this extractor reports, although extractFromSheets itself only produces
        // STRING results.
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.STRING), new ResultDataType(ReturnTypeEnum.NUMBER), new ResultDataType(ReturnTypeEnum.DATE));
    }

}
