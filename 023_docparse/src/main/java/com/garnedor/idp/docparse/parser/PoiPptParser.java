/*
 * Parses legacy binary PPT bytes with Apache POI HSLF into one PptPage per slide, numbered from 1.
 * For each slide, parse calls extractShapes, which walks the shapes in order and recurses into
 * groups. It appends tables, one PptParagraph per text paragraph, and images to that page's list.
 * extractTable fills a cell matrix and then lets fillMergedCells link empty cells to a nearby
 * non-empty one. When a file id exists, images are stored through the image-info service fetched
 * from Spring, under names made from the slide number and a counter shared through the recursion.
 */
package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.docparse.model.configuration.ppt.PptParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentImage;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.element.ppt.PptPage;
import com.garnedor.idp.docparse.model.element.ppt.PptParagraph;
import com.garnedor.idp.docparse.model.element.ppt.PptText;
import com.garnedor.idp.docparse.model.result.ppt.PptParserResult;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTable;
import org.apache.poi.hslf.usermodel.HSLFTableCell;
import org.apache.poi.hslf.usermodel.HSLFTextParagraph;
import org.apache.poi.hslf.usermodel.HSLFTextRun;
import org.apache.poi.hslf.usermodel.HSLFTextShape;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * <p>
 * PPT解析器（基于Apache POI库，支持旧版PPT格式）
 * </p>
 *
 */
@Order(0)
@Component
public class PoiPptParser extends AbstractDocumentParser<PptParserConfiguration> {

    private static final Logger log = LoggerFactory.getLogger(PoiPptParser.class);

    @Override
    public String getName() {
        return "PPT解析器";
    }

    @Override
    protected PptParserConfiguration createDefaultConfiguration() {
        return new PptParserConfiguration();
    }

    @Override
    public List<DocFormat> getSupportedFormats() {
        return Arrays.asList(DocFormat.PPT);
    }

    @Override
    public PptParserResult parse(BaseFileInfo baseFileInfo, PptParserConfiguration configuration) {
        PptParserResult result = new PptParserResult();
        List<AbstractDocumentElement> elementList = new ArrayList<>();
        
        String fileFormat = baseFileInfo.getFileFormat();
        log.info("开始解析PPT文件，格式: {}", fileFormat);
        
        // A failure anywhere, such as a corrupt file or a null byte array, is logged and rethrown
        // as a RuntimeException, so no partial page list is returned.
        try (HSLFSlideShow ppt = new HSLFSlideShow(new ByteArrayInputStream(baseFileInfo.getFileBytes()))) {
            List<HSLFSlide> slides = ppt.getSlides();
            
            for (int i = 0; i < slides.size(); i++) {
                HSLFSlide slide = slides.get(i);
                PptPage page = new PptPage();
                page.setPageNumber(i + 1);
                List<AbstractDocumentElement> pageElements = new ArrayList<>();
                // The one-element array is a mutable counter shared by every recursive
                // extractShapes call for this slide; creating it here restarts image numbering at
                // 0 on each slide.
                extractShapes(slide.getShapes(), pageElements, configuration, baseFileInfo.getFileId(), i + 1, new int[]{0});
                page.setElements(pageElements);
                elementList.add(page);
            }
            
            log.info("PPT解析完成，共{}页", slides.size());
        }
        catch (Exception e) {
            log.error("PPT解析失败: {}", baseFileInfo.getFileName(), e);
            throw new RuntimeException("PPT解析失败", e);
        }
        
        result.setElementList(elementList);
        return result;
    }

    /**
     * Appends to pageElements in shape order, so a group's contents land at the group's position.
     * Only table, group, text and picture shapes produce output, and pictures only when
     * extractImages is on.
     */
    private void extractShapes(List<HSLFShape> shapes, List<AbstractDocumentElement> pageElements, 
                               PptParserConfiguration configuration, Long fileId, int slideIndex,
                               int[] imageCounter) {
        if (shapes == null) {
            return;
        }
        
        for (HSLFShape shape : shapes) {
            // 表格
            if (shape instanceof HSLFTable) {
                DocumentTable table = extractTable((HSLFTable) shape, configuration);
                // A table that reports zero rows is dropped rather than added empty.
                if (table != null && table.getRows() != null && !table.getRows().isEmpty()) {
                    pageElements.add(table);
                }
            }
            // 组合形状（递归处理）
            else if (shape instanceof HSLFGroupShape) {
                extractShapes(((HSLFGroupShape) shape).getShapes(), pageElements, configuration, fileId, slideIndex, imageCounter);
            }
            // 文本形状
            else if (shape instanceof HSLFTextShape) {
                HSLFTextShape textShape = (HSLFTextShape) shape;
                List<HSLFTextParagraph> paragraphs = textShape.getTextParagraphs();
                for (HSLFTextParagraph paragraph : paragraphs) {
                    StringBuilder sb = new StringBuilder();
                    PptParagraph pptParagraph = new PptParagraph();
                    List<AbstractDocumentElement> elements = new ArrayList<>();
                    // Each run becomes a PptText holding its raw, untrimmed text, while the
                    // paragraph content is all runs joined and then trimmed; runs "  Hello" and "
                    // world " give content "Hello world".
                    for (HSLFTextRun run : paragraph.getTextRuns()) {
                        PptText pptText = new PptText();
                        pptText.setContent(run.getRawText());
                        elements.add(pptText);
                        sb.append(run.getRawText());
                    }
                    String text = sb.toString().trim();
                    // Whitespace-only paragraphs are dropped only when skipEmptyContent is set;
                    // otherwise they are kept with empty content plus their runs.
                    if (configuration.isSkipEmptyContent() && text.isEmpty()) {
                        continue;
                    }
                    pptParagraph.setContent(text);
                    pptParagraph.setElements(elements);
                    pageElements.add(pptParagraph);
                }
            }
            // 图片
            else if (shape instanceof HSLFPictureShape && configuration.isExtractImages()) {
                HSLFPictureShape pictureShape = (HSLFPictureShape) shape;
                HSLFPictureData pictureData = pictureShape.getPictureData();
                if (pictureData == null) {
                    // continue moves on to the next shape, so a picture without data adds no
                    // element and does not advance the image counter.
                    continue;
                }
                byte[] imageData = pictureData.getData();
                if (imageData == null || imageData.length == 0) {
                    continue;
                }
                
                String suffix = getImageSuffix(pictureData.getContentType());
                // The counter is post-incremented only after the data checks pass, so names stay
                // consecutive: the first two usable PNG pictures on slide 3 become
                // slide3_image0.png and slide3_image1.png.
                String imageName = "slide" + slideIndex + "_image" + (imageCounter[0]++) + "." + suffix;
                
                DocumentImage documentImage = new DocumentImage();
                documentImage.setBytes(imageData);
                
                // Without a file id the image is still added with its bytes but no stored id. A
                // save failure is logged and swallowed, so the image is likewise kept without an
                // id and parsing goes on.
                if (fileId != null) {
                    try {
                        IDocFileImageInfoService imageInfoService = SpringUtils.getBean(IDocFileImageInfoService.class);
                        DocFileImageInfoPo imageInfo = imageInfoService.saveImage(String.valueOf(fileId), imageName, imageName, imageData);
                        if (imageInfo != null) {
                            documentImage.setFileId(imageInfo.getId());
                        }
                    } catch (Exception e) {
                        log.error("PPT图片保存失败: {}", imageName, e);
                    }
                }
                
                pageElements.add(documentImage);
            }
        }
    }

    /**
     * Reads the full rowCount by colCount grid into one DocumentTableCell per position, with span
     * 1 and trimmed text. A position where getCell returns null becomes an empty cell, so every
     * row ends up with exactly colCount cells. Merged-cell linking runs only after all contents
     * are read, because it looks both up and left in the matrix.
     */
    private DocumentTable extractTable(HSLFTable table, PptParserConfiguration configuration) {
        DocumentTable documentTable = new DocumentTable();
        List<DocumentTableRow> rows = new ArrayList<>();
        
        int rowCount = table.getNumberOfRows();
        int colCount = table.getNumberOfColumns();
        
        // 创建二维数组来存储单元格，便于处理合并单元格
        DocumentTableCell[][] cellMatrix = new DocumentTableCell[rowCount][colCount];
        
        // 第一遍：读取所有单元格
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                HSLFTableCell cell = table.getCell(i, j);
                DocumentTableCell docCell = new DocumentTableCell();
                docCell.setRowIndex(i);
                docCell.setColIndex(j);
                docCell.setRowSpan(1);
                docCell.setColSpan(1);
                
                if (cell != null) {
                    String content = cell.getText();
                    docCell.setContent(content != null ? content.trim() : "");
                } else {
                    docCell.setContent("");
                }
                
                cellMatrix[i][j] = docCell;
            }
        }
        
        // 第二遍：识别合并单元格并设置 anchor
        fillMergedCells(cellMatrix, rowCount, colCount);
        
        // 第三遍：构建行列表
        for (int i = 0; i < rowCount; i++) {
            DocumentTableRow row = new DocumentTableRow();
            List<DocumentTableCell> cells = new ArrayList<>();
            for (int j = 0; j < colCount; j++) {
                cells.add(cellMatrix[i][j]);
            }
            row.setCells(cells);
            rows.add(row);
        }
        
        documentTable.setRows(rows);
        return documentTable;
    }
    
    /**
     * 填充合并单元格的 anchor 引用。
     */
    private void fillMergedCells(DocumentTableCell[][] cellMatrix, int rowCount, int colCount) {
        // Spans stay at 1; a merge is inferred only from empty content, so a truly blank cell is
        // also linked when a suitable neighbour exists.
        if (cellMatrix == null || rowCount == 0 || colCount == 0) {
            return;
        }
        
        // 遍历所有单元格
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                DocumentTableCell cell = cellMatrix[i][j];
                if (cell == null) {
                    continue;
                }
                
                String content = cell.getContent();
                // 如果单元格内容为空，查找其 anchor（向上或向左找）
                if (content.isEmpty()) {
                    DocumentTableCell anchor = null;
                    
                    // 先尝试向上找
                    for (int k = i - 1; k >= 0; k--) {
                        DocumentTableCell upCell = cellMatrix[k][j];
                        if (upCell != null && !upCell.getContent().isEmpty() && upCell.getAnchor() == null) {
                            anchor = upCell;
                            break;
                        }
                    }
                    
                    // 如果向上没找到，尝试向左找
                    if (anchor == null && j > 0) {
                        for (int k = j - 1; k >= 0; k--) {
                            DocumentTableCell leftCell = cellMatrix[i][k];
                            if (leftCell != null && !leftCell.getContent().isEmpty() && leftCell.getAnchor() == null) {
                                anchor = leftCell;
                                break;
                            }
                        }
                    }
                    
                    // With no candidate the cell keeps a null anchor and stays a standalone empty
                    // cell.
                    if (anchor != null) {
                        cell.setAnchor(anchor);
                    }
                }
            }
        }
    }

    /**
     * Maps POI's picture content type to a file extension for the generated name. A null or
     * unlisted type falls back to png, so the extension may not match the actual data.
     */
    private String getImageSuffix(String contentType) {
        if (contentType == null) {
            return "png";
        }
        switch (contentType) {
            case "image/png": return "png";
            case "image/jpeg": return "jpg";
            case "image/gif": return "gif";
            case "image/bmp": return "bmp";
            case "image/x-emf": return "emf";
            case "image/x-wmf": return "wmf";
            case "image/tiff": return "tiff";
            default: return "png";
        }
    }
}
