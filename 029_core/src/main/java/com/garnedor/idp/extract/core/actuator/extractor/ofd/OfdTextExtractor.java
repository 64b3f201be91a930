/*
 * Gathers the elements of all parsed pages into one flat list, drops text elements that match an
 * exclude regex, and narrows the list to a fence range located by start/end regexes plus element
 * offsets. Inside that range, `config.getFrom()` picks one of two branches. The text branch joins
 * the text into one result and optionally splits it into regex matches. The table branch keeps
 * tables whose cells contain every segment of a cell key, then finds anchor cells and walks X and
 * then Y offsets to a target cell, counting each merged region once. `findCellInRowOffset`,
 * `findRowOffset` and `findCellByColumn` are called only from the table branch, and
 * `resolveAnchor` and `isSameCell` only from those offset walks.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ofd;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.configuration.pdf.PdfBoxParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.DocumentText;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.ofd.OfdTextExtractorConfig;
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
 * OFD文本提取器。
 *
 * <p>{@code extract} 先算围栏区间 [startIndex, endIndex)，随后按 {@code config.getFrom()} 在该区间内分发：
 * 文本拼接后按正则抽取，或表格单元格锚定偏移抽取。
 */
@Service
@Qualifier("ofdExtractor")
public class OfdTextExtractor extends AbstractOfdExtractor<OfdTextExtractorConfig> {

    private static final Logger log = LoggerFactory.getLogger(OfdTextExtractor.class);

    /**
     * Returns an empty list when there are no pages or the fence range is empty; in the text
     * branch, configured regexes replace the joined text with the individual matches.
     */
    @Override
    protected List<ExtractResult> extract(DocumentParserResult documentParserResult, OfdTextExtractorConfig extractorConfig) {
        log.info(JsonInfo.assert_(""));
        List<ExtractResult> extractResults = new ArrayList<>();
        PdfBoxParserConfiguration parserConfiguration = new PdfBoxParserConfiguration();
        parserConfiguration.setParserKey(DocExtractMcpService.long_(""));
        List<DocumentPage> documentPageList = documentParserResult.getDocumentPageList();

        // A null or empty page list returns the empty result list before any configuration is
        // read.
        if (CollUtil.isEmpty(documentPageList)) {
            return extractResults;
        }

        // Elements are appended page by page in page order, so every index below is a position in
        // the whole document; a page whose element list is null contributes nothing.
        List<AbstractDocumentElement> allElements = new ArrayList<>();
        for (DocumentPage documentPage : documentPageList) {
            if (documentPage.getElements() != null) {
                allElements.addAll(documentPage.getElements());
            }
        }

        // 排除页面的节点
        if (StringUtils.isNotEmpty(extractorConfig.getExcludePageRegex())) {
            // Only DocumentText elements are tested and removed; tables stay even if their cells
            // hold matching text. The removal happens before the fence search, so fence indices
            // refer to the filtered list.
            allElements.removeIf(ele -> {
                if (ele instanceof DocumentText) {
                    DocumentText text = (DocumentText) ele;
                    String content = text.getContent();
                    return MatchTextUtil.isMatch(extractorConfig.getExcludePageRegex(), content);
                }
                return false;
            });
        }

        // 围栏区间：默认整份文档；配置了 startRegex/endRegex 时定位后再加 startOffset/endOffset。
        int startIndex = 0;
        int endIndex = allElements.size();
        if (StringUtils.isNotEmpty(extractorConfig.getStartRegex()) || StringUtils.isNotEmpty(extractorConfig.getEndRegex())) {
            for (int i = 0; i < allElements.size(); i++) {
                AbstractDocumentElement ele = allElements.get(i);
                if (ele instanceof DocumentText) {
                    DocumentText text = (DocumentText) ele;
                    // The first matching text element becomes startIndex; if none matches,
                    // startIndex stays 0.
                    if (MatchTextUtil.isMatch(extractorConfig.getStartRegex(), text.getContent())) {
                        startIndex = i;
                        break;
                    }
                }
            }
            // The end search starts at startIndex, so the start element itself can close the
            // fence, and i + 1 makes the end element inclusive; with no match, endIndex stays at
            // the list size.
            for (int i = startIndex; i < allElements.size(); i++) {
                AbstractDocumentElement ele = allElements.get(i);
                if (ele instanceof DocumentText) {
                    DocumentText text = (DocumentText) ele;
                    if (MatchTextUtil.isMatch(extractorConfig.getEndRegex(), text.getContent())) {
                        endIndex = i + 1;
                        break;
                    }
                }
            }
            // 应用 startOffset/endOffset（单位：元素）后再 clamp 到合法边界
            startIndex = Math.max(startIndex + extractorConfig.getStartOffset(), 0);
            endIndex = Math.min(endIndex + extractorConfig.getEndOffset(), allElements.size());
            // An empty or inverted range, for example after large offsets, yields no results.
            if (startIndex >= endIndex) {
                return extractResults;
            }
        }

        // 围栏内文本拼接后按正则抽取
        if (JsonInfo.assert_("").equals(extractorConfig.getFrom()) ||
            DocExtractMcpService.long_("").equals(extractorConfig.getFrom())) {
            // Concatenates the content of every DocumentText in [startIndex, endIndex), removing
            // matches of the JsonInfo.assert_ pattern from each; tables inside the range
            // contribute nothing here.
            StringBuilder pointText = new StringBuilder();
            TempLocation location = new TempLocation();
            for (int i = startIndex; i < endIndex; i++) {
                AbstractDocumentElement ele = allElements.get(i);
                if (i == startIndex) {
                    location.setPageNum(null);
                }
                if (ele instanceof DocumentText) {
                    DocumentText text = (DocumentText) ele;
                    pointText.append(text.getContent().replaceAll(JsonInfo.assert_(""), ""));
                }
            }
            // At most one result is produced. The full joined text is the value, while location
            // text and context hold only its first 100 characters (for a 250-character text,
            // characters 0 to 99).
            if (pointText.length() > 0) {
                ExtractResult extractResult = new ExtractResult(pointText.toString(), extractorConfig.getDataType());
                location.setText(pointText.toString().length() > 100 ? pointText.toString().substring(0, 100) : pointText.toString());
                location.setContext(location.getText());
                extractResult.setLocation(location);
                extractResult.setResult(pointText.toString());
                extractResults.add(extractResult);
            }

            // With regexes configured, the joined result is discarded. Each regex runs over it,
            // and each match becomes its own result with the first 100 characters as context, so
            // no matches means an empty return.
            if (StringUtils.isNotEmpty(extractorConfig.getRegexes())) {
                List<ExtractResult> reExtractResults = new ArrayList<>();
                for (ExtractResult result : extractResults) {
                    for (String regex : extractorConfig.getRegexes()) {
                        String text = String.valueOf(result.getResult());
                        List<String> match = MatchTextUtil.match(regex, text);
                        if (CollUtil.isNotEmpty(match)) {
                            for (String r : match) {
                                TempLocation l = new TempLocation(r, text.length() > 100 ? text.substring(0, 100) : text);
                                l.setPageNum(null);
                                reExtractResults.add(new ExtractResult(r, l, extractorConfig.getDataType(), GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getCode()));
                            }
                        }
                    }
                }
                return reExtractResults;
            }
        } else if (DocExtractMcpService.long_("").equals(extractorConfig.getFrom()) ||
                   JsonInfo.assert_("").equals(extractorConfig.getFrom())) {
            // 表格单元格锚定偏移：锚点正则 -> X偏移 -> Y偏移 -> 正则(可选) -> 抽取值
            List<DocumentTable> extracCells = new ArrayList<>();
            // Walks only the table elements inside the fence range to choose which tables the
            // anchor search will scan.
            for (int i = startIndex; i < endIndex; i++) {
                AbstractDocumentElement ele = allElements.get(i);
                if (ele instanceof DocumentTable) {
                    DocumentTable table = (DocumentTable) ele;
                    // Without cell keys, or when the first key is empty, every table in the range
                    // is kept without any key check.
                    if(!CollUtil.isEmpty(extractorConfig.getCellKey()) && !StringUtils.isEmpty(extractorConfig.getCellKey().get(0))) {
                        List<DocumentTableCell> dcs = new ArrayList<>();
                        if (table.getRows() != null) {
                            for (DocumentTableRow dtr : table.getRows()) {
                                if (dtr.getCells() != null) {
                                    dcs.addAll(dtr.getCells());
                                }
                            }
                        }
                        // 每个 key 的各段都需在表格单元格中找到，全部找到时收录该表格
                        for (String key : extractorConfig.getCellKey()) {
                            // A key is split into segments by the separator from
                            // DocExtractMcpService.long_; the table is added only when every
                            // segment matches some cell.
                            List<String> allKeys = Arrays.asList(key.split(DocExtractMcpService.long_("")));
                            if (CollUtil.isEmpty(dcs)) {
                                continue;
                            }
                            for (int k = 0; k < allKeys.size(); k++) {
                                String currentKey = allKeys.get(k);
                                // Each segment search restarts at the first cell, so segment order
                                // does not matter and two segments may match the same cell;
                                // contents are cleaned before matching.
                                int cIndexAnchor = 0;
                                DocumentTableCell cell = dcs.get(cIndexAnchor);
                                String content = cleanText(cell.getContent());
                                boolean found = true;
                                while (!MatchTextUtil.isMatch(currentKey, content)) {
                                    cIndexAnchor++;
                                    if (cIndexAnchor >= dcs.size()) {
                                        found = false;
                                        break;
                                    }
                                    cell = dcs.get(cIndexAnchor);
                                    content = cleanText(cell.getContent());
                                }
                                // A missing segment abandons this key only; the remaining keys are
                                // still tried against the same table.
                                if (!found) {
                                    break;
                                }
                                if (k == allKeys.size() - 1) {
                                    extracCells.add(table);
                                }
                            }
                        }
                    } else {
                        extracCells.add(table);
                    }
                }
            }
            Map<String,DocumentTable> anchorMap = new HashMap<>();
            for (DocumentTable dt : extracCells) {
                List<DocumentTableRow> rows = dt.getRows();
                // Every cell whose content matches the anchor regex is a starting point, so
                // several anchors in one table each produce their own results.
                for (int row = 0 ;row < rows.size(); row ++) {
                    DocumentTableRow docRow = rows.get(row);
                    List<DocumentTableCell> cells = docRow.getCells();
                    for (int col = 0; col < cells.size(); col ++) {
                        DocumentTableCell cell = cells.get(col);
                        if (cell.getContent() != null && MatchTextUtil.isRegMatched(extractorConfig.getAnchor(), cell.getContent())) {
                            try {
                                // The X offset is counted over list positions in the row and then
                                // converted to the cell's colIndex, because the Y walk looks cells
                                // up by column index in other rows.
                                int colPos = findCellInRowOffset(docRow, col, extractorConfig.getXOffset());
                                if (colPos >= 0) {
                                    int colIndex = docRow.getCells().get(colPos).getColIndex();
                                    int rPos = findRowOffset(dt, row, colIndex, extractorConfig.getYOffset());
                                    // A result of -1 means the offset walked off the table, and
                                    // this anchor is skipped without a result.
                                    if (rPos >= 0) {
                                        DocumentTableRow docRow2 = dt.getRows().get(rPos);
                                        DocumentTableCell cellTarget = findCellByColumn(docRow2, colIndex);
                                        // A merged target is replaced by its anchor cell, which
                                        // holds the content of the merged region.
                                        if (cellTarget != null && cellTarget.isMerged() && cellTarget.getAnchor() != null) {
                                            cellTarget = cellTarget.getAnchor();
                                        }
                                        // Regex matches become STRING results tagged with this
                                        // extractor's impl code, with the cleaned target content
                                        // cut to 100 characters as context; without regexes, the
                                        // whole cleaned content is the value.
                                        if (!StringUtils.isEmpty(extractorConfig.getRegexes())) {
                                            for (String r : extractorConfig.getRegexes()) {
                                                List<String> matchs = MatchTextUtil.match(r, cellTarget.getContent());
                                                if (CollUtil.isEmpty(matchs)) {
                                                    continue;
                                                }
                                                for (String v : matchs) {
                                                    String context = cleanText(cellTarget.getContent()).length() > 100 ? cleanText(cellTarget.getContent()).substring(0, 100) : cleanText(cellTarget.getContent());

                                                    TempLocation location = new TempLocation(context, v);
                                                    ExtractResult result = new ExtractResult(v, location, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode());
                                                    extractResults.add(result);
                                                }
                                            }
                                        } else {
                                            String context = cleanText(cellTarget.getContent()).length() > 100 ? cleanText(cellTarget.getContent()).substring(0, 100) : cleanText(cellTarget.getContent());
                                            extractResults.add(new ExtractResult(cleanText(cellTarget.getContent()), new TempLocation(context, context), ReturnTypeEnum.STRING.getKey(), GroupLevel3Enum.WORD_BASIC_TYPE.getCode()));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failure on one anchor cell is logged, and the scan continues
                                // with the next cell.
                                log.error(JsonInfo.assert_(""), e);
                            }
                        }
                    }
                }
            }
        }
        return extractResults;
    }

    /**
     * Blank or null text becomes an empty string; otherwise two configured patterns are removed
     * and the result is trimmed. It is used both for key matching and for output values.
     */
    private String cleanText(String text) {
        if (StringUtils.isNotBlank(text)) {
            return text.replaceAll(DocExtractMcpService.long_(""), "")
                    .replaceAll(JsonInfo.assert_(""), "")
                    .trim();
        }
        return "";
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(JsonInfo.assert_(""), DocExtractMcpService.long_(""), 1);
    }

    /**
     * Declares STRING, NUMBER and DATE. The text branch tags results with the configured data
     * type, while the table branch always emits STRING.
     */
    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(
            new ResultDataType(ReturnTypeEnum.STRING),
            new ResultDataType(ReturnTypeEnum.NUMBER),
            new ResultDataType(ReturnTypeEnum.DATE)
        );
    }

    /**
     * Maps any cell of a merged region to its anchor so that all of the region's cells compare as
     * one; null and unmerged cells pass through unchanged.
     */
    private DocumentTableCell resolveAnchor(DocumentTableCell cell) {
        if (cell != null && cell.isMerged() && cell.getAnchor() != null) {
            return cell.getAnchor();
        }
        return cell;
    }

    /**
     * Two cells are equal if they are the same object or share row and column index; two nulls
     * count as equal.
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
     * Matches on the logical colIndex rather than the list position, and returns the first such
     * cell, or null when the row has none.
     */
    private DocumentTableCell findCellByColumn(DocumentTableRow row, int colIndex) {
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
     * Moves |xOffset| distinct cells left or right and returns the list position reached. Example:
     * cells [A, B1, B2, C] with B2 merged into B1; from A with offset 2, B1 counts, B2 resolves to
     * B1 and is skipped, and C counts, giving 3.
     */
    private int findCellInRowOffset(DocumentTableRow row, int startIndex, int xOffset) {
        List<DocumentTableCell> cells = row.getCells();
        // A zero offset, or a row without cells, returns the start position unchanged.
        if (cells == null || cells.isEmpty() || xOffset == 0) {
            return startIndex;
        }
        int step = xOffset > 0 ? 1 : -1;
        int remains = Math.abs(xOffset);
        int currentIndex = startIndex;
        DocumentTableCell lastFoundCell = resolveAnchor(cells.get(startIndex));
        while (remains > 0) {
            currentIndex += step;
            // Stepping outside the row returns -1 before the offset is used up.
            if (currentIndex < 0 || currentIndex >= cells.size()) {
                return -1;
            }
            DocumentTableCell currentCell = cells.get(currentIndex);
            // Null cells are skipped without using up any of the offset.
            if (currentCell == null) {
                continue;
            }
            DocumentTableCell anchorCell = resolveAnchor(currentCell);
            if (isSameCell(anchorCell, lastFoundCell)) {
                continue;
            }
            remains--;
            lastFoundCell = anchorCell;
        }
        return currentIndex;
    }

    /**
     * Walks rows vertically, using the same rule as the X walk, on the cell at colIndex in each
     * row. Rows with no cell in that column, or whose cell resolves to the previously counted
     * merged anchor, do not count. Example: column merged over rows 1 and 2, start row 0, yOffset
     * 2 gives row 3.
     */
    private int findRowOffset(DocumentTable table, int startRow, int colIndex, int yOffset) {
        if (table.getRows() == null || table.getRows().isEmpty() || yOffset == 0) {
            return startRow;
        }
        int step = yOffset > 0 ? 1 : -1;
        int remains = Math.abs(yOffset);
        int currentRow = startRow;
        // If the start row has no cell at colIndex, this is null and the first row that does have
        // one counts as a step.
        DocumentTableCell lastFoundCell = resolveAnchor(findCellByColumn(table.getRows().get(startRow), colIndex));
        while (remains > 0) {
            currentRow += step;
            if (currentRow < 0 || currentRow >= table.getRows().size()) {
                return -1;
            }
            DocumentTableCell currentCell = resolveAnchor(findCellByColumn(table.getRows().get(currentRow), colIndex));
            if (currentCell == null || isSameCell(currentCell, lastFoundCell)) {
                continue;
            }
            remains--;
            lastFoundCell = currentCell;
        }
        return currentRow;
    }

    /**
     * Prints the matches of the long_ pattern in the assert_ text; it uses no extractor state.
     */
    public static void main(String[] args) {
        String content = JsonInfo.assert_("");
        String regex = DocExtractMcpService.long_("");
        System.out.println(MatchTextUtil.match(regex, content));
    }
}
