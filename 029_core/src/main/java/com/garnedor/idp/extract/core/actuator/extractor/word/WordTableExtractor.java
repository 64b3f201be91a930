/*
 * Returns every table in a parsed Word document whose cells contain all configured cell names,
 * found in the configured order. For each table the cells are read row by row, moving to the next
 * name each time a cell fuzzy-matches the current one. A table is accepted only once all the names
 * have been matched. Its location text is the concatenated first row. The match helper splits a
 * value by regex into whole matches or joined capture groups.
 */
package com.garnedor.idp.extract.core.actuator.extractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.domain.extractconfig.word.WordTableConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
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

@Service
@Qualifier("wordExtractor")
public class WordTableExtractor extends AbstractWordExtractor<WordTableConfig> {

    private static final Logger log = LoggerFactory.getLogger(WordTableExtractor.class);

    @Override
    protected List<ExtractResult> extract(WordParserResult wordParserResult, WordTableConfig wordTableConfig) {
        log.info(ConverterManager.super_(""));
        List<ExtractResult> result = new ArrayList<>();
        List<DocumentTable> documentTableList = wordParserResult.getDocumentTableList();
        // With null or empty cellNames no table is examined, and an empty list is returned.
        List<String> cellNames = wordTableConfig.getCellNames();
        if(CollUtil.isNotEmpty(cellNames)) {
            for(DocumentTable documentTable : documentTableList) {
                List<DocumentTableRow> rows = documentTable.getRows();
                // cellNumber counts the names matched so far, and each table starts again from the
                // first name. Names must be found in order, and one cell can match at most one
                // name. For names [A, B] and cells "B", "A", "B": the first "B" is skipped, "A"
                // makes the count 1, the second "B" makes it 2 and ends the search.
                int cellNumber = 0;
                String cellName = cellNames.get(cellNumber);
                cellNameOut:
                for(DocumentTableRow row : rows) {
                    List<DocumentTableCell> cells = row.getCells();
                    for(DocumentTableCell cell : cells) {
                        if(MatchTextUtil.isFuzzyMatched(cellName, cell.getContent())) {
                            cellNumber ++;
                            if(cellNumber < cellNames.size()) {
                                cellName = cellNames.get(cellNumber);
                                continue;
                            } else {
                                // Leaving the labelled loop once the last name is found keeps
                                // cellNumber equal to cellNames.size(), which is what the
                                // acceptance test below checks.
                                break cellNameOut;
                            }
                        }
                    }
                }
                // Tables in which only some of the names were found are dropped without any
                // result.
                if(cellNumber == cellNames.size()) {
                    TempLocation location = new TempLocation();
                    // Find all texts in the first line of table which have the valid information.

                    StringBuilder sb = new StringBuilder();
                    if (!rows.isEmpty()) {
                        DocumentTableRow documentTableRow = rows.get(0);
                        // Null rows, cell lists and contents are skipped, so a partly filled first
                        // row still yields text.
                        if (documentTableRow != null && documentTableRow.getCells() != null) {
                            for (DocumentTableCell documentTableCell : documentTableRow.getCells()) {
                                if (documentTableCell != null && documentTableCell.getContent() != null) {
                                    sb.append(documentTableCell.getContent());
                                }
                            }
                        }
                    }
                    String tableText = sb.toString();
                    // Unlike the paragraph extractor, this text is not cut to 100 characters; text
                    // and context get the same string.
                    location.setText(tableText);
                    location.setContext(tableText);

                    // Each result carries the whole table, its location, the configured data type
                    // and this extractor's implementation code.
                    result.add(new ExtractResult(documentTable, location, wordTableConfig.getDataType(), this.implCodeDto().getImplCode()));
                }
            }
        }
        return new ArrayList<>(result);
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.TABLE), new ResultDataType(ReturnTypeEnum.STRING));
    }

    /**
     * If the regex is empty, the text comes back unchanged as a single element. Otherwise each
     * find adds the whole match when the pattern has no groups, or else its non-null groups joined
     * by the separator from ConverterManager.super_. For the regex "(\d+)-(\d+)" on "1-2 3-4",
     * this gives two entries, each joining its two numbers. A find whose groups are all null
     * builds an empty string and is skipped.
     */
    protected List<Object> match(String regex, Object text) {
        List<Object> result = new ArrayList<>();
        if (StringUtils.isEmpty(regex)) {
            result.add(text);
            return result;
        }

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text.toString());

        while (matcher.find()) {
            int groupCount = matcher.groupCount();
            if (groupCount == 0) {
                result.add(matcher.group());
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= groupCount; i++) {
                    if (matcher.group(i) != null) {
                        sb.append(matcher.group(i));
                        if (i < groupCount) {
                            sb.append(ConverterManager.super_(""));
                        }
                    }
                }
                if (StringUtils.isNotEmpty(sb.toString())) {
                    result.add(sb.toString());
                }
            }
        }
        return result;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // The code and name come from GroupLevel3Enum.WORD_TABLE. This code is also what extract
        // stamps onto every result.
        return new ImplCodeDto(GroupLevel3Enum.WORD_TABLE.getCode(),
                GroupLevel3Enum.WORD_TABLE.getName(), 3);
    }
}
