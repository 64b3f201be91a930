/*
 * Turns a PDF or image into the shared element model by sending the whole file to the generic OCR
 * service in one call, then rebuilding the response page by page. Each page becomes a DocumentPage
 * whose elements are the non-blank text lines as paragraphs with four-corner locations, followed
 * by the tables rebuilt into a row-by-column grid. One element index runs through the whole
 * document. A failed call or a non-success response ends in DocumentParserException.
 */
package com.garnedor.idp.docparse.parser;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.enums.dto.OcrGenericRequest;
import com.garnedor.idp.common.threepartapi.ocr.OcrGenericText;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrPageSize;
import com.garnedor.idp.common.threepartapi.ocr.ocrstructured.OcrText;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTable;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;
import com.garnedor.idp.docparse.exception.DocumentParserException;
import com.garnedor.idp.docparse.model.configuration.pdf.OcrDocumentParserConfiguration;
import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.model.element.DocumentPage;
import com.garnedor.idp.docparse.model.element.DocumentParagraph;
import com.garnedor.idp.docparse.model.element.DocumentTable;
import com.garnedor.idp.docparse.model.element.DocumentTableCell;
import com.garnedor.idp.docparse.model.element.DocumentTableRow;
import com.garnedor.idp.docparse.model.location.Coord;
import com.garnedor.idp.docparse.model.location.ocr.OcrElementLocation;
import com.garnedor.idp.docparse.model.result.ocr.OcrParserResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Component;

/**
 * OCR 文档解析器（调用通用OCR识别服务，支持 PDF 与图片）
 * <p>
 * 每页一个 {@link DocumentPage}：识别出的每行文字为一个段落（位置为四角坐标），开启表格识别时识别出的表格为
 * {@link DocumentTable}。PDF 的默认解析器仍为 PDFBox 解析器，按 bean 名称（ocrDocumentParser）指定时走 OCR。
 */
@Order(1)
@Component
public class OcrDocumentParser extends AbstractDocumentParser<OcrDocumentParserConfiguration> {

    private static final Logger log = LoggerFactory.getLogger(OcrDocumentParser.class);

    /**
     * Field-injected, so parse only works on a Spring-managed instance.
     */
    @Autowired
    private OcrGenericText ocrGenericText;

    @Override
    public List<DocFormat> getSupportedFormats() {
        // PDF is also claimed by PdfBoxPdfParser; @Order(1) places this parser after the order-0
        // ones in ordered bean lists.
        return Arrays.asList(DocFormat.PDF, DocFormat.PNG, DocFormat.JPG, DocFormat.JPEG);
    }

    @Override
    protected OcrDocumentParserConfiguration createDefaultConfiguration() {
        return new OcrDocumentParserConfiguration();
    }

    @Override
    public OcrParserResult parse(BaseFileInfo fileInfo, OcrDocumentParserConfiguration configuration) {
        OcrDocumentParserConfiguration config = configuration == null ? createDefaultConfiguration() : configuration;
        // The six flags go in the constructor's order: text, table, objdet, seal_rec, rec_type,
        // seal_elim.
        OcrGenericRequest request = new OcrGenericRequest(config.getText(), config.getTable(), config.getObjdet(),
                config.getSeal_rec(), config.getRec_type(), config.getSeal_elim());
        request.setFile_type(fileInfo.getFileFormat());
        // Wraps the in-memory bytes as a MultipartFile part named file, with the original file
        // name and no content type.
        request.setFile(new MockMultipartFile("file", fileInfo.getFileName(), null, fileInfo.getFileBytes()));
        OcrApiResponse<List<OcrPageResponse>> response;
        // Any exception from the call is logged and rethrown as DocumentParserException with the
        // file name.
        try {
            response = ocrGenericText.getOcr(request);
        } catch (Exception e) {
            log.error("OCR识别失败: {}", fileInfo.getFileName(), e);
            throw new DocumentParserException(fileInfo.getFileName(), e);
        }
        // A missing response, a null code or a false isSuccess all count as failure. The message
        // carries code and msg when a response exists, and only the file name when none does.
        if (response == null || response.getCode() == null || !response.isSuccess()) {
            throw new DocumentParserException("OCR识别失败: " + fileInfo.getFileName()
                    + (response == null ? "" : " " + response.getCode() + " " + response.getMsg()));
        }
        List<AbstractDocumentElement> pages = new ArrayList<>();
        // One counter runs across all pages, paragraphs and tables: page 1 with three lines and
        // one table uses 0 to 3, and page 2 starts at 4.
        int index = 0;
        // Null data yields a result with no pages rather than an error.
        List<OcrPageResponse> data = response.getData() == null ? new ArrayList<>() : response.getData();
        for (int p = 0; p < data.size(); p++) {
            OcrPageResponse ocrPage = data.get(p);
            DocumentPage page = new DocumentPage();
            page.setPageNumber(p + 1);
            OcrPageSize size = ocrPage.getPage_size();
            // Size is set only when both w and h are present; otherwise width and height keep the
            // DocumentPage defaults.
            if (size != null && size.getW() != null && size.getH() != null) {
                page.setPageWidth(size.getW().floatValue());
                page.setPageHeight(size.getH().floatValue());
            }
            List<AbstractDocumentElement> elements = new ArrayList<>();
            if (ocrPage.getTextes() != null) {
                for (OcrText text : ocrPage.getTextes()) {
                    // Blank lines are dropped without using up an index.
                    if (text.getText() != null && !text.getText().trim().isEmpty()) {
                        elements.add(new DocumentParagraph(text.getText().trim(), index++, location(text.getBox())));
                    }
                }
            }
            // Tables follow all text lines of the page, so every paragraph precedes every table in
            // element order, whatever their position on the page.
            if (ocrPage.getTables() != null) {
                for (OcrTable table : ocrPage.getTables()) {
                    DocumentTable documentTable = table(table);
                    if (documentTable != null) {
                        // A table with no usable cells comes back as null and takes no index.
                        documentTable.setIndex(index++);
                        elements.add(documentTable);
                    }
                }
            }
            page.setElements(elements);
            pages.add(page);
        }
        OcrParserResult result = new OcrParserResult();
        result.setElementList(pages);
        return result;
    }

    /**
     * 四角坐标 [x1,y1,x2,y2,x3,y3,x4,y4]，顺序为左上、右上、右下、左下
     */
    private static OcrElementLocation location(List<Integer> box) {
        // Fewer than eight values gives no location, and values past the eighth are ignored.
        // Example: [10,20,110,20,110,40,10,40] gives the corners (10,20), (110,20), (110,40) and
        // (10,40).
        if (box == null || box.size() < 8) {
            return null;
        }
        OcrElementLocation location = new OcrElementLocation();
        location.setUpLeft(new Coord(box.get(0).floatValue(), box.get(1).floatValue()));
        location.setUpRight(new Coord(box.get(2).floatValue(), box.get(3).floatValue()));
        location.setDownRight(new Coord(box.get(4).floatValue(), box.get(5).floatValue()));
        location.setDownLeft(new Coord(box.get(6).floatValue(), box.get(7).floatValue()));
        return location;
    }

    /**
     * 单元格 encode 为 [行, 列, 跨行数, 跨列数]；被合并覆盖的格内容为空并以 anchor 指向左上格
     */
    private static DocumentTable table(OcrTable table) {
        List<OcrTableCell> ocrCells = table.getTable_cells();
        if (ocrCells == null || ocrCells.isEmpty()) {
            return null;
        }
        // The grid size is the furthest start plus span over all cells, with spans below 1 counted
        // as 1. Example: the cells [0,0,1,2], [1,0,1,1] and [1,1,1,1] give rows = max(1,2,2) = 2
        // and cols = max(2,1,2) = 2.
        int rows = 0;
        int cols = 0;
        for (OcrTableCell cell : ocrCells) {
            List<Integer> encode = cell.getEncode();
            if (encode != null && encode.size() >= 4) {
                rows = Math.max(rows, encode.get(0) + Math.max(encode.get(2), 1));
                cols = Math.max(cols, encode.get(1) + Math.max(encode.get(3), 1));
            }
        }
        if (rows == 0) {
            return null;
        }
        // Every slot is filled first with an empty cell at its own row and column, so positions
        // that no OCR cell names still exist and rows never hold null.
        DocumentTableCell[][] grid = new DocumentTableCell[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                grid[r][c] = new DocumentTableCell();
                grid[r][c].setRowIndex(r);
                grid[r][c].setColIndex(c);
                grid[r][c].setContent("");
            }
        }
        for (OcrTableCell cell : ocrCells) {
            List<Integer> encode = cell.getEncode();
            // These cells were also skipped during sizing, so for non-negative starts every index
            // used below lies inside the grid.
            if (encode == null || encode.size() < 4) {
                continue;
            }
            DocumentTableCell anchor = grid[encode.get(0)][encode.get(1)];
            anchor.setContent(cell.getText() == null ? "" : cell.getText().trim());
            anchor.setRowSpan(Math.max(encode.get(2), 1));
            anchor.setColSpan(Math.max(encode.get(3), 1));
            // Every other slot the span covers points back to the anchor, which never points to
            // itself. In the example above, grid[0][1] gets grid[0][0] as its anchor.
            for (int r = encode.get(0); r < encode.get(0) + anchor.getRowSpan(); r++) {
                for (int c = encode.get(1); c < encode.get(1) + anchor.getColSpan(); c++) {
                    if (grid[r][c] != anchor) {
                        grid[r][c].setAnchor(anchor);
                    }
                }
            }
        }
        List<DocumentTableRow> tableRows = new ArrayList<>();
        for (int r = 0; r < rows; r++) {
            DocumentTableRow row = new DocumentTableRow();
            row.setIndex(r);
            // Copying into an ArrayList gives each row a resizable list of the same cell objects,
            // rather than a fixed-size view of the array.
            row.setCells(new ArrayList<>(Arrays.asList(grid[r])));
            tableRows.add(row);
        }
        DocumentTable documentTable = new DocumentTable();
        documentTable.setRows(tableRows);
        return documentTable;
    }
}
