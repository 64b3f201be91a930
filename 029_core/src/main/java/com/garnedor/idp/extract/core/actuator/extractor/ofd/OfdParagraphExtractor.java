/*
 * Pulls one contiguous run of parsed document elements out of a document as a single extraction
 * result. extract joins every page's elements into one list in page order, drops text elements
 * whose trimmed content fully matches the exclude-page regex, and then narrows the list to a
 * window. The window runs from the first text matching the start regex to the last text matching
 * the end regex, shifted by the configured offsets. It becomes one ExtractResult whose location is
 * taken from its first element, and convertResult later turns it into a string when the configured
 * data type asks for one.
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
import com.garnedor.idp.extract.domain.extractconfig.ofd.OfdElementsExtractorConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("ofdExtractor")
public class OfdParagraphExtractor extends AbstractOfdExtractor<OfdElementsExtractorConfig> {
    private static final Logger log = LoggerFactory.getLogger(OfdParagraphExtractor.class);

    /**
     * Advertises the two return types this extractor can produce: the raw element list as an
     * object, or a string form produced in convertResult.
     */
    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(
                new ResultDataType(ReturnTypeEnum.OBJECT),
                new ResultDataType(ReturnTypeEnum.STRING)
        );
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                JsonInfo.assert_(""),
                DocExtractMcpService.long_(""), 3);
    }

    /**
     * Only a String data type triggers conversion, which converterManager does into the class
     * resolved from the configured data type. For any other type the element sublist set by
     * extract stays as the result.
     */
    @Override
    protected void convertResult(ExtractResult extractResult, OfdElementsExtractorConfig extractorConfig) {
        Class returnTypeClass;
        if ((returnTypeClass = returnTypeClass(extractorConfig.getDataType())).equals(String.class)) {
            extractResult.setResult(converterManager.convert(extractResult.getResult(), returnTypeClass,
                    JsonInfo.assert_("")));
        }
    }

    @Override
    protected List<ExtractResult> extract(DocumentParserResult parserResult, OfdElementsExtractorConfig extractorConfig) {
        log.info(JsonInfo.assert_(""));
        List<ExtractResult> results = new ArrayList();
        new PdfBoxParserConfiguration().setParserKey(DocExtractMcpService.long_(""));
        List<DocumentPage> documentPageList;
        // No pages means nothing to extract, so an empty list is returned rather than null.
        if (CollUtil.isEmpty(documentPageList = parserResult.getDocumentPageList())) {
            return results;
        }
        List<AbstractDocumentElement> documentElements = new ArrayList();

        // Elements are joined in page order, so the indices below are positions across the whole
        // document. A page whose element list is null adds nothing.
        for (DocumentPage page : documentPageList) {
            DocumentPage currentPage;
            if ((currentPage = page).getElements() != null) {
                documentElements.addAll(currentPage.getElements());
            }
        }

        // Exclusion happens before the window is found, so excluded lines can neither act as start
        // or end markers nor appear in the result. matches() needs the whole trimmed content to
        // match, not just a substring, and non-text elements such as tables are always kept.
        if (StringUtils.isNotEmpty(extractorConfig.getExcludePageRegex())) {
            Pattern pattern = Pattern.compile(extractorConfig.getExcludePageRegex());
            documentElements.removeIf((e) -> {
                if (e instanceof DocumentText) {
                    String content;
                    if ((content = ((DocumentText) e).getContent()) != null && pattern.matcher(content.trim()).matches()) {
                        return true;
                    }
                    return false;
                }
                return false;
            });
        }

        int startIndex = 0;
        int endIndex = documentElements.size();
        int i;
        int j;
        // With neither regex set, the window is the whole list and the offsets are not applied.
        if (StringUtils.isNotEmpty(extractorConfig.getStartRegex()) || StringUtils.isNotEmpty(extractorConfig.getEndRegex())) {
            if (StringUtils.isNotEmpty(extractorConfig.getStartRegex())) {
                // The first text element whose content matches the start regex sets startIndex.
                // Non-text elements are never markers.
                for (i = 0; i < documentElements.size(); ++i) {
                    AbstractDocumentElement documentElement;
                    if ((documentElement = (AbstractDocumentElement) documentElements.get(i)) instanceof DocumentText) {
                        DocumentText documentText = (DocumentText) documentElement;
                        if (MatchTextUtil.isMatch(extractorConfig.getStartRegex(), documentText.getContent())) {
                            startIndex = i;
                            break;
                        }

                        if (i == documentElements.size() - 1) {
                            return results;
                        }
                    }
                }
            }

            // search backwards for the end marker, not past the start element
            if (StringUtils.isNotEmpty(extractorConfig.getEndRegex())) {
                // endIndex is exclusive, hence j + 1, so the matched end element is included in
                // the window.
                for (j = documentElements.size() - 1; j >= startIndex; --j) {
                    AbstractDocumentElement element;
                    if ((element = (AbstractDocumentElement) documentElements.get(j)) instanceof DocumentText) {
                        DocumentText documentText = (DocumentText) element;
                        if (MatchTextUtil.isMatch(extractorConfig.getEndRegex(), documentText.getContent())) {
                            endIndex = j + 1;
                            break;
                        }

                        if (j == startIndex) {
                            return results;
                        }
                    }
                }
            }

            // Offsets widen or shrink the window and are clamped to the list bounds. Example: with
            // 10 elements, start found at 3 and end at 7 (endIndex 8), startOffset 1 and endOffset
            // -1 give the range 4 to 7, which holds elements 4, 5 and 6.
            startIndex = Math.max(startIndex + extractorConfig.getStartOffset(), 0);
            endIndex = Math.min(endIndex + extractorConfig.getEndOffset(), documentElements.size());
            if (startIndex >= endIndex) {
                return results;
            }
        }

        // This check matters only when no regex was set, because with a regex an empty list
        // already returns above. Without it, result.get(0) below would fail on an empty list.
        if (documentElements.isEmpty()) {
            return results;
        }

        // subList is a view backed by documentElements, not a copy, and the result holds that
        // view.
        List<AbstractDocumentElement> result = documentElements.subList(startIndex, endIndex);
        ExtractResult extractResult1 = new ExtractResult(result, extractorConfig.getDataType());
        // The location describes only the first element of the window: its full text as context
        // and at most its first 100 characters as text.
        AbstractDocumentElement documentElement1 = (AbstractDocumentElement) result.get(0);
        TempLocation location = new TempLocation();
        if (documentElement1 instanceof DocumentText) {
            DocumentText documentText = (DocumentText) documentElement1;
            location.setContext(documentText.getContent());
            location.setText(documentText.getContent().length() > 100 ? documentText.getContent().substring(0, 100) : documentText.getContent());
        }

        DocumentTable documentTable;
        // For a table with rows, the context is the first row's cell contents joined without
        // separators, and the text is that string cut to 100 characters.
        if (documentElement1 instanceof DocumentTable && CollUtil.isNotEmpty((documentTable = (DocumentTable) documentElement1).getRows())) {
            StringBuilder textBuilder = new StringBuilder();
            Iterator<DocumentTableCell> iterator;
            for (iterator = ((DocumentTableRow) documentTable.getRows().get(0)).getCells().iterator(); iterator.hasNext(); textBuilder.append(iterator.next().getContent())) {
            }
            location.setContext(textBuilder.toString());
            location.setText(textBuilder.toString().length() > 100 ? textBuilder.substring(0, 100) : textBuilder.toString());
        }

        // Exactly one result is produced per call whenever a non-empty window was found.
        extractResult1.setLocation(location);
        results.add(extractResult1);
        return results;
    }
}
