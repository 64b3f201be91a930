/*
 * Pulls text values out of a text-based PDF. The bytes are parsed into an ordered list of content
 * elements, which may be cut to a window bounded by start and end regexes. The window is then read
 * either as paragraph text or as table cells found relative to an anchor cell. extract builds one
 * ExtractResult per value, each with a TempLocation holding page and file id. after then either
 * folds these into one array result or hands them to the base class.
 */
package com.garnedor.idp.extract.core.extractor.channel.pdf;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.pdfparser.core.PdfParser;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo.contentElement;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.ResolvablePDFTextConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.springframework.stereotype.Service;

import static com.garnedor.idp.common.util.StringUtils.isNotBlank;
import static com.garnedor.idp.common.util.StringUtils.isNotEmpty;
import static com.garnedor.idp.common.util.docparse.MatchTextUtil.isMatch;
import static com.garnedor.idp.common.util.docparse.MatchTextUtil.matchOne;

/**
 * <p>
 * 可解析PDF文档的抽取器
 * </p>
 *
 */
@Slf4j
@Service("resolvablePDFTextChannelExtractor")
public class ResolvablePDFTextExtractor extends AbstractChannelExtractor<FileBytesInfo, ResolvablePDFTextConfig> {

    /**
     * Returns an empty string for blank input; otherwise removes every match of the patterns from
     * RGTableCellDto.public_ and JsonInfo.abstract_ and trims, so cell and anchor texts are
     * compared after the same cleanup.
     */
    private String normalizeText(String s) {
        return isNotBlank(s) ? s.replaceAll(RGTableCellDto.public_(""), "").replaceAll(JsonInfo.abstract_(""), "").trim() : "";
    }

    /**
     * The paragraph pass appends its results first and the table pass follows. A load or parse
     * failure returns a single result holding only an error message, instead of throwing.
     */
    public List<ExtractResult> extract(FileBytesInfo fileBytesInfo, ResolvablePDFTextConfig config) {
        log.info(RGTableCellDto.public_("") + fileBytesInfo.getFileName());
        List<ExtractResult> ers = new ArrayList<>();
        ContentPojo output;
        try {
            PDDocument pdf = PDDocument.load(fileBytesInfo.getFileBytes());
            output = PdfParser.parsingUnTaggedPdfWithTableDetection(pdf, true, true);
        } catch (Exception e) {
            log.error(JsonInfo.abstract_(""), e);
            ExtractResult exceptionResult = new ExtractResult();
            exceptionResult.setExtractErrorMsg(RGTableCellDto.public_("") + e.getMessage());
            ers.add(exceptionResult);
            return ers;
        }

        List<contentElement> outList = output.getOutList();
        // The window is the half-open index range [activeStart, activeEnd); with no start or end
        // regex it covers the whole list.
        int activeStart = 0, activeEnd = outList.size();
        if (isNotEmpty(config.getStartRegex()) || isNotEmpty(config.getEndRegex())) {
            int i = 0;
            while (i < outList.size()) {
                contentElement element = outList.get(i);
                // The start is the first element of the JsonInfo.abstract_ type whose text matches
                // the start regex; if none matches, activeStart stays 0.
                if (JsonInfo.abstract_("").equals(element.getElementType()) && isMatch(config.getStartRegex(), element.getText())) {
                    activeStart = i;
                    break;
                }
                i++;
            }

            // The end search begins at the start element, so the end never comes before it.
            // activeEnd is i + 1 so the matching element is inside the window, and it stays at the
            // list size when nothing matches.
            i = activeStart;
            while (i < outList.size()) {
                contentElement element = outList.get(i);
                if (RGTableCellDto.public_("").equals(element.getElementType()) && isMatch(config.getEndRegex(), element.getText())) {
                    activeEnd = i + 1;
                    break;
                }
                i++;
            }

            // Offsets shift both bounds, which are then clamped to the list. For example, start 3
            // with startOffset -5 gives 0, and end 10 with endOffset 4 on a 12-element list gives
            // 12.
            activeStart = Math.max(activeStart + config.getStartOffset(), 0);
            activeEnd = Math.min(activeEnd + config.getEndOffset(), outList.size());

            // An empty or inverted window after the offsets ends extraction with no results.
            if (activeStart >= activeEnd) return ers;
        }

        if (JsonInfo.abstract_("").equals(config.getFrom()) || RGTableCellDto.public_("").equals(config.getFrom())) {
            // 段落文本的情况
            if (!isNotEmpty(config.getRegexes())) {
                // With no regexes, the text of every RGTableCellDto.public_-type element in the
                // window is joined into one string, with the JsonInfo.abstract_ pattern removed.
                // The page number comes from the window's first element, even when that element is
                // skipped.
                StringBuilder sb = new StringBuilder();
                TempLocation tl = new TempLocation();
                int j = activeStart;
                while (j < activeEnd) {
                    contentElement ce = outList.get(j);
                    if (j == activeStart) {
                        tl.setPageNum(ce.getPageNumber());
                    }
                    if (RGTableCellDto.public_("").equals(ce.getElementType())) {
                        sb.append(ce.getText().replaceAll(JsonInfo.abstract_(""), ""));
                    }
                    j++;
                }
                // A window with no text gives no result; otherwise exactly one result is returned.
                // It carries the level-2 code from belongExtractorImplCode, while the other
                // results use the level-3 code.
                if (sb.length() > 0) {
                    ExtractResult finalResult = new ExtractResult(sb, ReturnTypeEnum.STRING.getKey(), belongExtractorImplCode());
                    tl.setText(sb.toString());
                    tl.setContext(sb.toString());
                    tl.setFileId(fileBytesInfo.getFileId());
                    finalResult.setLocation(tl);
                    finalResult.setResult(sb.toString());
                    ers.add(finalResult);
                }
                return ers;
            }
            // With regexes, each JsonInfo.abstract_-type element gives at most one result. The
            // regexes are tried in configured order and the first non-empty match wins; its
            // location keeps both the match and the full element text.
            int j = activeStart;
            while (j < activeEnd) {
                contentElement ce = outList.get(j);
                List<String> regexes = config.getRegexes();
                if (JsonInfo.abstract_("").equals(ce.getElementType())) {
                    for (String reg : regexes) {
                        String matchContent = matchOne(reg, ce.getText());
                        if (isNotEmpty(matchContent)) {
                            TempLocation tl = new TempLocation(matchContent, ce.getText());
                            tl.setPageNum(ce.getPageNumber());
                            tl.setFileId(fileBytesInfo.getFileId());
                            ers.add(new ExtractResult(matchContent, tl,
                                    ReturnTypeEnum.STRING.getKey(),
                                    GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getCode()));
                            break;
                        }
                    }
                }
                j++;
            }
        }

        // 表格的情况，一行一行的取
        if (RGTableCellDto.public_("").equals(config.getFrom()) || JsonInfo.abstract_("").equals(config.getFrom())) {
            // Each entry of rows is the cell list of one table element. With no cellKey, or a
            // blank first key, every table element in the window is kept.
            List<List<contentElement.InnerCell>> rows = new ArrayList<>();
            int i = activeStart;
            while (i < activeEnd) {
                contentElement ce = outList.get(i);
                if (RGTableCellDto.public_("").equals(ce.getElementType())) {
                    List<contentElement.InnerCell> cells = ce.getCells();
                    if (CollUtil.isEmpty(config.getCellKey()) || StringUtils.isEmpty(config.getCellKey().get(0))) {
                        rows.add(cells);
                        i++;
                        continue;
                    }
                    // 对于cells中的每一个cell，要一次按顺序过滤配置项中的cellKey
                    keyLoop:
                    for (String key : config.getCellKey()) {
                        // A cellKey is split by the JsonInfo.abstract_ separator, and the table is
                        // kept only if every part matches some cell's normalized text. Each part
                        // is searched from the first cell, so parts may match in any order and one
                        // cell may satisfy several parts; a part with no match moves on to the
                        // next key.
                        List<String> splitKeys = Arrays.asList(key.split(JsonInfo.abstract_("")));
                        if (CollUtil.isEmpty(cells)) continue;
                        for (int idx = 0; idx < splitKeys.size(); idx++) {
                            int idxOfCells = 0;
                            contentElement.InnerCell cell = cells.get(idxOfCells);
                            String splitKey = splitKeys.get(idx);
                            String curKey = normalizeText(cell.getText());
                            while (!isMatch(splitKey, curKey)) {
                                idxOfCells++;
                                // 该部分未匹配到任何单元格，跳过当前cellKey
                                if (idxOfCells >= cells.size()) continue keyLoop;
                                cell = cells.get(idxOfCells);
                                curKey = normalizeText(cell.getText());
                            }
                            if (idx == splitKeys.size() - 1) rows.add(cells);
                        }
                    }
                }
                i++;
            }

            // 准存匹配，存入汇总map中，聚合。形成后续匹配的基准目标
            Map<List<contentElement.InnerCell>, List<contentElement.InnerCell>> finalMatchedAnchor = new HashMap<>();
            for (List<contentElement.InnerCell> row : rows) {
                for (contentElement.InnerCell cell : row) {
                    String innerText = normalizeText(cell.getText());
                    if (isMatch(config.getAnchor(), innerText)) {
                        List<contentElement.InnerCell> list = finalMatchedAnchor.computeIfAbsent(row, k -> new ArrayList<>());
                        list.add(cell);
                    }
                }
            }
            // If no anchor is found anywhere, a fresh empty list is returned, which drops any
            // results the paragraph pass gathered.
            if (finalMatchedAnchor.isEmpty()) {
                return new ArrayList<>();
            }
            for (Map.Entry<List<contentElement.InnerCell>, List<contentElement.InnerCell>> entry : finalMatchedAnchor.entrySet()) {
                List<contentElement.InnerCell> cells = entry.getKey();
                List<contentElement.InnerCell> refCells = entry.getValue();
                // Anchors are used in order: the walk seeks the cell at the anchor's row plus
                // yOffset and column plus xOffset, then moves on to the next anchor. For example,
                // an anchor at row 2, column 0 with xOffset 1 targets row 2, column 1. The cells
                // are walked once, so a later target is found only if it comes after the earlier
                // one.
                int refCellIndex = 0;
                contentElement.InnerCell refCell = refCells.get(refCellIndex);
                for (contentElement.InnerCell cell : cells) {
                    if (cell.getRow_index() == refCell.getRow_index() + config.getYOffset() && cell.getCol_index() == refCell.getCol_index() + config.getXOffset()) {
                        refCellIndex += 1;
                        String ceCxt = normalizeText(cell.getText());
                        if (refCellIndex < refCells.size())
                            refCell = refCells.get(refCellIndex);
                        // With regexes, the first non-empty match on the normalized cell text
                        // gives one result; without them, the whole non-empty text is the result.
                        if (!StringUtils.isEmpty(config.getRegexes())) {
                            for (String reg : config.getRegexes()) {
                                String matchContent = matchOne(reg, ceCxt);
                                if (isNotEmpty(matchContent)) {
                                    TempLocation tl = new TempLocation(matchContent, ceCxt);
                                    tl.setPageNum(cell.getPageNumber());
                                    tl.setFileId(fileBytesInfo.getFileId());
                                    ers.add(new ExtractResult(matchContent, tl,
                                            ReturnTypeEnum.STRING.getKey(),
                                            GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getCode()));
                                    break;
                                }
                            }
                        } else if (StringUtils.isNotEmpty(ceCxt)) {
                            TempLocation tl = new TempLocation(ceCxt, ceCxt);
                            tl.setPageNum(cell.getPageNumber());
                            tl.setFileId(fileBytesInfo.getFileId());
                            ers.add(new ExtractResult(ceCxt, tl,
                                    ReturnTypeEnum.STRING.getKey(),
                                    GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getCode()));
                        }
                        // Stops once every anchor has produced its target, skipping the rest of
                        // the table.
                        if (refCellIndex >= refCells.size())
                            break;
                    }
                }
            }
        }
        return ers;
    }

    /**
     * Nothing is prepared here; extract works only from the bytes and config it receives.
     */
    @Override
    public void before(FileBytesInfo input, ResolvablePDFTextConfig config) {
    }

    @Override
    public List<String> supportDataTypes() {
        // Both string and array output are accepted; array output is assembled in after from the
        // single string results.
        List<String> result = new ArrayList<>();
        result.add(ReturnTypeEnum.STRING.getKey());
        result.add(ReturnTypeEnum.ARRAY.getKey());
        return result;
    }

    @Override
    public String belongExtractorImplCode() {
        // This level-2 code is also the one stamped on the joined paragraph result.
        return GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getLevel2Enum().getCode();
    }

    @Override
    public ExtractResult after(List<ExtractResult> extractResults, ResolvablePDFTextConfig config) {
        // For array output, each result with a non-null value adds its value and its location at
        // the same position in the two parallel lists. Any other data type goes to the base class.
        if (config.getDataType().equals(ReturnTypeEnum.ARRAY.getKey())) {
            ExtractResult result = new ExtractResult();
            List resultList = new ArrayList();
            List locations = new ArrayList();
            for (ExtractResult extractResult : extractResults) {
                if (extractResult.getResult() != null) {
                    resultList.add(extractResult.getResult());
                    locations.add(extractResult.getLocation());
                }
            }
            result.setResult(resultList);
            result.setLocations(locations);
            return result;
        }
        return super.after(extractResults, config);
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return ResolvablePDFTextConfig.class;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Identifies the extractor by its level-3 code and name.
        return new ImplCodeDto(GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getCode(), GroupLevel3Enum.RESOLVABLE_PDF_TEXT.getName(), 1);
    }
}
