/*
 * Finds tables in parsed PDF pages that contain every fragment of a configured cell key, and turns
 * each such table into a result holding a list of business tables. Pages are walked in order, and
 * tables within a page in order. The preGet flag records whether the last table seen produced or
 * extended a result, so in cross-page mode a table on the page right after the last stored table
 * is appended to that result instead of being key-matched. toTable does the conversion, dropping
 * merged cells and cleaning text with cleanText.
 */
package com.garnedor.idp.extract.core.actuator.extractor.pdf;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.extractconfig.pdf.ResolvablePDFTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * PDF表格提取器,多页跨页多key
 */
@Service
@Qualifier("pdfExtractorOld")
public class PdfTableExtractor extends AbstractPdfExtractorOld {
    private static final Logger log = LoggerFactory.getLogger(PdfTableExtractor.class);

    /**
     * Returns an empty list when there are no pages. Otherwise results appear in the order their
     * first table is met, and each result's payload is a mutable List<Table> that later cross-page
     * tables are added to.
     */
    protected List<ExtractResult> extract(DocumentParserResult parserResult, ResolvablePDFTableConfig tableConfig) {
        log.info(JsonInfo.assert_(""));
        List<ExtractResult> result = new ArrayList<>();
        List<DocumentPage> pages = parserResult.getDocumentPageList();
        if (CollUtil.isEmpty(pages)) {
            return new ArrayList<>();
        }

        //上一个表格是否获取到结果
        boolean preGet = false;
        for (DocumentPage page : pages) {
            Integer pageNum = page.getPageNumber();
            List<DocumentTable> tables = page.getTables();
            if (CollUtil.isEmpty(tables)) {
                // A page without tables breaks any cross-page chain, so a table two pages later is
                // key-matched again.
                preGet = false;
                continue;
            }
            for (DocumentTable table : tables) {
                // 跨页表
                if (tableConfig.isCrossPageTable()) {
                    // Only extends when the previous table produced or extended a result. The last
                    // result's payload is cast back to List<Table>, which holds because every
                    // result built here carries such a list.
                    if (!result.isEmpty() && preGet) {
                        ExtractResult extractResult = result.get(result.size() - 1);
                        List<Table> tempTables = (List<Table>) extractResult.getResult();
                        Table preTable = tempTables.get(tempTables.size() - 1);
                        // Continuity is judged against the page of the last table in that result.
                        // For example, a chain ending on page 5 accepts a table on page 6, but not
                        // a second table on page 5 or one on page 7; those fall through to key
                        // matching.
                        Integer prePageNum = preTable.getPagenum();
                        // 判断是否是连续页，连续则拼接到上一个结果中
                        if (prePageNum + 1 == pageNum) {
                            //转换解析的businessTable为业务table
                            Table businessTable = toTable(table);
                            businessTable.setPagenum(pageNum);
                            tempTables.add(businessTable);
                            preGet = true;
                            // Appended tables skip key matching entirely and keep the chain open
                            // for the next page.
                            continue;
                        }
                    }
                }

                // With no cell keys nothing can match, so the table ends any chain.
                if (CollUtil.isEmpty(tableConfig.getCellKey())) {
                    preGet = false;
                    continue;
                }
                boolean find = false;
                // Keys are tried in order and the first key whose fragments all match wins, so a
                // table yields at most one result.
                for (String context : tableConfig.getCellKey()) {
                    //key拆分后的数组内容
                    List<String> key = Arrays.asList(context.split(ConverterManager.super_("")));
                    // For each fragment the cells are rescanned from the first, so fragments may
                    // match in any order and several fragments may match the same cell.
                    for (int i = 0; i < key.size(); i++) {
                        List<DocumentTableRow> rows = table.getRows();
                        if (CollUtil.isEmpty(rows)) {
                            break;
                        }
                        //1. 把table中的每个DocumentTableCell取出来.逐个比对 找到key中的值
                        List<DocumentTableCell> cells = new ArrayList<>();
                        // Rows are flattened top to bottom and each row's cells left to right;
                        // rows with a null cell list are skipped.
                        for (DocumentTableRow row : rows) {
                            if (row.getCells() != null) {
                                cells.addAll(row.getCells());
                            }
                        }

                        if (cells.isEmpty()) {
                            break;
                        }
                        int j = 0;
                        //2.取出第一个DocumentTableCell和key[0]比较
                        DocumentTableCell cell = cells.get(j);
                        String text = key.get(i);
                        //从上到下,从左到右
                        boolean inNext = true;
                        // inNext stays true only when the scan runs past the last cell without a
                        // match.
                        while (inNext) {
                            //判断单元格内容中是否包含 cellKey中的值
                            if (MatchTextUtil.isMatch(text, cleanText(cell.getContent()))) {
                                inNext = false;
                                break;
                            }
                            j++;
                            if (j >= cells.size()) {
                                break;
                            }
                            cell = cells.get(j);

                        }

                        // A fragment with no matching cell rejects this key, and the next key is
                        // tried.
                        if (inNext) {
                            break;
                        }

                        // Reaching the last fragment means every earlier fragment matched. For
                        // example, a key split into three fragments produces a result only when i
                        // reaches 2.
                        if (i == key.size() - 1) {
                            List<Table> tempTables = new ArrayList<>();
                            //转换解析的businessTable为业务table
                            Table businessTable = toTable(table);
                            businessTable.setPagenum(pageNum);
                            tempTables.add(businessTable);

                            // The location's context and text are both the first row's cell
                            // contents joined with no separator.
                            TempLocation location = new TempLocation();
                            //把第一行内容设置到context中
                            String context2 = rows.get(0).getCells().stream().map(DocumentTableCell::getContent).collect(Collectors.joining(""));
                            location.setContext(context2);
                            location.setText(context2);
                            // The result type comes from the config and the implementation code
                            // from implCodeDto.
                            result.add(new ExtractResult(tempTables, location, tableConfig.getDataType(), implCodeDto().getImplCode()));
                            find = true;
                            break;
                        }
                    }

                    if (find) {
                        break;
                    }
                }

                //记录本表是否提取到结果,供下一页跨页拼接
                preGet = find;
            }
        }


        // A copy of the collected list is returned.
        return new ArrayList<>(result);
    }

    @Override
    protected List extract(Object o, ExtractConfig extractConfig) {
        // Casts the generic inputs to the PDF types; other argument types throw
        // ClassCastException.
        return extract((DocumentParserResult) o, (ResolvablePDFTableConfig) extractConfig);
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.RESOLVABLE_PDF_TABLE.getCode(), GroupLevel3Enum.RESOLVABLE_PDF_TABLE.getName(), 4);
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        // Declares table and string as the result types this extractor supports.
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.TABLE),
                new ResultDataType(ReturnTypeEnum.STRING));
    }


    /**
     * 把解析出的表格转换为业务表格,合并单元格过滤掉
     *
     * @param documentTable 解析出的表格
     * @return 业务表格
     **/
    private Table toTable(DocumentTable documentTable) {
        Table businessTable = new Table();
        List<Cell> cells = new ArrayList<>();
        businessTable.setCells(cells);
        List<DocumentTableRow> rows = documentTable.getRows();
        // A table with no rows yields a business table with an empty cell list, never a null one.
        if (rows == null) {
            return businessTable;
        }


        for (DocumentTableRow row : rows) {
            List<DocumentTableCell> cells1 = row.getCells();
            if (cells1 == null) {
                continue;
            }
            for (DocumentTableCell docCell : cells1) {
                //合并单元格过滤掉
                if (docCell.isMerged()) {
                    continue;
                }
                //把解析出来的单元格转化为业务单元格
                Cell cell = new Cell();
                // Row, column and span values are copied as given, so cells keep the parser's
                // indices even though merged cells are left out.
                cell.setCol(docCell.getColIndex());
                cell.setRow(docCell.getRowIndex());
                cell.setColSpan(docCell.getColSpan());
                cell.setRowSpan(docCell.getRowSpan());
                //部分单元格有null
                cell.setText(docCell.getContent() == null ? "" : cleanText(docCell.getContent()));
                cells.add(cell);
            }
        }
        return businessTable;
    }

    /**
     * cleanText
     *
     * @param dirtyData 待清洗数据
     * @return {@code String}
     **/
    private String cleanText(String dirtyData) {
        // Blank or null input returns an empty string. Otherwise all matches of the patterns from
        // JsonInfo.assert_ and then ConverterManager.super_ are removed as regular expressions,
        // and the ends are trimmed.
        if (StringUtils.isNotBlank(dirtyData)) {
            return dirtyData.replaceAll(JsonInfo.assert_(""), "")
                    .replaceAll(ConverterManager.super_(""), "").trim();
        }
        return "";
    }

}
