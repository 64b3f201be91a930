/*
 * Reads an OFD file from memory with ofdrw, walks its pages in order, and turns each non-blank
 * text string from ContentExtractor into a paragraph with no location, dropping strings that
 * excludePageRegex finds. With keepPageInfo on, each page's paragraphs are wrapped in a
 * DocumentPage with the page box size; with it off, they go flat into the result in page order.
 * Reading and extraction failures become DocumentParserException with the file name.
 */
package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.docparse.exception.DocumentParserException;
import com.garnedor.idp.docparse.model.configuration.ofd.OfdParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.result.DocumentParserResult;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.ofdrw.core.basicType.ST_Box;
import org.ofdrw.reader.ContentExtractor;
import org.ofdrw.reader.OFDReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * OFD 文档解析器（基于 ofdrw）
 * <p>
 * 每页一个 {@link DocumentPage}（keepPageInfo 关闭时文本直接放在结果中），页内每个文字对象为一个段落；
 * 与 excludePageRegex 匹配的文字（页码）不提取。
 */
@Order(0)
@Component
public class OfdDocumentParser extends AbstractDocumentParser<OfdParserConfiguration> {

    private static final Logger log = LoggerFactory.getLogger(OfdDocumentParser.class);

    @Override
    public List<DocFormat> getSupportedFormats() {
        return Collections.singletonList(DocFormat.OFD);
    }

    @Override
    protected OfdParserConfiguration createDefaultConfiguration() {
        return new OfdParserConfiguration();
    }

    @Override
    public DocumentParserResult parse(BaseFileInfo fileInfo, OfdParserConfiguration configuration) {
        OfdParserConfiguration config = configuration == null ? createDefaultConfiguration() : configuration;
        // An absent or empty regex disables the filter. The pattern is compiled outside the try,
        // so an invalid one throws PatternSyntaxException instead of DocumentParserException.
        Pattern excludePage = config.getExcludePageRegex() == null || config.getExcludePageRegex().isEmpty()
                ? null : Pattern.compile(config.getExcludePageRegex());
        List<AbstractDocumentElement> elementList = new ArrayList<>();
        // The reader works on the in-memory bytes and is closed when the block ends, even on
        // failure.
        try (OFDReader reader = new OFDReader(new ByteArrayInputStream(fileInfo.getFileBytes()))) {
            ContentExtractor extractor = new ContentExtractor(reader);
            int index = 0;
            for (int pageNo = 1; pageNo <= reader.getNumberOfPages(); pageNo++) {
                List<AbstractDocumentElement> elements = new ArrayList<>();
                for (String text : extractor.getPageContent(pageNo)) {
                    // find() drops a string if the regex matches any part of it. For example, the
                    // regex \d+ would also drop a line like Article 3, so matching only a bare
                    // page number needs ^\d+$.
                    if (text == null || text.trim().isEmpty()
                            || (excludePage != null && excludePage.matcher(text.trim()).find())) {
                        continue;
                    }
                    // The index rises only for kept strings and continues across pages in both
                    // modes.
                    elements.add(new DocumentParagraph(text.trim(), index++, null));
                }
                // Flat mode skips the page size lookup entirely.
                if (!config.isKeepPageInfo()) {
                    elementList.addAll(elements);
                    continue;
                }
                DocumentPage page = new DocumentPage();
                page.setPageNumber(pageNo);
                ST_Box box = reader.getPageSize(reader.getPage(pageNo));
                // Without a page box, width and height keep their defaults.
                if (box != null) {
                    page.setPageWidth(box.getWidth().floatValue());
                    page.setPageHeight(box.getHeight().floatValue());
                }
                page.setElements(elements);
                elementList.add(page);
            }
        } catch (Exception e) {
            log.error("OFD解析失败: {}", fileInfo.getFileName(), e);
            throw new DocumentParserException(fileInfo.getFileName(), e);
        }
        return new DocumentParserResult(elementList);
    }
}
