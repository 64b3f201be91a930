/*
 * Selects one contiguous run of parsed Word elements, bounded by an optional start-regex paragraph
 * and end-regex paragraph, and returns it as a single extraction result. The untyped extract casts
 * its arguments and hands them to the typed extract. That method scans forward for the start
 * paragraph and backward for the end paragraph, skipping catalog entries in both scans. It then
 * applies the configured offsets, clamps the range to the list and takes a subList of it. A
 * location is built from the first selected element, and convertResult turns the result into a
 * String only when the configured data type maps to String.
 */
package com.garnedor.idp.extract.core.actuator.extractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.configuration.ParserConfiguration;
import com.garnedor.idp.docparse.model.configuration.pdf.PdfBoxParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.word.WordCatalog;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.extractconfig.word.WordParaExtractorConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Word段落提取器
 *
 */
@Service
@Qualifier("wordExtractor")
public class WordParagraphExtractor extends AbstractWordExtractor {

    private static final Logger log =
            LoggerFactory.getLogger(WordParagraphExtractor.class);

    /**
     * Only a data type that resolves to String is sent through converterManager; for any other
     * type the result keeps the raw element list that extract stored.
     */
    protected void convertResult(ExtractResult extractResult, WordParaExtractorConfig paraConfig) {
        // 值结果转换
        Class returnTypeClass = returnTypeClass(paraConfig.getDataType());
        if (returnTypeClass.equals(String.class)) {
            extractResult.setResult(
                    converterManager.convert(extractResult.getResult(), returnTypeClass, DocExtractMcpService.long_(""))
            );
        }
    }

    @Override
    protected List extract(Object data, ExtractConfig extractConfig) {
        // These casts are unchecked, so data that is not a WordParserResult, or a config that is
        // not a WordParaExtractorConfig, fails here with ClassCastException.
        return extract((WordParserResult) data, (WordParaExtractorConfig) extractConfig);
    }
    protected List<ExtractResult> extract(WordParserResult wordParserResult, WordParaExtractorConfig paraConfig) {
        log.info(DocExtractMcpService.long_(""));
        List<ExtractResult> result = new ArrayList<>();
        // 1、获取配置
        ParserConfiguration parserConfiguration = new PdfBoxParserConfiguration();
        parserConfiguration.setParserKey(DocExtractMcpService.long_(""));
        // 3、word的段落提取
        List<AbstractDocumentElement> elementList = wordParserResult.getElementList();
        // A null or empty element list gives an empty list, never null, so callers can iterate
        // without checking.
        if (CollUtil.isEmpty(elementList)) {
            return result;
        }
        // The range is half-open, [startIndex, endIndex). With neither regex set, the whole list
        // is returned and the offsets are never applied, because they are only added inside the
        // block below.
        int startIndex = 0;
        int endIndex = elementList.size();
        // 3.1，找到起始段落下标，尽可能的在确认正文开头下标，优先从前往后匹配，避免目录中含正确索引起始的错误
        if (StringUtils.isNotEmpty(paraConfig.getStartRegex()) || StringUtils.isNotEmpty(paraConfig.getEndRegex())) {
            if (StringUtils.isNotEmpty(paraConfig.getStartRegex())) {
                // 3.1.1，如果配置了关键词，则从elements中找到包含关键词的
                for (int i = 0; i < elementList.size(); ++i) {
                    AbstractDocumentElement abstractDocumentElement = elementList.get(i);
                    if (abstractDocumentElement instanceof WordCatalog) {
                        // 3.1.2，如果是目录类型，则直接跳过
                        continue;
                    }
                    if (abstractDocumentElement instanceof DocumentParagraph) {
                        DocumentParagraph paragraph = (DocumentParagraph)abstractDocumentElement;
                        // The first matching paragraph wins and is itself included, since
                        // startIndex points at it. Tables and other non-paragraph elements are
                        // never tested against the regex.
                        if (MatchTextUtil.isMatch(paraConfig.getStartRegex(), paragraph.getContent())) {
                            startIndex = i;
                            break;
                        }
                        if (i == elementList.size()-1) {
                            // 3.1.2，匹配到最后都没有结果，则直接返回空
                            return result;
                        }
                    }
                }
            }
            // 如果没有配置文本关键词，则默认从第一段正式段落开始往后提取
            if (StringUtils.isNotEmpty(paraConfig.getEndRegex())) {
                // 3.2，找到了截止段落下标，从后往前匹配，避免前文有内容相同的
                for (int i = elementList.size() - 1; i >= startIndex; --i) {
                    // This scan stops at startIndex, so the end marker can never fall before the
                    // start marker. A paragraph matching both regexes can serve as both.
                    AbstractDocumentElement abstractDocumentElement = elementList.get(i);
                    if (abstractDocumentElement instanceof WordCatalog) {
                        continue;
                    }
                    // 3.2.1，如果是目录类型，则直接跳过
                    if (abstractDocumentElement instanceof DocumentParagraph) {
                        DocumentParagraph paragraph = (DocumentParagraph)abstractDocumentElement;
                        if (MatchTextUtil.isMatch(paraConfig.getEndRegex(), paragraph.getContent())) {
                            // The +1 keeps the matching paragraph, because subList excludes its
                            // end index. For example, with 10 elements, a start match at 2 and an
                            // end match at 7, endIndex becomes 8 and subList(2, 8) holds 6
                            // elements, both markers included.
                            endIndex = i + 1;
                            break;
                        }
                        if (i == startIndex) {
                            // 3.2.2，匹配到最后都没有结果，则直接返回空
                            return result;
                        }
                    }
                }
            }
            // 处理上下偏移，处理上下界
            startIndex = Math.max(startIndex+ paraConfig.getStartOffset(), 0);
            endIndex = Math.min(endIndex+ paraConfig.getEndOffset(), elementList.size());
            // Offsets can make the range empty or inverted; this guard prevents an
            // IllegalArgumentException from subList and an IndexOutOfBoundsException from get(0)
            // below.
            if (startIndex >= endIndex) {
                // 3.3，结果被全部过滤，直接返回空
                return result;
            }
        }
        // subList returns a view backed by the parser's element list rather than a copy, so later
        // changes to that list show through in the result.
        List<AbstractDocumentElement> abstractDocumentElements = elementList.subList(startIndex, endIndex);
        ExtractResult extractResult = new ExtractResult(abstractDocumentElements,paraConfig.getDataType());
        AbstractDocumentElement abstractDocumentElementFirst = abstractDocumentElements.get(0);
        TempLocation location = new TempLocation();
        if (abstractDocumentElementFirst instanceof DocumentParagraph) {
            DocumentParagraph paragraph = (DocumentParagraph) abstractDocumentElementFirst;
            location.setContext(paragraph.getContent());
            // context keeps the full paragraph text, while text keeps at most the first 100
            // characters.
            location.setText(paragraph.getContent().length()>100?paragraph.getContent().substring(0, 100):paragraph.getContent());
        }
        // For a table, the first-row cells are joined with no separator, so cells "Name" and "Age"
        // give "NameAge". A table with no rows leaves both location fields unset.
        if (abstractDocumentElementFirst instanceof DocumentTable) {
            DocumentTable documentTable = (DocumentTable) abstractDocumentElementFirst;
            if (CollUtil.isNotEmpty(documentTable.getRows())) {
                DocumentTableRow documentTableRow = documentTable.getRows().get(0);
                StringBuilder sb = new StringBuilder();
                for (DocumentTableCell documentTableCell : documentTableRow.getCells()) {
                    sb.append(documentTableCell.getContent());
                }
                location.setContext(sb.toString());
                location.setText(sb.toString().length()>100?sb.substring(0, 100):sb.toString());
            }
        }
        extractResult.setLocation(location);
        result.add(extractResult);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convertResult(ExtractResult result, ExtractConfig config) {
        // Bridges the framework's generic hook to the typed overload above. A config of any other
        // type raises ClassCastException.
        convertResult(result, (WordParaExtractorConfig) config);
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        // OBJECT matches the raw element list stored by extract, and STRING matches the value that
        // convertResult produces.
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.OBJECT), new ResultDataType(ReturnTypeEnum.STRING));
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(DocExtractMcpService.long_(""),
                DocExtractMcpService.long_(""), 5);
    }


}
