/*
 * Loads a PDF from memory with PDFBox and builds one PdfPage per page, sized from its media box.
 * The page's non-blank text lines come first as paragraphs without location, then its images when
 * extraction is on. The paragraph index runs across the whole document. Images are stored through
 * the document image service only when the file has an id, and a failure on one image is logged
 * without stopping the parse.
 */
package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.docparse.exception.DocumentParserException;
import com.garnedor.idp.docparse.model.configuration.pdf.PdfBoxParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.pdf.PdfImage;
import com.garnedor.idp.docparse.model.element.pdf.PdfPage;
import com.garnedor.idp.docparse.model.result.pdf.PdfParserResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * PDF 文档解析器（基于 PDFBox）
 * <p>
 * 每页一个 {@link PdfPage}：页内每个非空文本行为一个段落，开启图片提取时页内图片为 {@link PdfImage}
 * （有文件ID时保存到文档图片表）。
 */
@Order(0)
@Component
public class PdfBoxPdfParser extends AbstractDocumentParser<PdfBoxParserConfiguration> {

    private static final Logger log = LoggerFactory.getLogger(PdfBoxPdfParser.class);

    @Override
    public List<DocFormat> getSupportedFormats() {
        return Collections.singletonList(DocFormat.PDF);
    }

    @Override
    protected PdfBoxParserConfiguration createDefaultConfiguration() {
        return new PdfBoxParserConfiguration();
    }

    @Override
    public PdfParserResult parse(BaseFileInfo fileInfo, PdfBoxParserConfiguration configuration) {
        // normalize() runs on the given or default configuration before anything reads it.
        PdfBoxParserConfiguration config = (configuration == null ? createDefaultConfiguration() : configuration).normalize();
        List<AbstractDocumentElement> pages = new ArrayList<>();
        try (PDDocument document = PDDocument.load(fileInfo.getFileBytes())) {
            PDFTextStripper stripper = new PDFTextStripper();
            // One stripper serves all pages; position sorting orders lines by where they sit on
            // the page rather than by content stream order.
            stripper.setSortByPosition(true);
            int index = 0;
            for (int pageNo = 1; pageNo <= document.getNumberOfPages(); pageNo++) {
                // Page numbers are 1-based for the stripper and the result, while getPage is
                // 0-based.
                PDPage pdPage = document.getPage(pageNo - 1);
                PdfPage page = new PdfPage();
                page.setPageNumber(pageNo);
                page.setPageWidth(pdPage.getMediaBox().getWidth());
                page.setPageHeight(pdPage.getMediaBox().getHeight());
                List<AbstractDocumentElement> elements = new ArrayList<>();
                // Setting start and end to the same page limits each getText call to that page.
                stripper.setStartPage(pageNo);
                stripper.setEndPage(pageNo);
                // Lines are split on \n or \r\n, and blank ones are skipped without using an
                // index. Example: "Title\r\n\r\nBody" gives the paragraphs Title and Body.
                for (String line : stripper.getText(document).split("\\r?\\n")) {
                    if (!line.trim().isEmpty()) {
                        elements.add(new DocumentParagraph(line.trim(), index++, null));
                    }
                }
                if (config.isExtractImages()) {
                    extractImages(pdPage, pageNo, fileInfo.getFileId(), elements);
                }
                page.setElements(elements);
                pages.add(page);
            }
        } catch (Exception e) {
            log.error("PDF解析失败: {}", fileInfo.getFileName(), e);
            throw new DocumentParserException(fileInfo.getFileName(), e);
        }
        return new PdfParserResult(pages);
    }

    private void extractImages(PDPage page, int pageNo, Long fileId, List<AbstractDocumentElement> elements) {
        PDResources resources = page.getResources();
        if (resources == null) {
            return;
        }
        // Counts per page, and only when a file id exists, giving names such as page2_image0.png
        // and page2_image1.png.
        int imageNo = 0;
        for (COSName name : resources.getXObjectNames()) {
            try {
                PDXObject xObject = resources.getXObject(name);
                // Only image XObjects are taken; form XObjects are skipped, so images drawn inside
                // forms are not reached.
                if (!(xObject instanceof PDImageXObject)) {
                    continue;
                }
                PDImageXObject image = (PDImageXObject) xObject;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Every image is re-encoded as PNG, whatever its stored format; the width and
                // height recorded are its pixel size.
                ImageIO.write(image.getImage(), "png", out);
                PdfImage pdfImage = new PdfImage();
                pdfImage.setBytes(out.toByteArray());
                pdfImage.setWidth((float) image.getWidth());
                pdfImage.setHeight((float) image.getHeight());
                // Without a file id, the image stays in the result but is neither saved nor given
                // a fileId.
                if (fileId != null) {
                    String imageName = "page" + pageNo + "_image" + (imageNo++) + ".png";
                    // The image service is fetched from the Spring context at call time rather
                    // than injected.
                    DocFileImageInfoPo imageInfo = SpringUtils.getBean(IDocFileImageInfoService.class)
                            .saveImage(String.valueOf(fileId), imageName, imageName, pdfImage.getBytes());
                    if (imageInfo != null) {
                        pdfImage.setFileId(imageInfo.getId());
                    }
                }
                elements.add(pdfImage);
            } catch (Exception e) {
                // A failing image is logged and skipped, and the loop goes on with the next name.
                log.error("PDF图片提取失败: 第{}页 {}", pageNo, name.getName(), e);
            }
        }
    }
}
