/*
 * Loads the PDF bytes and parses them with PdfParser's table detection. It then takes one string
 * from one of two places. In the table branch, it filters rows by keyword groups, finds an anchor
 * cell and reads the cell at a row and column offset from it. In the text branch, it takes a run
 * of text elements bounded by start and end regexes plus offsets. The string is returned whole, or
 * as one match per configured regex, as ExtractResult entries tagged with the RESOLVABLE_PDF_TEXT
 * code. The generic extract and before overrides cast their arguments and delegate to the typed
 * overloads, and before does nothing.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.pdfparser.core.PdfParser;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.ResolvablePDFTextConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <h1>可解析pdf中的文本提取器</h1>
 * 支持两种定位方式：
 * 1.在表格中按关键字筛选行，再以锚点单元格加行列偏移量取值
 * 2.在文本元素中按开始、结束正则及偏移量截取文本
 * 取到的文本可再用正则提取
 */
@Service
public class ResolvablePDFTextExtractor extends AbstractChannelExtractor {

    private static final Logger log = LoggerFactory.getLogger(ResolvablePDFTextExtractor.class);

    /**
     * Registers this extractor under the RESOLVABLE_PDF_TEXT code, with a label built by
     * RGTableCellDto.instanceof_.
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getCode(),
                RGTableCellDto.instanceof_(""));
    }


    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    /**
     * The casts throw ClassCastException if docData is not a FileBytesInfo or config is not a
     * ResolvablePDFTextConfig.
     */
    @Override
    public List<ExtractResult> extract(Object docData, ExtractConfig config) {
        return extract((FileBytesInfo) docData, (ResolvablePDFTextConfig) config);
    }

    @Override
    public void before(Object docData, ExtractConfig config) {
        before((FileBytesInfo) docData, (ResolvablePDFTextConfig) config);
    }

    public void before(FileBytesInfo fileInfo, ResolvablePDFTextConfig textConfig) {

    }

    public List<ExtractResult> extract(FileBytesInfo fileInfo, ResolvablePDFTextConfig textConfig) {
        log.info(RGTableCellDto.instanceof_("") + fileInfo.getFileName());
        List<ExtractResult> extractResults = new ArrayList<>();

        String value = "";
        ContentPojo pdfRes = null;
        PDDocument pdfDocument;
        // Any exception while loading or parsing ends the call with an empty list, so pdfRes is
        // non-null after this block.
        try {
            pdfDocument = PDDocument.load(fileInfo.getFileBytes());
            pdfRes = PdfParser.parsingUnTaggedPdfWithTableDetection(pdfDocument,true);
        } catch (Exception exception) {
            log.error(RGTableCellDto.instanceof_("") + exception.getMessage());
            return new ArrayList<>();
        }
        // Keeps, in document order, the text of every element whose type equals a constant string.
        // The default bounds span the whole list, so an empty list gives endIndex -1.
        List<String> matchText = pdfRes.getOutList().stream()
                .filter(element -> RGTableCellDto.instanceof_("").equals(element.getElementType()))
                .map(ContentPojo.contentElement::getText)
                .collect(Collectors.toList());
        int startIndex = 0;
        int endIndex = matchText.size() - 1;

        // 按来源选择：在表格中按锚点偏移取值，或在文本元素中按起止正则截取
        if (!RGTableCellDto.instanceof_("").equals(textConfig.getFrom())) {
            // 表格中定位：先按关键字筛选行，再按锚点和偏移量取值
            List<List<ContentPojo.contentElement.InnerCell>> flatTableList =
                    pdfRes.getOutList().stream()
                            .filter(element -> RGTableCellDto.instanceof_("").equals(element.getElementType()))
                            .map(ContentPojo.contentElement::getCells)
                            .collect(Collectors.toList());

            // With no key list, or an empty first key, every table row is a candidate.
            List<List<ContentPojo.contentElement.InnerCell>> targetFlatTableList = new ArrayList<>();
            if (CollUtil.isEmpty(textConfig.getCellKey())
                    || StringUtils.isEmpty(textConfig.getCellKey().get(0))) {
                targetFlatTableList = flatTableList;
            } else {
                // 获取匹配上全部关键字的行
                for (String keys : textConfig.getCellKey()) {
                    // Each cellKey entry is split into keywords. A row qualifies when every
                    // keyword matches some cell's cleaned text, with cells scanned from index 0.
                    // The first keyword that no cell matches jumps to the next row via lineTag.
                    // Example: keywords ["Total","Amount"] accept a row only if both find a cell.
                    // A row that satisfies several entries is added once per entry.
                    List<String> keyList = Arrays.asList(keys.split(RGTableCellDto.instanceof_("")));
                    lineTag:
                    for (List<ContentPojo.contentElement.InnerCell> line : flatTableList) {
                        if (CollUtil.isEmpty(line)) {
                            continue;
                        }
                        for (int i = 0; i < keyList.size(); i++) {
                            int cellIndex = 0;
                            String per = keyList.get(i);
                            // 从第一个元素开始,直到匹配为止
                            while (!MatchTextUtil.isMatch(per, cleanText(line.get(cellIndex).getText()))) {
                                // 如果到了列表末尾，直接继续下一行的匹配
                                if (++cellIndex >= line.size()) {
                                    continue lineTag;
                                }
                            }
                            if (i == keyList.size() - 1) {
                                targetFlatTableList.add(line);
                            }
                        }
                    }
                }
            }

            // The anchor is the first cell whose cleaned text matches getAnchor, searching
            // candidate rows in order and cells left to right. If no cell matches, the method
            // returns an empty list.
            ContentPojo.contentElement.InnerCell baseCell = null;
            List<ContentPojo.contentElement.InnerCell> baseRow = new ArrayList<>();
            for (List<ContentPojo.contentElement.InnerCell> line : targetFlatTableList) {
                for (ContentPojo.contentElement.InnerCell per : line) {
                    if (MatchTextUtil.isMatch(textConfig.getAnchor(), cleanText(per.getText()))) {
                        baseCell = per;
                        baseRow = line;
                        break;
                    }
                }
                if (baseCell != null) {
                    break;
                }
            }
            if (baseCell == null) {
                return new ArrayList<>();
            }
            // Only cells in the anchor's own row list are checked for row_index = anchor row +
            // yOffset and col_index = anchor column + xOffset. If several cells fit, the last one
            // wins. Example: anchor at row 2, column 1 with xOffset 1 and yOffset 0 selects the
            // cell at row 2, column 2, whose text has a constant pattern removed and is trimmed.
            for (ContentPojo.contentElement.InnerCell cell : baseRow) {
                if (cell.getRow_index().intValue() != baseCell.getRow_index().intValue() + textConfig.getYOffset().intValue() ||
                        cell.getCol_index().intValue() != baseCell.getCol_index().intValue() + textConfig.getXOffset().intValue()) {
                    continue;
                }
                value = cell.getText() != null ? cell.getText().replaceAll(RGTableCellDto.instanceof_(""), "").trim() : "";
            }
        } else {
            // 文本元素中按起止正则定位
            if (StringUtils.isNotEmpty(textConfig.getStartRegex())) {
                // startIndex becomes the first element matching the start regex. If the last
                // element is reached without a match, an empty list is returned.
                int startMatchIndex = 0;

                // 确定开始位置
                for (String text : matchText) {
                    if (MatchTextUtil.isMatch(textConfig.getStartRegex(), text)) {
                        startIndex = startMatchIndex;
                        break;
                    }
                    if (startMatchIndex == matchText.size() - 1) {
                        return extractResults;
                    }
                    startMatchIndex++;
                }
            }

            // The end search begins at startIndex, so the end element can equal the start element.
            // If no element matches, an empty list is returned.
            if (StringUtils.isNotEmpty(textConfig.getEndRegex())) {
                int endMatchIndex = startIndex;

                // 从开始位置起确定结束位置
                for (int i = endMatchIndex; i < matchText.size(); i++) {
                    String text = matchText.get(endMatchIndex);

                    if (MatchTextUtil.isMatch(textConfig.getEndRegex(), text)) {
                        endIndex = endMatchIndex;
                        break;
                    }

                    if (endMatchIndex == matchText.size() - 1) {
                        return extractResults;
                    }

                    endMatchIndex++;
                }
            }

            // Offsets are applied, then clamped to the list. Example: with 10 elements, start 3,
            // end 5, startOffset -1 and endOffset 2, the range becomes elements 2 to 7 inclusive.
            // If the offsets cross the bounds, an empty list is returned.
            startIndex = Math.max(startIndex + textConfig.getStartOffset(), 0);
            endIndex = Math.min(endIndex + textConfig.getEndOffset(), matchText.size() -1);

            int indexKey = startIndex;
            List<String> arr = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            if (startIndex > endIndex) {
                return extractResults;
            }
            // Concatenates the elements from start to end inclusive, with no separator and a
            // constant pattern removed from each.
            for (int i = startIndex; i <= endIndex && startIndex <= matchText.size() - 1; i++) {
                arr.add(matchText.get(indexKey));
                sb.append(matchText.get(indexKey).replaceAll(RGTableCellDto.instanceof_(""), ""));
                indexKey++;
            }
            String text = sb.toString();
            value = text;
        }

        // An empty value gives no results. Without regexes there is one result holding the trimmed
        // value. Otherwise each regex gives at most one result through matchOne, and empty matches
        // are skipped.
        if (StringUtils.isEmpty(value)) {
            return new ArrayList<>();
        } else {
            if (CollUtil.isEmpty(textConfig.getRegexes())) {
                TempLocation location = new TempLocation(value, value.trim());
                extractResults.add(new ExtractResult(value.trim(), location, textConfig.getDataType(), GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getCode()));
                return extractResults;
            }
            for (String regex : textConfig.getRegexes()) {
                String regexResult = MatchTextUtil.matchOne(regex, value);
                if (StringUtils.isEmpty(regexResult)) {
                    continue;
                }
                TempLocation location = new TempLocation(value, regexResult);
                extractResults.add(new ExtractResult(regexResult, location, textConfig.getDataType(), GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getCode()));
            }
        }
        return extractResults;
    }

    /**
     * Null or blank text becomes an empty string. Otherwise two constant patterns are removed and
     * the text is trimmed. The result is used only for keyword and anchor matching, never as the
     * extracted value.
     */
    private String cleanText(String text) {
        if (StringUtils.isNotBlank(text)) {
            return text.replaceAll(RGTableCellDto.instanceof_(""), "").replaceAll(RGTableCellDto.instanceof_(""), "").trim();
        } else {
            return "";
        }

    }
}
