/*
 * Converts a Word file held as bytes into HTML, after inserting marker text built by SignUtil at
 * the positions given in paragraph and table location maps. wordToHtml picks the binary-format
 * path (HWPF) or the OOXML path (XWPF) from the file extension. Any exception on either path
 * becomes a small error page instead of propagating. Both paths prepend markers to document text,
 * then run a converter whose image manager is built from the static URL prefix. Results come back
 * as a map with the HTML under "htmlStr" and an image directory name under "imgDirName"; the
 * prefix is only set once Spring has created this bean, and static calls before that see null.
 */
package com.garnedor.idp.icpac.doccontrast.util;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.enums.DocRegularEnum;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.doccontrast.util.wordpicture.ImageManagerImpl;
import com.garnedor.idp.icpac.doccontrast.util.wordpicture.ImgUrlReplaceUtil;
import com.garnedor.idp.icpac.doccontrast.util.wordpicture.PictureManagerImpl;
import com.garnedor.idp.icpac.docexamine.entity.location.WordLocation;

import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLConverter;
import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Registered under an explicit bean name; its instance method exists only to copy the injected
 * prefix into the static field.
 */
@Component("word2HtmlUtil2")
public class Word2HtmlUtil {

    private static final Logger log = LoggerFactory.getLogger(Word2HtmlUtil.class);
    /**
     * Key under which every result map, error pages included, carries the HTML text.
     */
    private static final String KEY_HTML = "htmlStr";
    @Value("${img.url-prefix}")
    private String url_prefix;

    /**
     * Shared by all static conversions: each PictureManagerImpl and ImageManagerImpl built here
     * receives it as its URL prefix.
     */
    private static String urlPrefix;

    /**
     * Runs after injection, so static callers get a non-null prefix only after this bean has been
     * created.
     */
    @PostConstruct
    public void setUrlPrefix() {
        urlPrefix = url_prefix;
    }

    public static String getUrlPrefix() {
        return urlPrefix;
    }

    /**
     * The location maps are keyed by marker key, and each key is passed to SignUtil to build that
     * entry's marker text. Either map may be null or empty, in which case that marking step is
     * skipped. The declared checked exceptions are caught inside, so callers receive an error page
     * rather than a throw.
     */
    public static Map<String, Object> wordToHtml(FileBytesInfo fileInfo,
                                                 Map<String, WordLocation.ParagraphLocation> pLocationMap,
                                                 Map<String, WordLocation.TableLocation> tLocationMap) throws ParserConfigurationException, IOException, TransformerException {
        // Example: name "report" and format "doc" give "report.doc", which routes to docToHtml.
        String fileName = fileInfo.getFileName() + "." + fileInfo.getFileFormat();
        // Escaped once up front because both the unsupported-type page and the error page embed
        // the name in markup.
        String escapedFileName = escapeHtml(fileName);
        Map<String, Object> html = new HashMap<>();
        try {
            //判断文档类型
            if (fileName.endsWith(".doc") || fileName.endsWith(".wps")) {
                // Names ending in ".doc" or ".wps" take the binary-format path; this test runs
                // first, and the next branch takes names ending in "docx".
                html = docToHtml(fileInfo, pLocationMap, tLocationMap);
            } else if (fileName.endsWith("docx")) {
                html = docxToHtml(fileInfo, pLocationMap, tLocationMap);
            } else {
                // Any other extension yields a fixed page saying the type is unsupported and
                // listing doc, docx and wps; no conversion runs and no "imgDirName" is set.
                String htmlText = "<html><head><title>" + escapedFileName + "</title>" +
                        "</head>" +
                        "<body><h1>不支持文档类型！</h1><p>支持文档类型：doc、docx、wps</p></body>" +
                        "</html>";
                html.put(KEY_HTML, htmlText);
            }

            // Every non-failing branch, the unsupported-type page included, passes through
            // ImgUrlReplaceUtil before returning.
            return ImgUrlReplaceUtil.transTagAttr(html);
        } catch (Exception e) {
            // Failures in parsing, marking or conversion land here, and the returned map holds
            // only "htmlStr", never "imgDirName".
            log.error("", e);
            Map<String, Object> result = new HashMap<>();
            String htmlText = "<html><head><title>" + escapedFileName + "</title>" +
                    "</head>" +
                    "<body><h1>文件异常</h1><p>无法解析文件【" + escapedFileName + "】，请检查文件是否合规！</p></body>" +
                    "</html>";
            result.put(KEY_HTML, htmlText);
            return result;

        }
    }

    /**
     * A null input returns null. Example: a<b>&'c becomes a&lt;b&gt;&amp;&#39;c.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // Capacity starts at the input length; escaped output grows past it when entities are
        // added.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only these five characters are replaced; all others, including non-ASCII characters
            // in file names, are copied unchanged.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * 处理doc文件
     *
     * @return html
     * @throws TransformerException
     * @throws ParserConfigurationException
     * @throws IOException
     */
    private static Map<String, Object> docToHtml(FileBytesInfo fileInfo,
                                                 Map<String, WordLocation.ParagraphLocation> pLocationMap,
                                                 Map<String, WordLocation.TableLocation> tLocationMap)
            throws TransformerException, ParserConfigurationException, IOException {
        //定义存放html信息的Map实例
        Map<String, Object> htmlInfo = new HashMap<>();
        // Parsed from the in-memory bytes and closed when the block ends; on this path the bytes
        // in fileInfo are not rewritten.
        try (HWPFDocument document = new HWPFDocument(new ByteArrayInputStream(fileInfo.getFileBytes()))) {

            // Marker positions from the location maps are resolved against this range after the
            // catalog pass below has run.
            Range r = document.getRange();
            // 目录文本处理
            for (int i = 0; i < r.numParagraphs(); i++) {
                Paragraph paragraph = r.getParagraph(i);
                String text = paragraph.text();
                // DocRegularEnum.matchCatalog may return altered text; the paragraph is rewritten
                // only when the result differs, so unchanged paragraphs are left alone.
                String pureText = DocRegularEnum.matchCatalog(text);
                if (!Objects.equals(text, pureText)) {
                    paragraph.replaceText(pureText, false);
                }
            }

            // Paragraph marking has its own try: an exception on one entry skips the remaining
            // paragraph entries and is logged without its stack trace, while table marking and
            // conversion still run.
            try {
                if (CollectionUtil.isNotEmpty(pLocationMap)) {
                    for (Map.Entry<String, WordLocation.ParagraphLocation> entry : pLocationMap.entrySet()) {
                        WordLocation.ParagraphLocation pLocation = entry.getValue();
                        Integer pIndex = pLocation.getIndex();
                        // An index of -1 stands for the last paragraph; for example, with 40
                        // paragraphs it resolves to index 39.
                        Paragraph paragraph = r.getParagraph(pIndex == -1 ? r.numParagraphs() - 1 : pIndex);
                        String text = paragraph.text();
                        String newText;
                        // Without a text index the whole paragraph is marked: a delete marker uses
                        // "up" for a positioned paragraph and "down" for the -1 last paragraph,
                        // and a non-delete entry gets a plain paragraph marker.
                        if (null == pLocation.getTextIndex()) {
                            if (pLocation.isDelFlag()) {
                                if (pLocation.getIndex() != -1) {
                                    newText = SignUtil.markSignPDel(entry.getKey(), "up");
                                } else {
                                    //末尾段落
                                    newText = SignUtil.markSignPDel(entry.getKey(), "down");
                                }
                            } else {
                                newText = SignUtil.markSignP(entry.getKey());
                            }
                        } else {
                            // With a text index, SignUtil builds a span marker from the offset,
                            // length and text type of the change.
                            newText = SignUtil.markSignSpan(entry.getKey(), pLocation.getTextIndex(), pLocation.getTextLength(), pLocation.getTextType());
                        }
                        //标注前缀
                        newText += text;
                        // The marker is prepended to the paragraph's current text; two entries on
                        // the same paragraph both prepend, so text T becomes M2+M1+T, with the
                        // later marker first.
                        paragraph.replaceText(newText, false);
                    }
                }
            } catch (Exception ex) {
                log.error("段落标记异常");
            }

            // Table marking is isolated the same way: a failure skips the remaining table entries
            // but conversion continues.
            try {
                //表格标注
                if (CollectionUtil.isNotEmpty(tLocationMap)) {
                    for (Map.Entry<String, WordLocation.TableLocation> entry : tLocationMap.entrySet()) {
                        WordLocation.TableLocation tLocation = entry.getValue();
                        // type and pIndex are unboxed in the comparisons and in getParagraph, so a
                        // null value throws here and the surrounding catch absorbs it.
                        Integer type = tLocation.getType();
                        Integer pIndex = tLocation.getPIndex();
                        // pIndex names a paragraph inside the table; it is read before the type
                        // check and used both to find the table and as the target for whole-table
                        // marking.
                        Paragraph tParagraph = r.getParagraph(pIndex);
                        //type为1 修改内容在单元格
                        if (type == 1) {
                            Integer rowIndex = tLocation.getRowIndex();
                            Integer cellIndex = tLocation.getCellIndex();
                            Integer cellPIndex = tLocation.getCellPIndex();
                            Integer textIndex = tLocation.getTextIndex();
                            Integer textLength = tLocation.getTextLength();
                            // getTable takes a paragraph that lies in a table and returns the
                            // enclosing table.
                            Table table = r.getTable(tParagraph);
                            TableCell cell = table.getRow(rowIndex).getCell(cellIndex);
                            // If any of the three fine-grained positions is missing, the cell's
                            // first paragraph gets a whole-cell marker; otherwise a span marker
                            // with text type 1 goes on the given paragraph of the cell.
                            if (cellPIndex == null || textIndex == null || textLength == null) {
                                Paragraph cellP = cell.getParagraph(0);
                                String newText = SignUtil.markCell(entry.getKey()) + cellP.text();
                                cellP.replaceText(newText, false);
                            } else {
                                Paragraph cellP = cell.getParagraph(cellPIndex);
                                String newText = SignUtil.markSignSpan(entry.getKey(), textIndex, textLength, 1) + cellP.text();
                                cellP.replaceText(newText, false);
                            }
                        } else if (type == 2) {
                            // Type 2 marks a deleted paragraph: for example, pIndex 5 gets a
                            // "down" marker before paragraph 5's text, while -1 gets an "up"
                            // marker on paragraph 0.
                            String newText;
                            //type为2，整段删除
                            if (pIndex != -1) {
                                newText = SignUtil.markSignPDel(entry.getKey(), "down");
                            } else {
                                newText = SignUtil.markSignPDel(entry.getKey(), "up");
                                pIndex = 0;
                            }

                            Paragraph paragraph = r.getParagraph(pIndex);
                            newText = newText + paragraph.text();
                            paragraph.replaceText(newText, false);
                        } else {
                            // Any other type marks the table as a whole by prepending the table
                            // marker to the paragraph at pIndex.
                            String newText = SignUtil.markTable(entry.getKey()) + tParagraph.text();
                            tParagraph.replaceText(newText, false);
                        }
                    }
                }
            } catch (Exception ex) {
                log.error("表格标记异常！");
            }

            // A fresh range is taken after all replacements, so the deletion pass sees the edited
            // text.
            Range range = document.getRange();
            for (int i = 0; i < range.numParagraphs(); i++) {
                Paragraph paragraph = range.getParagraph(i);
                for (int j = 0; j < paragraph.numCharacterRuns(); j++) {
                    CharacterRun run = paragraph.getCharacterRun(j);
                    // Runs flagged as tracked deletions are removed, so deleted revision text does
                    // not reach the HTML.
                    if (run.isMarkedDeleted()) {
                        run.delete();
                    }
                }
            }

            // The converter builds its output into the empty DOM document created here.
            WordToHtmlConverter wordToHtmlConverter = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
            //链接保存图片与页面
            PictureManagerImpl pictureManager = new PictureManagerImpl(getUrlPrefix());
            wordToHtmlConverter.setPicturesManager(pictureManager);

            // Must run before serialization, since getDocument only holds what processDocument
            // produced.
            wordToHtmlConverter.processDocument(document);
            Transformer serializer = TransformerFactory.newInstance().newTransformer();
            serializer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Serialized with the html method, indented and encoded as UTF-8; the bytes are
            // decoded with the same charset below, so non-ASCII text survives.
            serializer.setOutputProperty(OutputKeys.METHOD, "html");
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                serializer.transform(new DOMSource(wordToHtmlConverter.getDocument()), new StreamResult(byteArrayOutputStream));
                String htmlStr = new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);

                htmlInfo.put(KEY_HTML, htmlStr);
                // Read only after conversion, once the picture manager has seen every image.
                htmlInfo.put("imgDirName", pictureManager.getImgDirName());
            }
        }

        // Holds "htmlStr" and "imgDirName"; exceptions from parsing or conversion propagate to
        // wordToHtml.
        return htmlInfo;
    }

    /**
     * 处理docx文件
     *
     * @return html
     * @throws IOException
     */
    private static Map<String, Object> docxToHtml(FileBytesInfo fileInfo,
                                                  Map<String, WordLocation.ParagraphLocation> pLocationMap,
                                                  Map<String, WordLocation.TableLocation> tLocationMap) throws IOException {
        Map<String, Object> htmlInfo = new HashMap<>();
        // Unlike the binary path, this path writes the marked document back into fileInfo below,
        // replacing the caller's byte array.
        try (XWPFDocument document = new XWPFDocument(new ByteArrayInputStream(fileInfo.getFileBytes()));) {

            try {
                if (CollectionUtil.isNotEmpty(pLocationMap)) {
                    for (Map.Entry<String, WordLocation.ParagraphLocation> entry : pLocationMap.entrySet()) {
                        WordLocation.ParagraphLocation pLocation = entry.getValue();
                        Integer pIndex = pLocation.getIndex();
                        // getParagraphs lists body-level paragraphs only, so pIndex counts
                        // paragraphs outside tables, and -1 again means the last one.
                        List<XWPFParagraph> paragraphs = document.getParagraphs();
                        XWPFParagraph paragraph = paragraphs.get(pIndex == -1 ? paragraphs.size() - 1 : pIndex);
                        XWPFRun run;
                        String newText;
                        // Markers go into the first run; a paragraph with no runs gets a new empty
                        // run so the marker still has a place.
                        if (paragraph.getRuns().size() == 0) {
                            run = paragraph.createRun();
                        } else {
                            run = paragraph.getRuns().get(0);
                        }

                        // Marker choice matches the binary path, but setText(..., 0) replaces the
                        // first text segment of the first run with marker plus that run's text, so
                        // only the first run is prefixed.
                        if (null == pLocation.getTextIndex()) {
                            if (pLocation.isDelFlag()) {
                                if (pLocation.getIndex() != -1) {
                                    newText = SignUtil.markSignPDel(entry.getKey(), "up");
                                } else {
                                    //末尾段落
                                    newText = SignUtil.markSignPDel(entry.getKey(), "down");
                                }
                            } else {
                                newText = SignUtil.markSignP(entry.getKey());
                            }
                        } else {
                            newText = SignUtil.markSignSpan(entry.getKey(), pLocation.getTextIndex(), pLocation.getTextLength(), pLocation.getTextType());
                        }
                        //标注前缀
                        run.setText(newText + run.text(), 0);
                    }
                }
            } catch (Exception ex) {
                // Logged with the stack trace; remaining paragraph entries are skipped, but table
                // marking and conversion continue.
                log.error("段落标记异常", ex);
            }

            try {
                if (CollectionUtil.isNotEmpty(tLocationMap)) {
                    for (Map.Entry<String, WordLocation.TableLocation> entry : tLocationMap.entrySet()) {
                        WordLocation.TableLocation tLocation = entry.getValue();
                        Integer type = tLocation.getType();
                        // The table is found by its position among body tables rather than through
                        // a paragraph as on the binary path; pIndex serves only type 2.
                        Integer index = tLocation.getIndex();
                        Integer pIndex = tLocation.getPIndex();
                        XWPFTable table = document.getTableArray(index);
                        if (type == 1) {
                            Integer rowIndex = tLocation.getRowIndex();
                            Integer cellIndex = tLocation.getCellIndex();
                            Integer cellPIndex = tLocation.getCellPIndex();
                            Integer textIndex = tLocation.getTextIndex();
                            Integer textLength = tLocation.getTextLength();
                            XWPFTableCell cell = table.getRow(rowIndex).getCell(cellIndex);
                            // As on the binary path, any missing position marks the whole cell
                            // through its first paragraph, creating a run if it has none.
                            if (cellPIndex == null || textIndex == null || textLength == null) {
                                //标记整个单元格
                                XWPFParagraph cellP = cell.getParagraphArray(0);
                                XWPFRun run;
                                List<XWPFRun> runs = cellP.getRuns();
                                if (CollectionUtil.isEmpty(runs)) {
                                    run = cellP.createRun();
                                } else {
                                    run = runs.get(0);
                                }
                                String newText = SignUtil.markCell(entry.getKey()) + run.text();
                                run.setText(newText, 0);
                            } else {
                                //表格修改位置标注
                                XWPFParagraph cellP = cell.getParagraphArray(cellPIndex);
                                // A positioned span marker is prefixed to the first run of the
                                // chosen cell paragraph.
                                XWPFRun run = cellP.getRuns().get(0);
                                String newText = SignUtil.markSignSpan(entry.getKey(), textIndex, textLength, 1) + run.text();
                                run.setText(newText, 0);
                            }
                        } else if (type == 2) {
                            String newText;
                            //type为2，整段删除
                            if (pIndex != -1) {
                                // Same direction rule as the binary path: a real pIndex gets
                                // "down" on that body paragraph, while -1 gets "up" on paragraph
                                // 0.
                                newText = SignUtil.markSignPDel(entry.getKey(), "down");
                            } else {
                                newText = SignUtil.markSignPDel(entry.getKey(), "up");
                                pIndex = 0;
                            }

                            XWPFParagraph paragraph = document.getParagraphArray(pIndex);
                            // getParagraphArray returns null for a position past the body
                            // paragraphs, and such an entry is skipped with no marker.
                            if (paragraph != null) {
                                XWPFRun run;
                                if (paragraph.getRuns().size() == 0) {
                                    run = paragraph.createRun();
                                } else {
                                    run = paragraph.getRuns().get(0);
                                }
                                newText = newText + run.text();
                                run.setText(newText, 0);
                            }

                        } else {
                            //标记整个表格
                            XWPFTableCell cell = table.getRow(0).getCell(0);
                            // Any other type marks the whole table through the first paragraph of
                            // its top-left cell.
                            XWPFParagraph cellP = cell.getParagraphArray(0);
                            XWPFRun run;
                            List<XWPFRun> runs = cellP.getRuns();
                            if (CollectionUtil.isEmpty(runs)) {
                                run = cellP.createRun();
                            } else {
                                run = runs.get(0);
                            }
                            String newText = SignUtil.markTable(entry.getKey()) + run.text();
                            run.setText(newText, 0);
                        }
                    }
                }
            } catch (Exception ex) {
                log.error("表格标记异常！", ex);
            }

            // The marked document is serialized back into fileInfo, so the caller holds bytes that
            // include the markers.
            try (ByteArrayOutputStream afterOutputStream = new ByteArrayOutputStream();) {
                document.write(afterOutputStream);
                fileInfo.setFileBytes(afterOutputStream.toByteArray());
            }

            XHTMLOptions options = XHTMLOptions.create();
            ImageManagerImpl imageManager = new ImageManagerImpl(getUrlPrefix());
            options.setImageManager(imageManager);
            // Keeps all styles, not only those referenced; fragment mode emits body content
            // without an enclosing html document.
            options.setIgnoreStylesIfUnused(false);
            options.setFragment(true);
            try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream();) {
                XHTMLConverter.getInstance().convert(document, byteOut, options);
                // toString decodes the bytes with the platform default charset.
                String htmlStr = byteOut.toString();
                htmlInfo.put(KEY_HTML, htmlStr);
                // The image manager collects images during convert, and its directory name is
                // returned beside the HTML.
                htmlInfo.put("imgDirName", imageManager.getImgDirName());
            }
        }

        // On success the map holds "htmlStr" and "imgDirName".
        return htmlInfo;
    }

    /**
     * 文档转html
     */
    public static String docxToHtml(XWPFDocument document) {
        // Converts an already loaded document with the same options as the private path, but
        // inserts no markers and does not report the image directory. The document is neither
        // closed nor written back here, so the caller keeps it.
        XHTMLOptions options = XHTMLOptions.create();
        ImageManagerImpl imageManager = new ImageManagerImpl(getUrlPrefix());
        options.setImageManager(imageManager);
        options.setIgnoreStylesIfUnused(false);
        options.setFragment(true);
        try (ByteArrayOutputStream byteOut = new ByteArrayOutputStream();) {
            XHTMLConverter.getInstance().convert(document, byteOut, options);
            String htmlStr = byteOut.toString();
            return htmlStr;
        } catch (IOException e) {
            log.error("docx转html异常！");
            // Rethrown unchecked so callers need no checked handling; the log line has no stack
            // trace, but the wrapped cause keeps it.
            throw new RuntimeException(e);
        }
    }
}
