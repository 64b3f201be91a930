/*
 * Gathers images embedded in a parsed OFD document, optionally only within a window bounded by
 * start and end regular expressions, and pairs each image with the nearest text before it. extract
 * flattens the elements of all pages into one ordered list and narrows it to the window from
 * startLoc up to endLoc. For every image in that window, extract calls findTextBefore, which
 * searches backwards over the full list and uses getLastRowText when the nearest preceding content
 * is a table. Each image becomes one OBJECT result whose location holds that text. An empty
 * document or an empty window gives an empty list.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ofd;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentImage;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.DocumentText;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.domain.extractconfig.ofd.OfdImgExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * OFD 文件的内嵌图片提取
 *
 */
@Service
@Qualifier("ofdExtractor")
public class OfdImgExtractor extends AbstractOfdExtractor<OfdImgExtractConfig> {
    private static final Logger log = LoggerFactory.getLogger(OfdImgExtractor.class);

    /**
     * 从图片之前查找关联的文本内容
     *
     * @param elements    所有元素列表
     * @param imageIndex  图片在列表中的索引
     * @return 关联的文本内容，未找到时为空字符串
     */
    private String findTextBefore(List<AbstractDocumentElement> elements, int imageIndex) {
        // Index 0 has no predecessor, so an image at the start of the document gets an empty
        // string.
        if (imageIndex <= 0 || CollUtil.isEmpty(elements)) {
            return "";
        }

        // 从图片前一个元素开始向前查找，直到找到文本或表格
        for (int j = imageIndex - 1; j >= 0; j--) {
            AbstractDocumentElement currentElement = elements.get(j);

            if (currentElement instanceof DocumentText) {
                String content = ((DocumentText) currentElement).getContent();
                // Null text content yields an empty string rather than continuing the search
                // further back.
                return content != null ? content.trim() : "";
            }

            if (currentElement instanceof DocumentTable) {
                // A table ends the search even if its last row is empty, in which case an empty
                // string is returned.
                return getLastRowText((DocumentTable) currentElement);
            }
        }

        return "";
    }

    /**
     * 获取表格最后一行拼接后的文本
     *
     * @param table 文档表格对象
     * @return 拼接后的文本内容
     */
    private String getLastRowText(DocumentTable table) {
        if (table == null || CollUtil.isEmpty(table.getRows())) {
            return "";
        }

        // 获取最后一行
        List<DocumentTableRow> rows = table.getRows();
        // Only the last row, the part of the table directly before the image, is read.
        DocumentTableRow lastRow = rows.get(rows.size() - 1);

        // 检查行是否有单元格
        if (CollUtil.isEmpty(lastRow.getCells())) {
            return "";
        }

        // 拼接行内所有单元格的内容
        StringBuilder lastRowText = new StringBuilder();
        for (DocumentTableCell cell : lastRow.getCells()) {
            if (cell != null && cell.getContent() != null) {
                // Cell texts are trimmed and joined with no separator, so cells "Date " and "
                // Total" give "DateTotal"; null cells and null contents are skipped.
                lastRowText.append(cell.getContent().trim());
            }
        }

        return lastRowText.toString();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ConverterManager.super_(""), ConverterManager.super_(""),
                3);
    }

    @Override
    protected List<ExtractResult> extract(DocumentParserResult parserResult, OfdImgExtractConfig config) {
        log.info(ConverterManager.super_(""));
        List<ExtractResult> resultList = new ArrayList<>();
        List<DocumentPage> pageList = parserResult.getDocumentPageList();
        if (CollUtil.isEmpty(pageList)) {
            return resultList;
        }
        // Elements of all pages are joined in page order, so both the window search and the
        // backward text search can cross page boundaries; a page with a null element list
        // contributes nothing.
        List<AbstractDocumentElement> elementList = new ArrayList<>();
        for (DocumentPage page : pageList) {
            if (page.getElements() != null) {
                elementList.addAll(page.getElements());
            }
        }

        // Without either regex, the window is the whole list.
        int startLoc = 0, endLoc = elementList.size();
        // 先判断是否配置了起始或结束正则表达式
        if (StringUtils.isNotEmpty(config.getStartRegex())
                || StringUtils.isNotEmpty(config.getEndRegex())) {
            // 查找范围起始位置
            int startIndex = 0;
            // startIndex stays 0 if no text element matches the start regex, so the window then
            // begins at the document start.
            for (int i = 0; i < elementList.size(); i++) {
                AbstractDocumentElement element = elementList.get(i);
                if (element instanceof DocumentText) {
                    DocumentText text = (DocumentText) element;
                    if (MatchTextUtil.isMatch(config.getStartRegex(), text.getContent())) {
                        startIndex = i;
                        break;
                    }
                }
            }

            // 查找范围结束位置
            int endIndex = elementList.size();
            // The end search starts at startIndex, so an end marker before the start marker is
            // ignored; if nothing matches, endIndex stays at the list size.
            for (int i = startIndex; i < elementList.size(); i++) {
                AbstractDocumentElement element = elementList.get(i);
                if (element instanceof DocumentText) {
                    DocumentText text = (DocumentText) element;
                    if (MatchTextUtil.isMatch(config.getEndRegex(), text.getContent())) {
                        endIndex = i + 1; // 包含结束标记
                        break;
                    }
                }
            }

            // 计算最终查找范围，考虑 startOffset 和 endOffset
            startLoc = Math.max(startIndex + config.getStartOffset(), 0);
            // Example: with 10 elements, a start match at 2 and an end match at 6, endIndex is 7;
            // with startOffset 1 and endOffset -1 the window covers elements 3 to 5. startLoc is
            // clamped at 0 and endLoc at the list size.
            endLoc = Math.min(endIndex + config.getEndOffset(), elementList.size());

            // 检查范围有效性
            if (startLoc >= endLoc) {
                // Offsets can leave the window empty or inverted; then no images are returned.
                return resultList;
            }
        }

        List<DocumentImage> imageElements = new ArrayList<>();
        for (int i = startLoc; i < endLoc; i++) {
            AbstractDocumentElement element = elementList.get(i);
            if (element instanceof DocumentImage) {
                imageElements.add((DocumentImage) element);
            }
        }
        if (CollUtil.isNotEmpty(imageElements)) {
            for (DocumentImage imageElement : imageElements) {
                // indexOf uses equals and returns the first match, giving the image's position in
                // the full list rather than in the window.
                String text = findTextBefore(elementList, elementList.indexOf(imageElement));
                // Both constructor arguments receive the preceding text, which is empty when none
                // is found.
                TempLocation location = new TempLocation(text, text);
                ExtractResult result = new ExtractResult(imageElement, location, ReturnTypeEnum.OBJECT.getKey(), implCodeDto().getImplCode());
                resultList.add(result);
            }
            log.info(ConverterManager.super_(""), imageElements.size());
            return resultList;
        } else {
            log.info(ConverterManager.super_(""));
            return resultList;
        }
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        // Only OBJECT results are declared, matching the type given to each image result in
        // extract.
        return Collections.singletonList(new ResultDataType(ReturnTypeEnum.OBJECT));
    }
}
