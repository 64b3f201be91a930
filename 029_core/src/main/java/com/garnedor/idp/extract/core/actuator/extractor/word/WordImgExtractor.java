/*
 * Collects images from a Word parse result, optionally limited to a slice of the element list, and
 * pairs each image with the nearest preceding text as context. extract first narrows the range.
 * The start regex picks the first matching paragraph scanning forward, and the end regex picks the
 * last matching paragraph scanning backward from the end down to the start. The configured offsets
 * then widen or shrink that slice. Each element in the slice goes to addImages, which gathers
 * images through collectImages and finds context with findPrecedingText, using lastRowText for
 * tables.
 */
package com.garnedor.idp.extract.core.actuator.extractor.word;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.word.DocxImage;
import com.garnedor.idp.docparse.model.element.word.WordCatalog;
import com.garnedor.idp.docparse.model.element.word.WordParagraph;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.extractconfig.word.WordImgConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Word 图片数据抽取器
 * </p>
 */
@Service
@Qualifier("wordExtractor")
public class WordImgExtractor extends AbstractWordExtractor<WordImgConfig> {

    private static final Logger log = LoggerFactory.getLogger(WordImgExtractor.class);

    @Override
    protected List<ExtractResult> extract(WordParserResult rawData, WordImgConfig config) {
        log.info(JsonInfo.assert_(""));
        List<ExtractResult> rtn = new ArrayList<>();

        List<AbstractDocumentElement> elementList = rawData.getElementList();
        // A null or empty element list yields no results.
        if (CollUtil.isEmpty(elementList)) {
            return rtn;
        }

        //先确定startIndex和endIndex
        int startIndex = 0;
        // endIndex is exclusive, so by default the whole list is scanned.
        int endIndex = elementList.size();
        // Without either regex the offsets are not applied and the full list is used.
        if (StringUtils.isNotEmpty(config.getStartRegex()) || StringUtils.isNotEmpty(config.getEndRegex())) {
            //startOffset
            if (StringUtils.isNotEmpty(config.getStartRegex())) {
                int offset = 0;
                for (AbstractDocumentElement element : elementList) {
                    // Catalog elements are counted but never tested against the regex.
                    if (element instanceof WordCatalog) {
                        offset++;
                        continue;
                    }

                    if (element instanceof DocumentParagraph) {
                        DocumentParagraph docxParagraph = (DocumentParagraph) element;
                        // The first paragraph matching the start regex fixes startIndex, and that
                        // paragraph is inside the range.
                        if (MatchTextUtil.isMatch(config.getStartRegex(), docxParagraph.getContent())) {
                            startIndex = offset;
                            break;
                        } else if (offset == elementList.size() - 1) {
                            return rtn;
                        }
                    }
                    offset++;
                }
            }

            //endOffset
            if (StringUtils.isNotEmpty(config.getEndRegex())) {
                // offset moves in step with i, so it always equals the index being examined.
                int offset = elementList.size() - 1;
                for (int i = offset; i >= startIndex; i--) {
                    AbstractDocumentElement element = elementList.get(i);
                    if (element instanceof WordCatalog) {
                        offset--;
                        continue;
                    }

                    if (element instanceof DocumentParagraph) {
                        DocumentParagraph docxParagraph = (DocumentParagraph) element;
                        if (MatchTextUtil.isMatch(config.getEndRegex(), docxParagraph.getContent())) {
                            // The matching end paragraph is included, because endIndex is set one
                            // past it.
                            endIndex = offset + 1;
                            break;
                        } else if (offset == startIndex) {
                            return rtn;
                        }
                    }
                    offset--;
                }
            }

            //加偏移量
            startIndex = Math.max(startIndex + config.getStartOffset(), 0);
            endIndex = Math.min(endIndex + config.getEndOffset(), elementList.size());

            // An empty or inverted slice after the offsets returns no results.
            if (startIndex >= endIndex) {
                return rtn;
            }
        }

        // 收集范围内元素中的所有图片
        List<DocxImage> imgList = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++) {
            AbstractDocumentElement obj = elementList.get(i);
            collectImages(obj, imgList);
        }

        // 遍历范围内元素，为每张图片创建ExtractResult对象，添加到结果集合中
        for (int i = startIndex; i < endIndex; i++) {
            AbstractDocumentElement element = elementList.get(i);
            // The element's own index is passed, so findPrecedingText starts looking just before
            // it.
            int prefixOffset = i;
            addImages(element, elementList, prefixOffset, rtn, config);
        }
        return rtn;
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.OBJECT));
    }

    /**
     * 检查 AbstractDocumentElement 中的图片，遇到段落则只取其已解析好的元素列表中的图片
     */
    private void collectImages(AbstractDocumentElement element, List<DocxImage> out) {
        // A standalone image element is taken as is.
        if (element instanceof DocxImage) {
            out.add((DocxImage) element);
            return;
        }
        // A paragraph contributes only the images among its direct child elements. Other element
        // types, such as tables, contribute none.
        if (element instanceof WordParagraph) {
            WordParagraph p = (WordParagraph) element;
            if (CollUtil.isNotEmpty(p.getElements())) {
                for (AbstractDocumentElement child : p.getElements()) {
                    if (child instanceof DocxImage) {
                        out.add((DocxImage) child);
                    }
                }
            }
        }
    }

    private void addImages(AbstractDocumentElement element, List<AbstractDocumentElement> elementList, int offset,
                            List<ExtractResult> rtn, WordImgConfig config) {
        List<DocxImage> images = new ArrayList<>();
        collectImages(element, images);
        for (DocxImage image : images) {
            // 向前找最近的段落或表格文本
            String context = findPrecedingText(elementList, offset);

            TempLocation location = new TempLocation();
            // The same context text fills both the context and the text of the location.
            location.setContext(context);
            location.setText(context);

            ExtractResult result = new ExtractResult(image, location,
                    config.getDataType(), implCodeDto().getImplCode());
            rtn.add(result);
        }
    }

    /* 找到element元素前最近的段落文本，或表格最后一行的文本
     */
    private String findPrecedingText(List<AbstractDocumentElement> elementList, int offset) {
        // The first element has nothing before it, so it gets an empty context.
        if (offset <= 0 || CollUtil.isEmpty(elementList)) {
            return "";
        } else {
            // i and offset are kept equal. The scan walks backward until it meets a paragraph or a
            // table, and returns an empty string if neither occurs before index 0.
            int i = --offset;
            while (i >= 0) {
                AbstractDocumentElement element = elementList.get(offset);
                // The nearest paragraph wins over anything further back. Its content is trimmed,
                // and null content gives an empty string even when earlier text exists.
                if (element instanceof DocumentParagraph) {
                    DocumentParagraph p = (DocumentParagraph) element;
                    String content = p.getContent();
                    return content != null ? content.trim() : "";
                } else if (element instanceof DocumentTable) {
                    return lastRowText((DocumentTable) element);
                } else {
                    offset = --i;
                }
            }
            return "";
        }
    }

    private String lastRowText(DocumentTable t) {
        if (t == null || CollUtil.isEmpty(t.getRows())) {
            return "";
        }
        List<DocumentTableRow> rows = t.getRows();
        // Only the last row is read. Its cells' trimmed texts are joined with no separator, so
        // cells ' A ' and 'B' give 'AB'.
        DocumentTableRow row = rows.get(rows.size() - 1);
        if (CollUtil.isEmpty(row.getCells())) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (DocumentTableCell cell : row.getCells()) {
            // Null cells and cells with null content are skipped.
            if (cell != null && cell.getContent() != null) {
                sb.append(cell.getContent().trim());
            }
        }
        return sb.toString();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Registers the extractor under the WORD_IMAGE group code and name.
        return new ImplCodeDto(GroupLevel3Enum.WORD_IMAGE.getCode(), GroupLevel3Enum.WORD_IMAGE.getName(),6);
    }

}
