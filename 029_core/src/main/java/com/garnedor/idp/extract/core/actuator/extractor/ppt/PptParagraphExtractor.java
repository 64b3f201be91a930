/*
 * Hands the element list of a parsed PPT document to the extraction pipeline as a single result,
 * and can later turn that result into a string. extract passes the parser's element list through
 * unchanged, tagged with the configured data type, and returns an empty list when there is nothing
 * to pass. convertResult is the second step: when the configured data type maps to String, it
 * replaces the stored result with the converter manager's output. resultDataTypes advertises the
 * two shapes a result can end in, object and string.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ppt;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.DocumentText;
import com.garnedor.idp.docparse.model.element.ppt.PptPage;
import com.garnedor.idp.docparse.model.element.ppt.PptParagraph;
import com.garnedor.idp.docparse.model.element.ppt.PptShape;
import com.garnedor.idp.docparse.model.result.ppt.PptParserResult;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.ppt.PptExtractorConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 类描述：PPT段落提取器
 */
@Service
@Qualifier("pptExtractor")
public class PptParagraphExtractor extends AbstractPptExtractor<PptExtractorConfig> {
    private static final Logger log = LoggerFactory.getLogger(PptParagraphExtractor.class);

    @Override
    protected void convertResult(ExtractResult extractResult, PptExtractorConfig config) {
        // returnTypeClass and converterManager come from the base class; the class chosen here
        // decides whether any conversion happens.
        Class classify = returnTypeClass(config.getDataType());
        // Only a String target triggers conversion; a null class or any other class leaves the raw
        // element list as the result.
        if (classify != null && classify.equals(String.class)) {
            // The converted value overwrites the result in place, so after this call the result is
            // a string rather than the element list.
            extractResult.setResult(converterManager.convert(extractResult.getResult(), classify, ConverterManager.super_("")));
        }

    }

    /**
     * 方法描述：从单页内容中收集所有段落元素
     * @param page 页面对象
     * @param paragraphs 段落容器
     */
    private void collectPageParagraphs(PptPage page, List<AbstractDocumentElement> paragraphs) {
        if (page == null || page.getElements() == null) {
            return;
        }
        for (AbstractDocumentElement element : page.getElements()) {
            collectParagraphs(element, paragraphs);
        }
    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        // These two entries are the two forms convertResult can leave behind: the untouched
        // element list (object) or its string conversion.
        return Arrays.asList(
            new ResultDataType(ReturnTypeEnum.OBJECT),
            new ResultDataType(ReturnTypeEnum.STRING)
        );
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(DocExtractMcpService.long_(""), ConverterManager.super_(""), 1);
    }

    @Override
    protected List<ExtractResult> extract(PptParserResult inputInfo, PptExtractorConfig config) {
        log.info(DocExtractMcpService.long_(""));
        List<ExtractResult> results = new ArrayList<>();
        // The whole top-level element list is taken as is, with no filtering to paragraph elements
        // and no walk into shapes.
        List<AbstractDocumentElement> allParagraphs = inputInfo.getElementList();
        // CollUtil.isEmpty is true for both null and empty lists, so a parse with no elements
        // gives an empty result list rather than an error.
        if (CollUtil.isEmpty(allParagraphs)) {
            return results;
        }
        // The list goes out as exactly one result, whatever its size, carrying the configured data
        // type so convertResult can act on it later.
        results.add(new ExtractResult(allParagraphs, config.getDataType()));
        return results;
    }

    /**
     * 方法描述：递归从传入的元素中收集段落（含多级嵌套形状）
     * @param element 当前正在遍历的元素
     * @param paragraphs 段落容器，收集到的段落添加入此列表
     */
    private void collectParagraphs(AbstractDocumentElement element, List<AbstractDocumentElement> paragraphs) {
        if (element instanceof PptShape) {
            PptShape shape = (PptShape) element;
            if (shape.getElements() != null) {
                for (AbstractDocumentElement child : shape.getElements()) {
                    collectParagraphs(child, paragraphs);
                }
            }
            if (shape.getShapes() != null) {
                for (PptShape subShape : shape.getShapes()) {
                    collectParagraphs(subShape, paragraphs);
                }
            }
            return;
        }

        // PptParagraph: 取文本内容作为段落
        if (element instanceof PptParagraph) {
            PptParagraph ppt = (PptParagraph) element;
            String text = paragraphText(ppt);
            if (StringUtils.isNotEmpty(text)) {
                ppt.setContent(text);
                paragraphs.add(ppt);
            }
            return;
        }

        // 直接是 DocumentParagraph
        if (element instanceof DocumentParagraph) {
            paragraphs.add(element);
            return;
        }

        // DocumentText: 包装为 DocumentParagraph
        if (element instanceof DocumentText && !(element instanceof DocumentParagraph)) {
            DocumentParagraph paragraph = new DocumentParagraph();
            paragraph.setContent(((DocumentText) element).getContent());
            paragraphs.add(paragraph);
        }
    }

    private String paragraphText(PptParagraph paragraph) {
        if (paragraph == null || paragraph.getElements() == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (AbstractDocumentElement el : paragraph.getElements()) {
            if (el instanceof DocumentText) {
                String content = ((DocumentText) el).getContent();
                if (content != null) {
                    sb.append(content);
                }
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }
}
