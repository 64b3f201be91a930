/*
 * Finds a table in a parsable PDF whose cells match every part of a configured cell key, and
 * returns it as a single TABLE result. The file is loaded with PDFBox and parsed with table
 * detection, and only elements of one element type are kept as tables. Each key is tried in order
 * against each table, and the first table that matches all parts of a key is returned. The after
 * and after_2 calls pass through dealData, which picks a result by match strategy and stores row 0
 * text as its location, then through afterHandler. The raw overrides cast their arguments to
 * FileBytesInfo and ResolvablePDFTableConfig, and other types raise ClassCastException.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.pdfparser.core.PdfParser;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.ResolvablePDFTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 可解析文件表格提取实现类
 *
 */
@Service
public class ResolvablePDFTableExtractor extends AbstractChannelExtractor {

    private static final Logger log = LoggerFactory.getLogger(ResolvablePDFTableExtractor.class);

    /**
     * Parser indices start at 1 and Table cells at 0, so col_index 1 becomes col 0; null text
     * becomes an empty string and other text is cleaned.
     */
    private Table toTable(List<ContentPojo.contentElement.InnerCell> innerCells) {
        Table table = new Table();
        List<Cell> cells = new ArrayList<>();
        table.setCells(cells);
        for (ContentPojo.contentElement.InnerCell innerCell : innerCells) {
            Cell cell = new Cell();
            cell.setCol(innerCell.getCol_index() - 1);
            cell.setRow(innerCell.getRow_index() - 1);
            cell.setText(innerCell.getText() == null ? "" : cleanText(innerCell.getText()));
            cells.add(cell);
        }
        return table;
    }

    @Override
    public void before(Object o, ExtractConfig extractConfig) {
        // The raw signature casts its arguments and hands them to the typed overload, which does
        // nothing.
        before((FileBytesInfo) o, (ResolvablePDFTableConfig) extractConfig);
    }

    public ExtractResult after_2(List<ExtractResult> extractResults, ResolvablePDFTableConfig extractConfig) {
        // A null result from dealData is returned as is and skips post-processing.
        ExtractResult extractResult = dealData (extractResults, extractConfig);
        if (Objects.nonNull(extractResult)) {
            // 调用后处理
            extractResult.setResult(afterHandler(extractResult.getResult(), extractConfig));
        }
        return extractResult;
    }

    public void before(FileBytesInfo fileBytesInfo, ResolvablePDFTableConfig extractConfig) {
    }

    @Override
    public List extract(Object o, ExtractConfig extractConfig) {
        return extract((FileBytesInfo) o, (ResolvablePDFTableConfig) extractConfig);
    }

    @Override
    public ExtractResult after_2(List list, ExtractConfig extractConfig) {
        return after_2(list, (ResolvablePDFTableConfig) extractConfig);
    }


    public List<ExtractResult> extract(FileBytesInfo fileBytesInfo, ResolvablePDFTableConfig extractConfig) {
        log.info(RGTableCellDto.instanceof_("") + fileBytesInfo.getFileName());
        ContentPojo contentPojo;
        // An IOException while loading or parsing gives an empty list.
        try {
            //完成文档的初始解析加载
            PDDocument pdDocument = PDDocument.load(fileBytesInfo.getFileBytes());
            contentPojo = PdfParser.parsingUnTaggedPdfWithTableDetection(pdDocument,true);
        } catch (IOException e) {
            return new ArrayList<>();
        }
        // Only output elements whose type equals the marker from RGTableCellDto.instanceof_ are
        // treated as tables.
        List<ContentPojo.contentElement> tableList = contentPojo.getOutList().stream().filter(p -> RGTableCellDto.instanceof_("").equals(p.getElementType())).collect(Collectors.toList());
        List<ExtractResult> results = new ArrayList<>();
        for (String key : extractConfig.getCellKey()) {
            // The key is split by a regular expression into parts that must all match cells of one
            // table.
            List<String> strings = Arrays.asList(key.split(RGTableCellDto.instanceof_("")));
            loop2:
            for (ContentPojo.contentElement contentElement : tableList) {
                List<ContentPojo.contentElement.InnerCell> cells = contentElement.getCells();
                if (CollUtil.isEmpty(cells)) {
                    continue;
                }
                for (int i = 0; i < strings.size(); i++) {
                    // 每个关键字都从第一个单元格开始查找
                    int innerIndex = 0;
                    // Each part is searched from cell 0, so parts may match the same cell or cells
                    // in any order.
                    ContentPojo.contentElement.InnerCell cell = cells.get(innerIndex);
                    boolean match = false;
                    String s = strings.get(i);
                    while (!match) {
                        match = MatchTextUtil.isMatch(s, cleanText(cell.getText()));
                        if (!match) {
                            innerIndex++;
                            if (innerIndex < cells.size()) {
                                cell = cells.get(innerIndex);
                            } else {
                                // No cell matches this part, so this table is dropped and the next
                                // table is tried for the same key.
                                continue loop2;
                            }
                        }
                    }
                    // Reaching the last part means all parts matched; the method returns at once,
                    // so at most one table is ever returned.
                    if (i == strings.size() - 1) {
                        List<Table> tables = new ArrayList<>();
                        tables.add(toTable(cells));
                        results.add(new ExtractResult(tables, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode()));
                        return results;
                    }
                }
            }
        }
        // Empty when no table matched any key.
        return results;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.RESOLVABLE_PDF_TABLE.getCode(), RGTableCellDto.instanceof_(""));
    }

    @Override
    public Object after(List list, ExtractConfig extractConfig) {
        // Same path as after_2: dealData and then afterHandler on a non-null result.
        return after_2(list, (ResolvablePDFTableConfig) extractConfig);
    }

    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    public ExtractResult dealData(List<ExtractResult> extractResults, ResolvablePDFTableConfig extractConfig) {
        // getResultByMatchStrategy picks one result from the list; null means nothing was chosen
        // and is returned.
        ExtractResult result = getResultByMatchStrategy(extractResults, extractConfig);
        if (result == null) {
            return null;
        }
        Object result1 = result.getResult();
        if (!(result1 instanceof List)) {
            // A result whose value is not a List is returned without a location.
            return result;
        }
        List<Table> tables = (List<Table>) result1;
        // Only the first table is read, and the list must not be empty.
        Table table = tables.get(0);
        List<Cell> cells = table.getCells();
        String context = "";
        for (Cell cell : cells) {
            if (cell.getRow() == 0) {
                // Row 0 cell texts are cleaned and joined in list order with no separator, so
                // cells "Name" and "Age" give "NameAge".
                context = context + cleanText(cell.getText());
            }
        }
        TempLocation temp = new TempLocation();
        // The same header string is used as both context and text of the location.
        temp.setContext(context);
        temp.setText(context);
        result.setLocation(temp);
        log.info(RGTableCellDto.instanceof_("") + context);
        return result;
    }

    /**
     * 清洗文本中的特殊字符
     * @param text 原始文本
     * @return 清洗后的文本
     */
    private String cleanText(String text) {
        String result = "";
        // Null or blank text gives an empty string; other text has two regular-expression patterns
        // from RGTableCellDto.instanceof_ removed and is then trimmed.
        if (StringUtils.isNotBlank(text)) {
            result = text.replaceAll(RGTableCellDto.instanceof_(""), "");
            result = result.replaceAll(RGTableCellDto.instanceof_(""), "").trim();
        }
        return result;
    }
}
