/*
 * Converts an in-memory Word file to HTML, first parsing it as a binary .doc with HWPF and, if
 * that path throws, as a .docx with XWPF, and producing a short error page if both fail. Before
 * conversion, each entry of the location map puts a marker string from Sign2Util at the start of a
 * paragraph, a table, a cell or a cell paragraph, so the marks carry into the HTML. Both
 * converters write the marked document back into the FileBytesInfo, so the caller's bytes change.
 * Image handling reads a save type that Spring copies into a static field at startup. The result
 * map, holding the HTML under "htmlStr" and an image directory name, goes through
 * ImgUrlReplaceUtil.transTagAttr before it is returned.
 */
package com.garnedor.idp.icpac.common.utils;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.icpac.common.document.entity.word.TableIndex;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.icpac.common.document.location.word.ParaLocation;
import com.garnedor.idp.icpac.common.document.location.word.TableLocation;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.doccontrast.util.wordpicture.ImageManagerImpl;
import com.garnedor.idp.icpac.doccontrast.util.wordpicture.ImgUrlReplaceUtil;
import com.garnedor.idp.icpac.doccontrast.util.wordpicture.PictureManagerImpl;

import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLConverter;
import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableRow;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.w3c.dom.Document;

/**
 * A Spring bean only so that configuration values can be injected and copied into the statics used
 * by the static methods below.
 */
@Component
public class WordHtmlUtilNew {

    private static final Logger log = LoggerFactory.getLogger(WordHtmlUtilNew.class);

    /**
     * Map key for the HTML string, used by both converters and by the error page.
     */
    private static final String KEY_HTML = "htmlStr";

    @Value("${img.url-prefix}")
    private String url_prefix;
    @Value("${img.save-type}")
    private String pic_save_type;

    private static String urlPrefix;
    private static String picSaveType;

    @PostConstruct
    public void setUrlPrefix(){
        urlPrefix = this.url_prefix;
    }

    @PostConstruct
    public void setPicSaveType(){
        picSaveType = this.pic_save_type;
    }

    public static String getUrlPrefix(){
        return urlPrefix;
    }

    public static String getPicSaveType(){
        return picSaveType;
    }

    /**
     * Any exception on the HWPF path, whether from parsing or from doc2html, moves control to the
     * docx attempt, and any exception there yields the error page.
     */
    public static Map<String, Object> word2html(FileBytesInfo bytesInfo, Map<String, WordLocation> locationMap){
        Map<String, Object> html = new HashMap<>();
        // The HWPF constructor throws on input that is not a binary .doc, such as a zipped .docx,
        // which starts the fallback.
        try (HWPFDocument document =new HWPFDocument(new ByteArrayInputStream(bytesInfo.getFileBytes()))){
            html = doc2html(bytesInfo, document, locationMap);
        } catch (Exception e) {
            // 尝试读取docx
            try (XWPFDocument document = new XWPFDocument(new ByteArrayInputStream(bytesInfo.getFileBytes()))){
                html = docx2html(bytesInfo, document, locationMap);
            } catch (Exception ex) {
                ex.printStackTrace();
                // The file name is HTML-escaped because it is placed inside both the title and the
                // body of the error page.
                String safeFileName = StringEscapeUtils.escapeHtml4(bytesInfo.getFileName());
                String htmlText = "<html>" +
                        "<head><title>" + safeFileName + "</title>" + "</head>" +
                        "<body>" + "<h1>文件异常</h1>" + "<p>无法解析文件【" + safeFileName + "】，请检查文件是否合规！</p>" +
                        "</body>" + "</html>";
                // Neither converter assigned html here, so this puts the error page into the empty
                // map created at the start.
                html.put(KEY_HTML, htmlText);
            }
        }
        return ImgUrlReplaceUtil.transTagAttr(html);
    }

    /**
     * Marks the document in place, converts it to an HTML DOM with WordToHtmlConverter, writes the
     * marked bytes back into bytesInfo and serializes the DOM to a UTF-8 string.
     */
    public static Map<String, Object> doc2html(FileBytesInfo bytesInfo, HWPFDocument document, Map<String, WordLocation> locationMap) throws Exception {
        // 文档标记
        if(CollUtil.isNotEmpty(locationMap)){
            // poi range
            Range range = document.getRange();
            // Each entry is handled on its own; a failing location is logged by the catch below
            // and the loop continues with the next one.
            for (Map.Entry<String, WordLocation> entry : locationMap.entrySet()) {
                WordLocation location = entry.getValue();
                try {
                    if ("para".equals(location.getType())) {
                        ParaLocation pLocation = (ParaLocation)location;
                        String newText;
                        // With no text index the whole paragraph is marked; otherwise the marker
                        // describes a text span by start index and length.
                        if(pLocation.getTextIndex() == null){
                            newText = Sign2Util.markPara(entry.getKey(), pLocation.getDelFlag(), pLocation.getPoiIndex());
                        }else {
                            newText = Sign2Util.markText(entry.getKey(), pLocation.getTextIndex(), pLocation.getTextLength());
                        }
                        // An index of -1 is treated as the first paragraph, so -1 becomes 0 while
                        // 5 stays 5.
                        Paragraph paragraph = range.getParagraph(-1 == pLocation.getPoiIndex() ? 0 : pLocation.getPoiIndex());
                        // The marker is prepended: the new text is marker plus the paragraph's
                        // current text, which then replaces that text.
                        newText += paragraph.text();
                        paragraph.replaceText(newText, false);
                    }else if("table".equals(location.getType())){
                        TableLocation tLocation = (TableLocation)location;
                        // Here poiIndex is a range-wide paragraph index that must lie inside a
                        // table, otherwise getTable throws and the entry is only logged.
                        Paragraph paragraph = range.getParagraph(tLocation.getPoiIndex());
                        Table table = range.getTable(paragraph);
                        String newText;
                        // With no row index the whole table is marked, at the paragraph that
                        // poiIndex points to.
                        if(tLocation.getRowIndex() == null){
                            newText = Sign2Util.markTable(entry.getKey(), tLocation.getDelFlag(), tLocation.getPoiIndex());
                            newText += paragraph.text();
                        }else{
                            // With no paragraph index the cell's first paragraph carries a cell
                            // marker with an empty position.
                            if(tLocation.getPPoiIndex() == null){
                                TableRow row = table.getRow(tLocation.getRowIndex());
                                TableCell cell = row.getCell(tLocation.getCellIndex());
                                paragraph = cell.getParagraph(0);
                                newText = Sign2Util.markCell(entry.getKey(), "");
                                newText += paragraph.text();
                            }else{
                                // In the .doc path pPoiIndex is read as a range-wide paragraph
                                // index, not one relative to the cell.
                                paragraph = range.getParagraph(tLocation.getPPoiIndex());
                                newText = Sign2Util.markPara(entry.getKey(), tLocation.getPDelFlag(), tLocation.getPPoiIndex());
                                newText += paragraph.text();
                            }
                        }
                        paragraph.replaceText(newText, false);
                    }
                }catch (Exception e){
                    log.error("原文档标记异常", e);
                }
            }
        }

        // Declared outside the try because the converter, picture manager and serializer are all
        // used after it.
        WordToHtmlConverter wordToHtmlConverter;
        PictureManagerImpl pictureManager;
        Transformer serializer;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            wordToHtmlConverter = new WordToHtmlConverter(doc);
            // The picture manager handles images met during processDocument; its directory name is
            // returned under "imgDirName".
            pictureManager = new PictureManagerImpl(getPicSaveType());
            wordToHtmlConverter.setPicturesManager(pictureManager);
            wordToHtmlConverter.processDocument(document);
            TransformerFactory tf = TransformerFactory.newInstance();
            serializer = tf.newTransformer();
            // HTML output method in UTF-8; the bytes are decoded with the same charset further
            // down.
            serializer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            serializer.setOutputProperty(OutputKeys.METHOD, "html");
        }catch (Exception e){
            log.error("error occurred when doc trans to html");
            // Setup or processing failures return null instead of throwing.
            return null;
        }

        Map<String, Object> htmlInfo = new HashMap<>();
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream()){
            // The marked document is written back, replacing the bytes that bytesInfo held on
            // entry.
            document.write(byteOutputStream);
            bytesInfo.setFileBytes(byteOutputStream.toByteArray());

            try {
                serializer.transform(new DOMSource(wordToHtmlConverter.getDocument()),
                        new StreamResult(byteArrayOutputStream));
            } catch (TransformerException e) {
                log.error("doc格式文件转html异常！");
                // Rethrown so the caller's catch handles the failed serialization.
                throw e;
            }
            htmlInfo.put(KEY_HTML, new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8));
        }
        htmlInfo.put("imgDirName", pictureManager.getImgDirName());
        return htmlInfo;
    }

    /**
     * Same flow as doc2html, but table locations can address nested tables and paragraph indices
     * inside a cell are relative to that cell.
     */
    public static Map<String, Object> docx2html(FileBytesInfo bytesInfo, XWPFDocument document,
                                                Map<String, WordLocation> locationMap) {
        // 文档标记
        if(CollUtil.isNotEmpty(locationMap)){
            for (Map.Entry<String, WordLocation> entry : locationMap.entrySet()) {
                WordLocation location = entry.getValue();
                try {
                    if ("para".equals(location.getType())) {
                        ParaLocation pLocation = (ParaLocation)location;
                        String newText;
                        if(pLocation.getTextIndex() == null){
                            newText = Sign2Util.markPara(entry.getKey(), pLocation.getDelFlag(), pLocation.getPoiIndex());
                        }else {
                            newText = Sign2Util.markText(entry.getKey(), pLocation.getTextIndex(), pLocation.getTextLength());
                        }
                        // getParagraphArray counts body paragraphs only, with -1 again mapped to
                        // the first one.
                        XWPFParagraph paragraph = document.getParagraphArray(-1 == pLocation.getPoiIndex() ? 0 : pLocation.getPoiIndex());
                        XWPFRun run;
                        // A paragraph with no runs gets a new empty run so the marker has
                        // somewhere to go.
                        if(paragraph.getRuns().size() == 0){
                            run = paragraph.createRun();
                        }else{
                            run = paragraph.getRuns().get(0);
                        }
                        newText += run.text();
                        // Position 0 is overwritten with marker plus the run's text, putting the
                        // marker ahead of the first run.
                        run.setText(newText, 0);
                    }else if("table".equals(location.getType())){
                        TableLocation tLocation = (TableLocation)location;
                        XWPFParagraph paragraph;
                        // The index list is a path from the outermost body table down to the table
                        // that holds the target.
                        LinkedList<TableIndex> poiIndexList = tLocation.getPoiIndexList();
                        // 取外层表
                        TableIndex root = poiIndexList.getFirst();
                        XWPFTable table = document.getTableArray(root.getPoiIndex());
                        XWPFTableCell cell = null;
                        // For steps after the first, rowIndex is the index of a nested table
                        // within the current cell. Example: [{poi 2, row 1, cell 0}, {row 0, cell
                        // null}] picks body table 2, its cell at row 1, column 0, then that cell's
                        // first nested table, and stops there.
                        for (int i=0; i < poiIndexList.size(); i++) {
                            TableIndex tableIndex = poiIndexList.get(i);
                            if(i > 0){
                                table = cell.getTableArray(tableIndex.getRowIndex());
                            }
                            if(tableIndex.getCellIndex() != null){
                                XWPFTableRow row = table.getRow(tableIndex.getRowIndex());
                                cell = row.getCell(tableIndex.getCellIndex());
                            }
                        }

                        String newText;
                        // A whole-table marker goes into the first paragraph of the resolved
                        // table's top-left cell.
                        if(tLocation.getRowIndex() == null){
                            newText = Sign2Util.markTable(entry.getKey(), tLocation.getDelFlag(), tLocation.getPoiIndex());
                            paragraph = table.getRow(0).getCell(0).getParagraphArray(0);
                        }else{
                            // Row and cell are looked up in the table resolved by the path, which
                            // may be nested.
                            XWPFTableRow row = table.getRow(tLocation.getRowIndex());
                            cell = row.getCell(tLocation.getCellIndex());
                            if(tLocation.getPPoiIndex() == null){
                                paragraph = cell.getParagraphArray(0);
                                // The cell position is passed when present, else an empty string.
                                newText = Sign2Util.markCell(entry.getKey(), StringUtils.isEmpty(tLocation.getCellPosition())?"":tLocation.getCellPosition());
                            }else{
                                paragraph = cell.getParagraphArray(tLocation.getPPoiIndex());
                                // Inside a cell paragraph a text index again selects a span marker
                                // over a whole-paragraph marker.
                                if(tLocation.getPTextIndex() == null){
                                    newText = Sign2Util.markPara(entry.getKey(), tLocation.getPDelFlag(), tLocation.getPPoiIndex());
                                }else {
                                    newText = Sign2Util.markText(entry.getKey(), tLocation.getPTextIndex(), tLocation.getPTextLength());
                                }
                            }
                        }
                        XWPFRun run;
                        if(paragraph.getRuns().size() == 0){
                            run = paragraph.createRun();
                        }else{
                            run = paragraph.getRuns().get(0);
                        }
                        newText += run.text();
                        run.setText(newText, 0);
                    }
                }catch (Exception e){
                    log.error("原文档标记异常", e);
                }
            }
        }

        // Styles are kept even when unused, and fragment mode asks for HTML without a full page
        // wrapper.
        XHTMLOptions options = XHTMLOptions.create();
        ImageManagerImpl imageManager = new ImageManagerImpl(getPicSaveType());
        options.setImageManager(imageManager);
        options.setIgnoreStylesIfUnused(false);
        options.setFragment(true);

        Map<String, Object> htmlInfo = new HashMap<>();
        try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
             ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream()){
            // Marked bytes are written back before conversion, as in the .doc path.
            document.write(byteOutputStream);
            bytesInfo.setFileBytes(byteOutputStream.toByteArray());

            XHTMLConverter.getInstance().convert(document, byteOut, options);
            // The HTML is decoded with the platform default charset, unlike the explicit UTF-8 in
            // doc2html.
            htmlInfo.put(KEY_HTML, byteOut.toString());
        } catch (IOException e) {
            // Wrapped unchecked; word2html's catch turns it into the error page.
            throw new RuntimeException(e);
        }

        htmlInfo.put("imgDirName", imageManager.getImgDirName());
        return htmlInfo;
    }

}
