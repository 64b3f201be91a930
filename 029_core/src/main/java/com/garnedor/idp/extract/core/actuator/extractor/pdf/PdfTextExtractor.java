/*
 * Pulls values out of parsed PDF text and tables according to a text config. extract flattens
 * every page's elements into one list and narrows it to a window bounded by start and end regexes
 * plus offsets. It then concatenates or regex-matches the text elements in that window. For tables
 * in the window that contain every fragment of a cell key, it finds cells matching an anchor and
 * moves from them by x and y offsets to a target cell. The offset walks in findCellIndex and
 * findRowIndex use resolveAnchor and isSameCell so that the parts of one merged cell count as a
 * single step, and getCellAtColumn looks cells up by column index.
 */
package com.garnedor.idp.extract.core.actuator.extractor.pdf;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.DocumentText;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.pdf.ResolvablePDFTextConfig;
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
 * 可解析文本提取器
 */
@Service
@Qualifier("pdfExtractorOld")
public class PdfTextExtractor extends AbstractPdfExtractorOld<ResolvablePDFTextConfig> {
    private static final Logger log = LoggerFactory.getLogger(PdfTextExtractor.class);

    /**
     * 取行中列索引为columnIndex的单元格
     *
     * @param row         行
     * @param columnIndex 列索引
     * @return {@code DocumentTableCell}
     **/
    private DocumentTableCell getCellAtColumn(DocumentTableRow row, int columnIndex) {
        // Matches on the cell's column index rather than its list position and returns the first
        // such cell. It returns null for a null row, a null cell list or an absent column.
        if (row == null || row.getCells() == null) {
            return null;
        }
        for (DocumentTableCell cell : row.getCells()) {
            if (cell != null && cell.getColIndex() == columnIndex) {
                return cell;
            }
        }
        return null;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Identifies this extractor by the RESOLVABLE_PDF_TEXT code and name.
        return new ImplCodeDto(GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getCode(), GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getName(), 3);
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        // Declares string, number and date as the supported result types.
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.STRING),
                new ResultDataType(ReturnTypeEnum.NUMBER),
                new ResultDataType(ReturnTypeEnum.DATE));
    }

    /**
     * cleanText
     *
     * @param dirtyData 待清洗数据
     * @return {@code String}
     **/
    private String cleanText(String dirtyData) {
        // Blank or null input gives an empty string. Otherwise matches of the patterns from
        // JsonInfo.assert_ and then DocExtractMcpService.long_ are removed as regular expressions,
        // and the result is trimmed.
        if (StringUtils.isNotBlank(dirtyData)) {
            return dirtyData.replaceAll(JsonInfo.assert_(""), "")
                    .replaceAll(DocExtractMcpService.long_(""), "").trim();
        }
        return "";
    }


    /**
     * 提取实体数据列表
     *
     * @param documentParserResult 文档解析结果
     * @param textConfig           配置
     * @return {@code List<ExtractResult>}
     */
    @Override
    protected List<ExtractResult> extract(DocumentParserResult documentParserResult, ResolvablePDFTextConfig textConfig) {
        log.info(JsonInfo.assert_(""));
        //准备返回值
        List<ExtractResult> results = new ArrayList<>();
        //获取文档解析结果
        List<DocumentPage> documentPageList = documentParserResult.getDocumentPageList();
        // No pages yields an empty result list.
        if (CollUtil.isEmpty(documentPageList)) {
            return results;
        }
        //将页拍平成列表
        List<AbstractDocumentElement> elements = new ArrayList<>();
        // Elements from all pages are joined in page order, so the window and offsets below can
        // span page boundaries; pages with a null element list add nothing.
        for (DocumentPage documentPage : documentPageList) {
            if (documentPage.getElements() != null) {
                elements.addAll(documentPage.getElements());
            }
        }
        int start = 0;
        int end = elements.size();
        // The window is narrowed only when at least one of the two regexes is set. Otherwise it
        // covers every element and the offsets are not applied.
        if (StringUtils.isNotEmpty(textConfig.getStartRegex()) || StringUtils.isNotEmpty(textConfig.getEndRegex())) {
            // start becomes the index of the first text element matching the start regex, and
            // stays 0 if none matches; only DocumentText elements are tested.
            for (int i = 0; i < elements.size(); i++) {
                AbstractDocumentElement element = elements.get(i);
                if (element instanceof DocumentText) {
                    DocumentText text = (DocumentText) element;
                    if (MatchTextUtil.isMatch(textConfig.getStartRegex(), text.getContent())) {
                        start = i;
                        break;
                    }
                }

            }
            // The end search begins at start, so the start element itself can close the window.
            // end is exclusive, one past the matching element, and stays at the list size if none
            // matches.
            for (int i = start; i < elements.size(); i++) {
                AbstractDocumentElement element = elements.get(i);
                if (element instanceof DocumentText) {
                    DocumentText text = (DocumentText) element;
                    if (MatchTextUtil.isMatch(textConfig.getEndRegex(), text.getContent())) {
                        end = i + 1;
                        break;
                    }
                }
            }
            //按偏移量调整起止范围
            start = Math.max(start + textConfig.getStartOffset(), 0);
            // Offsets are added and then clamped to the list bounds. For example, start 3 and end
            // 8 with offsets 1 and -2 give start 4 and end 6, so elements 4 and 5 are read. start
            // clamps at 0 and end at the size.
            end = Math.min(end + textConfig.getEndOffset(), elements.size());
            // An empty or inverted window returns no results.
            if (start >= end) {
                return results;
            }
        }
        //提取文本内容
        if (DocExtractMcpService.long_("").equals(textConfig.getFrom()) || JsonInfo.assert_("").equals(textConfig.getFrom())) {
            //未配置regex时直接拼接全文
            if (!StringUtils.isNotEmpty(textConfig.getRegexes())) {

                // Without regexes, the text of every DocumentText in the window, with the
                // DocExtractMcpService.long_ pattern removed, is concatenated into a single
                // result. The method then returns at once, so tables are not read in this case.
                StringBuilder builder = new StringBuilder();
                TempLocation location = new TempLocation();
                for (int i = start; i < end; i++) {
                    AbstractDocumentElement element = elements.get(i);
                    // The page number is cleared because the concatenated text can come from
                    // several pages.
                    if (i == start) {
                        location.setPageNum(null);
                    }

                    if (element instanceof DocumentText) {
                        DocumentText text = (DocumentText) element;
                        builder.append(text.getContent().replaceAll(DocExtractMcpService.long_(""), ""));
                    }
                }
                // No result is added when the window holds no text. Location text and context keep
                // the first 100 characters; a 250-character text, for example, keeps characters 0
                // to 99.
                if (builder.length() > 0) {
                    ExtractResult result = new ExtractResult(builder.toString(), textConfig.getDataType());
                    location.setText(builder.toString().length() > 100 ? builder.toString().substring(0, 100) : builder.toString());
                    location.setContext(location.getText());
                    result.setLocation(location);
                    result.setResult(builder.toString());
                    results.add(result);
                }
                return results;
            }
            // With regexes, each text element is tested against every regex and each match becomes
            // its own result. Results are ordered by element, then regex, then match, and each
            // location keeps up to the first 100 characters of the element's content.
            for (int i = start; i < end; i++) {
                AbstractDocumentElement element = elements.get(i);
                List<String> regexes = textConfig.getRegexes();
                if (element instanceof DocumentText) {
                    DocumentText text = (DocumentText) element;
                    for (String regex : regexes) {
                        List<String> matches = MatchTextUtil.match(regex, text.getContent());
                        if (CollUtil.isNotEmpty(matches)) {
                            for (String match : matches) {
                                TempLocation location = new TempLocation(match, text.getContent().length() > 100 ? text.getContent().substring(0, 100) : text.getContent());
                                location.setPageNum(null);
                                results.add(new ExtractResult(match, location, textConfig.getDataType(), GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getCode()));
                            }
                        }
                    }

                }
            }
        }
        //解析表格,先筛选出包含全部key的表
        if (JsonInfo.assert_("").equals(textConfig.getFrom()) || DocExtractMcpService.long_("").equals(textConfig.getFrom())) {

            // Tables in the window are kept when no cell key is set. Otherwise a table is kept
            // once for each key whose fragments all match its cells.
            List<DocumentTable> businessTables = new ArrayList<>();
            for (int i = start; i < end; i++) {
                AbstractDocumentElement element = elements.get(i);
                if (!(element instanceof DocumentTable)) {
                    continue;
                }
                DocumentTable table = (DocumentTable) element;

                // An empty first key disables filtering even if later keys are set.
                if (CollUtil.isEmpty(textConfig.getCellKey()) || StringUtils.isEmpty(textConfig.getCellKey().get(0))) {
                    businessTables.add(table);
                    continue;
                }
                //全部cell都取出来
                List<DocumentTableCell> cells1 = new ArrayList<>();
                if (table.getRows() != null) {
                    for (DocumentTableRow row : table.getRows()) {
                        if (row.getCells() != null) {
                            cells1.addAll(row.getCells());
                        }
                    }
                }

                //逐个key匹配
                for (String cellKey : textConfig.getCellKey()) {
                    // Keys are split on the JsonInfo.assert_ pattern. A table is added once for
                    // every key it fully matches, so it can appear more than once in
                    // businessTables and then yield its anchor results more than once.
                    String key = cellKey;
                    //key内容集合
                    List<String> keyContexts = Arrays.asList(key.split(JsonInfo.assert_("")));
                    //查找key
                    if (CollUtil.isEmpty(cells1)) {
                        // A table with no cells matches no key.
                        continue;
                    }
                    // Each fragment is searched from the first cell, so fragments may match in any
                    // order or share a cell; the first fragment without a match rejects the key.
                    for (int m = 0; m < keyContexts.size(); m++) {
                        //是否未找到当前key内容
                        boolean inNext = true;
                        //cell 轮循
                        int cellIndex = 0;
                        //取出第一个DocumentTableCell和key[0]比较
                        DocumentTableCell cell = cells1.get(cellIndex);
                        String keyText = keyContexts.get(m);

                        while (true) {
                            //判断单元格内容中是否包含 cellKey中的值
                            if (MatchTextUtil.isMatch(keyText, cleanText(cell.getContent()))) {
                                inNext = false;
                                break;
                            }
                            //比较下一个cell
                            cellIndex++;
                            //都已经轮训完了
                            if (cellIndex >= cells1.size()) {
                                break;
                            }
                            cell = cells1.get(cellIndex);
                            keyText = keyContexts.get(m);
                        }
                        //没有找到key
                        if (inNext) {
                            break;
                        }
                        //全找到了
                        if (m == keyContexts.size() - 1) {
                            // Only reached after every earlier fragment matched. With fragments A
                            // and B, for example, the table is added when m is 1.
                            businessTables.add(table);
                        }
                    }
                }

            }
            Map<String, List<DocumentTable>> typeTables = new HashMap<>();
            //直接处理cell
            for (DocumentTable table : businessTables) {
                DocumentTable customTable = table;
                List<DocumentTableRow> customRows = customTable.getRows();
                // Every row and cell of each kept table is scanned in list order, and each cell
                // with non-null content that matches the anchor regex becomes a starting point.
                for (int i0 = 0; i0 < customRows.size(); i0++) {
                    DocumentTableRow row = customRows.get(i0);
                    List<DocumentTableCell> cells = row.getCells();
                    for (int i1 = 0; i1 < cells.size(); i1++) {
                        DocumentTableCell cell = cells.get(i1);
                        if (cell.getContent() == null) {
                            continue;
                        }
                        if (MatchTextUtil.isRegMatched(textConfig.getAnchor(), cell.getContent())) {
                            try {
                                //水平偏移
                                int columnIndex = findCellIndex(row, i1, textConfig.getXOffset());
                                // The x offset moves along the row's list positions, counting a
                                // merged cell once. An out-of-range step gives -1, and that anchor
                                // is skipped.
                                if (columnIndex < 0) {
                                    continue;
                                }
                                DocumentTableCell findCell = row.getCells().get(columnIndex);
                                // The list position found is turned into the cell's column index,
                                // which both the vertical walk and the final lookup use.
                                int column = findCell.getColIndex();
                                //垂直偏移
                                int rowIndex = findRowIndex(customTable, i0, column, textConfig.getYOffset());
                                // A negative row index from the vertical walk skips this anchor.
                                if (rowIndex < 0) {
                                    continue;
                                }
                                //结果类型暂按字符串处理
                                DocumentTableCell targetCell = getCellAtColumn(customTable.getRows().get(rowIndex), column);
                                // A merged target is replaced by its anchor cell when it has one,
                                // so the value is read from the anchor.
                                if (targetCell != null && targetCell.isMerged()) {
                                    //合并单元格取锚点单元格
                                    targetCell = targetCell.getAnchor() != null ? targetCell.getAnchor() : targetCell;
                                }
                                //配置了regex时按regex提取
                                if (!StringUtils.isEmpty(textConfig.getRegexes())) {
                                    // Matches of every regex against the target cell are
                                    // collected. Each match becomes a string result whose location
                                    // carries up to the first 100 characters of the cleaned cell
                                    // content.
                                    List<String> matches = new ArrayList<>();
                                    for (String regex : textConfig.getRegexes()) {
                                        List<String> matches1 = MatchTextUtil.match(regex, targetCell.getContent());
                                        if (CollUtil.isEmpty(matches1)) {
                                            continue;
                                        }
                                        matches.addAll(matches1);
                                    }

                                    for (String match : matches) {
                                        TempLocation location = new TempLocation(cleanText(targetCell.getContent()).length() > 100 ? cleanText(targetCell.getContent()).substring(0, 100) : cleanText(targetCell.getContent()), match);
                                        ExtractResult extractResult = new ExtractResult(match, location, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode());
                                        results.add(extractResult);
                                    }
                                    continue;
                                }

                                //未配置regex时返回单元格内容
                                String keyContent = cleanText(targetCell.getContent()).length() > 100 ? cleanText(targetCell.getContent()).substring(0, 100) : cleanText(targetCell.getContent());
                                // Without regexes, the whole cleaned cell content is the value,
                                // and its first 100 characters are used for both parts of the
                                // location.
                                ExtractResult extractRst = new ExtractResult(cleanText(targetCell.getContent()), new TempLocation(keyContent, keyContent), ReturnTypeEnum.STRING.getKey(), GroupLevel3Enum.WORD_BASIC_TYPE.getCode());
                                results.add(extractRst);
                            } catch (Exception e) {
                                // Any exception while resolving one anchor is logged and only that
                                // anchor is skipped; the scan goes on.
                                log.error(DocExtractMcpService.long_(""), e);
                            }
                        }
                    }
                }
            }
        }

        return results;
    }


    /**
     * 合并单元格取锚点单元格
     *
     * @param cell 单元格
     * @return {@code DocumentTableCell}
     **/
    private DocumentTableCell resolveAnchor(DocumentTableCell cell) {
        // A merged cell maps to its anchor, or to itself when it has none; null and unmerged cells
        // pass through unchanged.
        if (cell != null && cell.isMerged()) {
            return cell.getAnchor() != null ? cell.getAnchor() : cell;
        }
        return cell;
    }

    /**
     * 按行列索引判断是否为同一单元格
     *
     * @param a 单元格
     * @param b 单元格
     * @return {@code boolean}
     **/
    private boolean isSameCell(DocumentTableCell a, DocumentTableCell b) {
        // Identical references, including two nulls, count as the same. Otherwise cells with equal
        // row and column indices count as the same even when they are different objects.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.getRowIndex() == b.getRowIndex() && a.getColIndex() == b.getColIndex();
    }

    /**
     * 按垂直偏移查找目标行,同一合并单元格只计一次,越界返回-1
     *
     * @param table       表格
     * @param rowIndex    起始行索引
     * @param columnIndex 列索引
     * @param yOffset     垂直偏移
     * @return {@code int}
     **/
    private int findRowIndex(DocumentTable table, int rowIndex, int columnIndex, int yOffset) {
        // With no rows or a zero offset, the starting row is returned unchanged.
        if (table.getRows() == null || table.getRows().isEmpty() || yOffset == 0) {
            return rowIndex;
        }

        int direction = yOffset > 0 ? 1 : -1;
        int steps = Math.abs(yOffset);
        int currentRowIndex = rowIndex;

        // Cells are compared through their anchors, so rows covered by the same merged cell in
        // this column count as one step.
        DocumentTableCell anchorCell = resolveAnchor(getCellAtColumn(table.getRows().get(rowIndex), columnIndex));

        while (steps > 0) {
            currentRowIndex += direction;
            // Leaving the table before all steps are used returns -1.
            if (currentRowIndex < 0 || currentRowIndex >= table.getRows().size()) {
                return -1;
            }

            DocumentTableCell candidateCell = resolveAnchor(getCellAtColumn(table.getRows().get(currentRowIndex), columnIndex));
            // Rows with no cell at this column, or with the same resolved cell as the last one
            // counted, are passed over without using a step. For example, offset 2 from row 1,
            // where rows 2 and 3 share one merged cell, lands on row 4.
            if (candidateCell == null || isSameCell(candidateCell, anchorCell)) {
                continue;
            }

            anchorCell = candidateCell;
            steps--;
        }

        return currentRowIndex;
    }

    /**
     * 按水平偏移查找目标单元格,同一合并单元格只计一次,越界返回-1
     *
     * @param row       行
     * @param cellIndex 起始单元格索引
     * @param xOffset   水平偏移
     * @return {@code int}
     **/
    private int findCellIndex(DocumentTableRow row, int cellIndex, int xOffset) {
        List<DocumentTableCell> cells = row.getCells();
        // With no cells or a zero offset, the starting position is returned. Positions here are
        // list indices within the row, not column indices.
        if (cells == null || cells.isEmpty() || xOffset == 0) {
            return cellIndex;
        }

        int direction = xOffset > 0 ? 1 : -1;
        int steps = Math.abs(xOffset);
        int currentIndex = cellIndex;

        DocumentTableCell anchorCell = resolveAnchor(cells.get(cellIndex));

        while (steps > 0) {
            currentIndex += direction;
            // Running past either end of the row returns -1.
            if (currentIndex < 0 || currentIndex >= cells.size()) {
                return -1;
            }

            DocumentTableCell candidateCell = cells.get(currentIndex);
            if (candidateCell == null) {
                continue;
            }

            candidateCell = resolveAnchor(candidateCell);
            // A cell resolving to the same cell as the last counted one is skipped without using a
            // step. For example, offset 1 from a merged cell's first part skips its other parts
            // and lands on the next distinct cell.
            if (isSameCell(candidateCell, anchorCell)) {
                continue;
            }

            anchorCell = candidateCell;
            steps--;
        }

        return currentIndex;
    }

}
