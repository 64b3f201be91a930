/*
 * Loads a Word package with docx4j, keeps its main document part and a DocxConfiguration built
 * from that part and the extended document properties, and turns the body into a WordFormatInfo by
 * sending each top-level element to the handler the configuration picks. One of the initialize
 * overloads must run first, because every other instance method reads the package, document or
 * configuration fields it fills. Besides parsing, the class can export selected body elements with
 * their neighbours, plus whole package parts, as XML entries in an in-memory zip. It can also
 * create missing comment, numbering and settings parts and hand out fresh numbering ids. close
 * releases the stream and package and drops the configuration.
 */
package com.garnedor.idp.docparse.parser.docx4j;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.service.impl.DocFileImageInfoServiceImpl;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.DocxUtil;
import com.garnedor.idp.docparse.model.word.Docx4jXmlParam;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.HeadersAndFootersHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.RuleSettings;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.util.word.WordCellInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.PostConstruct;

import org.docx4j.XmlUtils;
import org.docx4j.docProps.extended.Properties;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.DocPropsExtendedPart;
import org.docx4j.openpackaging.parts.WordprocessingML.CommentsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.DocumentSettingsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.wml.CTSettings;
import org.docx4j.wml.CTTrackChangesView;
import org.docx4j.wml.Comments;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.ObjectFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * Prototype scope gives each injection point its own instance, so the loaded package, the cached
 * numbering id and the configuration are never shared between documents.
 */
@Component
@Scope("prototype")
public class DocxParser implements Closeable {
    /**
     * Package loaded by loadStream; reset after parser finishes and set to null by close, so
     * methods that need it must run between initialize and those calls.
     */
    private WordprocessingMLPackage wordprocessingMLPackage;
    private MainDocumentPart document;
    /**
     * Highest list numId handed out so far; null until currentMaxNumId first reads the numbering
     * part, after which getNextNumId raises it without re-reading.
     */
    private Integer maxNumId;
    private DocxConfiguration configuration;
    /**
     * Kept only so close can close it again; loadStream already closes it in its finally block.
     */
    private InputStream is;
    /**
     * Holds the last value getNextAbstractNumId returned; that method re-reads the numbering part
     * each time and does not start from this field.
     */
    private int maxAbstractNumId;
    /**
     * Shared docx4j WML object factory, used by setDocSettings to build settings, revision view
     * and boolean elements.
     */
    private static final ObjectFactory factory;
    private boolean isNeedParseStyleV = false; // 是否解析样式 V，加载时传给 DocxConfiguration

    private static final Logger log = LoggerFactory.getLogger(DocxParser.class);
    /**
     * Static copy of localTmp set in setUrlPrefix, so the value from the most recently constructed
     * bean is what processFileBytesInfo uses for all instances.
     */
    private static String tempFilePath;
    private Properties properties;
    @Value("${idp.file-server.localTmp}")
    private String localTmp;

    static {
        factory = Context.getWmlObjectFactory();
    }

    /**
     * 释放某些文件资源
     *
     * @throws IOException I/O异常
     */
    @Override
    public void close() throws IOException {
        // Each resource is released in its own try block, so a failure closing the stream still
        // lets the package be reset, and every field ends as null.
        if (this.is != null) {
            try {
                this.is.close();
            } catch (IOException e) {
                log.error(WordCellInfo.finally_(""), e);
            } finally {
                this.is = null;
            }
        }
        if (this.wordprocessingMLPackage != null) {
            try {
                this.wordprocessingMLPackage.reset();
            } catch (Exception e) {
                log.error(WordBaseInfo.continue_(""), e);
            } finally {
                this.wordprocessingMLPackage = null;
            }
        }
        if (this.properties != null) {
            this.properties = null;
        }
        if (this.configuration != null) {
            this.configuration = null;
        }
    }

    /**
     * Applies five literal replacements in order to a parameter key or value before
     * writeXmlContextEntries embeds it; null becomes the empty string so the builder never appends
     * "null".
     */
    private String normalizeTokens(String content) {
        if (content == null) {
            return "";
        }
        return content
                .replace(WordBaseInfo.continue_(""), WordCellInfo.finally_(""))
                .replace(WordBaseInfo.continue_(""), WordCellInfo.finally_(""))
                .replace(WordBaseInfo.continue_(""), WordCellInfo.finally_(""))
                .replace(WordBaseInfo.continue_(""), WordCellInfo.finally_(""))
                .replace(WordBaseInfo.continue_(""), WordCellInfo.finally_(""));
    }

    public DocxConfiguration getConfiguration() {
        return this.configuration;
    }

    /**
     * Returns the comments of the main document, creating and attaching an empty comments part
     * when the document has none, so callers can add comments to any document. Returns null when
     * creating or reading the part fails; the error is only logged.
     */
    public Comments getComments() {
        CommentsPart part = this.document.getCommentsPart();
        if (part == null) {
            try {
                part = new CommentsPart();
                this.document.addTargetPart(part);
                part.setContents(new Comments());
                Comments comments = (Comments) part.getContents();
                return comments;
            } catch (Exception e) {
                log.error(WordBaseInfo.continue_(""), e);
                return null;
            }
        } else {
            try {
                return (Comments) part.getContents();
            } catch (Docx4JException e) {
                log.error(WordCellInfo.finally_(""), e);
                return null;
            }
        }
    }

    /**
     * Sets the title level to level on every element whose outline level equals outlineLevel, only
     * for WordElementFormatInfo items. The boolean tells assignTitleLevels whether any element sat
     * on that outline level, which decides whether the next rank is consumed.
     */
    private boolean setTitleLevelForOutline(List<WordBaseInfo> baseInfos, int level, int outlineLevel) {
        List<WordBaseInfo> filteredInfos = (List) baseInfos.stream().filter(item -> {
            return item.getOutlineLvl() == outlineLevel;
        }).collect(Collectors.toList());
        if (!filteredInfos.isEmpty()) {
            filteredInfos.forEach((item) -> {
                if (item instanceof WordElementFormatInfo) {
                    ((WordElementFormatInfo) item).setTitleLevel((short) level);
                }

            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reverse direction of normalizeTokens: applies five literal replacements to exception text
     * and stack frames written into the error response; null yields the empty string.
     */
    private String restoreTokens(String content) {
        if (content == null) {
            return "";
        }
        return content
                .replace(WordCellInfo.finally_(""), WordBaseInfo.continue_(""))
                .replace(WordCellInfo.finally_(""), WordBaseInfo.continue_(""))
                .replace(WordCellInfo.finally_(""), WordBaseInfo.continue_(""))
                .replace(WordCellInfo.finally_(""), WordBaseInfo.continue_(""))
                .replace(WordCellInfo.finally_(""), WordBaseInfo.continue_(""));
    }

    /**
     * Builds a zip in memory: first the single context entry from writeXmlContextEntries, then one
     * entry per requested package path. When outputPath is null the result is named by
     * defaultFileName. Any exception is turned into a returned FileBytesInfo whose bytes hold the
     * exception message, class name and every stack frame as UTF-8 text, so callers always get a
     * result and never an exception.
     */
    public FileBytesInfo getTargetXmlFiles(
            List<Docx4jXmlParam> cleanExtractXmls, String outputPath, List<String> packageFiles, boolean applyCleaning
    ) {
        String directory = outputPath;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            try (ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream)) {
                // 处理 cleanExtractXmls，添加文档内容上下文
                writeXmlContextEntries(cleanExtractXmls, zipOutputStream, applyCleaning);

                // 处理 packageFiles
                if (CollectionUtil.isNotEmpty(packageFiles)) {
                    writePackageEntries(packageFiles, zipOutputStream, applyCleaning);
                }

                // finish must run before toByteArray, otherwise the zip central directory is
                // missing from the returned bytes.
                zipOutputStream.finish();

                // 创建并返回 FileBytesInfo
                byte[] zipBytes = outputStream.toByteArray();
                FileBytesInfo result = new FileBytesInfo();
                result.setFileBytes(zipBytes);
                result.setFileName(directory != null ? directory : defaultFileName());
                result.setFileFormat(WordBaseInfo.continue_(""));
                return result;
            }
        } catch (Exception e) {
            log.error(WordCellInfo.finally_(""), e);
            // 创建错误响应
            StringBuilder errorResponse = new StringBuilder();
            errorResponse.append(WordBaseInfo.continue_(""));
            errorResponse.append(WordCellInfo.finally_(""))
                    .append(WordBaseInfo.continue_(""))
                    .append(restoreTokens(e.getMessage())).append(WordCellInfo.finally_(""));
            errorResponse.append(WordBaseInfo.continue_(""))
                    .append(e.getClass().getName()).append(WordCellInfo.finally_(""));
            errorResponse.append(WordBaseInfo.continue_(""));
            StackTraceElement[] stackTrace = e.getStackTrace();
            int stackLength = stackTrace.length;

            // One line per stack frame, each passed through restoreTokens before it is wrapped.
            for (int i = 0; i < stackLength; ++i) {
                StackTraceElement element = stackTrace[i];
                errorResponse.append(WordCellInfo.finally_(""))
                        .append(restoreTokens(element.toString()))
                        .append(WordBaseInfo.continue_(""));
            }

            errorResponse.append(WordCellInfo.finally_(""));
            errorResponse.append(WordBaseInfo.continue_(""));

            // 写入错误响应
            FileBytesInfo error = new FileBytesInfo();
            error.setFileBytes(errorResponse.toString().getBytes(StandardCharsets.UTF_8));
            error.setFileName(WordCellInfo.finally_(""));
            error.setFileFormat(WordBaseInfo.continue_(""));
            return error;
        }
    }

    /**
     * Returns the numbering definitions, attaching a new numbering part with an empty Numbering
     * when the document lacks one. When the part exists but holds no JAXB element, a fresh
     * Numbering is stored in it, so an existing part never yields null here.
     */
    public Numbering getNumbering() {
        NumberingDefinitionsPart numPart = this.document.getNumberingDefinitionsPart();
        if (numPart == null) {
            try {
                numPart = new NumberingDefinitionsPart();
                this.document.addTargetPart(numPart);
                numPart.setJaxbElement(new Numbering());
                return (Numbering) numPart.getJaxbElement();
            } catch (InvalidFormatException e) {
                log.error(WordCellInfo.finally_(""), e);
            }
        }
        if (numPart != null) {
            Numbering numbering = (Numbering) numPart.getJaxbElement();
            if (numbering == null) {
                numbering = new Numbering();
                numPart.setJaxbElement(numbering);
            }
            return numbering;
        } else {
            return null;
        }
    }

    /**
     * Common loader behind all initialize overloads: any failure, including a missing package,
     * main part or extended properties part, is logged and rethrown as IllegalArgumentException
     * with the cause attached. The finally block closes the stream on success and failure alike.
     */
    private void loadStream(InputStream inputStream) {
        try {
            this.is = inputStream;
            this.wordprocessingMLPackage = WordprocessingMLPackage.load(inputStream);
            if (this.wordprocessingMLPackage == null) {
                throw new IllegalArgumentException(WordBaseInfo.continue_(""));
            } else {
                this.document = this.wordprocessingMLPackage.getMainDocumentPart();
                if (this.document == null) {
                    throw new IllegalArgumentException(WordCellInfo.finally_(""));
                } else {
                    DocPropsExtendedPart part = this.wordprocessingMLPackage.getDocPropsExtendedPart();
                    // The extended properties part is read without a null check; a package without
                    // one fails here and is reported through the catch below.
                    this.properties = (Properties) part.getJaxbElement();
                    this.configuration = new DocxConfiguration(this.document, this.properties);
                    // isNeedParseStyleV is read at this point, so it must be set before loadStream
                    // runs, as the three-argument initialize does.
                    this.configuration.addContent(WordBaseInfo.continue_(""), this.isNeedParseStyleV);
                }
            }
        } catch (Exception e) {
            log.error(WordBaseInfo.continue_(""), e);
            throw new IllegalArgumentException(WordCellInfo.finally_(""), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    log.error(WordBaseInfo.continue_(""), e);
                }
            }
        }
    }

    /**
     * 初始化解析器
     *
     * @param fileBytesInfo   文件字节信息
     * @param handleRevisions 是否处理修订
     */
    public void initialize(FileBytesInfo fileBytesInfo, boolean handleRevisions) {
        // Revision handling runs on the raw bytes first; the possibly replaced bytes are what get
        // loaded.
        fileBytesInfo = this.processFileBytesInfo(fileBytesInfo, handleRevisions);
        loadStream(new ByteArrayInputStream(fileBytesInfo.getFileBytes()));
    }

    public MainDocumentPart getDocument() {
        return this.document;
    }

    // 在 Bean 初始化后执行的方法
    @PostConstruct
    public void setUrlPrefix() {
        // 从配置文件中获取全局变量，并存储到静态变量中
        tempFilePath = localTmp;
    }

    /**
     * Top-level body elements in document order; parser walks this list and writeXmlContextEntries
     * indexes into it.
     */
    public List<Object> getDocumentElements() {
        return this.document.getContent();
    }

    /**
     * Uses replaceAll, so each first argument is treated as a regular expression, not as literal
     * text. Null and empty input come back unchanged.
     */
    private String cleanMarkup(String xml) {
        if (xml != null && !xml.isEmpty()) {
            xml = xml.replaceAll(WordCellInfo.finally_(""), WordBaseInfo.continue_(""));
            xml = xml.replaceAll(WordCellInfo.finally_(""), WordBaseInfo.continue_(""));
            xml = xml.replaceAll(WordCellInfo.finally_(""), WordBaseInfo.continue_(""));
            xml = xml.replaceAll(WordCellInfo.finally_(""), WordBaseInfo.continue_(""));
            return xml;
        } else {
            return xml;
        }
    }

    // 设置文档的修订模式属性
    public void setDocSettings() throws Docx4JException {
        // 获取或创建文档设置部分
        DocumentSettingsPart settingsPart = this.document.getDocumentSettingsPart();
        if (settingsPart == null) {
            settingsPart = new DocumentSettingsPart();
            this.document.addTargetPart(settingsPart);
        }

        // 获取或创建CTSettings对象
        CTSettings settings = (CTSettings) settingsPart.getContents();
        if (settings == null) {
            settings = factory.createCTSettings();
            settingsPart.setContents(settings);
        }

        CTTrackChangesView revisionView = factory.createCTTrackChangesView();
        settings.setRevisionView(revisionView);
        revisionView.setMarkup(true);
        revisionView.setFormatting(true);
        revisionView.setComments(true);
        revisionView.setInkAnnotations(true);
        revisionView.setInsDel(true);

        // 设置修订跟踪参数
        settings.setTrackRevisions(factory.createBooleanDefaultTrue());
        settings.getTrackRevisions().setVal(false);
    }

    // 拆分后去除空白片段，其余片段重新拼接
    private String dropBlankSegments(String input) {
        if (input != null && !input.isEmpty()) {
            try {
                String[] segments = input.split(WordBaseInfo.continue_(""));
                StringBuilder result = new StringBuilder();
                int segmentCount = segments.length;

                for (int i = 0; i < segmentCount; ++i) {
                    String segment = segments[i];
                    if (!segment.trim().isEmpty()) {
                        result.append(WordCellInfo.finally_("")).append(segment).append(WordBaseInfo.continue_(""));
                    }
                }

                return result.toString();
            } catch (Exception e) {
                return input;
            }
        } else {
            return input;
        }
    }

    /**
     * Writes the package in its current state into the caller's stream; the stream is flushed but
     * left open for the caller to read or close.
     */
    public void saveStream(ByteArrayOutputStream byteArrayOutputStream) throws Exception {
        // 保存docx文件
        this.wordprocessingMLPackage.save(byteArrayOutputStream, 1);
        byteArrayOutputStream.flush();
    }

    /**
     * Each path is handled on its own: a null XML result writes no entry, and an exception is
     * logged with the path and skipped, so one bad part does not stop the others.
     */
    private void writePackageEntries(List<String> packageFiles, ZipOutputStream zipOutputStream, boolean applyCleaning) {
        for (String packagePath : packageFiles) {
            try {
                String xml = getPartXml(packagePath, applyCleaning);
                if (xml != null) {
                    ZipEntry zipEntry = new ZipEntry(packagePath);
                    zipOutputStream.putNextEntry(zipEntry);
                    zipOutputStream.write(xml.getBytes(StandardCharsets.UTF_8));
                    zipOutputStream.closeEntry();
                }
            } catch (Exception e) {
                log.error(WordBaseInfo.continue_(""), packagePath, e);
            }
        }
    }

    /**
     * For each formatted element, only the first formula property is inspected. When its type
     * matches the compared literal and it names a picture, the first WordPictureInfo whose docPr
     * name equals that picture name gives its pic id to the formula and has its own type
     * overwritten. Empty or null lists return at once.
     */
    private void linkFormulaPictures(List<WordBaseInfo> baseInfos) {
        if (CollectionUtil.isEmpty(baseInfos)) {
            return;
        }
        for (WordBaseInfo baseInfo : baseInfos) {
            List formulaProperties;
            if (baseInfo instanceof WordElementFormatInfo
                    && CollectionUtil.isNotEmpty(formulaProperties = ((WordElementFormatInfo) baseInfo).getFormulaProperties())) {
                FormulaProperty formulaProperty = (FormulaProperty) formulaProperties.get(0);
                String pictureName;
                if ("".equals(formulaProperty.getFormulaType())
                        && StringUtils.isNotEmpty(pictureName = formulaProperty.getPictureName())) {
                    for (WordBaseInfo candidate : baseInfos) {
                        if (candidate instanceof WordPictureInfo) {
                            WordPictureInfo pictureInfo = (WordPictureInfo) candidate;
                            if (pictureName.equals(pictureInfo.getDocPrName())) {
                                formulaProperty.setPictureId(pictureInfo.getPicId() != null ? pictureInfo.getPicId() : null);
                                pictureInfo.setType("");
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The maximum abstractNumId is re-read from the numbering part on every call, so the caller
     * must add an abstract numbering with the returned id before asking again, or the same id
     * comes back. Example: ids {0, 3, 7} give 8; with no usable ids the base is 10, giving 11.
     * Requires a numbering definitions part to exist, for example after getNumbering.
     */
    public int getNextAbstractNumId() {
        int currentMaxId = this.findMaxAbstractNumId();
        this.maxAbstractNumId = currentMaxId + 1;
        return this.maxAbstractNumId;
    }

    /**
     * When handleRevisions is set, copies the bytes to a temporary file under tempFilePath, lets
     * DocxUtil write a converted copy, and replaces the bytes only when that copy exists and is
     * not empty. Any failure is logged and the original bytes stay. The passed object itself is
     * modified and returned. Both temporary files are deleted whether or not conversion worked.
     */
    public FileBytesInfo processFileBytesInfo(FileBytesInfo fileBytesInfo, boolean handleRevisions) {
        // 处理文件前先进行修订信息识别
        if (handleRevisions) {
            try {
                // 提取文件名
                String fileName = baseFileName(fileBytesInfo.getFileName());

                MockMultipartFile originalFile = new MockMultipartFile(
                        fileName,
                        fileName,
                        null,
                        fileBytesInfo.getFileBytes()
                );
                // Source and destination share the base name but get different prefixes, so they
                // are distinct files inside tempFilePath.
                File src = new File(tempFilePath + WordCellInfo.finally_("") + originalFile.getName());
                originalFile.transferTo(src);
                File det = new File(tempFilePath + WordBaseInfo.continue_("") + originalFile.getName());

                try {
                    det = DocxUtil.handleDocxForRevisions(src, det);
                    if (det != null && det.exists() && det.length() > 0) {
                        // 如果转换成功，读取新文件并替换原有字节数组
                        byte[] convertedBytes = Files.readAllBytes(det.toPath());
                        fileBytesInfo.setFileBytes(convertedBytes);
                    }
                } catch (Exception ioe) {
                    // 转换失败不影响后续链路，只记录日志
                    log.error(WordBaseInfo.continue_(""), ioe);
                } finally {
                    try {
                        // 清理临时文件
                        if (src != null && src.exists()) {
                            Files.delete(src.toPath());
                        }
                        if (det != null && det.exists()) {
                            Files.delete(det.toPath());
                        }
                    } catch (Exception e) {
                        log.error(WordCellInfo.finally_(""), e);
                    }
                }
            } catch (Exception e) {
                log.error(WordCellInfo.finally_(""), e);
            }
        }
        return fileBytesInfo;
    }

    /**
     * Loads straight from disk with no revision pass; a missing file throws FileNotFoundException
     * before loadStream is reached.
     */
    public void initialize(String filePath) throws FileNotFoundException {
        loadStream(new FileInputStream(filePath));

    }

    // 仅保留文件名本身，去掉其中的目录部分
    private static String baseFileName(String fileName) {
        String name = fileName == null ? "" : fileName;
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(name) || "..".equals(name)) {
            throw new IllegalArgumentException("Invalid file name: " + name);
        }
        return name;
    }

    /**
     * Registers the file's media, then walks every top-level body element with a one-element
     * lookahead, which is null for the last element. Each handler receives the list built so far,
     * the running paragraph id and the settings map, and returns new entries to append. Afterwards
     * it records the appendix start (or -1), the page count from the extended properties, header
     * and footer paragraphs and title levels. The package is reset in finally whether parsing
     * succeeds or throws.
     */
    public WordFormatInfo parser(Map<String, RuleSettings> settingsMap, FileBytesInfo fileBytesInfo) throws Exception {
        try {
            long startTime = System.currentTimeMillis();
            log.info(WordBaseInfo.continue_(""), fileBytesInfo.getFileId() + WordCellInfo.finally_("") + fileBytesInfo.getFileName());
            ((DocFileImageInfoServiceImpl) SpringUtils.getBean(DocFileImageInfoServiceImpl.class)).handlerMedia(fileBytesInfo);
            // word解析结果
            WordFormatInfo wordInfo = new WordFormatInfo();
            List<WordBaseInfo> wordBaseInfoList = new ArrayList<>();
            // Starts at -1 so the first handler whose class name matches the check below yields
            // paragraph id 0.
            int paragraphId = -1;
            List<Object> elements = this.document.getContent();

            // 循环处理
            Object currObj;
            for (int index = 0; index < elements.size(); ++index) {
                currObj = elements.get(index);
                Object nextObj = null; // 默认下一个元素是null
                if (index < elements.size() - 1) {
                    nextObj = elements.get(index + 1);
                }

                // Elements with no registered handler are skipped and leave the paragraph id
                // unchanged.
                ContentHandler handler = this.configuration.getHandler(currObj);
                if (handler != null && handler.getClass().getName().contains(WordBaseInfo.continue_(""))) {
                    ++paragraphId;
                }

                if (handler != null) {
                    List<WordBaseInfo> parsedObjs = handler.handle(currObj, index, wordBaseInfoList, paragraphId, wordInfo, nextObj, settingsMap, fileBytesInfo);
                    if (CollectionUtil.isNotEmpty(parsedObjs)) {
                        wordBaseInfoList.addAll(parsedObjs);
                    } else if (handler.getClass().getName().contains(WordCellInfo.finally_(""))) {
                        --paragraphId;
                    }
                }
            }
            wordInfo.setWordBaseInfos(wordBaseInfoList);
            currObj = this.configuration.getContent(WordBaseInfo.continue_(""));
            wordInfo.setAppendixStart(currObj == null ? -1 : (Integer) currObj);
            // 设置页码
            wordInfo.setPageNum(this.configuration.getProperties().getPages());

            // 解析页眉页脚段落方法
            HeadersAndFootersHandler.extractHeadersAndFooters(this.wordprocessingMLPackage, wordInfo);

            // 构建层级大纲
            this.assignAllTitleLevels(wordInfo);

            log.info(WordCellInfo.finally_(""), fileBytesInfo.getFileId() + WordBaseInfo.continue_("") + fileBytesInfo.getFileName(), System.currentTimeMillis() - startTime);
            return wordInfo;
        } finally {
            if (this.wordprocessingMLPackage != null) {
                this.wordprocessingMLPackage.reset();
            }
        }
    }

    /**
     * Marshals one JAXB object to XML text, removes blank segments and, when applyCleaning is set,
     * applies cleanMarkup. Null gives the empty string. A marshalling failure is logged and
     * returns a short marker text holding the class name instead of throwing, so one bad element
     * does not abort the whole export.
     */
    private String marshalPart(Object part, boolean applyCleaning) {
        if (part == null) {
            return "";
        } else {
            try {
                String xml = XmlUtils.marshaltoString(part, true, true);
                xml = this.dropBlankSegments(xml);
                if (applyCleaning) {
                    xml = this.cleanMarkup(xml);
                }

                return xml;
            } catch (Exception e) {
                log.error(WordBaseInfo.continue_(""), part.getClass().getName(), e);
                return WordCellInfo.finally_("") + part.getClass().getName() + WordBaseInfo.continue_("");
            }
        }
    }

    /**
     * Maps a package path, compared in lower case, to one of seven known parts: the main document,
     * styles, numbering, settings, comments, footnotes or endnotes. Unknown paths are logged and
     * return null, as does a known part absent from the document; writePackageEntries then writes
     * no entry. Any exception also yields null.
     */
    private String getPartXml(String packagePath, boolean applyCleaning) {
        try {
            String lowerPath = packagePath.toLowerCase();
            int partType = -1;
            // The hash code only preselects a candidate; the equals check inside each case
            // confirms the path, so a hash collision alone never selects a part.
            switch (lowerPath.hashCode()) {
                case -1474329404:
                    if (lowerPath.equals(WordCellInfo.finally_(""))) {
                        partType = 0;
                    }
                    break;
                case -617808657:
                    if (lowerPath.equals(WordCellInfo.finally_(""))) {
                        partType = 6;
                    }
                    break;
                case 156504331:
                    if (lowerPath.equals(WordBaseInfo.continue_(""))) {
                        partType = 1;
                    }
                    break;
                case 164482748:
                    if (lowerPath.equals(WordBaseInfo.continue_(""))) {
                        partType = 5;
                    }
                    break;
                case 522592418:
                    if (lowerPath.equals(WordCellInfo.finally_(""))) {
                        partType = 2;
                    }
                    break;
                case 533244876:
                    if (lowerPath.equals(WordBaseInfo.continue_(""))) {
                        partType = 3;
                    }
                    break;
                case 812023069:
                    if (lowerPath.equals(WordCellInfo.finally_(""))) {
                        partType = 4;
                    }
                    break;
                default:
                    break;
            }

            // Only the main document is marshalled without a presence check; the other parts are
            // looked up first and give null when missing.
            switch (partType) {
                case 0:
                    return this.marshalPart(this.document.getContents(), applyCleaning);
                case 1:
                    return this.document.getStyleDefinitionsPart() != null ? this.marshalPart(this.document.getStyleDefinitionsPart().getContents(), applyCleaning) : null;
                case 2:
                    return this.document.getNumberingDefinitionsPart() != null ? this.marshalPart(this.document.getNumberingDefinitionsPart().getContents(), applyCleaning) : null;
                case 3:
                    return this.document.getDocumentSettingsPart() != null ? this.marshalPart(this.document.getDocumentSettingsPart().getContents(), applyCleaning) : null;
                case 4:
                    return this.document.getCommentsPart() != null ? this.marshalPart(this.document.getCommentsPart().getContents(), applyCleaning) : null;
                case 5:
                    return this.document.getFootnotesPart() != null ? this.marshalPart(this.document.getFootnotesPart().getContents(), applyCleaning) : null;
                case 6:
                    return this.document.getEndNotesPart() != null ? this.marshalPart(this.document.getEndNotesPart().getContents(), applyCleaning) : null;
                default:
                    log.warn(WordBaseInfo.continue_(""), packagePath);
                    return null;
            }
        } catch (Exception e) {
            log.error(WordCellInfo.finally_(""), packagePath, e);
            return null;
        }
    }

    /**
     * Title levels are assigned to two element lists taken from the parse result, each on its own,
     * so rank numbering restarts at 1 for each list.
     */
    private void assignAllTitleLevels(WordFormatInfo wordInfo) {
        List<WordBaseInfo> firstTypeInfos = wordInfo.getElementInfosByType("");
        if (firstTypeInfos != null && !firstTypeInfos.isEmpty()) {
            this.assignTitleLevels(firstTypeInfos);
        }

        List<WordBaseInfo> secondTypeInfos = wordInfo.getElementInfosByType("");
        if (secondTypeInfos != null && !secondTypeInfos.isEmpty()) {
            this.assignTitleLevels(secondTypeInfos);
        }

    }

    /**
     * Writes a single zip entry that wraps, for every requested index, the index itself, the
     * parameter pairs and a window of body elements from index-2 to index+2 clipped to the body
     * bounds. Example: index 0 in a three-element body yields elements 0, 1 and 2 with offsets 0,
     * +1, +2. Invalid or null indexes are logged and skipped.
     */
    private void writeXmlContextEntries(List<Docx4jXmlParam> cleanExtractXmls, ZipOutputStream zipOutputStream, boolean applyCleaning) throws IOException {
        List<Object> content = this.document.getContent();
        StringBuilder xmlWithContext = new StringBuilder();
        xmlWithContext.append(WordCellInfo.finally_(""));
        xmlWithContext.append(WordBaseInfo.continue_(""));

        // An exception anywhere in the loop, including a null parameter list, is only logged; the
        // text built so far is still closed and written below, so the entry always exists.
        try {
            Iterator paramIterator = cleanExtractXmls.iterator();

            while (paramIterator.hasNext()) {
                Docx4jXmlParam docx4jXmlParam = (Docx4jXmlParam) paramIterator.next();
                Integer idx = docx4jXmlParam.getIndex();
                if (idx != null && idx >= 0 && idx < content.size()) {
                    xmlWithContext.append(WordCellInfo.finally_("")).append(idx).append(WordBaseInfo.continue_(""));
                    if (docx4jXmlParam.getParams() != null && !docx4jXmlParam.getParams().isEmpty()) {
                        Iterator entryIterator = docx4jXmlParam.getParams().entrySet().iterator();

                        while (entryIterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) entryIterator.next();
                            String key = (String) entry.getKey();
                            Object value = entry.getValue();
                            // Pairs with a null key or null value are left out; both parts go
                            // through normalizeTokens first.
                            if (key != null && value != null) {
                                xmlWithContext.append(WordCellInfo.finally_("")).append(this.normalizeTokens(key)).append(WordBaseInfo.continue_(""));
                                xmlWithContext.append(this.normalizeTokens(value.toString())).append(WordCellInfo.finally_(""));
                            }
                        }
                    }

                    xmlWithContext.append(WordBaseInfo.continue_(""));
                    int startIdx = Math.max(0, idx - 2);
                    int endIdx = Math.min(content.size() - 1, idx + 2);

                    for (int i = startIdx; i <= endIdx; ++i) {
                        Object part = content.get(i);
                        String partXml = this.marshalPart(part, applyCleaning);

                        String tag;
                        // The tag marks each element's position relative to the requested index;
                        // after clipping, offsets always lie between -2 and +2, so the default
                        // branch is not reached.
                        switch (i - idx) {
                            case -2:
                                tag = WordCellInfo.finally_("");
                                break;
                            case -1:
                                tag = WordBaseInfo.continue_("");
                                break;
                            case 0:
                                tag = WordCellInfo.finally_("");
                                break;
                            case 1:
                                tag = WordBaseInfo.continue_("");
                                break;
                            case 2:
                                tag = WordCellInfo.finally_("");
                                break;
                            default:
                                tag = WordBaseInfo.continue_("");
                                break;
                        }

                        xmlWithContext.append(WordCellInfo.finally_("")).append(tag).append(WordBaseInfo.continue_("")).append(i).append(WordCellInfo.finally_(""));
                        xmlWithContext.append(partXml);
                        xmlWithContext.append(WordBaseInfo.continue_(""));
                    }

                    xmlWithContext.append(WordCellInfo.finally_(""));
                } else {
                    log.warn(WordBaseInfo.continue_(""), idx, content.size());
                }
            }
        } catch (Exception e) {
            log.error(WordCellInfo.finally_(""), e);
        }

        xmlWithContext.append(WordBaseInfo.continue_(""));
        ZipEntry documentEntry = new ZipEntry(WordCellInfo.finally_(""));
        zipOutputStream.putNextEntry(documentEntry);
        zipOutputStream.write(xmlWithContext.toString().getBytes(StandardCharsets.UTF_8));
        zipOutputStream.closeEntry();
    }

    /**
     * Gives consecutive title ranks to outline levels in ascending order, starting from the
     * smallest level present and scanning up to level 9. A rank is used only when some element
     * sits on that level. Example: outline levels {1, 3} give level 1 rank 1, skip level 2, and
     * give level 3 rank 2. An empty list gives no minimum, so nothing is set.
     */
    private void assignTitleLevels(List<WordBaseInfo> baseInfos) {
        OptionalInt topOfLevel = baseInfos.stream().mapToInt(WordBaseInfo::getOutlineLvl).min();
        int topLevel = topOfLevel.isPresent() ? topOfLevel.getAsInt() : -1;
        if (topLevel > -1) {
            int initialRank = 1;
            int currLvl = topLevel;
            int endLevel = topLevel;

            while (currLvl > 0 && endLevel < 10) {
                boolean hasData = this.setTitleLevelForOutline(baseInfos, initialRank, endLevel);
                if (hasData) {
                    ++initialRank;
                }

                ++endLevel;
                currLvl = endLevel;
            }

        }
    }

    /**
     * Computes the largest non-negative numId once and caches it in maxNumId. A missing Numbering
     * or an empty num list returns 10 without caching, and getNextNumId then stores 11. Requires
     * the numbering definitions part to exist, since it is dereferenced without a check.
     */
    private int currentMaxNumId() {
        if (this.maxNumId == null) {
            int defaultNumId = 10;
            Numbering numbering = (Numbering) this.document.getNumberingDefinitionsPart().getJaxbElement();
            if (numbering == null) {
                return defaultNumId;
            }

            List<Numbering.Num> nums = numbering.getNum();
            if (nums == null || nums.isEmpty()) {
                return defaultNumId;
            }

            // Null numIds map to -1 and are filtered out; when nothing remains the maximum falls
            // back to 10.
            this.maxNumId = (Integer) nums.stream().map(Numbering.Num::getNumId).map((num) -> {
                return num != null ? num.intValue() : -1;
            }).filter((numId) -> {
                return numId >= 0;
            }).max(Integer::compare).orElse(10);
        }

        return this.maxNumId;
    }

    /**
     * Increments the cached maximum, so successive calls give new ids without re-reading the part.
     * Example: existing numIds {1, 2, 5} give 6, then 7, then 8.
     */
    public int getNextNumId() {
        int currentMaxId = this.currentMaxNumId();
        this.maxNumId = currentMaxId + 1;
        return this.maxNumId;
    }

    /**
     * Builds a fallback archive name from the current local time, used when getTargetXmlFiles
     * receives a null output path.
     */
    private String defaultFileName() {
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern(WordCellInfo.finally_(""));
        return WordBaseInfo.continue_("") + now.format(fmt) + WordCellInfo.finally_("");
    }

    /**
     * Loads from the upload's stream with no revision pass; loadStream closes that stream.
     */
    public void initialize(MultipartFile multipartFile) throws IOException {
        loadStream(multipartFile.getInputStream());
    }

    /**
     * Loads the bytes as given, with no revision pass and with style V parsing left at its current
     * flag.
     */
    public void initialize(FileBytesInfo fileBytesInfo) {
        loadStream(new ByteArrayInputStream(fileBytesInfo.getFileBytes()));
    }

    /**
     * Scans every abstract numbering for the largest non-negative abstractNumId. Null ids count as
     * -1 and are dropped; a missing Numbering, an empty list or no usable id all give 10. Like
     * currentMaxNumId, it needs the numbering part to be present.
     */
    private int findMaxAbstractNumId() {
        int defaultId = 10;
        Numbering numbering = (Numbering) this.document.getNumberingDefinitionsPart().getJaxbElement();
        if (numbering == null) {
            return defaultId;
        }

        List<Numbering.AbstractNum> absNums = numbering.getAbstractNum();
        if (absNums != null && !absNums.isEmpty()) {
            int maxId = (Integer) absNums.stream().map(Numbering.AbstractNum::getAbstractNumId).map((absNumId) -> {
                return absNumId != null ? absNumId.intValue() : -1;
            }).filter((absNumId) -> {
                return absNumId >= 0;
            }).max(Integer::compare).orElse(10);
            return maxId;
        }

        return defaultId;
    }

    /**
     * Convenience form that exports the context entry plus a fixed list of three package paths,
     * resolved through getPartXml.
     */
    public FileBytesInfo getTargetXmlFiles(List<Docx4jXmlParam> cleanExtractXmls, String outputPath, boolean applyCleaning) {
        List<String> packageFiles = new ArrayList<>();
        packageFiles.add(WordCellInfo.finally_(""));
        packageFiles.add(WordBaseInfo.continue_(""));
        packageFiles.add(WordCellInfo.finally_(""));

        return this.getTargetXmlFiles(cleanExtractXmls, outputPath, packageFiles, applyCleaning);
    }

    /**
     * 初始化解析器
     *
     * @param fileBytesInfo   文件字节信息
     * @param handleRevisions 是否处理修订标记
     * @param setParseStyleV  是否解析样式 V
     */
    public void initialize(FileBytesInfo fileBytesInfo, boolean handleRevisions, boolean setParseStyleV) {
        // Revision handling runs before loading, and the style V flag must be stored before
        // loadStream, which passes it to the configuration.
        fileBytesInfo = this.processFileBytesInfo(fileBytesInfo, handleRevisions);
        this.isNeedParseStyleV = setParseStyleV;
        loadStream(new ByteArrayInputStream(fileBytesInfo.getFileBytes()));
    }
}
