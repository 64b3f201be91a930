/*
 * Parses PPTX bytes with docx4j into one element per slide, in slide order. parse loads the whole
 * package from the in-memory bytes and takes the slide parts from the main presentation part. It
 * hands each part to a new SlidePartConvertor with the configuration, the slide's position and the
 * file id. Any failure while loading or converting is logged and rethrown as a RuntimeException,
 * so callers get either the full list or no result.
 */
package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.docx4j.ppt.convertor.SlidePartConvertor;
import com.garnedor.idp.docparse.model.configuration.ppt.PptParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.result.ppt.PptParserResult;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.docx4j.openpackaging.packages.PresentationMLPackage;
import org.docx4j.openpackaging.parts.PresentationML.MainPresentationPart;
import org.docx4j.openpackaging.parts.PresentationML.SlidePart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * <p>
 * PPTX解析器（基于docx4j库）
 * </p>
 *
 */
@Order(0)
@Component
public class Docx4jPptxParser extends AbstractDocumentParser<PptParserConfiguration> {

    private static final Logger log = LoggerFactory.getLogger(Docx4jPptxParser.class);

    @Override
    public String getName() {
        return "PPTX解析器(docx4j)";
    }

    @Override
    protected PptParserConfiguration createDefaultConfiguration() {
        return new PptParserConfiguration();
    }

    @Override
    public List<DocFormat> getSupportedFormats() {
        // Only PPTX is listed here; the binary PPT format is declared by PoiPptParser instead.
        return Arrays.asList(DocFormat.PPTX);
    }

    @Override
    public PptParserResult parse(BaseFileInfo baseFileInfo, PptParserConfiguration configuration) {
        PptParserResult result = new PptParserResult();
        List<AbstractDocumentElement> elementList = new ArrayList<>();
        
        log.info("开始解析PPTX文件: {}", baseFileInfo.getFileName());
        
        // A null byte array makes the stream constructor throw inside the resource clause, and
        // that exception is caught and wrapped like any other failure.
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(baseFileInfo.getFileBytes())) {
            // 加载PPTX演示文稿
            PresentationMLPackage presentationMLPackage = PresentationMLPackage.load(inputStream);
            MainPresentationPart mainPart = presentationMLPackage.getMainPresentationPart();
            
            List<SlidePart> slideParts = mainPart.getSlideParts();
            
            for (int i = 0; i < slideParts.size(); i++) {
                SlidePart slidePart = slideParts.get(i);
                // The index is zero-based, so the first slide is 0, whereas PoiPptParser numbers
                // pages from 1. A fresh convertor per slide means no state carries over between
                // slides.
                SlidePartConvertor convertor = new SlidePartConvertor(configuration, slidePart, i, baseFileInfo.getFileId());
                AbstractDocumentElement slideElement = convertor.convert();
                elementList.add(slideElement);
            }
            
            log.info("PPTX解析完成，共{}页", slideParts.size());
        }
        catch (Exception e) {
            log.error("PPTX解析失败: {}", baseFileInfo.getFileName(), e);
            throw new RuntimeException("PPTX解析失败", e);
        }
        
        // Reached only when every slide converted; a presentation with no slides yields an empty
        // list rather than an error.
        result.setElementList(elementList);
        return result;
    }
}
