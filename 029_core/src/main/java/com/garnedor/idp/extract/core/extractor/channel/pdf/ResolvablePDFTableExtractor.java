/*
 * Finds tables in a PDF with PdfParser table detection and returns those whose cells contain every
 * part of one configured cell key, each as an ExtractResult holding a list of Table objects. When
 * cross-page tables are enabled, a table on the page after a returned table is appended to that
 * result's list instead of being checked on its own. after passes the results to dealData, which
 * lets getResult keep all, the first or the last result by match strategy. dealData also stamps
 * each result with a location built from its first table's header row and page, and renders tables
 * as Markdown when that output is configured; afterHandler then processes the result value.
 */
package com.garnedor.idp.extract.core.extractor.channel.pdf;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.pdfparser.core.PdfParser;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.common.util.markdown.MarkdownDocument;
import com.garnedor.idp.common.util.markdown.MarkdownUtils;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.ResolvablePDFTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.springframework.stereotype.Component;

/**
 * 可解析pdf的表格抽取
 *
 */
@Component("resolvablePDFTableChannelExtractor")
@Slf4j
public class ResolvablePDFTableExtractor extends AbstractChannelExtractor<FileBytesInfo, ResolvablePDFTableConfig> {

    /**
     * Returns null for null or empty input. With strategy -1 the output holds one entry per
     * result, either a Markdown string or the raw table list, plus all locations. With any other
     * strategy the single chosen result itself is returned, converted to Markdown when that data
     * type is set.
     */
    public ExtractResult dealData(List<ExtractResult> extractResults, ResolvablePDFTableConfig config) {
        ExtractResult output = new ExtractResult();
        if (extractResults == null || extractResults.size() == 0) {
            return null;
        }
        extractResults = this.getResult(extractResults, config);
        for (ExtractResult re : extractResults) {
            Object result1 = re.getResult();
            if (!(result1 instanceof List)) {
                continue;
            }
            List<Table> tableList = (List<Table>) result1;
            // Only the first table of a result supplies the location, so for a table merged across
            // pages the page recorded is the one where it starts.
            Table table = tableList.get(0);
            String context = "";
            List<Cell> cells = table.getCells();
            for (Cell cell : cells) {
                // Row 0 is the header row once toTable has shifted rows to a zero base. Its
                // cleaned texts are joined without a separator, so header cells cleaned to Name
                // and Age give context NameAge.
                if (cell.getRow() == 0) {
                    Cell newcell = cell;
                    context = context + this.cleanText(newcell.getText());
                }
            }
            TempLocation tempLocation = new TempLocation();
            tempLocation.setContext(context);
            tempLocation.setText(context);
            // The file id from any earlier location is carried over; a result without a location
            // gets null.
            tempLocation.setFileId(re.getLocation() != null ? re.getLocation().getFileId() : null);
            tempLocation.setPageNum(table.getPagenum());
            re.setLocation(tempLocation);
        }
        // all合并
        if (config.getMatchStrategy() == -1) {
            List<Object> all = new ArrayList<>();
            List locations = new ArrayList<>();
            for (ExtractResult re : extractResults) {
                if (!(re.getResult() instanceof List)) {
                    continue;
                }
                // Each result's tables are written as Markdown tables, each followed by a
                // horizontal rule, giving one Markdown string per result.
                if (config.getDataType().equals(ReturnTypeEnum.MARKDOWN.getKey())) {
                    MarkdownDocument mkdDoc = new MarkdownDocument();
                    List<?> rows = (List<?>) re.getResult();
                    for (Object row : rows) {
                        if (row instanceof Table) {
                            Table markdownPojo = (Table) row;
                            mkdDoc.addTable(MarkdownUtils.table2Markdown(markdownPojo));
                            mkdDoc.addHorizontalRule();
                        }
                    }
                    all.add(mkdDoc.toMarkdown());
                } else {
                    all.add(re.getResult());
                }
                locations.add(re.getLocation());
            }
            output.setResult(all);
            output.setLocations(locations);
        } else {
            // getResult has left exactly one result here, the first or the last.
            output = extractResults.get(0);
            if (config.getDataType().equals(ReturnTypeEnum.MARKDOWN.getKey())) {
                MarkdownDocument mkdDoc = new MarkdownDocument();
                List<?> rows = (List<?>) output.getResult();
                for (Object row : rows) {
                    if (row instanceof Table) {
                        Table markdownPojo = (Table) row;
                        mkdDoc.addTable(MarkdownUtils.table2Markdown(markdownPojo));
                        mkdDoc.addHorizontalRule();
                    }
                }
                output.setReturnType(ReturnTypeEnum.MARKDOWN.getKey());
                output.setResult(mkdDoc.toMarkdown());
            }
        }
        log.info(RGTableCellDto.public_(""));
        return output;
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return ResolvablePDFTableConfig.class;
    }

    @Override
    public List<ExtractResult> extract(FileBytesInfo docInfo, ResolvablePDFTableConfig config) {
        log.info(JsonInfo.abstract_("") + docInfo.getFileName());
        // 初始化抽取结果集
        List<ExtractResult> list = new ArrayList<>();
        // 解析pdf
        ContentPojo res = null;
        try {
            // A load or parse failure does not propagate; the method returns a single result whose
            // error message holds the exception text.
            PDDocument document = PDDocument.load(docInfo.getFileBytes());
            res = PdfParser.parsingUnTaggedPdfWithTableDetection(document, true, !config.isCrossPageTable());
        } catch (Exception e) {
            ExtractResult rest = new ExtractResult();
            rest.setExtractErrorMsg(RGTableCellDto.public_("") + e.getMessage());
            list.add(rest);
            return list;
        }
        List<ContentPojo.contentElement> outList = res.getOutList();
        if (CollUtil.isEmpty(outList)) {
            // 抽取结果
            return new ArrayList<>();
        }
        // isAfterTable is true only right after an element was returned or appended as a table, so
        // a merge candidate must directly follow it in outList.
        boolean isAfterTable = false;
        for (ContentPojo.contentElement element : outList) {
            // 判断是否跨页 (如果判断开启夸页抽取时 判断层页的首页是 段落还是表格)
            if (config.isCrossPageTable() && !list.isEmpty() && (isAfterTable && JsonInfo.abstract_("").equals(element.getElementType()) && !CollUtil.isEmpty(element.getCells()))) {
                ExtractResult extractResult = list.get(list.size() - 1);
                List<Table> tableList = (List<Table>) extractResult.getResult();
                Table table = tableList.get(tableList.size() - 1);
                Integer pagenum = table.getPagenum();
                // Merges only when the element is on the very next page after the last table. A
                // table on page 3 takes a piece on page 4, and since isAfterTable stays true, a
                // piece on page 5 joins too. A piece on the same page or a later page is handled
                // as a new table.
                if (pagenum + 1 == element.getPageNumber()) {
                    Table table1 = toTable(element.getCells());
                    table1.setPagenum(element.getPageNumber());
                    tableList.add(table1);
                    continue;
                } else {
                    isAfterTable = false;
                }
            } else {
                isAfterTable = false;
            }
            // 判断是否是表格 如果不是直接跳出
            if (!RGTableCellDto.public_("").equals(element.getElementType())) {
                continue;
            }
            // 判断是否找到关键词
            List<ContentPojo.contentElement.InnerCell> cells = element.getCells();
            if (CollUtil.isEmpty(cells)) {
                continue;
            }
            // Each cell key entry is split into names, and the table matches the entry only when
            // every name matches the cleaned text of some cell. The search restarts from the first
            // cell for each name, so cell order and name order don't matter. The first entry that
            // matches adds the table and ends this loop, so a table is returned at most once.
            for (String cell1 : config.getCellKey()) {
                List<String> asList = Arrays.asList(cell1.split(JsonInfo.abstract_("")));
                // An entry that splits into no names cannot match.
                boolean b1 = !asList.isEmpty();
                for (int i = 0; i < asList.size(); i++) {
                    // 遍历表格中的内容是否有匹配的内容
                    // 如果包含 匹配index下个元素 不包含跳出 表格中元素都遍历完 则 跳出
                    int j = 0;
                    ContentPojo.contentElement.InnerCell innerCell = cells.get(j);
                    String name = asList.get(i);
                    while (!MatchTextUtil.isMatch(name, cleanText(innerCell.getText()))) {
                        j++;
                        if (j >= cells.size()) {
                            b1 = false;
                            break;
                        }
                        innerCell = cells.get(j);
                    }
                    if (i == asList.size() - 1) {
                        break;
                    }
                    if (!b1) {
                        break;
                    }
                }
                // A new result starts with one table and a location holding only the file id;
                // dealData fills in the rest later.
                if (b1) {
                    List<Table> resultTable = new ArrayList<>();
                    Table table = this.toTable(cells);
                    table.setPagenum(element.getPageNumber());
                    resultTable.add(table);
                    TempLocation tempLocation = new TempLocation();
                    tempLocation.setFileId(docInfo.getFileId());
                    list.add(new ExtractResult(resultTable, tempLocation, ReturnTypeEnum.TABLE.getKey(), this.implCodeDto().getImplCode()));
                    isAfterTable = true;
                    break;
                }
            }
        }
        return list;
    }

    @Override
    public void before(FileBytesInfo docInfo, ResolvablePDFTableConfig config) {

    }

    /**
     * Removes every match of two regular expressions and trims; null or blank text gives an empty
     * string.
     */
    private String cleanText(String text) {
        if (StringUtils.isNotBlank(text)) {
            return text.replaceAll(JsonInfo.abstract_(""), "").replaceAll(RGTableCellDto.public_(""), "").trim();
        }
        return "";
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.RESOLVABLE_PDF_TABLE.getLevel2Enum().getCode();
    }

    /**
     * Converts parser cells to Table cells, shifting the parser's 1-based row and column indexes
     * to 0-based, so row_index 1 becomes row 0. The text is cleaned and the spans are copied
     * unchanged.
     */
    private Table toTable(List<ContentPojo.contentElement.InnerCell> innerCells) {
        Table output = new Table();
        List<Cell> cells = new ArrayList<>();
        output.setCells(cells);
        for (ContentPojo.contentElement.InnerCell innerCell : innerCells) {
            Cell newcell = new Cell();
            newcell.setCol(innerCell.getCol_index() - 1);
            newcell.setRow(innerCell.getRow_index() - 1);
            newcell.setColSpan(innerCell.getCol_span());
            newcell.setRowSpan(innerCell.getRow_span());
            newcell.setText(innerCell.getText() == null ? "" : cleanText(innerCell.getText()));
            cells.add(newcell);
        }
        return output;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.RESOLVABLE_PDF_TABLE.getCode(), GroupLevel3Enum.RESOLVABLE_PDF_TABLE.getName(), 3);
    }

    /**
     * Strategy -1 returns the given list itself, 0 keeps the first result and any other value
     * keeps the last. For results A, B, C, strategy 0 gives [A] and strategy 1 gives [C]; null or
     * empty input gives an empty list.
     */
    public List<ExtractResult> getResult(List<ExtractResult> extractResults, ResolvablePDFTableConfig config) {
        List<ExtractResult> data = new ArrayList<>();
        if (extractResults == null || extractResults.size() <= 0) {
            return data;
        }
        if (config.getMatchStrategy() == -1) {
            return extractResults;
        }
        if (config.getMatchStrategy() == 0) {
            ExtractResult extractResult = extractResults.get(0);
            data.add(extractResult);
            return data;
        }
        ExtractResult extractResult = extractResults.get(extractResults.size() - 1);
        data.add(extractResult);
        return data;
    }

    @Override
    public ExtractResult after(List<ExtractResult> extractResults, ResolvablePDFTableConfig config) {
        ExtractResult result = this.dealData(extractResults, config);
        if (result != null) {
            result.setResult(this.afterHandler(result.getResult(), config));
        }
        return result;
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> types = new ArrayList<>();
        types.add(ReturnTypeEnum.TABLE.getKey());
        types.add(ReturnTypeEnum.MARKDOWN.getKey());
        return types;
    }
}
