/*
 * Converts Word files to HTML for preview and structure views, and converts HTML back to docx.
 * word2html and word2htmlForStyle first try Apache POI's binary .doc reader and fall back to the
 * .docx reader. Each path inserts SignUtil marks at the places named by a WordLocation map, writes
 * the edited file back into the caller's FileBytesInfo, and renders HTML with an image manager.
 * docxToHtml and docxToHtmlForStru prefix outline-level markers, then reshape the HTML with jsoup;
 * htmlToDocxConvert rebuilds a docx through docx4j. The static methods read fields that
 * setUrlPrefix fills, so this Spring bean must be initialized first.
 */
package com.garnedor.idp.common.util.docparse;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.http.HtmlUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.common.entity.util.wordpicture.ImageManagerImpl;
import com.garnedor.idp.common.entity.util.wordpicture.ImgUrlReplaceUtil;
import com.garnedor.idp.common.entity.util.wordpicture.PictureManagerImpl;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.docparse.word.DocxStructureUtil;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dio.enums.FilePathEnum;

import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLConverter;
import fr.opensagres.poi.xwpf.converter.xhtml.XHTMLOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFFooter;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFSDT;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.docx4j.convert.in.xhtml.ImportXHTMLProperties;
import org.docx4j.convert.in.xhtml.XHTMLImporterImpl;
import org.docx4j.fonts.IdentityPlusMapper;
import org.docx4j.fonts.Mapper;
import org.docx4j.fonts.PhysicalFont;
import org.docx4j.fonts.PhysicalFonts;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.sharedtypes.STOnOff;
import org.docx4j.wml.Br;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTTblLook;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.STBorder;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblBorders;
import org.docx4j.wml.TblPr;
import org.docx4j.wml.Text;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.select.Elements;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHighlight;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBrType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHighlightColor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

/**
 * 处理成html格式
 */
@Slf4j
@Component
public class Word2HtmlUtil {
    /**
     * Injected storage mode; setUrlPrefix copies it into the static picSaveType, which is the only
     * copy that static callers see through getPicSaveType.
     */
    @Value("${idp.file-server.use}")
    private  String pic_save_type;

    public Word2HtmlUtil() {
    }

    /**
     * Spring injects this into the instance. The static methods never read it directly; they use
     * fileServerService, which setUrlPrefix fills from it.
     */
    @Resource
    private  FileServerService fileServerServices;
    /**
     * Injected instance copy. The static conversions use docFileImageInfoService, which
     * setUrlPrefix assigns from this field.
     */
    @Resource
    private  IDocFileImageInfoService docFileImageInfoServices;

    /**
     * Static service handed to every PictureManagerImpl and ImageManagerImpl created here.
     * htmlToDocxConvert also uses it to look up image records by id. It stays null until
     * setUrlPrefix runs.
     */
    private static IDocFileImageInfoService docFileImageInfoService;

    /**
     * Injected prefix; the static urlPrefix below is what the conversions use.
     */
    @Value("${img.url-prefix}")
    private  String url_prefix;

    /**
     * Prefix passed as the first argument of every picture and image manager built by the
     * conversions. It is null until the bean's post-construct hook has run.
     */
    private  static String urlPrefix;

    /**
     * Base for every temporary file name built in this class. The code concatenates it directly
     * with a literal and a file name and adds no separator of its own.
     */
    private  static String tempFilePath;

    /**
     * File-server client that htmlToDocxConvert uses to check that an image file exists and to
     * download its bytes before inlining them.
     */
    private  static FileServerService fileServerService;

    /**
     * Static mirror of pic_save_type, set once in setUrlPrefix and exposed through getPicSaveType.
     */
    private  static String picSaveType;
    public  static String getPicSaveType(){
        return  picSaveType;
    }
    /**
     * Key under which every conversion here stores its HTML output. The file-name fallback message
     * in word2html and word2htmlForStyle is stored under the same key, so callers read one key
     * either way.
     */
    private static final String KEY_HTML = "";
    /**
     * Injected temp directory setting; tempFilePath receives its value in setUrlPrefix.
     */
    @Value("${idp.file-server.localTmp}")
    private  String localTmp;
    // 将注入的配置写入静态字段
    @PostConstruct
    public void setUrlPrefix(){
        // Runs once after injection. Each assignment copies an instance field to the static field
        // that the static utility methods read. A static call made before this bean is initialized
        // therefore sees null services and paths.
        urlPrefix = url_prefix;
        picSaveType = pic_save_type;
        docFileImageInfoService = docFileImageInfoServices;
        fileServerService = fileServerServices;
        tempFilePath = localTmp;
    }

    public static String getUrlPrefix() {
        return urlPrefix;
    }

    /**
     * Image directory taken from FilePathEnum.IMAGE. It always ends with the platform separator,
     * so a file name can be appended directly.
     */
    public static String getPicDir() {
        return FilePathEnum.IMAGE.getFilePath() + File.separator;
    }

    /**
     * word2html, 可处理表格,图片
     *
     * @param fileInfo
     * @param locations
     * @return
     */
    @SneakyThrows
    public static Map<String, Object> word2html(FileBytesInfo fileInfo, Map<String, WordLocation> locations) {
        // Reads the bytes as a binary .doc first. Any exception thrown by HWPFDocument or
        // doc2html, for example when the bytes are really .docx, moves control to the XWPF path,
        // which reads the same bytes again. If that path also throws, a message built around the
        // HTML-escaped file name becomes the output. Escaping keeps a name such as a<b>.doc from
        // injecting markup into the preview.
        Map<String, Object> jsonObject = new HashMap<>();
        try (HWPFDocument document = new HWPFDocument(new ByteArrayInputStream(fileInfo.getFileBytes()))) {
            jsonObject = doc2html(fileInfo, document, locations);
        } catch (Exception e) {
            //word2003读取失败时按docx读取
            try (XWPFDocument docx = new XWPFDocument(new ByteArrayInputStream(fileInfo.getFileBytes()))) {
                jsonObject = docx2html(fileInfo, docx, locations);
            } catch (Exception e2) {
                log.error(Knowledge.implements_(""), e2);
                jsonObject.put(KEY_HTML, (Knowledge.implements_("") + HtmlUtil.escape(fileInfo.getFileName()) + Knowledge.implements_("") + HtmlUtil.escape(fileInfo.getFileName()) + Knowledge.implements_("")));
            }
        }
        // This step runs after either reader path and after the fallback message, so every
        // returned map goes through the same image-attribute rewrite.
        jsonObject = ImgUrlReplaceUtil.transTagAttr(jsonObject);
        return jsonObject;
    }

    /**
     * Uses the same two-reader flow as word2html but with the style variants, and rejects large
     * files first. Size is counted in whole megabytes by integer division. 31,457,280 bytes gives
     * 30 and is accepted; 32,505,856 bytes gives 31 and returns the file-name message at once. An
     * empty byte array skips the size check entirely.
     */
    public static Map<String, Object> word2htmlForStyle(FileBytesInfo fileInfo, Map<String, WordLocation> locations) {
        Map<String, Object> jsonObject = new HashMap<>();
        int byteLength = fileInfo.getFileBytes().length;
        if (byteLength > 0) {
            int fileSize = byteLength / 1024 / 1024;
            //限制文件大小
            if(fileSize > 30){
                jsonObject.put(KEY_HTML, Knowledge.implements_("") + HtmlUtil.escape(fileInfo.getFileName()) + Knowledge.implements_("") + HtmlUtil.escape(fileInfo.getFileName()) + Knowledge.implements_(""));
                return ImgUrlReplaceUtil.transTagAttr(jsonObject);
            }
        }
        // These are declared outside the try so the finally block can close whichever of the
        // stream and the two documents was actually created. Each one is null-checked because
        // either reader may never have been built.
        HWPFDocument document = null;
        XWPFDocument docx = null;
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(fileInfo.getFileBytes());
            document = new HWPFDocument(is);
            jsonObject = doc2htmlForStyle(fileInfo, document, locations);
        } catch (Exception e) {
            try {
                docx = new XWPFDocument(is);
                jsonObject = docx2htmlForStyle(fileInfo, docx, locations);
            } catch (Exception e2) {
                log.error(Knowledge.implements_(""), e2);
                jsonObject.put(KEY_HTML, (Knowledge.implements_("") + HtmlUtil.escape(fileInfo.getFileName()) + Knowledge.implements_("") + HtmlUtil.escape(fileInfo.getFileName()) + Knowledge.implements_("")));
            }
        } finally { // 关闭文档和流
            // Close failures are only printed, so the converted map is still returned to the
            // caller.
            try {
                if (is != null) {
                    is.close();
                }
                if (document != null) {
                    document.close();
                }
                if (docx != null) {
                    docx.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 替换html中的image图片地址为回显URL
        jsonObject = ImgUrlReplaceUtil.transTagAttr(jsonObject);
        return jsonObject;
    }

    /**
     *doc格式文件预览及标记处理
     * @param fileInfo
     * @param document
     * @param locations
     * @return
     * @throws Exception
     */
    @SneakyThrows
    public static Map<String, Object> doc2html(FileBytesInfo fileInfo, HWPFDocument document, Map<String, WordLocation> locations) throws Exception {
        // 根据索引找到word中的段落或者表格标记。
        if (CollUtil.isNotEmpty(locations)) {
            // Marks are inserted before conversion so that they reach the HTML. Each map key is
            // the mark id. The location's type chooses between the ParaLocation branch and the
            // TableLocation branch. Every entry has its own try/catch, so an out-of-range index or
            // a paragraph that is not in a table is only logged, and the remaining entries are
            // still marked.
            Range docRange = document.getRange();
            for (Map.Entry<String, WordLocation> entry : locations.entrySet()) {
                WordLocation location = entry.getValue();
                try {
                    // Without a text index, markPara marks the whole paragraph; with one, markText
                    // gets the offset and length. A paragraph index of -1 is redirected to
                    // paragraph 0. The mark is prefixed by replacing the paragraph's range text
                    // with the mark followed by the old text.
                    if ("".equals(location.getType())) {
                        ParaLocation paraLocation = (ParaLocation) location;
                        String signHtml;
                        if (paraLocation.getTextIndex() == null) {
                            signHtml = SignUtil.markPara(entry.getKey(), paraLocation.getDelFlag(), paraLocation.getPoiIndex());
                        } else {
                            signHtml = SignUtil.markText(entry.getKey(), paraLocation.getTextIndex(), paraLocation.getTextLength());
                        }
                        Paragraph para = docRange.getParagraph(paraLocation.getPoiIndex() == -1 ? 0 : paraLocation.getPoiIndex());
                        para.replaceText(signHtml + para.text(), false);
                    } else if ("".equals(location.getType())) {
                        TableLocation tblLocation = (TableLocation) location;
                        // getTable needs a paragraph that lies inside a table, so poiIndex must
                        // point at one. With no row index, the table mark goes before that
                        // paragraph's text. With a row index but no paragraph index, the cell's
                        // first paragraph gets a cell mark. Otherwise the paragraph at pPoiIndex
                        // in the whole document range is marked as a paragraph or as a text span.
                        Paragraph para = docRange.getParagraph(tblLocation.getPoiIndex());
                        Table table = docRange.getTable(para);
                        String signHtml;
                        Paragraph nowPara;
                        if (tblLocation.getRowIndex() == null) {
                            signHtml = SignUtil.markTable(entry.getKey(), tblLocation.getDelFlag(), tblLocation.getPoiIndex()) + para.text();
                            nowPara = para;
                        } else {
                            if (tblLocation.getPPoiIndex() == null) {
                                TableCell cell = table.getRow(tblLocation.getRowIndex()).getCell(tblLocation.getCellIndex());
                                nowPara = cell.getParagraph(0);
                                signHtml = SignUtil.markCell(entry.getKey(), "") + nowPara.text();
                            } else {
                                nowPara = docRange.getParagraph(tblLocation.getPPoiIndex());
                                if (tblLocation.getPTextIndex() == null) {
                                    signHtml = SignUtil.markPara(entry.getKey(), tblLocation.getPDelFlag(), tblLocation.getPPoiIndex()) + nowPara.text();
                                } else {
                                    signHtml = SignUtil.markText(entry.getKey(), tblLocation.getPTextIndex(), tblLocation.getPTextLength());
                                }
                            }
                        }
                        // Replaces the chosen paragraph's text with signHtml exactly as it was
                        // built above. The branches that keep the existing text have already
                        // appended it to signHtml.
                        nowPara.replaceText(signHtml, false);
                    }
                } catch (Exception e) {
                    log.error(Knowledge.implements_(""), e);
                }
            }
        }
        // 开始doc2html转换
        WordToHtmlConverter wordToHtmlConverter;
        PictureManagerImpl pictureMgr;
        Transformer sourceTransformer;
        try {
            // 删除doc文件中的修订内容
            Range docRange = document.getRange();
            try {
                for (int i = 0; i < docRange.numParagraphs(); i++) {
                    Paragraph para = docRange.getParagraph(i);
                    for (int j = 0; j < para.numCharacterRuns(); j++) {
                        CharacterRun run = para.getCharacterRun(j);
                        if (run.isMarkedDeleted()) {
                            run.delete();
                        }
                    }
                }
            } catch (Exception e) {
                log.error(Knowledge.implements_(""), e);
            }
            // The converter builds an in-memory DOM. PictureManagerImpl, keyed by the file id,
            // receives each embedded picture while processDocument runs. Any failure in this setup
            // returns null instead of throwing, so word2html does not move on to the docx path in
            // that case.
            wordToHtmlConverter = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
            pictureMgr = new PictureManagerImpl(getUrlPrefix(), fileInfo.getFileId().toString(), docFileImageInfoService);
            wordToHtmlConverter.setPicturesManager(pictureMgr);
            wordToHtmlConverter.processDocument(document);
            sourceTransformer = TransformerFactory.newInstance().newTransformer();
            sourceTransformer.setOutputProperty(Knowledge.implements_(""), Knowledge.implements_(""));
            sourceTransformer.setOutputProperty(Knowledge.implements_(""), Knowledge.implements_(""));
            sourceTransformer.setOutputProperty(Knowledge.implements_(""), Knowledge.implements_(""));
        } catch (Exception e) {
            log.error(Knowledge.implements_(""));
            return null;
        }
        Map<String, Object> managerMap = new HashMap<>();

        // The marked, revision-stripped document is written back into fileInfo. The caller's byte
        // array now holds the edited file, not the original upload.
        try (ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream()) {
            // 更新文件内容
            document.write(byteArrayOutputStream1);
            fileInfo.setFileBytes(byteArrayOutputStream1.toByteArray());
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                try {
                    // Serializes the converter's DOM to HTML text. A TransformerException is
                    // logged and rethrown, and word2html's catch then treats it like a read
                    // failure and tries the docx reader.
                    sourceTransformer.transform(new DOMSource(wordToHtmlConverter.getDocument()), new StreamResult(byteArrayOutputStream));
                } catch (TransformerException e) {
                    log.error(Knowledge.implements_(""));
                    throw e;
                }
                managerMap.put(KEY_HTML, byteArrayOutputStream.toString());
            }
        }
        // The picture manager's directory name is returned next to the HTML, so callers can find
        // the pictures it collected during conversion.
        managerMap.put(Knowledge.implements_(""), pictureMgr.getImgDirName());
        return managerMap;
    }

    /**    docx格式文件预览及标记处理
     * @param fileInfo
     * @param docx
     * @param locations
     * @return
     */
    @SneakyThrows
    public static Map<String, Object> docx2html(FileBytesInfo fileInfo, XWPFDocument docx, Map<String, WordLocation> locations){
        // 去除所有段落文字的高亮
        try {
            // Highlighting is cleared first in every paragraph that DocxStructureUtil returns.
            // Each run either reuses its first highlight element or gets a new one, and both end
            // up set to NONE. An exception stops this pass partway and is only logged.
            List<XWPFParagraph> list = DocxStructureUtil.getAllDocxParagraphs(docx);
            for (XWPFParagraph paragraph : list) {
                Iterator<XWPFRun> runIterator = paragraph.getRuns().iterator();
                while (runIterator.hasNext()) {
                    XWPFRun run = runIterator.next();
                    CTRPr ctrPr = getRunCTRPr(paragraph, run);
                    CTHighlight highlight;
                    if (!ctrPr.getHighlightList().isEmpty()) {
                        highlight = ctrPr.getHighlightArray(0);
                    } else {
                        highlight = ctrPr.addNewHighlight();
                    }
                    highlight.setVal(STHighlightColor.NONE);
                }
            }
        }catch (Exception e){
            log.error(Knowledge.implements_("")+e.getMessage());
        }
        // Revision stripping only runs below 30 whole megabytes. 31,457,279 bytes divides down to
        // 29 and is processed; 31,457,280 bytes gives 30 and is skipped. The bytes are written to
        // a temp file, DocxUtil.handleDocxForRevisions returns a second file, and only a result
        // that exists and is non-empty replaces docx.
        int byteLength = fileInfo.getFileBytes().length;
        if (byteLength > 0) {
            int fileSize = byteLength / 1024 / 1024;
            //限制文件大小
            if(fileSize < 30){
                //去除修订内容用的临时文档路径
                File file = new File(tempFilePath + Knowledge.implements_("") + baseFileName(fileInfo.getFileName()));
                // baseFileName strips any directories from the uploaded name, so both temp files
                // are placed directly under tempFilePath whatever the client sent.
                File file1 = new File(tempFilePath + Knowledge.implements_("") + baseFileName(fileInfo.getFileName()));
                try (FileOutputStream outputStream2 = new FileOutputStream(file)) {
                    outputStream2.write(fileInfo.getFileBytes());
                    if ((file1 = DocxUtil.handleDocxForRevisions(file, file1))!=null&& file1.exists()&&file1.length()>0){
                        try (FileInputStream inputStream = new FileInputStream(file1)) {
                            docx = new XWPFDocument(inputStream);
                        }
                    }
                } catch (Exception e) {
                    log.error(Knowledge.implements_(""), e);
                }finally {
                    // Both temp files are removed whether or not stripping succeeded. An exception
                    // during removal is logged and does not change the result.
                    try {
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        if (file1 != null && file1.exists()) {
                            file1.delete();
                        }
                    }catch (Exception e){
                        log.error(Knowledge.implements_(""), e);
                    }
                }
            }
        }
        // Each mark goes into the first run of the target paragraph; a run is created when the
        // paragraph has none. setText at position 0 overwrites that run's first text with the mark
        // followed by the old run text. A paragraph index of -1 means paragraph 0, and a null
        // paragraph is left unmarked. Each entry is caught separately.
        if (CollUtil.isNotEmpty(locations)) {
            for (Map.Entry<String, WordLocation> entry : locations.entrySet()) {
                WordLocation location = entry.getValue();
                try {
                    if ("".equals(location.getType())) {
                        ParaLocation paraLocation = (ParaLocation) location;
                        String signHtml;
                        if (paraLocation.getTextIndex() == null) {
                            signHtml = SignUtil.markPara(entry.getKey(), paraLocation.getDelFlag(), paraLocation.getPoiIndex());
                        }else{
                            signHtml = SignUtil.markText(entry.getKey(), paraLocation.getTextIndex(), paraLocation.getTextLength());
                        }
                        // 加上标记序号
                        XWPFParagraph para = docx.getParagraphArray(paraLocation.getPoiIndex() == -1 ? 0 : paraLocation.getPoiIndex());
                        if (para != null) {
                            XWPFRun run;
                            if (para.getRuns()!=null&&para.getRuns().size()!=0){
                                run = para.getRuns().get(0);
                            }else{
                                run  = para.createRun();
                            }
                            run.setText(signHtml + run.text(), 0);
                        }
                    } else if ("".equals(location.getType())) {
                        TableLocation tableLocation = (TableLocation) location;
                        // poiIndexList walks nested tables from the outermost one. The first
                        // entry's poiIndex picks the body table. Each later entry reuses its
                        // rowIndex as the index of a table inside the current cell, and any entry
                        // with a cellIndex moves to cell (rowIndex, cellIndex). Example: [{poi 2,
                        // row 1, cell 0}, {row 0, cell 3}] gives body table 2, cell (1,0), table 0
                        // inside it, then cell (0,3).
                        LinkedList<TableIndex> poiIndexList = tableLocation.getPoiIndexList();
                        if (poiIndexList != null) {
                            // 按层级定位嵌套表格
                            XWPFTable nowTable = docx.getTableArray(poiIndexList.getFirst().getPoiIndex());
                            XWPFTableCell nowCell = null;
                            for (int i = 0; i < poiIndexList.size(); i++) {
                                TableIndex tableIndex = poiIndexList.get(i);
                                if (i > 0) {
                                    nowTable = nowCell.getTableArray(tableIndex.getRowIndex());
                                }
                                if (tableIndex.getCellIndex() != null) {
                                    nowCell = nowTable.getRow(tableIndex.getRowIndex()).getCell(tableIndex.getCellIndex());
                                }
                            }
                            XWPFParagraph nowPara;
                            // 加上标记序号
                            String signHtml;
                            // After the walk, nowTable is the innermost table. A whole-table mark
                            // goes on the first paragraph of its first cell. A cell mark goes on
                            // the first paragraph of the given cell, with an empty position when
                            // none is stored. Otherwise the mark goes on the paragraph at
                            // pPoiIndex within that cell.
                            if (tableLocation.getRowIndex() == null) {
                                signHtml = SignUtil.markTable(entry.getKey(), tableLocation.getDelFlag(), tableLocation.getPoiIndex());
                                nowPara = nowTable.getRow(0).getCell(0).getParagraphArray(0);
                            } else {
                                XWPFTableCell cell = nowTable.getRow(tableLocation.getRowIndex()).getCell(tableLocation.getCellIndex());
                                if (tableLocation.getPPoiIndex() == null) {
                                    nowPara = cell.getParagraphArray(0);
                                    signHtml = SignUtil.markCell(entry.getKey(), StringUtils.isEmpty(tableLocation.getCellPosition()) ? "" : tableLocation.getCellPosition());
                                } else {
                                    nowPara = cell.getParagraphArray(tableLocation.getPPoiIndex());
                                    if (tableLocation.getPTextIndex() == null) {
                                        signHtml = SignUtil.markPara(entry.getKey(), tableLocation.getPDelFlag(), tableLocation.getPPoiIndex());
                                    } else {
                                        signHtml = SignUtil.markText(entry.getKey(), tableLocation.getPTextIndex(), tableLocation.getPTextLength());
                                    }
                                }
                            }
                            // As in the paragraph branch, the mark is placed in the first run, or
                            // in a new run when the paragraph has none.
                            XWPFRun runRef;
                            if (nowPara.getRuns() != null && nowPara.getRuns().size() != 0) {
                                runRef = nowPara.getRuns().get(0);
                            } else {
                                runRef = nowPara.createRun();
                            }
                            runRef.setText(signHtml + runRef.text(), 0);
                        }
                    }

                } catch (Exception e) {
                    log.error(Knowledge.implements_(""), e);
                }
            }
        }
        // ImageManagerImpl receives each image during conversion, keyed by the file id. Output is
        // requested as a fragment, and setIgnoreStylesIfUnused(false) keeps style definitions even
        // when no element uses them.
        XHTMLOptions options = XHTMLOptions.create();
        ImageManagerImpl imageManager = new ImageManagerImpl(getUrlPrefix(), fileInfo.getFileId().toString(),docFileImageInfoService);
        options.setImageManager(imageManager);
        options.setIgnoreStylesIfUnused(false);
        options.setFragment(true);
        // 开始docx2html转换
        Map<String, Object> mapHtml = new HashMap<>();
        try (ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream()) {
            // 更新文件内容
            docx.write(byteArrayOutputStream1);
            fileInfo.setFileBytes(byteArrayOutputStream1.toByteArray());
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                XHTMLConverter.getInstance().convert(docx, byteArrayOutputStream, options);
                mapHtml.put(KEY_HTML, byteArrayOutputStream.toString());
            }

        } catch (Exception e) {
            log.error(Knowledge.implements_(""), e);
            throw new RuntimeException(e);
        }
        mapHtml.put(Knowledge.implements_(""), imageManager.getImgDirName());
        return mapHtml;
    }

    // 只保留文件名部分，去掉其中的目录
    private static String baseFileName(String name) {
        // Keeps only what follows the last '/' or '\', whichever comes later, so names from either
        // platform work. a/b\c.docx gives idx 3 and returns c.docx. A name with neither separator
        // gives idx -1 and is kept whole. A bare . or .. becomes _. A null name passes through as
        // null.
        if (name == null) {
            return null;
        }
        int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(idx + 1);
        if (".".equals(base) || "..".equals(base)) {
            return "_";
        }
        return base;
    }

    /**
     * Returns the run properties to edit, creating them when missing so callers can set values on
     * the result. When the run has no CTR, the new properties are attached to a freshly added run
     * in the paragraph's XML, not to the run passed in.
     */
    public static CTRPr getRunCTRPr(XWPFParagraph para, XWPFRun run) {
        CTRPr rPr;
        if (run.getCTR() != null) {
            rPr = run.getCTR().getRPr();
            if (rPr == null) {
                return run.getCTR().addNewRPr();
            }
        } else {
            rPr = para.getCTP().addNewR().addNewRPr();
        }
        return rPr;
    }

    /**
     *  docx格式文件预览及标记处理
     * @param fileInfo
     * @param docx
     * @param locations
     * @return
     */
    @SneakyThrows
    public static Map<String, Object> docx2htmlForStyle(FileBytesInfo fileInfo, XWPFDocument docx, Map<String, WordLocation> locations) {
        // 写入临时文件并去除修订内容
        File file = new File(tempFilePath + Knowledge.implements_("") + baseFileName(fileInfo.getFileName()));
        // Unlike docx2html, this path always strips revisions through temp files, with no size
        // check and no highlight clearing; word2htmlForStyle applies its own 30 MB check before
        // calling. If stripping fails, docx stays as passed in.
        File file1 = new File(tempFilePath + Knowledge.implements_("") + baseFileName(fileInfo.getFileName()));
        try (FileOutputStream outputStream2 = new FileOutputStream(file)) {
            outputStream2.write(fileInfo.getFileBytes());
            if ((file1 = DocxUtil.handleDocxForRevisions(file, file1))!=null&& file1.exists()&&file1.length()>0){
                try (FileInputStream inputStream = new FileInputStream(file1)) {
                    docx = new XWPFDocument(inputStream);
                }
            }
        } catch (Exception e) {
            log.error(Knowledge.implements_(""), e);
        }finally {
            try {
                if (file != null && file.exists()) {
                    file.delete();
                }
                if (file1 != null && file1.exists()) {
                    file1.delete();
                }
            }catch (Exception e){
                log.error(Knowledge.implements_(""), e);
            }
        }
        // folderTag records whether any top-level body element is a content control (XWPFSDT).
        // Locations of type dir are skipped when one exists. When none exists they are marked like
        // paragraphs, but on a newly appended run, so the mark comes after the paragraph's text
        // instead of before it.
        if (CollUtil.isNotEmpty(locations)) {
            // 文档中是否含有sdt
            boolean folderTag =false;
            for (IBodyElement ibodyElement : docx.getBodyElements()) {
                if (ibodyElement instanceof XWPFSDT ){
                    folderTag =true;
                    break;
                }
            }
            for (Map.Entry<String, WordLocation> entry : locations.entrySet()) {
                WordLocation location = entry.getValue();
                try {
                    if ("dir".equals(location.getType())&&folderTag){
                        continue;
                    }
                    if ("".equals(location.getType()) ||("dir".equals(location.getType())&&!folderTag)  ) {
                        ParaLocation paraLocation = (ParaLocation) location;
                        String signHtml;
                        // The mark always uses the location's plain index, and the paragraph is
                        // looked up by that same index. This method never uses text-range marks.
                        signHtml = SignUtil.markPara(entry.getKey(),paraLocation.getDelFlag(),paraLocation.getIndex());
                        // 加上标记序号
                        XWPFParagraph para = docx.getParagraphArray(paraLocation.getIndex());
                        if (para != null) {
                            XWPFRun run=null;
                            if ("dir".equals(location.getType())){
                                run = para.createRun();
                            }else{
                                // The mark goes before the first run that has non-empty text, so
                                // leading runs without text do not hold it. When every run is
                                // empty, the first run is used.
                                if (para.getRuns()!=null&&para.getRuns().size()!=0){
                                    run = para.getRuns().get(0);
                                    for (XWPFRun run2 : para.getRuns()) {
                                        if (run2.text()!=null&&run2.text().length()>0){
                                            run = run2;
                                            break;
                                        }
                                    }
                                }else{
                                    run  = para.createRun();
                                }
                            }
                            run.setText(signHtml + run.text(), 0);
                        }
                    } else if ("".equals(location.getType())) {
                        // The table is looked up by the location's index. A missing table or row
                        // leaves nowPara null, so nothing is marked for that entry and no
                        // exception is raised. Other lookup failures are caught per entry.
                        TableLocation tableLocation = (TableLocation) location;
                        XWPFTable nowTable = docx.getTableArray(location.getIndex());
                        XWPFParagraph nowPara = null;
                        // 加上标记序号
                        String signHtml = "";
                        if (tableLocation.getRowIndex() == null) {
                            // A whole-table mark goes into the first paragraph of cell (0,0), once
                            // a first row has been found.
                            signHtml = SignUtil.markTable(entry.getKey(), tableLocation.getDelFlag(), tableLocation.getPoiIndex());
                            if (nowTable!=null&&nowTable.getRows()!=null&&nowTable.getRow(0)!=null){
                                nowPara = nowTable.getRow(0).getCell(0).getParagraphArray(0);
                            }
                        } else {
                            if ( nowTable!=null&&nowTable.getRow(tableLocation.getRowIndex())!=null) {

                                XWPFTableCell cell = nowTable.getRow(tableLocation.getRowIndex()).getCell(tableLocation.getCellIndex());
                                if (tableLocation.getPPoiIndex() == null) {
                                    if (cell!=null){
                                        nowPara = cell.getParagraphArray(0);
                                    }
                                    // Cell and paragraph marks are built even when the cell is
                                    // null. They are dropped below because nowPara stays null.
                                    signHtml = SignUtil.markCell(entry.getKey(), StringUtils.isEmpty(tableLocation.getCellPosition()) ? "" : tableLocation.getCellPosition());
                                } else {
                                    if (cell!=null){
                                        nowPara = cell.getParagraphArray(tableLocation.getPPoiIndex());
                                    }
                                    signHtml = SignUtil.markPara(entry.getKey(),tableLocation.getPDelFlag(),tableLocation.getPPoiIndex());
                                }
                            }
                        }
                        if (nowPara != null) {
                            XWPFRun runRef;
                            if (nowPara.getRuns().size() == 0) {
                                runRef = nowPara.createRun();
                            } else {
                                runRef = nowPara.getRuns().get(0);
                            }
                            runRef.setText(signHtml + runRef.text(), 0);
                        }
                    }

                } catch (Exception e) {
                    log.error(Knowledge.implements_(""), e);
                }
            }
        }
        // The converter options match docx2html: an image manager keyed by file id, fragment
        // output and unused styles kept.
        XHTMLOptions options = XHTMLOptions.create();
        ImageManagerImpl imageManager = new ImageManagerImpl(getUrlPrefix(), fileInfo.getFileId().toString(),docFileImageInfoService);
        options.setImageManager(imageManager);
        options.setIgnoreStylesIfUnused(false);
        options.setFragment(true);
        // 开始docx2html转换
        Map<String, Object> mapHtml = new HashMap<>();
        // As in docx2html, the marked document replaces fileInfo's bytes before rendering. A
        // failure becomes an unchecked exception, which word2htmlForStyle turns into the file-name
        // message.
        try (ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream()) {
            // 更新文件内容
            docx.write(byteArrayOutputStream1);
            fileInfo.setFileBytes(byteArrayOutputStream1.toByteArray());
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                XHTMLConverter.getInstance().convert(docx, byteArrayOutputStream, options);
                mapHtml.put(KEY_HTML, byteArrayOutputStream.toString());
            }

        } catch (Exception e) {
            log.error(Knowledge.implements_(""), e);
            throw new RuntimeException(e);
        }
        mapHtml.put(Knowledge.implements_(""), imageManager.getImgDirName());
        return mapHtml;
    }

    /**
     * html转docx
     *
     * @param html
     * @return ByteArrayOutputStream
     */
    public static ByteArrayOutputStream htmlToDocxConvert(String html) {
        // Turns edited HTML back into a docx. The HTML is normalized to XHTML, reshaped with
        // jsoup, normalized again and imported by docx4j into a package with default numbering.
        // The jsoup pass rewrites attributes, retags elements, prefixes text and inlines images as
        // Base64 from the file server. The resulting body is adjusted in place before saving. Any
        // exception not caught inside is logged by message and returns null instead of a stream.
        long startTime = System.currentTimeMillis();
        log.info(Knowledge.implements_(""), new Date());
        try {
            // Passing the input through jsoup's XML syntax first means the next parse sees
            // well-formed, XHTML-escaped markup.
            html = Word2HtmlUtil.htmlToXhtml(html);
            Document document = Jsoup.parse(html);
            document = Word2HtmlUtil.replaceDataTag(document);
            // For each selected element, i runs from 1 to 4, and every suffix found in the
            // attribute renames the tag again, so the highest matching i wins. getElementsByTag
            // also matches the element itself when its new tag fits, so the element can be renamed
            // a second time by the inner loop.
            Elements select = document.select(Knowledge.implements_(""));
            for (Element element : select) {
                String tagAttr = element.attr(Knowledge.implements_(""));
                for (int i = 1; i < 5; i++) {
                    if (tagAttr.contains(Knowledge.implements_("") + i)) {
                        element.tagName(Knowledge.implements_("") + i);
                    }
                }
                Elements children = element.getElementsByTag(Knowledge.implements_(""));
                for (Element child : children) {
                    child.tagName(Knowledge.implements_(""));
                }
            }
            // Elements whose attribute contains the literal get a fixed prefix before their text.
            // jsoup's text(String) replaces all child nodes with one text node, so any inline
            // markup inside such an element is flattened.
            Elements marked = document.select(Knowledge.implements_(""));
            for (Element element : marked) {
                String attrValue = element.attr(Knowledge.implements_(""));
                if (attrValue.contains(Knowledge.implements_(""))) {
                    String text = element.text();
                    element.text(Knowledge.implements_("") + text);
                }
            }
            // Replaces image sources with inline Base64 data. An element is skipped when the
            // literal occurs after position 0 of its attribute, or when the attribute splits into
            // fewer than two parts. Otherwise the second part is split again, and its second piece
            // is the image record id. If that second split yields fewer than two pieces, the index
            // exception leaves the method through the outer catch, which returns null.
            select = document.select(Knowledge.implements_(""));
            for (Element element : select) {
                String tagAttr = element.attr(Knowledge.implements_(""));
                if (tagAttr.indexOf(Knowledge.implements_("")) > 0) {
                    continue;
                }
                String[] split = tagAttr.split(Knowledge.implements_(""));
                if (split.length <= 1) {
                    continue;
                }
                String imgId = split[1].split(Knowledge.implements_(""))[1];
                try {
                    Base64.Encoder encoder = Base64.getEncoder();
                    // Each image is guarded separately. A missing record or a download error is
                    // logged, and that element keeps its attribute. A file the server reports as
                    // missing is skipped without logging. The prefix is chosen from the
                    // lower-cased extension of the stored image name.
                    DocFileImageInfoPo info = docFileImageInfoService.getById(imgId);
                    if (fileServerService.checkFileExists(info.getFilePath())) {
                        byte[] bytes = fileServerService.download(info.getFilePath());
                        if (info.getImageName().toLowerCase().endsWith(Knowledge.implements_(""))) {
                            element.attr(Knowledge.implements_(""), Knowledge.implements_("") + encoder.encodeToString(bytes));
                        } else if (!info.getImageName().toLowerCase().endsWith(Knowledge.implements_(""))
                                && !info.getImageName().toLowerCase().endsWith(Knowledge.implements_(""))) {
                            element.attr(Knowledge.implements_(""), Knowledge.implements_("") + encoder.encodeToString(bytes));
                        } else {
                            element.attr(Knowledge.implements_(""), Knowledge.implements_("") + encoder.encodeToString(bytes));
                        }
                    }
                } catch (Exception e) {
                    log.error(Knowledge.implements_("") + e.getMessage());
                    e.printStackTrace();
                }
            }
            // For each matched element, a literal is appended to the current value of an
            // attribute, which is read and written back. Running this again on the same document
            // would append the literal a second time.
            Elements removes = document.select("");
            for (Element ele : removes) {
                String attr = ele.attr(Knowledge.implements_(""));
                attr += Knowledge.implements_("");
                ele.attr(Knowledge.implements_(""), attr);
            }
            // The document is serialized and normalized again, because the jsoup edits above work
            // on the HTML model and docx4j's importer needs XHTML.
            html = document.toString();
            html = Word2HtmlUtil.htmlToXhtml(html);
            // This importer property is static, as are the font mappings registered below. Every
            // later import in the same JVM sees them too.
            ImportXHTMLProperties.setProperty(Knowledge.implements_(""), true);
            WordprocessingMLPackage wmlp = WordprocessingMLPackage.createPackage();
            // A numbering definitions part loaded with docx4j's defaults is attached before
            // import, so list markup in the HTML has numbering definitions to point at.
            NumberingDefinitionsPart ndp = new NumberingDefinitionsPart();
            wmlp.getMainDocumentPart().addTargetPart(ndp);
            ndp.unmarshalDefaultNumbering();
            XHTMLImporterImpl XHTMLImporter = new XHTMLImporterImpl(wmlp);
            Word2HtmlUtil.registerFontMappings();
            XHTMLImporter.setHyperlinkStyle(Knowledge.implements_(""));
            wmlp.getMainDocumentPart().getContent().addAll(
                    XHTMLImporter.convert(html, null));
            List<Object> list = wmlp.getMainDocumentPart().getContent();
            // Walks the body from the last block back to the first. A paragraph whose text
            // contains the marker is emptied, and its page break moves to the next block when that
            // block is a paragraph. Because the walk goes backwards, the block at i+1 has already
            // been handled, and this loop does not clear it again. Tables get default borders from
            // setTableLineDocx.
            for (int i = list.size() - 1; i >= 0; i--) {
                Object object = list.get(i);
                if (object instanceof P) {
                    P t = (P) object;
                    List<Object> ps = t.getContent();
                    if (ps != null && ps.size() != 0) {
                        int sn = 0;
                        // 分页标识已转移到下一段落时不再调整间距
                        boolean breakMoved = false;
                        // str starts as the paragraph's toString. When the item is a run, str
                        // becomes the value of that run's last Text element. The marker test is
                        // made on this string.
                        for (Object p : ps) {
                            String str = object.toString();
                            if (p instanceof R) {
                                R r = (R) p;
                                List<Object> rs = r.getContent();
                                for (Object r1 : rs) {
                                    if (r1 instanceof Text) {
                                        Text t1 = (Text) r1;
                                        str = t1.getValue();
                                    }
                                }
                            }
                            log.info(Knowledge.implements_("") + str);
                            if (str.contains(Knowledge.implements_(""))) {
                                // Clearing the paragraph also empties ps, which is the same live
                                // list. The break after this block is what stops the for-each
                                // before it reads the cleared list.
                                t.getContent().clear();
                                if (i + 1 < list.size()) {
                                    Object nextObject = list.get(i + 1);
                                    if (nextObject instanceof P) {
                                        P nextP = (P) nextObject;
                                        List<Object> nextContent = nextP.getContent();
                                        // 在下一段落的第一个run上设置分页符
                                        R firstR = null;
                                        // The break is placed in the next paragraph's first run.
                                        // When that paragraph has no run, a new run holding a page
                                        // Br is appended. An existing Br in the first run is
                                        // retyped to PAGE. Otherwise a page Br is inserted at the
                                        // start of that run.
                                        for (Object nextR : nextContent) {
                                            if (nextR instanceof R) {
                                                firstR = (R) nextR;
                                                break;
                                            }
                                        }
                                        if (firstR == null) {
                                            R newR = new R();
                                            List<Object> r12 = newR.getContent();
                                            Br newBreak = new Br();
                                            newBreak.setType(org.docx4j.wml.STBrType.PAGE);
                                            r12.add(newBreak);
                                            nextContent.add(newR);
                                        } else {
                                            List<Object> re = firstR.getContent();
                                            Br existBreak = null;
                                            for (Object s : re) {
                                                if (s instanceof Br) {
                                                    existBreak = (Br) s;
                                                    break;
                                                }
                                            }
                                            if (existBreak == null) {
                                                Br newBreak = new Br();
                                                newBreak.setType(org.docx4j.wml.STBrType.PAGE);
                                                re.add(0, newBreak);
                                            } else {
                                                existBreak.setType(org.docx4j.wml.STBrType.PAGE);
                                            }
                                        }
                                        breakMoved = true;
                                    }
                                }
                                break;
                            }
                            if (ps == null || ps.size() == 0) {
                                break;
                            }
                            // Ends the loop at the last content item; with the early break above,
                            // each item is visited at most once.
                            if (sn == ps.size() - 1) {
                                break;
                            }
                            sn++;
                        }
                        // Only cleared paragraphs reach this point, because the enclosing check
                        // required content at the start. Those whose break could not move, because
                        // they were the last block or the next block is not a paragraph, get zero
                        // spacing before and after, so the empty paragraph adds no vertical space.
                        if (!breakMoved && ps.size() == 0) {
                            //清空后的段落去掉段前段后间距
                            PPr ppr = t.getPPr();
                            if (ppr == null) {
                                ppr = Context.getWmlObjectFactory().createPPr();
                                t.setPPr(ppr);
                            }
                            PPrBase.Spacing spac = ppr.getSpacing();
                            if (spac == null) {
                                spac = Context.getWmlObjectFactory().createPPrBaseSpacing();
                            }
                            spac.setBefore(BigInteger.valueOf(0));
                            spac.setAfter(BigInteger.valueOf(0));
                            ppr.setSpacing(spac);
                        }
                    }
                } else if (object instanceof Tbl) {
                    Tbl table = (Tbl) object;
                    // Tables are styled after import, so the defaults apply whatever border markup
                    // the HTML carried.
                    Word2HtmlUtil.setTableLineDocx(table);
                }
            }
            // The package is saved to a new byte stream that is handed to the caller. The log line
            // reports the elapsed milliseconds.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            wmlp.save(baos);
            log.info(Knowledge.implements_(""),
                    200, System.currentTimeMillis() - startTime);
            return baos;
        } catch (Exception e) {
            log.error(Knowledge.implements_("") + e.getMessage());
            return null;
        }
    }

    /**
     * Re-serializes the HTML with jsoup's XML syntax and XHTML entity escaping, so void tags are
     * self-closed and entities are ones an XML parser accepts. Jsoup.parse wraps any fragment in
     * html, head and body, so the result is a full document.
     */
    public static String htmlToXhtml(String html) {
        Document document = Jsoup.parse(html);
        document.outputSettings().syntax(Document.OutputSettings.Syntax.xml).escapeMode(Entities.EscapeMode.xhtml);
        return document.html();
    }

    /**
     * 替换指定节点属性中的内容
     *
     * @param document
     * @return
     */
    private static Document replaceDataTag(Document document) {
        // Rewrites one attribute of each selected element through a fixed chain of replacements,
        // applied only when the attribute contains the trigger literal. Each replaceAll treats its
        // first argument as a regular expression and works on the previous step's result, so
        // reordering the chain can change the output.
        Elements elements = document.select(Knowledge.implements_(""));
        for (Element element : elements) {
            String tagAttr = element.attr(Knowledge.implements_(""));
            if (tagAttr.contains(Knowledge.implements_(""))) {
                tagAttr = tagAttr.replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_("")).
                        replaceAll(Knowledge.implements_(""), Knowledge.implements_(""));
                // The rewritten value overwrites the attribute in place, so the same Document
                // object is returned with its elements changed.
                element.attr(Knowledge.implements_(""), tagAttr);
            }
        }
        return document;
    }

    // 设置表格默认边框和样式
    public static void setTableLineDocx(Tbl table) {
        // Makes sure the table has properties and a border set. It then sets the six borders that
        // already exist to single lines of size 4; OOXML counts border size in eighths of a point,
        // so this is half a point. A getter that returns null is ignored by setBorder, so absent
        // borders are not created. Cell spacing is zeroed only when present, and the table look is
        // filled in only when missing.
        TblPr tblPr = table.getTblPr();
        if (tblPr == null) {
            tblPr = new TblPr();
            table.setTblPr(tblPr);
        }
        TblBorders tblBorders = tblPr.getTblBorders();
        if (tblBorders == null) {
            tblBorders = new TblBorders();
            tblPr.setTblBorders(tblBorders);
        }
        int sz = 4;
        setBorder(tblBorders.getTop(), Knowledge.implements_(""), sz, Knowledge.implements_(""));
        setBorder(tblBorders.getBottom(), Knowledge.implements_(""), sz, Knowledge.implements_(""));
        setBorder(tblBorders.getLeft(), Knowledge.implements_(""), sz, Knowledge.implements_(""));
        setBorder(tblBorders.getRight(), Knowledge.implements_(""), sz, Knowledge.implements_(""));
        setBorder(tblBorders.getInsideH(), Knowledge.implements_(""), sz, Knowledge.implements_(""));
        setBorder(tblBorders.getInsideV(), Knowledge.implements_(""), sz, Knowledge.implements_(""));
        if (tblPr.getTblCellSpacing() != null) {
            tblPr.getTblCellSpacing().setW(BigInteger.valueOf(0));
        }
        CTTblLook tblLook = tblPr.getTblLook();
        if (tblLook == null) {
            tblLook = new CTTblLook();
            tblLook.setVal(Knowledge.implements_(""));
            // When no look is present, the new one turns on first-row and first-column formatting
            // and horizontal banding, and turns off last-row and last-column formatting and
            // vertical banding.
            tblLook.setFirstRow(STOnOff.TRUE);
            tblLook.setLastRow(STOnOff.FALSE);
            tblLook.setFirstColumn(STOnOff.TRUE);
            tblLook.setLastColumn(STOnOff.FALSE);
            tblLook.setNoHBand(STOnOff.FALSE);
            tblLook.setNoVBand(STOnOff.TRUE);
            tblPr.setTblLook(tblLook);
        }
    }

    //设置table边框
    private static void setBorder(Object obj, String val, int sz, String color) {
        // Acts only on a CTBorder; null or any other object is ignored. Space 0 puts no gap
        // between the border and the cell text.
        if (obj instanceof CTBorder) {
            CTBorder border = (CTBorder) obj;
            border.setVal(STBorder.SINGLE);
            border.setSz(BigInteger.valueOf(sz));
            border.setSpace(BigInteger.valueOf(0));
            border.setColor(color);
        }
    }

    //导出 docx 时注册字体映射
    private static void registerFontMappings() {
        // Each entry from fonts() maps an HTML font name to an RFonts whose ASCII and East Asian
        // slots both name the target font. addFontMapping is static, so the mappings apply to the
        // importer class as a whole and are registered again on every export.
        Map<String, String> fontMapping = Word2HtmlUtil.fonts();
        for (Map.Entry<String, String> entry : fontMapping.entrySet()) {
            RFonts fonts = Context.getWmlObjectFactory().createRFonts();
            fonts.setAscii(entry.getValue());
            fonts.setEastAsia(entry.getValue());
            XHTMLImporterImpl.addFontMapping(entry.getKey(), fonts);
        }
    }

    /**
     * 字体映射
     *
     * @return Map
     */
    public static Map<String, String> fonts() {
        // Builds a new map on every call. If a key were put twice, the later value would replace
        // the earlier one.
        Map<String, String> fmap = new HashMap<String, String>();
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), "");
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));
        fmap.put(Knowledge.implements_(""), Knowledge.implements_(""));

        return fmap;
    }

    // 加载字体目录中的字体并建立映射
    private static Mapper getFontMapper() {
        // Registers each file in the font directory under the part of its name after the last
        // occurrence of a literal, then maps fixed names to registered physical fonts. If the
        // directory URL cannot be resolved, a plain identity mapper is returned. If listFiles
        // returns null because the path is not a readable directory, the mapper is returned with
        // no extra mappings. A font file that fails is printed and skipped.
        Mapper fontMapper = new IdentityPlusMapper();
        String path;
        try {
            path = ResourceUtils.getURL(Knowledge.implements_("")).getPath();
        } catch (FileNotFoundException e) {
            log.info(Knowledge.implements_(""));
            e.printStackTrace();
            return new IdentityPlusMapper();
        }
        File fontDir = new File(path);
        File[] files = fontDir.listFiles();
        if (null != files) {
            for (File fontFile : files) {
                String name = fontFile.getName();
                String fontName = name.substring(name.lastIndexOf(Knowledge.implements_("")) + 1);
                try {
                    PhysicalFonts.addPhysicalFonts(fontName, ResourceUtils.getURL(Knowledge.implements_("") + name).toURI());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    log.info(Knowledge.implements_(""));
                    e.printStackTrace();
                }
            }
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            fontMapper.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            // These calls also add entries to docx4j's static PhysicalFonts registry, so they
            // affect every later lookup in the JVM, not just this mapper.
            PhysicalFonts.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            PhysicalFonts.put(Knowledge.implements_(""), PhysicalFonts.get(Knowledge.implements_("")));
            PhysicalFont font = PhysicalFonts.get(Knowledge.implements_(""));
            fontMapper.put(Knowledge.implements_(""), font);
            return fontMapper;
        }
        log.info(Knowledge.implements_("") + fontDir);
        return fontMapper;
    }

    // 将内容写入本地文件
    private static void writeHtmlToFile(String html) {
        // Encodes the HTML with the platform default charset and writes it to a file whose path is
        // a system property plus a literal. The file is created when missing, and failures are
        // only logged.
        String path = System.getProperty(Knowledge.implements_("")) + Knowledge.implements_("");
        File file = new File(path);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            byte[] buffer = new byte[512];
            byte[] bytes = html.getBytes();
            int length = bytes.length;
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(bytes, 0, length);
            stream.write(bytes);
            stream.close();
        } catch (Exception e) {
            log.error("", e);
        }
    }

    /**
     * Doc标记处理
     * @param fileInfo
     * @param document
     * @param locations
     * @return
     * @throws Exception
     */
    @SneakyThrows
    public static Map<String, Object> doc2htmlForStyle(FileBytesInfo fileInfo, HWPFDocument document, Map<String, WordLocation> locations) throws Exception {
        // 根据索引找到word中的段落或者表格标记。

        if (CollUtil.isNotEmpty(locations)) {
            // Marks less than doc2html does: it handles paragraph locations and whole-table anchor
            // paragraphs only. Each is guarded by a check against numParagraphs, so an index past
            // the end is skipped without an error. Revision runs are not removed here. Conversion,
            // writing the bytes back into fileInfo and returning null on setup failure all follow
            // doc2html.
            Range docRange = document.getRange();
            for (Map.Entry<String, WordLocation> entry : locations.entrySet()) {
                WordLocation location = entry.getValue();
                try {
                    if ("".equals(location.getType())) {
                        ParaLocation paraLocation = (ParaLocation) location;
                        String signHtml;
                        if (paraLocation.getTextIndex() == null) {
                            signHtml = SignUtil.markPara(entry.getKey(), paraLocation.getDelFlag(), paraLocation.getPoiIndex());
                        } else {
                            signHtml = SignUtil.markText(entry.getKey(), paraLocation.getTextIndex(), paraLocation.getTextLength());
                        }
                        if (paraLocation.getPoiIndex() < docRange.numParagraphs()) {
                            Paragraph para = docRange.getParagraph(paraLocation.getPoiIndex());
                            para.replaceText(signHtml + para.text(), false);
                        }
                    } else if ("".equals(location.getType())) {
                        TableLocation tblLocation = (TableLocation) location;
                        // Only the table's anchor paragraph is marked: the table mark is prefixed
                        // to that paragraph's text, with no row or cell handling.
                        if (tblLocation.getPoiIndex() < docRange.numParagraphs()) {
                            Paragraph para = docRange.getParagraph(tblLocation.getPoiIndex());
                            String signHtml = SignUtil.markTable(entry.getKey(), tblLocation.getDelFlag(), tblLocation.getPoiIndex());
                            para.replaceText(signHtml + para.text(), false);
                        }
                    }
                } catch (Exception e) {
                    log.error(Knowledge.implements_(""), e);
                }
            }
        }
        // 开始doc2html转换
        WordToHtmlConverter wordToHtmlConverter;
        PictureManagerImpl pictureMgr;
        Transformer sourceTransformer;
        try {
            // The setup matches doc2html: a DOM-backed converter with a picture manager keyed by
            // the file id. Any failure returns null.
            wordToHtmlConverter = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
            pictureMgr = new PictureManagerImpl(getUrlPrefix(), fileInfo.getFileId().toString(), docFileImageInfoService);
            wordToHtmlConverter.setPicturesManager(pictureMgr);
            wordToHtmlConverter.processDocument(document);
            sourceTransformer = TransformerFactory.newInstance().newTransformer();
            sourceTransformer.setOutputProperty(Knowledge.implements_(""), Knowledge.implements_(""));
            sourceTransformer.setOutputProperty(Knowledge.implements_(""), Knowledge.implements_(""));
            sourceTransformer.setOutputProperty(Knowledge.implements_(""), Knowledge.implements_(""));
        } catch (Exception e) {
            log.error(Knowledge.implements_("") + e.getMessage());
            return null;
        }
        Map<String, Object> managerMap = new HashMap<>();

        // The marked document replaces fileInfo's bytes before the DOM is serialized. A transform
        // error is rethrown, and word2htmlForStyle then tries the docx reader.
        try (ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream()) {
            // 更新文件内容
            document.write(byteArrayOutputStream1);
            fileInfo.setFileBytes(byteArrayOutputStream1.toByteArray());
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                try {
                    sourceTransformer.transform(new DOMSource(wordToHtmlConverter.getDocument()), new StreamResult(byteArrayOutputStream));
                } catch (TransformerException e) {
                    log.error(Knowledge.implements_("") + e.getMessage());
                    throw e;
                }
                managerMap.put(KEY_HTML, byteArrayOutputStream.toString());
            }
        }
        managerMap.put(Knowledge.implements_(""), pictureMgr.getImgDirName());
        return managerMap;
    }

    /**
     * docx转html，按大纲级别给段落加上标记
     *
     * @param docxFilePath
     * @param documentStream
     * @return
     */
    @SneakyThrows
    public static Map<String, Object> docxToHtml(String docxFilePath, InputStream documentStream) throws IOException {
        // Strips revisions through two temp files, then falls back to the original bytes when
        // stripping throws or yields no usable file. The temp names come from a fresh UUID, so
        // concurrent calls use different names. Paragraphs with an outline level then get a level
        // marker prefixed to their first run. XHTMLConverter renders the document without header
        // or footer pages, and dealPara and dealTable post-process the HTML.
        long startTime = System.currentTimeMillis();
        log.info(Knowledge.implements_(""), new Date());
        Map<String, Object> jsonObject = new HashMap<>();
        XWPFDocument document = null;
        // readAllBytes reads the stream once. The same array feeds the temp file and both
        // fallbacks, so the stream is never read again.
        byte[] docBytes = documentStream.readAllBytes();
        String tempName = IdUtils.fastSimpleUUID() + Knowledge.implements_("");
        File file = new File(tempFilePath + Knowledge.implements_("") + tempName);
        File file1 = new File(tempFilePath + Knowledge.implements_("") + tempName);
        try {
            // REPLACE_EXISTING overwrites any leftover file with the same name instead of failing.
            Files.copy(new ByteArrayInputStream(docBytes), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            file1 = DocxUtil.handleDocxForRevisions(file, file1);
            if (file1 != null && file1.exists() && file1.length() > 0) {
                try (FileInputStream inputStream = new FileInputStream(file1)) {
                    document = new XWPFDocument(inputStream);
                }
            }
        } catch (Exception e) {
            log.error(Knowledge.implements_(""), e);
            // If stripping throws, the document is rebuilt from the original bytes, so revisions
            // stay in the output.
            document = new XWPFDocument(new ByteArrayInputStream(docBytes));
        } finally {
            try {
                if (file != null && file.exists()) {
                    file.delete();
                }
                if (file1 != null && file1.exists()) {
                    file1.delete();
                }
            } catch (Exception e) {
                log.error(Knowledge.implements_(""), e);
            }
        }
        // Covers the case where handleDocxForRevisions returns null, or a missing or empty file,
        // without throwing.
        if (document == null) {
            document = new XWPFDocument(new ByteArrayInputStream(docBytes));
        }
        List<XWPFParagraph> paras = document.getParagraphs();
        XWPFStyles styles = document.getStyles();
        //从后向前拼接
        for (int i = paras.size() - 1; i >= 0; i--) {
            // Only body-level paragraphs from getParagraphs are visited; paragraphs inside tables
            // are not. A paragraph with no runs gets an empty run, so the markers always have a
            // run to go into.
            XWPFParagraph para = paras.get(i);
            //获取段落级别
            String s = getTitleLevel(styles, para);
            List<XWPFRun> runList = para.getRuns();
            if (runList == null || runList.size() == 0) {
                para.createRun();
                runList = para.getRuns();
            }
            XWPFRun nowRun = runList.get(0);
            String text = nowRun.getText(0) == null ? "" : nowRun.getText(0);
            //处理手动插分页符的情况
            CTR ctr = nowRun.getCTR();
            // When the first Br of the first run has a type string equal to the literal, a literal
            // is written before the run's first text. Other breaks in that run, and breaks in
            // later runs, are not checked.
            if (ctr != null) {
                List<CTBr> brList = ctr.getBrList();
                if (brList.size() > 0) {
                    STBrType.Enum type = brList.get(0).getType();
                    if (type != null && type.toString().equals(Knowledge.implements_(""))) {
                        if (text != null) {
                            text = Knowledge.implements_("") + text;
                            nowRun.setText(text, 0);
                        } else {
                            text = Knowledge.implements_("");
                            nowRun.setText(text, 0);
                        }
                    }
                }
            }
            // A level string from getTitleLevel has one literal replaced and another removed,
            // leaving the level part. The run's first text then becomes a marker, the level and
            // the old text. A null level, or one equal to the excluded literal, leaves the
            // paragraph unchanged. For example, outline value 1 gives l = 2 in getTitleLevel.
            if (s != null && !Knowledge.implements_("").equals(s)) {
                if (s.contains(Knowledge.implements_(""))){
                    s = s.replace(Knowledge.implements_(""), Knowledge.implements_(""));
                }
                String level = s.replace(Knowledge.implements_(""), "");
                if (text != null) {
                    nowRun.setText(Knowledge.implements_("") + level + text, 0);
                } else {
                    nowRun.setText(Knowledge.implements_("") + level, 0);
                }
            }
        }
        // Header and footer pages are omitted from rendering. The file path is stored under its
        // own key and is passed to the image manager in the position where the other converters
        // pass a file id.
        XHTMLOptions options = XHTMLOptions.create();
        ImageManagerImpl imageManager = new ImageManagerImpl(getUrlPrefix(), docxFilePath, docFileImageInfoService);
        options.setImageManager(imageManager);
        options.setIgnoreStylesIfUnused(false);
        options.setFragment(true);
        options.setOmitHeaderFooterPages(true);
        jsonObject.put(Knowledge.implements_(""), docxFilePath);
        ByteArrayOutputStream out = null;
        ByteArrayOutputStream out2 = null;
        try {
            out = new ByteArrayOutputStream();
            out2 = new ByteArrayOutputStream();
            document.write(out2);
            XHTMLConverter.getInstance().convert(document, out, options);
            String html = out.toString();
            // These two regex passes run on the raw converter output, before dealPara parses it
            // with jsoup.
            html = html.replaceAll(Knowledge.implements_(""), Knowledge.implements_(""));
            html = html.replaceAll(Knowledge.implements_(""), Knowledge.implements_(""));
            html = dealPara(html);
            html = dealTable(html, document.getTables());
            jsonObject.put(Knowledge.implements_(""), html);
        } catch (IOException e) {
            log.error(Knowledge.implements_("") + e.getMessage());
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                out.close();
            }
            if (out2 != null) {
                out2.close();
            }
        }
        log.info(Knowledge.implements_(""),
                200, System.currentTimeMillis() - startTime);
        return jsonObject;
    }

    /**
     * docx转html，同时收集页眉页脚及节点标记列表
     *
     * @param docxFilePath
     * @param documentStream
     * @return
     */
    public static Map<String, Object> docxToHtmlForStru(String docxFilePath, InputStream documentStream) throws IOException {
        // Builds the structure view. Distinct non-empty header texts, then distinct footer texts,
        // become the first result entries, each with a snowflake id and a constant 1. The body
        // then gets the same outline-level markers as docxToHtml, but without revision stripping
        // or page-break handling. It is rendered, then passed through dealParaForId,
        // dealTableForId, dealImgForId and collectNodeList, which appends the body entries.
        // Rendering errors are wrapped in IDPExcepttion.
        long startTime = System.currentTimeMillis();
        log.info(Knowledge.implements_(""), new Date());
        Map<String, Object> jsonObject = new HashMap<>();
        XWPFDocument document = new XWPFDocument(documentStream);
        List<Map<String, Object>> resultsList = new ArrayList<>();
        List<XWPFHeader> headerList = document.getHeaderList();
        List<String> tempList = new ArrayList<>();
        // Deduplication compares exact header text with the texts kept so far, keeping
        // first-appearance order. Two headers that differ only in whitespace are both kept.
        for (XWPFHeader xwpfHeader : headerList) {
            boolean checkUnique = false;
            for (String s : tempList) {
                //去重
                if (s.equals(xwpfHeader.getText())) {
                    checkUnique = true;
                    break;
                }
            }
            if (!checkUnique&&StringUtils.isNotEmpty(xwpfHeader.getText())) {
                tempList.add(xwpfHeader.getText());
            }
        }
        for (String s : tempList) {
            Map<String, Object> map = new HashMap<>();
            map.put(Knowledge.implements_(""), Knowledge.implements_("") + s);
            // Each header text becomes an entry with a new snowflake id and a constant 1 under a
            // third key. Footer entries below use the same shape.
            map.put(Knowledge.implements_(""), String.valueOf(IdUtils.getSnowFlakeId()));
            map.put(Knowledge.implements_(""), 1);
            resultsList.add(map);
        }
        List<String> tempList2 = new ArrayList<>();
        List<XWPFFooter> footerList = document.getFooterList();
        // Footers are deduplicated the same way. The lambda can add to tempList2 because the
        // variable is effectively final; only the list's contents change.
        footerList.forEach(fo -> {
            System.out.println(Knowledge.implements_("") + fo.getText());
            boolean checkUnique = false;
            for (String s : tempList2) {
                if (s.equals(fo.getText())) {
                    checkUnique = true;
                    break;
                }
            }
            if (!checkUnique&&StringUtils.isNotEmpty(fo.getText())) {
                tempList2.add(fo.getText());
            }
        });
        for (String s : tempList2) {
            Map<String, Object> map = new HashMap<>();
            map.put(Knowledge.implements_(""), Knowledge.implements_("") + s);
            map.put(Knowledge.implements_(""), String.valueOf(IdUtils.getSnowFlakeId()));
            map.put(Knowledge.implements_(""), 1);
            resultsList.add(map);
        }

        // folderTag is true when any top-level body element is a content control. collectNodeList
        // uses it to switch on its special handling of leading entries.
        boolean folderTag =false;
        for (IBodyElement ibodyElement : document.getBodyElements()) {
            if (ibodyElement instanceof XWPFSDT ){
                folderTag =true;
                break;
            }
        }
        XWPFDocument docx = document;
        List<XWPFParagraph> paras = docx.getParagraphs();
        XWPFStyles styles = document.getStyles();
        //从后向前拼接
        for (int i = paras.size() - 1; i >= 0; i--) {
            XWPFParagraph para = paras.get(i);
            //获取段落级别
            String s = getTitleLevel(styles, para);
            // As in docxToHtml, a paragraph without runs gets one, so the level marker can always
            // be written at run 0.
            List<XWPFRun> runList = para.getRuns();
            XWPFRun nowRun = null;
            if (runList == null || runList.size() == 0) {
                para.createRun();
                runList = para.getRuns();
            }
            nowRun = runList.get(0);
            String text = nowRun.getText(0) == null ? "" : nowRun.getText(0);
            if (s != null && !Knowledge.implements_("").equals(s)) {
                if (s.contains(Knowledge.implements_(""))){
                    s = s.replace(Knowledge.implements_(""), Knowledge.implements_(""));
                }
                String level = s.replace(Knowledge.implements_(""),"");
                if (text != null) {
                    nowRun.setText(Knowledge.implements_("") + level + text, 0);
                } else {
                    nowRun.setText(Knowledge.implements_("") + level, 0);
                }
            }
        }
        XHTMLOptions options = XHTMLOptions.create();
        ImageManagerImpl imageManager = new ImageManagerImpl(getUrlPrefix(), docxFilePath, docFileImageInfoService);
        options.setImageManager(imageManager);
        options.setIgnoreStylesIfUnused(false);
        options.setFragment(true);
        options.setOmitHeaderFooterPages(true);
        jsonObject.put(Knowledge.implements_(""), docxFilePath);
        ByteArrayOutputStream out = null;
        ByteArrayOutputStream out2 = null;
        try {
            out = new ByteArrayOutputStream();
            out2 = new ByteArrayOutputStream();
            // 更新文件内容
            document.write(out2);
            XHTMLConverter.getInstance().convert(document, out, options);
            String html = out.toString();
            html = html.replaceAll(Knowledge.implements_(""), Knowledge.implements_(""));
            html = html.replaceAll(Knowledge.implements_(""), Knowledge.implements_(""));
            // Order matters. dealParaForId sets paragraph ids and level attributes, dealTableForId
            // and dealImgForId set ids on their elements, and only then does collectNodeList read
            // those attributes into result entries.
            html = dealParaForId(html);
            html = dealTableForId(html, document.getTables());
            html = dealImgForId(html, document.getTables());
            html = collectNodeList(html, resultsList, folderTag);
            jsonObject.put(Knowledge.implements_(""), resultsList);
            jsonObject.put(Knowledge.implements_(""), html);
        } catch (Exception e) {
            log.error(Knowledge.implements_("") + e.getMessage());
            throw new IDPExcepttion(e);
        } finally {
            if (out != null) {
                out.close();
            }
            if (out2 != null) {
                out2.close();
            }
        }
        log.info(Knowledge.implements_(""),
                200, System.currentTimeMillis() - startTime);
        return jsonObject;
    }

    // 根据样式或段落的大纲级别获取标题级别
    private static String getTitleLevel(XWPFStyles styles, XWPFParagraph para) {
        // Resolves a paragraph's level in this order. With no style, the paragraph's own outline
        // level is used. Next comes a style's own outline level. Next comes a based-on style's
        // level: here a paragraph without its own level returns the base style's name, and a
        // paragraph level of 9 returns null. Otherwise the paragraph's level is used. Values are
        // zero-based, so 0 gives l = 1. Missing properties throw inside and return null.
        try {
            XWPFStyle style = styles.getStyle(para.getStyle());
            if (style == null) {
                //直接读取段落的大纲级别
                if (para.getCTP().getPPr().getOutlineLvl() == null) {
                    return null;
                } else {
                    BigInteger leve = para.getCTP().getPPr().getOutlineLvl().getVal();
                    int l = leve.intValue() + 1;
                    String stringLevel = Knowledge.implements_("") + l;
                    return stringLevel;
                }
            } else if (style.getCTStyle() != null && style.getCTStyle().getPPr() != null && style.getCTStyle().getPPr().getOutlineLvl() != null) {
                //样式中设置了大纲级别
                BigInteger leve = style.getCTStyle().getPPr().getOutlineLvl().getVal();
                int l = leve.intValue() + 1;
                String stringLevel = Knowledge.implements_("") + l;
                return stringLevel;
            } else if (style.getCTStyle() != null && style.getCTStyle().getBasedOn() != null
                    && styles.getStyle(style.getCTStyle().getBasedOn().getVal()) != null
                    && styles.getStyle(style.getCTStyle().getBasedOn().getVal()).getCTStyle() != null
                    && styles.getStyle(style.getCTStyle().getBasedOn().getVal()).getCTStyle().getPPr() != null &&
                    styles.getStyle(style.getCTStyle().getBasedOn().getVal()).getCTStyle().getPPr().getOutlineLvl() != null) {
                //基础样式中设置了大纲级别
                if (para.getCTP().getPPr().getOutlineLvl() == null) {
                    String styleName = styles.getStyle(style.getCTStyle().getBasedOn().getVal()).getName();
                    return styleName;
                } else {
                    BigInteger leve = para.getCTP().getPPr().getOutlineLvl().getVal();
                    // Only in this based-on-style branch is a paragraph level of 9 turned into
                    // null. The other branches add one to whatever value they read.
                    if (leve.intValue() != 9) {
                        int l = leve.intValue() + 1;
                        String stringLevel = Knowledge.implements_("") + l;
                        return stringLevel;
                    } else {
                        return null;
                    }
                }
            }
            // Reached when the paragraph has a style but neither that style nor its base gives an
            // outline level, so the paragraph's own setting decides.
            if (para.getCTP().getPPr().getOutlineLvl() == null) {
                return null;
            }
            BigInteger leve = para.getCTP().getPPr().getOutlineLvl().getVal();
            int l = leve.intValue() + 1;
            String stringLevel = Knowledge.implements_("") + l;
            return stringLevel;
        } catch (Exception e) {
            log.error(Knowledge.implements_("") + e.getMessage());
            return null;
        }
    }

    /**
     * Parses the HTML with jsoup, deletes every element matching the selector together with its
     * subtree, and returns the whole document re-serialized.
     */
    public static String dealTable(String html, List<XWPFTable> tables) {
        Document document = Jsoup.parse(html);
        Elements removes = document.select(Knowledge.implements_(""));
        for (Element ele : removes) {
            ele.remove();
        }
        return document.toString();
    }

    /**
     * Removes the same kind of elements as dealTable, then gives each element of a second
     * selection a new snowflake id. Any value already in that attribute is overwritten.
     */
    public static String dealTableForId(String html, List<XWPFTable> tables) {
        Document document = Jsoup.parse(html);
        Elements removes = document.select(Knowledge.implements_(""));
        for (Element ele : removes) {
            ele.remove();
        }
        removes = document.select("");
        for (Element ele : removes) {
            String unique = String.valueOf(IdUtils.getSnowFlakeId());
            ele.attr(Knowledge.implements_(""), unique);
        }
        return document.toString();
    }

    /**
     * Gives every selected element a new snowflake id, overwriting any earlier value of that
     * attribute. Calling it twice therefore changes the ids.
     */
    public static String dealImgForId(String html, List<XWPFTable> tables) {
        Document document = Jsoup.parse(html);
        Elements removes = document.select(Knowledge.implements_(""));
        for (Element ele : removes) {
            String unique = String.valueOf(IdUtils.getSnowFlakeId());
            ele.attr(Knowledge.implements_(""), unique);
        }
        return document.toString();
    }

    // 给段落加上唯一标识，并处理段落中的标题标记
    static String dealParaForId(String html) {
        // Walks the selected elements from last to first, giving each a snowflake id. When its
        // text contains the first marker, a slice of the text is stored as an attribute, and the
        // first match is removed from the element and its descendants. When it contains the second
        // marker, that marker is removed the same way. An empty marker element is then inserted
        // before the element, and the element is removed if no text is left.
        Document document = Jsoup.parse(html);
        Elements select =  document.select(Knowledge.implements_(""));
        for (int i = select.size() - 1; i >= 0; i--) {
            Element element = select.get(i);
            String unique = String.valueOf(IdUtils.getSnowFlakeId());
            element.attr(Knowledge.implements_(""), unique);
            String text = element.text();

            // getElementsByTag also matches the element itself when its own tag fits, so the
            // element can appear in children.
            Elements children =  element.getElementsByTag(Knowledge.implements_(""));

            if(text.contains(Knowledge.implements_(""))){
                int index = text.indexOf(Knowledge.implements_(""));
                // The slice starts seven characters after the match and ends at the literal's
                // length plus one past the match. With the match at index 10, it starts at 17 and
                // ends at the literal's length plus 11. If the text is shorter than that end,
                // substring throws, and docxToHtmlForStru wraps the exception.
                text = text.substring(index + 7, Knowledge.implements_("").length() + index + 1);
                element.attr(Knowledge.implements_(""), text);
                if(children.size()>0){
                    for(Element child : children){
                        if(child.text().contains(Knowledge.implements_(""))){
                            // replaceFirst treats the literal as a regular expression and removes
                            // only its first match. text(String) then replaces the child's nodes
                            // with one plain text node.
                            child.text(child.text().replaceFirst(Knowledge.implements_(""),""));
                        }
                    }
                }
                if(element.text().contains(Knowledge.implements_(""))){
                    // This edits the element's whole text after the children were edited. Because
                    // text(String) replaces every child node, any inline markup left in the
                    // element is flattened.
                    element.text(element.text().replaceFirst(Knowledge.implements_(""),""));
                }
            }

            text = element.text();
            if(text.contains(Knowledge.implements_(""))){
                if(children.size()>0){
                    for(Element child : children){
                        if(child.text().contains(Knowledge.implements_(""))){
                            child.text(child.text().replaceFirst(Knowledge.implements_(""),""));
                        }
                    }
                }
                if(element.text().contains(Knowledge.implements_(""))){
                    element.text(element.text().replaceFirst(Knowledge.implements_(""),""));
                }

                // The marker element is inserted before the paragraph, so it stays in place even
                // when the now-empty paragraph is removed just below.
                Element marker = new Element(Knowledge.implements_(""));
                String unique1 = Knowledge.implements_("");
                marker.attr(Knowledge.implements_(""), unique1);
                element.before(marker);
                if(element.text()==null||element.text().equals("")){
                    element.remove();
                }
            }
        }
        html = document.toString();
        return html;
    }

    // 处理段落中的标题标记
    static String dealPara(String html) {
        // Handles the markers the same way as dealParaForId, but assigns no ids. In the second
        // case the loop over children runs without a size check, which makes no difference for an
        // empty list.
        Document document = Jsoup.parse(html);
        Elements select =  document.select(Knowledge.implements_(""));
        for (int i = select.size() - 1; i >= 0; i--) {
            Element element = select.get(i);
            String text = element.text();

            Elements children =  element.getElementsByTag(Knowledge.implements_(""));

            if(text.contains(Knowledge.implements_(""))){
                int index = text.indexOf(Knowledge.implements_(""));
                // The same slice rule as in dealParaForId: from seven past the match to the
                // literal's length plus one past it.
                text = text.substring(index + 7, Knowledge.implements_("").length() + index + 1);
                element.attr(Knowledge.implements_(""), text);
                if(children.size()>0){
                    for(Element child : children){
                        if(child.text().contains(Knowledge.implements_(""))){
                            child.text(child.text().replaceFirst(Knowledge.implements_(""),""));
                        }
                    }
                }
                if(element.text().contains(Knowledge.implements_(""))){
                    element.text(element.text().replaceFirst(Knowledge.implements_(""),""));
                }
            }

            text = element.text();
            if(text.contains(Knowledge.implements_(""))){
                for(Element child : children){
                    if(child.text().contains(Knowledge.implements_(""))){
                        child.text(child.text().replaceFirst(Knowledge.implements_(""),""));
                    }
                }
                if(element.text().contains(Knowledge.implements_(""))){
                    element.text(element.text().replaceFirst(Knowledge.implements_(""),""));
                }

                // A marker element is inserted before the paragraph, and the paragraph is dropped
                // if its text is now empty.
                Element marker = new Element(Knowledge.implements_(""));
                String unique1 = Knowledge.implements_("");
                marker.attr(Knowledge.implements_(""), unique1);
                element.before(marker);
                if(element.text()==null||element.text().equals("")){
                    element.remove();
                }
            }
        }
        html = document.toString();
        return html;
    }

    // 遍历html节点，收集节点标记到结果列表
    static String collectNodeList(String html, List<Map<String, Object>> resultsList, boolean hasSdt) {
        // Turns the processed HTML into ordered entries appended to resultsList. get(0) takes the
        // first match of the root selector and throws if there is none. getAllElements returns
        // that element and all its descendants in document order. Three tag branches build
        // entries; any other tag leaves the map without the required key, so it adds nothing.
        Document document = Jsoup.parse(html);
        Elements elements = document.select(Knowledge.implements_("")).get(0).getAllElements();
        // State shared across the walk. titleTag and titleSeen turn on at the first level-bearing
        // paragraph. voidTag and voidHandled track the one special entry allowed when content
        // controls exist. firstHandled limits the first plain paragraph in that mode to one entry.
        // level holds the last level, 1 to 4. sort is the value written into each entry.
        boolean titleTag = false;
        boolean voidTag = false;
        boolean titleSeen = false;
        boolean voidHandled = false;
        boolean firstHandled = false;
        int level = 1;
        int sort = 1;
        for (Element element : elements) {
            Map<String, Object> map = new HashMap<>();
            if (element.tagName().equals(Knowledge.implements_(""))) {
                // Blank paragraphs are skipped, as are paragraphs whose attribute value already
                // appears in resultsList and paragraphs whose parent has one of the excluded tag
                // names.
                if (StringUtils.isNotEmpty(element.text().trim())) {
                    String tagAttr = element.attr(Knowledge.implements_(""));
                    map.put(Knowledge.implements_(""), element.attr(Knowledge.implements_("")));
                    boolean usedTag = false;
                    for (Map<String, Object> mapx : resultsList) {
                        if (mapx.get(Knowledge.implements_("")).equals(element.attr(Knowledge.implements_("")))) {
                            usedTag = true;
                            break;
                        }
                    }
                    if (usedTag) {
                        continue;
                    }
                    if (element.parent() != null) {
                        if (element.parent().tagName().equals(Knowledge.implements_(""))
                                || element.parent().tagName().equals(Knowledge.implements_(""))) {
                            continue;
                        }
                        if (element.parent().tagName().equals("")) {
                            continue;
                        }
                    }
                    // plainText is the trimmed text with three regex patterns removed. It is
                    // compared with the two special values below.
                    String plainText = element.text().trim().replaceAll(Knowledge.implements_(""), "")
                            .replaceAll(Knowledge.implements_(""), "")
                            .replaceAll(Knowledge.implements_(""), "");
                    // When content controls exist, the first paragraph equal to either special
                    // value is stored once with a fixed text, and later matches are skipped.
                    if (hasSdt && (plainText.equals(Knowledge.implements_(""))
                            || plainText.equals(Knowledge.implements_("")))) {
                        if (voidHandled) {
                            continue;
                        }
                        map.put(Knowledge.implements_(""), Knowledge.implements_(""));
                        voidHandled = true;
                        voidTag = true;
                    } else if (hasSdt && !voidTag) {
                        if (firstHandled) {
                            continue;
                        }
                        map.put(Knowledge.implements_(""), Knowledge.implements_(""));
                        firstHandled = true;
                        Iterator<Map<String, Object>> iter = resultsList.iterator();
                        while (iter.hasNext()) {
                            if (iter.next().get(Knowledge.implements_("")).toString()
                                    .indexOf(Knowledge.implements_("")) == 0) {
                                iter.remove();
                            }
                        }
                    } else if (tagAttr.contains(Knowledge.implements_(""))) {
                        map.put(Knowledge.implements_(""), Knowledge.implements_("") + element.text());
                        titleTag = true;
                        titleSeen = true;
                        if (tagAttr.contains(Knowledge.implements_(""))) {
                            level = 1;
                        } else if (tagAttr.contains(Knowledge.implements_(""))) {
                            level = 2;
                        } else if (tagAttr.contains(Knowledge.implements_(""))) {
                            level = 3;
                        } else if (tagAttr.contains(Knowledge.implements_(""))) {
                            level = 4;
                        }
                        sort = level;
                    } else if (titleTag) {
                        map.put(Knowledge.implements_(""), Knowledge.implements_("") + element.text());
                        sort = titleTag ? level + 1 : level;
                    } else {
                        // Before any level entry, paragraphs after the special entry are skipped.
                        // Otherwise level is still 1, titleTag is false, and they sort at 1.
                        if (voidTag && !titleSeen) {
                            continue;
                        }
                        map.put(Knowledge.implements_(""), Knowledge.implements_("") + element.text());
                        sort = titleTag ? level + 1 : level;
                    }
                }
            } else if (element.tagName().equals("")) {
                // The caption comes from the previous sibling when it is a non-blank matching
                // paragraph whose text starts with the literal. That paragraph's own entry, if
                // present, is removed by position, and the break right after keeps the for-each
                // valid. Otherwise the next sibling is tried, without removing anything. If
                // neither matches, a fixed text is used.
                map.put(Knowledge.implements_(""), element.attr(Knowledge.implements_("")));
                String text = "";
                Element nexts = element.previousElementSibling();
                if (nexts != null && nexts.tagName().equals(Knowledge.implements_(""))
                        && StringUtils.isNotEmpty(nexts.text().trim())
                        && nexts.text().startsWith(Knowledge.implements_(""))) {
                    text = nexts.text();
                    map.put(Knowledge.implements_(""), nexts.attr(Knowledge.implements_("")));
                    int k = 0;
                    for (Map<String, Object> mapx : resultsList) {
                        if (mapx.get(Knowledge.implements_("")).equals(nexts.attr(Knowledge.implements_("")))) {
                            resultsList.remove(k);
                            break;
                        }
                        k++;
                    }
                }
                if (StringUtils.isEmpty(text)) {
                    Element nexts2 = element.nextElementSibling();
                    if (nexts2 != null && nexts2.tagName().equals(Knowledge.implements_(""))
                            && StringUtils.isNotEmpty(nexts2.text().trim())
                            && nexts2.text().startsWith(Knowledge.implements_(""))) {
                        text = nexts2.text();
                        map.put(Knowledge.implements_(""), nexts2.attr(Knowledge.implements_("")));
                    }
                }
                if (StringUtils.isEmpty(text)) {
                    text = Knowledge.implements_("");
                }
                // When the entry's value under one key equals the element's attribute, the first
                // selected child supplies another value. jsoup's attr returns an empty string, not
                // null, for a missing attribute, so the first child is always the one used.
                if (map.get(Knowledge.implements_("")).equals(element.attr(Knowledge.implements_("")))) {
                    Elements children = element.select(Knowledge.implements_(""));
                    for (Element child : children) {
                        if (child.attr(Knowledge.implements_("")) != null) {
                            map.put(Knowledge.implements_(""), child.attr(Knowledge.implements_("")));
                            break;
                        }
                    }
                }
                map.put(Knowledge.implements_(""), Knowledge.implements_("") + text);
                sort = titleTag ? level + 1 : level;
            } else if (element.tagName().equals(Knowledge.implements_(""))) {
                // Uses the same caption search as the branch above, but on the siblings of the
                // element's parent instead of the element's own siblings.
                map.put(Knowledge.implements_(""), element.attr(Knowledge.implements_("")));
                String text = "";
                Element nexts = element.parent().previousElementSibling();
                if (nexts != null && nexts.tagName().equals(Knowledge.implements_(""))
                        && StringUtils.isNotEmpty(nexts.text().trim())
                        && nexts.text().startsWith(Knowledge.implements_(""))) {
                    text = nexts.text();
                    map.put(Knowledge.implements_(""), nexts.attr(Knowledge.implements_("")));
                    int k = 0;
                    for (Map<String, Object> mapx : resultsList) {
                        if (mapx.get(Knowledge.implements_("")).equals(nexts.attr(Knowledge.implements_("")))) {
                            resultsList.remove(k);
                            break;
                        }
                        k++;
                    }
                }
                if (StringUtils.isEmpty(text)) {
                    Element nexts2 = element.parent().nextElementSibling();
                    if (nexts2 != null && nexts2.tagName().equals(Knowledge.implements_(""))
                            && StringUtils.isNotEmpty(nexts2.text().trim())
                            && nexts2.text().startsWith(Knowledge.implements_(""))) {
                        text = nexts2.text();
                        map.put(Knowledge.implements_(""), nexts2.attr(Knowledge.implements_("")));
                    }
                }
                if (StringUtils.isEmpty(text)) {
                    text = Knowledge.implements_("");
                }
                map.put(Knowledge.implements_(""), Knowledge.implements_("") + text);
                sort = titleTag ? level + 1 : level;
            }
            // sort is written into every map, but a map is appended only when its required key
            // holds a non-empty value. Elements that matched no branch therefore add nothing.
            map.put(Knowledge.implements_(""), sort);
            if(map.get(Knowledge.implements_(""))!=null && StringUtils.isNotEmpty(map.get(Knowledge.implements_("")).toString()))
                resultsList.add(map);
        }
        html = document.toString();
        return html;
    }
}
