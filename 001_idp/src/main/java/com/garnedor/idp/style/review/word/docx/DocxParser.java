/*
 * Loads a Word package through docx4j and uses it three ways: parsing the body into format records
 * for style review, exporting chosen body elements and package parts as XML inside an in-memory
 * ZIP, and editing the package by adding comments, settings and numbering definitions. Every
 * constructor funnels into the InputStream constructor, which loads the package, takes the main
 * document part and extended properties, and builds the DocxConfiguration that supplies
 * per-element handlers. parser walks the body in order and passes each element to its handler,
 * carrying a running list counter and the records gathered so far. It then resets the package in a
 * finally block. The export path goes from getTargetXmlFiles through writeDocumentEntry and
 * writeXmlEntries, and each element or part is serialized by marshal.
 */
package com.garnedor.idp.style.review.word.docx;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.service.impl.DocFileImageInfoServiceImpl;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.properties.FormulaProperty;
import com.garnedor.idp.style.api.dto.word.WordBaseInfo;
import com.garnedor.idp.style.api.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordPictureInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.DocSetting;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.word.docx.content.handler.ContentHandler;
import com.garnedor.idp.style.review.word.docx.number.NumWrapper;
import com.garnedor.idp.style.review.word.docx.util.ResetPicNameUtil;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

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
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTSettings;
import org.docx4j.wml.CTTrackChangesView;
import org.docx4j.wml.Comments;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.ObjectFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 核心 DOCX 解析器
 * 负责加载 .docx 文件、解析文档内容、处理文档属性、管理批注，并导出文档 XML 内容
 */


public class DocxParser implements Closeable {

    // 核心容器和配置
    private WordprocessingMLPackage wordprocessingMLPackage;
    /**
     * Main document part, fixed by the constructor and never null after it returns; every read and
     * write here goes through it.
     */
    private final MainDocumentPart document;
    /**
     * Extended document properties taken from the package at load time; close() clears this field.
     */
    private Properties properties;
    /**
     * Chooses a content handler for each body element and holds the page count and appendix start
     * that parser copies into its result; close() clears this field.
     */
    private DocxConfiguration configuration;

    /**
     * Closed by close() when it is non-null.
     */
    private InputStream inputStream;

    // 常量
    private static final ObjectFactory factory = Context.getWmlObjectFactory();

    // numid
    private Integer maxNumId;


    /**
     * Raises the cached maximum numbering id by one, stores it and returns it, so repeated calls
     * give increasing ids. If the numbering part has ids 2 and 5, the first call returns 6 and the
     * next returns 7.
     */
    public int getNextNumId() {
        // findMaxNumId returns the cached value once one is stored, so each call here builds on
        // the id it handed out before.
        this.maxNumId = this.findMaxNumId() + 1;
        return maxNumId;
    }

    /**
     * Gives the largest non-negative numId in the numbering part, or 10 if there is none. The
     * result is cached in maxNumId only when real ids were found; otherwise getNextNumId stores
     * it.
     */
    private int findMaxNumId() {
        // When a value is cached, the numbering part is not read again, so ids added to it in the
        // meantime are not seen.
        if (this.maxNumId != null) {
            return maxNumId;
        }

        // Ids start above this floor when the document has no numbering instances yet, so the
        // first new id is 11.
        int defaultMax = 10;

        // The numbering part is read through the main document; its JAXB root may be null, and
        // that case is handled below.
        Numbering numbering = (Numbering) this.document.getNumberingDefinitionsPart().getJaxbElement();
        if (numbering == null) {
            return defaultMax;
        }

        // No instances at all is treated the same as a missing root, and the floor is returned.
        List<Numbering.Num> nums = numbering.getNum();
        if (nums == null || nums.isEmpty()) {
            return defaultMax;
        }

        // A null numId becomes -1 and is then filtered out. The max is taken over what is left,
        // and the floor is used if every id was null.
        this.maxNumId = nums.stream()
                .map(Numbering.Num::getNumId)
                .map(id -> id != null ? id.intValue() : -1) // 处理潜在空ID
                .filter(id -> id >= 0)
                .max(Integer::compare)
                .orElse(defaultMax);

        // The value is returned only after it has been cached, so the next call skips the stream.
        return this.maxNumId;
    }

    /**
     * Last abstract numbering id handed out by getNextAbstractNumId.
     */
    private int maxAbstractNumId;


    /**
     * Returns one more than the largest abstractNumId now in the numbering part and records it in
     * maxAbstractNumId.
     */
    public int getNextAbstractNumId() {
        this.maxAbstractNumId = this.findMaxAbstractNumId() + 1;
        return maxAbstractNumId;
    }

    /**
     * Rescans the numbering part on every call and does not read the maxAbstractNumId field. The
     * result only moves forward once an abstract numbering with the new id has been added to the
     * part.
     */
    private int findMaxAbstractNumId() {

        // Used when the part is missing or has no abstract numberings, so the first id handed out
        // is 11.
        int defaultMax = 10;

        // As in findMaxNumId, a null JAXB root returns the floor instead of failing.
        Numbering numbering = (Numbering) this.document.getNumberingDefinitionsPart().getJaxbElement();
        if (numbering == null) {
            return defaultMax;
        }

        // An empty abstract numbering list gives the floor, the same as a missing root.
        List<Numbering.AbstractNum> abstractNums = numbering.getAbstractNum();
        if (abstractNums == null || abstractNums.isEmpty()) {
            return defaultMax;
        }

        // Null ids map to -1 and are removed. For example, ids 0, 3 and null give 3, and the next
        // call to getNextAbstractNumId returns 4.
        int maxAbstractNumId = abstractNums.stream()
                .map(Numbering.AbstractNum::getAbstractNumId)
                .map(id -> id != null ? id.intValue() : -1) // 处理空ID
                .filter(id -> id >= 0)
                .max(Integer::compare)
                .orElse(defaultMax);

        return maxAbstractNumId;
    }



    /**
     * Shared class logger. Message templates come from NumWrapper.null_ and DocSetting.while_.
     */
    private static final Logger log = LoggerFactory.getLogger(DocxParser.class);


    /**
     * 规范化参数文本中的字符
     */
    private String sanitize(String text) {
        // Null becomes the empty string, so parameter keys and values can always be appended.
        if (text == null) return "";
        // Five literal replacements (String.replace, not regex) run in the order written, each
        // using strings from NumWrapper.null_ and DocSetting.while_. Later steps see the output of
        // earlier ones.
        return text
                .replace(NumWrapper.null_(""), DocSetting.while_(""))
                .replace(NumWrapper.null_(""), DocSetting.while_(""))
                .replace(NumWrapper.null_(""), DocSetting.while_(""))
                .replace(NumWrapper.null_(""), DocSetting.while_(""))
                .replace(NumWrapper.null_(""), DocSetting.while_(""));
    }

    /**
     * 清理 XML 内容中的干扰元素
     */
    private String cleanXml(String xml) {
        // Null and empty input come back unchanged, so marshal never has to guard against them.
        if (xml == null || xml.isEmpty()) {
            return xml;
        }

        // replaceAll reads its first argument as a regular expression, unlike the literal replace
        // used in sanitize. The four passes run in sequence over the whole XML.
        xml = xml.replaceAll(DocSetting.while_(""), NumWrapper.null_(""));
        xml = xml.replaceAll(DocSetting.while_(""), NumWrapper.null_(""));
        xml = xml.replaceAll(DocSetting.while_(""), NumWrapper.null_(""));
        xml = xml.replaceAll(DocSetting.while_(""), NumWrapper.null_(""));

        return xml;
    }

    /**
     * 移除空白行，保留有内容的行
     */
    private String removeBlankLines(String text) {
        // Null and empty input come back unchanged.
        if (text == null || text.isEmpty()) {
            return text;
        }

        // Any failure here, for example from the regex split, returns the input unchanged, so
        // marshal never fails because of this step.
        try {
            // 分割后过滤空行
            String[] lines = text.split(NumWrapper.null_(""));
            // Lines are collected again with a prefix and a suffix around each one. A line made
            // only of whitespace is dropped, while a kept line keeps its leading and trailing
            // spaces.
            StringBuilder result = new StringBuilder();

            // Each split piece is tested only after trimming, so a line of spaces counts as blank.
            for (String line : lines) {
                String trimmedLine = line.trim();

                // 只保留非空的行
                if (!trimmedLine.isEmpty()) {
                    // 保留原始行（包括前导/尾部空格）
                    result.append(DocSetting.while_("")).append(line).append(NumWrapper.null_(""));
                }
            }

            // The result is built only from kept lines; all-blank input gives an empty string, not
            // the original.
            return result.toString();
        } catch (Exception e) {

            // Falls back to the text that came in, so serialized XML is not lost.
            return text;
        }
    }

    /**
     * 清理流资源
     */
    @Override
    public void close() throws IOException {
        // Runs the cleanups in order: stream, then package, then the cached objects. The main
        // document part is final and is not cleared.
        if (inputStream != null) {
            inputStream.close();
        }
        // Resets the loaded docx4j package; parser also does this in its finally block.
        if (wordprocessingMLPackage != null) {
            wordprocessingMLPackage.reset();
        }
        // Dropping these references after close leaves getConfiguration returning null.
        if (properties != null) {
            properties = null;
        }
        // Cleared the same way as properties.
        if (configuration != null) {
            configuration = null;
        }
    }


    /**
     * 标准化特殊字符
     */
    private String sanitizeText(String text) {
        // Null becomes the empty string so exception messages and stack frames can be appended to
        // the error report.
        if (text == null) return "";
        // Five literal replacements applied in order, with source strings from DocSetting.while_
        // and targets from NumWrapper.null_.
        return text
                .replace(DocSetting.while_(""), NumWrapper.null_(""))
                .replace(DocSetting.while_(""), NumWrapper.null_(""))
                .replace(DocSetting.while_(""), NumWrapper.null_(""))
                .replace(DocSetting.while_(""), NumWrapper.null_(""))
                .replace(DocSetting.while_(""), NumWrapper.null_(""));
    }

    /**
     * Builds a file name from the current local time, framed by a prefix and a suffix; used only
     * when the caller passes no name.
     */
    private String defaultFileName() {
        // Uses the system default time zone at the moment of the call.
        LocalDateTime now = LocalDateTime.now();
        // The timestamp pattern comes from DocSetting.while_.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DocSetting.while_(""));
        // Prefix from NumWrapper.null_, the formatted time, then a suffix from DocSetting.while_.
        return NumWrapper.null_("") + now.format(formatter) + DocSetting.while_("");
    }

    /**
     *
     * <p>核心逻辑：</p>
     * <ol>
     * <li>使用 {@link ByteArrayOutputStream} 存储生成的 ZIP 数据流。</li>
     * <li>使用 {@link java.util.zip.ZipOutputStream} 创建一个压缩归档，将 XML 内容写入其中。</li>
     * <li><b>步骤 1:</b> 遍历输入列表，根据索引定位文档元素，并将其转换为 String 写入 ZIP。</li>
     * <li><b>步骤 2:</b> 遍历 {@code partNames} 列表，调用 {@link #readPart(String, boolean)} 获取特定部件（如注释、样式）的内容。</li>
     * <li>完成压缩流的写入，关闭 ZIP 流。</li>
     * <li>将 ZIP 字节数组封装为 {@link FileBytesInfo} 对象并返回。</li>
     * </ol>
     *
     * <p>异常处理机制：</p>
     * <ul>
     * <li>捕获所有异常，确保外部调用不会崩溃。</li>
     * <li>生成一个错误报告文件，包含异常信息和堆栈跟踪，作为结果返回给调用者。</li>
     * </ul>
     *
     * @param targetList   需要提取 XML 的元素索引列表
     * @param outputFileName 指定的输出文件名
     * @param partNames    需要提取的部件名称列表
     * @param hasTrackChange 是否处理修订标记
     * @return 包含提取后的 XML ZIP 文件或错误报告的 {@link FileBytesInfo} 对象
     */
    public FileBytesInfo getTargetXmlFiles(java.util.List<Docx4jXmlParam> targetList, String outputFileName, List<String> partNames, boolean hasTrackChange) {
        // The outer stream is read only after the inner ZipOutputStream block has closed, so the
        // ZIP central directory has been written before toByteArray.
        try (ByteArrayOutputStream zipStream = new ByteArrayOutputStream()) {
            // Body elements are written first, then the optional parts, so the body entry always
            // comes first in the archive.
            try (java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(zipStream)) {

                // ========== 第一部分：处理文档主体元素 ==========
                writeDocumentEntry(targetList, zos, hasTrackChange);

                // ========== 第二部分：处理指定的部件 ==========
                if (CollectionUtil.isNotEmpty(partNames)) {
                    // Each part is written on its own; a failing part is logged and skipped
                    // without stopping the others.
                    writeXmlEntries(partNames, zos, hasTrackChange);
                }

                // ========== 完成 ZIP 流 ==========
                // 写入 ZIP 的中央目录结构
                zos.finish();
            }
            // 此时 zipStream 已包含完整的 ZIP 文件数据
            byte[] output = zipStream.toByteArray();

            // Wraps the ZIP bytes with a name and a format string for the caller.
            FileBytesInfo fileBytesInfo = new FileBytesInfo();
            fileBytesInfo.setFileBytes(output);
            // 如果没有提供文件名，使用时间戳作为默认文件名
            String fileName = outputFileName != null ? outputFileName : defaultFileName();
            fileBytesInfo.setFileName(fileName);
            // Format label from NumWrapper.null_; the error path sets its own.
            fileBytesInfo.setFileFormat(NumWrapper.null_(""));
            return fileBytesInfo;
        } catch (Exception e) {
            // Any exception, including IO errors from the ZIP stream, ends up here and becomes a
            // text report instead of being thrown.
            log.error(DocSetting.while_(""), e);

            // The report is assembled from the exception message, its class name and every stack
            // frame. Each piece goes through sanitizeText, so a null message becomes empty.
            StringBuilder errorTxtBuilder = new StringBuilder();
            errorTxtBuilder.append(NumWrapper.null_(""));
            errorTxtBuilder.append(DocSetting.while_(""));
            errorTxtBuilder.append(NumWrapper.null_(""))
                    .append(sanitizeText(e.getMessage()))
                    .append(DocSetting.while_(""));
            errorTxtBuilder.append(NumWrapper.null_(""))
                    .append(e.getClass().getName())
                    .append(DocSetting.while_(""));
            errorTxtBuilder.append(NumWrapper.null_(""));

            // Frames are written in the order getStackTrace returns them, one entry per frame.
            for (StackTraceElement element : e.getStackTrace()) {
                errorTxtBuilder.append(DocSetting.while_(""))
                        .append(sanitizeText(element.toString()))
                        .append(NumWrapper.null_(""));
            }

            // Closing strings from DocSetting.while_ and NumWrapper.null_ end the report.
            errorTxtBuilder.append(DocSetting.while_(""));
            errorTxtBuilder.append(NumWrapper.null_(""));

            // The report is returned in the same wrapper type as a successful export, so callers
            // tell the two apart by the name and format fields.
            FileBytesInfo errorFileBytesInfo = new FileBytesInfo();
            // Encoded as UTF-8, the same as the XML entries.
            errorFileBytesInfo.setFileBytes(errorTxtBuilder.toString().getBytes(StandardCharsets.UTF_8));
            errorFileBytesInfo.setFileName(DocSetting.while_(""));
            errorFileBytesInfo.setFileFormat(NumWrapper.null_(""));
            return errorFileBytesInfo;
        }
    }

    /**
     * Writes the whole current package, including any edits made through this parser, into the
     * given stream, then flushes it. Failures are thrown to the caller.
     */
    public void saveStream(ByteArrayOutputStream byteArrayOutputStream) throws Exception {
        // Needs the package, so it fails after close() has reset it.
        wordprocessingMLPackage.save(byteArrayOutputStream, 1);
        byteArrayOutputStream.flush();
    }


    // ========== 便捷方法：简化参数的重载版本 ==========
    public FileBytesInfo getTargetXmlFiles(java.util.List<Docx4jXmlParam> docx4jXmlParams, String outputFileName, boolean hasTrackChange) {

        // Default part list of three names from DocSetting.while_ and NumWrapper.null_; readPart
        // compares them case-insensitively.
        List<String> partNames = new ArrayList<>();
        partNames.add(DocSetting.while_(""));
        partNames.add(NumWrapper.null_(""));
        partNames.add(DocSetting.while_(""));
        // Delegates to the full overload, which always writes the body entry before these parts.
        return getTargetXmlFiles(docx4jXmlParams, outputFileName, partNames, hasTrackChange);
    }


    /**
     * Request for one body element: its index in the main document's content list, plus key/value
     * pairs written next to its XML in the export. Equality and hashing cover both fields.
     */
    public static class Docx4jXmlParam {
        /**
         * Null keys and null values are skipped when the export header is written.
         */
        private Map<String, Object> params;
        /**
         * Must be between 0 and the body size minus one to be exported; any other value is logged
         * and skipped.
         */
        private Integer index;

        public void setParams(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        public int hashCode() {
            // Hash over index, then params, with 59 as the multiplier and 43 for null. Both fields
            // null give (1*59+43)*59+43 = 6061.
            int prime = 59;
            int result = 1;
            Integer $index = this.getIndex();
            // Multiplies by the literal 59, not the local prime.
            result = result * 59 + ($index == null ? 43 : $index.hashCode());
            Map<String, Object> $params = this.getParams();
            result = result * 59 + ($params == null ? 43 : $params.hashCode());
            return result;
        }

        /**
         * No-arg constructor; both fields stay null until the setters are called.
         */
        public Docx4jXmlParam() {
        }

        /**
         * No check is made here; range checking happens in writeDocumentEntry.
         */
        public void setIndex(Integer index) {
            this.index = index;
        }

        public Map<String, Object> getParams() {
            return this.params;
        }

        public Integer getIndex() {
            return this.index;
        }

        /**
         * Builds a description from the index and params, framed by strings from
         * IndentReview.assert_ and ResetPicNameUtil.synchronized_.
         */
        public String toString() {
            return IndentReview.assert_("") + this.getIndex() + ResetPicNameUtil.synchronized_("") + this.getParams() + IndentReview.assert_("");
        }

        /**
         * equals asks the other object whether it accepts this one, so a subclass that narrows
         * canEqual is not equal to a plain instance.
         */
        protected boolean canEqual(Object other) {
            return other instanceof Docx4jXmlParam;
        }

        /**
         * Sets both fields; neither is checked or copied.
         */
        public Docx4jXmlParam(Integer index, Map<String, Object> params) {
            this.index = index;
            this.params = params;
        }

        /**
         * Equal when both index and params match, with two nulls counting as a match. params is
         * compared with Map.equals.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof Docx4jXmlParam)) {
                return false;
            } else {
                Docx4jXmlParam other = (Docx4jXmlParam)o;
                // A symmetric check: the other object decides whether this type is comparable.
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    // Index is compared first; a mismatch returns before the maps are compared.
                    Integer this$index = this.getIndex();
                    Integer other$index = other.getIndex();
                    if (this$index == null) {
                        if (other$index != null) {
                            return false;
                        }
                    } else if (!this$index.equals(other$index)) {
                        return false;
                    }

                    // Map comparison uses the map's own equals, so entry order does not matter for
                    // standard maps.
                    Map<String, Object> this$params = this.getParams();
                    Map<String, Object> other$params = other.getParams();
                    if (this$params == null) {
                        if (other$params != null) {
                            return false;
                        }
                    } else if (!this$params.equals(other$params)) {
                        return false;
                    }

                    // Reached only when both fields matched.
                    return true;
                }
            }
        }
    }

    /**
     * 写入文档主体元素到ZIP文件
     *
     * @param targetList   目标元素列表（包含索引和参数）
     * @param zos          ZIP输出流
     * @param hasTrackChange 是否处理修订标记
     */
    private void writeDocumentEntry(java.util.List<Docx4jXmlParam> targetList, java.util.zip.ZipOutputStream zos, boolean hasTrackChange) throws IOException {
        // Live body list of the main document; indexes in the request refer to positions in it.
        List<Object> docContent = document.getContent();
        // The whole entry is built in memory and written as one ZIP entry at the end.
        StringBuilder sb = new StringBuilder();
        sb.append(DocSetting.while_(""));
        sb.append(NumWrapper.null_(""));

        try {
            // Requests are handled in list order, so a target that appears twice is written twice.
            for (Docx4jXmlParam docx4jXmlParam : targetList) {
                // A null index fails the bounds test below and is logged, not thrown.
                Integer index = docx4jXmlParam.getIndex();

                // 边界检查
                if (index != null && index >= 0 && index < docContent.size()) {
                    // Each valid target gets a header with its index, then its parameters, then
                    // the XML of its neighbouring elements.
                    sb.append(DocSetting.while_(""))
                            .append(index)
                            .append(NumWrapper.null_(""));

                    // 处理参数
                    if (docx4jXmlParam.getParams() != null && !docx4jXmlParam.getParams().isEmpty()) {
                        // Entries are written in the map's iteration order; both key and value go
                        // through sanitize.
                        for (Map.Entry<String, Object> entry : docx4jXmlParam.getParams().entrySet()) {
                            String paramKey = entry.getKey();
                            Object paramValue = entry.getValue();

                            // Entries with a null key or value are dropped silently.
                            if (paramKey != null && paramValue != null) {
                                sb.append(DocSetting.while_(""))
                                        .append(sanitize(paramKey))
                                        .append(NumWrapper.null_(""));
                                sb.append(sanitize(paramValue.toString()))
                                        .append(DocSetting.while_(""));
                            }
                        }
                    }

                    // Closes the parameter header before the element XML.
                    sb.append(NumWrapper.null_(""));

                    // 输出目标元素及其前后各两个元素
                    int startIdx = Math.max(0, index - 2);
                    // The window runs from two before the target to two after it and is clamped to
                    // the list. With index 0 and a body of 3 elements it covers 0 to 2, so the -2
                    // and -1 labels are never used.
                    int endIdx = Math.min(docContent.size() - 1, index + 2);

                    // Neighbours are serialized again for each target, so overlapping windows
                    // repeat elements in the output.
                    for (int idx = startIdx; idx <= endIdx; idx++) {
                        String xmlBody = marshal(docContent.get(idx), hasTrackChange);
                        String hint;
                        // The label depends on the offset from the target, from -2 to +2, and 0
                        // marks the target itself.
                        switch (idx - index) {
                            case -2:
                                hint = DocSetting.while_("");
                                break;
                            case -1:
                                hint = NumWrapper.null_("");
                                break;
                            case 0:
                                hint = DocSetting.while_("");
                                break;
                            case 1:
                                hint = NumWrapper.null_("");
                                break;
                            case 2:
                                hint = DocSetting.while_("");
                                break;
                            default:
                                hint = NumWrapper.null_("");
                        }
                        // Each element is written with its label and absolute index, then its
                        // marshalled XML.
                        sb.append(DocSetting.while_(""))
                                .append(hint)
                                .append(NumWrapper.null_(""))
                                .append(idx)
                                .append(DocSetting.while_(""));
                        sb.append(xmlBody);
                        sb.append(NumWrapper.null_(""));
                    }

                    // Closes this target's section.
                    sb.append(DocSetting.while_(""));
                } else {
                    // Logs the bad index together with the body size so the range can be checked.
                    log.warn(NumWrapper.null_(""), index, docContent.size());
                }
            }
        } catch (Exception e) {
            log.error(DocSetting.while_(""), e);
        }

        // Runs even after a caught error, so the entry is still written with whatever was built up
        // to that point.
        sb.append(NumWrapper.null_(""));
        // The entry name comes from DocSetting.while_; IO errors here go to getTargetXmlFiles.
        zos.putNextEntry(new java.util.zip.ZipEntry(DocSetting.while_("")));
        zos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        zos.closeEntry();
    }

    /**
     * 写入指定部件到ZIP文件
     *
     * @param partNames    部件名称列表
     * @param zos          ZIP输出流
     * @param hasTrackChange 是否处理修订标记
     */
    private void writeXmlEntries(List<String> partNames, java.util.zip.ZipOutputStream zos, boolean hasTrackChange) {
        // One ZIP entry per part that can be read, in the order given, named exactly as passed in,
        // not lowercased.
        for (String partName : partNames) {
            try {
                // A null result means the part is missing or unknown, and no entry is created for
                // it.
                String xml = readPart(partName, hasTrackChange);
                // An empty string from marshal still produces an empty entry.
                if (xml != null) {
                    // Passing the same name twice makes ZipOutputStream reject the second entry;
                    // the catch below logs it and moves on.
                    java.util.zip.ZipEntry partEntry = new java.util.zip.ZipEntry(partName);
                    zos.putNextEntry(partEntry);
                    zos.write(xml.getBytes(StandardCharsets.UTF_8));
                    zos.closeEntry();
                }
            } catch (Exception e) {
                // A failure on one part is logged with its name and does not stop the rest of the
                // list.
                log.error(NumWrapper.null_(""), partName, e);
            }
        }
    }

    /**
     * Maps a part name, ignoring case, to one of seven known parts of the main document and
     * returns that part's XML. It returns null when the part is missing, the name is not
     * recognised or reading fails.
     */
    private String readPart(String partName, boolean hasTrackChange) {
        try {
            // Lowercased with the default locale before comparing against the name strings.
            String lowerName = partName.toLowerCase();
            // Branches are checked in order and the first match wins; the first one serializes the
            // main document contents without a null check.
            if (lowerName.equals(DocSetting.while_(""))) {
                return marshal(document.getContents(), hasTrackChange);
            } else if (lowerName.equals(NumWrapper.null_(""))) {
                // Each optional part is checked for presence first; a missing part gives null, not
                // an empty string.
                return document.getStyleDefinitionsPart() != null ? marshal(document.getStyleDefinitionsPart().getContents(), hasTrackChange) : null;
            } else if (lowerName.equals(DocSetting.while_(""))) {
                return document.getNumberingDefinitionsPart() != null ? marshal(document.getNumberingDefinitionsPart().getContents(), hasTrackChange) : null;
            } else if (lowerName.equals(NumWrapper.null_(""))) {
                return document.getDocumentSettingsPart() != null ? marshal(document.getDocumentSettingsPart().getContents(), hasTrackChange) : null;
            } else if (lowerName.equals(DocSetting.while_(""))) {
                return document.getCommentsPart() != null ? marshal(document.getCommentsPart().getContents(), hasTrackChange) : null;
            } else if (lowerName.equals(NumWrapper.null_(""))) {
                return document.getFootnotesPart() != null ? marshal(document.getFootnotesPart().getContents(), hasTrackChange) : null;
            } else if (lowerName.equals(DocSetting.while_(""))) {
                return document.getEndNotesPart() != null ? marshal(document.getEndNotesPart().getContents(), hasTrackChange) : null;
            } else {
                // Names that match no branch are logged and skipped.
                log.warn(NumWrapper.null_(""), partName);
                return null;
            }
        } catch (Exception e) {
            // Errors while getting contents are logged with the part name, and null is returned so
            // the caller carries on.
            log.error(DocSetting.while_(""), partName, e);
            return null;
        }
    }

    /**
     * 尝试将给定对象序列化为 XML 字符串
     * @param part
     * @param hasTrackChange
     * @return
     */
    private String marshal(Object part, boolean hasTrackChange) {
        // Null input yields an empty string, so callers can append the result directly.
        if (part == null) {
            return "";
        }
        try {
            // Serializes through docx4j's XmlUtils. Blank lines are removed afterwards whatever
            // hasTrackChange says.
            String xmlOut = XmlUtils.marshaltoString(part, true, true);
            // removeBlankLines returns its input unchanged if it fails, so this step cannot lose
            // the XML.
            xmlOut = removeBlankLines(xmlOut);

            // 如果清理修订，清理 XML
            if (hasTrackChange) {
                // The regex cleanup runs only when hasTrackChange is true.
                xmlOut = cleanXml(xmlOut);
            }

            return xmlOut;
        } catch (Exception e) {
            // On failure the class name is logged and a placeholder built from it is returned, so
            // one bad element does not abort the ZIP.
            log.error(NumWrapper.null_(""),
                    part.getClass().getName(), e);
            return DocSetting.while_("") + part.getClass().getName() + NumWrapper.null_("");
        }
    }

    /**
     * 解析文档并提取样式信息
     *
     * @param appendixBaseInfo
     * @param formatInfoDTO
     * @return 解析后的文档格式信息
     * @throws Exception 解析过程中的异常
     */
    public WordFormatInfo parser(Map<String, ExtractSettings> appendixBaseInfo, FileBytesInfo formatInfoDTO) throws Exception {
        // The finally block resets the package whether parsing succeeds or throws.
        try {

            //保存文档中的图片
            DocFileImageInfoServiceImpl docFileImageService = ((DocFileImageInfoServiceImpl) SpringUtils.getBean(DocFileImageInfoServiceImpl.class));
            // Media handling runs before any body element is processed, using the same file bytes
            // the caller passes to the handlers.
            docFileImageService.handlerMedia(formatInfoDTO);

            // The result object goes to every handler call, so handlers can fill it in while the
            // walk is still running.
            WordFormatInfo wordFormatInfo = new WordFormatInfo();
            List<WordBaseInfo> wordBaseInfos = new ArrayList<>();
            ContentHandler handler;

            // Body elements are visited in document order, and the index i is passed to each
            // handler.
            List<Object> paragraphs = document.getContent();
            // Starts at -1 so the first element counted as a list item makes it 0.
            int listCounter = -1;

            // 按索引循环处理每个段落
            for (int i = 0; i < paragraphs.size(); i++) {
                // Each handler also gets the following sibling; it is null for the last element.
                Object o = paragraphs.get(i);
                Object nextParagraph = null;

                // The check stops the lookahead from running past the end of the list.
                if (i < paragraphs.size() - 1) {
                    nextParagraph = paragraphs.get(i + 1);
                }

                // 根据元素类型获取对应的处理器
                handler = configuration.getHandler(o);
                // The handler's class name decides whether this element counts as a list item.
                String handlerName = handler.getClass().getName();
                // When the class name contains the string from NumWrapper.null_, the counter moves
                // on before the handler runs, so the handler sees its own list position.
                if (handlerName.contains(NumWrapper.null_(""))) {
                    listCounter++;
                }

                // Only a non-null handler is called.
                if (handler != null) {
                    List<WordBaseInfo> handle = null;
                    // The handler gets the records gathered so far, the current counter, the
                    // result object, the next sibling, the appendix settings and the file bytes.
                    handle = handler.handle(o, i, wordBaseInfos, listCounter, wordFormatInfo, nextParagraph, appendixBaseInfo, formatInfoDTO);
                    // A non-empty result is appended in return order; getPoiIndex sorting happens
                    // later.
                    if (CollectionUtil.isNotEmpty(handle)) {
                        wordBaseInfos.addAll(handle);
                    } else {
                        //当且仅当为空时，列表的index才需要退1
                        if (handler.getClass().getName().contains(DocSetting.while_(""))) {
                            // When a handler whose class name contains the DocSetting.while_
                            // string returns nothing, the counter steps back. For example, -1 goes
                            // to 0 before the call and back to -1 after an empty result, so the
                            // next list item reuses index 0.
                            listCounter--;
                        }
                    }
                }
            }
            // Title detection for pictures and then tables runs on the list in its original
            // handler order, before sorting.
            ResetPicNameUtil.isPicTitle(wordBaseInfos);
            ResetTableNameUtil.isTableTitle(wordBaseInfos);
            // 对wordBaseInfos根据poiIndex进行排序
            wordBaseInfos.sort(Comparator.comparingInt(WordBaseInfo::getPoiIndex));

            // 将公式与同名图片关联起来
            this.linkFormulaPictures(wordBaseInfos);

            // Set only after formula-to-picture linking, so the stored records already hold
            // picture ids.
            wordFormatInfo.setWordBaseInfos(wordBaseInfos);
            // The appendix start is looked up by a key from NumWrapper.null_; when present it must
            // be an Integer for the cast below.
            Object content = configuration.getContent(NumWrapper.null_(""));
            // -1 means no appendix start was recorded.
            wordFormatInfo.setAppendixStart(content != null ? (int) content : -1);
            // Page count comes from the extended properties held by the configuration.
            wordFormatInfo.setPageNum(configuration.getProperties().getPages());
            return wordFormatInfo;
        } finally {
            // 重置 Docx4j 文档包
            if (this.wordprocessingMLPackage != null) {
                // Runs after the return value has been built, and on exceptions too.
                this.wordprocessingMLPackage.reset();
            }
        }
    }




    /**
     * 返回 DocxConfiguration 实例
     *
     * @return DocxConfiguration 实例
     */
    public DocxConfiguration getConfiguration() {
        // Returns null once close() has run.
        return configuration;
    }


    /**
     * 使用 InputStream 构造对象，仅暴露 Docx4J 核心对象
     */
    public DocxParser(InputStream val) throws IOException, Docx4JException {
        // Any failure while loading, including a missing extended properties part, becomes an
        // IllegalArgumentException with a fixed message. The original exception is only printed to
        // standard output, not chained.
        try {
            // docx4j reads the whole package from the stream here.
            this.wordprocessingMLPackage = WordprocessingMLPackage.load(val);
            if (wordprocessingMLPackage == null) {
                throw new IllegalArgumentException(NumWrapper.null_(""));
            }
            // Without a main document part the parser cannot work, so construction stops.
            this.document = wordprocessingMLPackage.getMainDocumentPart();
            if (document == null) {
                throw new IllegalArgumentException(DocSetting.while_(""));
            }

            // properties
            DocPropsExtendedPart docPropsExtendedPart = wordprocessingMLPackage.getDocPropsExtendedPart();
            // The cast assumes the extended properties part is present; if it is absent, the
            // resulting error is caught below.
            this.properties = (Properties) docPropsExtendedPart.getJaxbElement();

            // The configuration is built from the same main part and properties this parser keeps.
            this.configuration = new DocxConfiguration(document, properties);

        } catch (Exception e) {
            // Only the message is printed; the stack trace and cause are dropped.
            System.out.println(NumWrapper.null_("") + e.getMessage());
            throw new IllegalArgumentException(DocSetting.while_(""));
        } finally {
            // 确保输入流总是被关闭
            if (val != null) {
                // The stream is closed even on success, so callers must not reuse it after
                // construction.
                val.close();
            }
        }
    }

    /**
     * 使用路径构造对象
     */
    public DocxParser(String path) throws IOException, Docx4JException {
        // The file stream opened here is closed by the main constructor.
        this(Files.newInputStream(Paths.get(path)));
    }

    /**
     * 使用 MultipartFile 构造对象，仅暴露 Docx4J 核心对象
     */
    public DocxParser(MultipartFile file) throws IOException, Docx4JException {
        // The upload's stream is closed once loading finishes.
        this(file.getInputStream());
    }


    public DocxParser(FileBytesInfo formatInfoDTO) throws IOException, Docx4JException {

        // Parses from the in-memory bytes; the same object can later be passed to parser for media
        // handling.
        this(new ByteArrayInputStream(formatInfoDTO.getFileBytes()));

    }


    /**
     * Docx4j 实现：获取评论对象
     * 利用 Docx4j 的 CommentsPart 直接操作 XML 内容
     */
    public Comments getComments() {
        // Returns the comments root, creating and attaching an empty comments part first if the
        // document has none.
        CommentsPart commentsPart = document.getCommentsPart();

        // 1. 如果不存在，则新建并添加到文档
        if (commentsPart == null) {
            // Creating and attaching the part changes the package, so later saves include it.
            try {
                // The new part gets a relationship from the main document before its contents are
                // set.
                commentsPart = new CommentsPart();
                document.addTargetPart(commentsPart);
                // 初始化空的 Comments 对象
                commentsPart.setContents(new Comments());
                // Returns the fresh empty root so callers can add comments straight away.
                return (Comments) commentsPart.getContents();
            } catch (Exception e) {
                log.error(NumWrapper.null_(""), e);
                return null;
            }
        }

        // 2. 获取 Comments 对象
        try {
            // Existing comments are returned as they are; null means reading them failed.
            return (Comments) commentsPart.getContents();
        } catch (Docx4JException e) {
            log.error(DocSetting.while_(""), e);
            return null;
        }
    }

    public void setDocSettings() throws Docx4JException {
        // Makes sure a settings part and root exist, then replaces the revision view and
        // track-changes elements with new ones.
        DocumentSettingsPart settingsPart = document.getDocumentSettingsPart();
        // A missing settings part is created and attached before its contents are read.
        if (settingsPart == null) {
            settingsPart = new DocumentSettingsPart();
            document.addTargetPart(settingsPart);
        }

        // A part with no root gets a new empty CTSettings from the shared factory.
        CTSettings settings = (CTSettings) settingsPart.getContents();
        if (settings == null) {
            settings = factory.createCTSettings();
            settingsPart.setContents(settings);
        }

        // 修订视图设置
        CTTrackChangesView revView = factory.createCTTrackChangesView();
        // Replaces any earlier revision view. The flags below are set on the same object, so the
        // order of these lines does not matter.
        settings.setRevisionView(revView);
        revView.setMarkup(true);
        revView.setFormatting(true);
        revView.setComments(true);
        revView.setInkAnnotations(true);
        revView.setInsDel(true);

        // 修订跟踪开关
        BooleanDefaultTrue trackChanges = factory.createBooleanDefaultTrue();
        // A new trackRevisions element is attached and its value set to false, replacing any
        // earlier one.
        settings.setTrackRevisions(trackChanges);
        // With an explicit false value the element is written, rather than left out.
        trackChanges.setVal(false);
    }

    /**
     * Docx4j 实现：获取文档对象
     */
    public MainDocumentPart getDocument() {
        // The same final part parser and the export methods use; edits through it show up in
        // saveStream.
        return document;
    }

    /**
     * Docx4j 实现：获取文档主体的全部元素
     */
    public java.util.List<Object> getDocumentElements() {
        // Live JAXB list; adding or removing items changes the document and shifts the indexes
        // used by export requests.
        return document.getContent();
    }

    /**
     * Docx4j 实现：获取numbering.xml的内容，不存在时新建
      */
    public Numbering getNumbering() {

        // Returns the numbering root, creating and attaching a numbering part, or just its root,
        // when either is missing.
        NumberingDefinitionsPart numberingDefinitionsPart = this.document.getNumberingDefinitionsPart();

        // A missing part is built, attached to the main document and given an empty root.
        if (numberingDefinitionsPart == null) {

            try {
                // If adding the part fails, the error is logged and the method goes on to the
                // second block with the newly built part.
                numberingDefinitionsPart = new NumberingDefinitionsPart();

                // 添加到Document的Part关系中
                document.addTargetPart(numberingDefinitionsPart);

                NumberingDefinitionsPart finalNumberingPart = numberingDefinitionsPart;

                // 设置JAXB元素
                numberingDefinitionsPart.setJaxbElement(new Numbering());

                // Returns the root set just above.
                return (Numbering) numberingDefinitionsPart.getJaxbElement();
            } catch (InvalidFormatException e) {
                log.error(DocSetting.while_(""), e);
            }
        }


        // Also handles a part that exists but has no JAXB root yet.
        if (numberingDefinitionsPart != null) {
            // getNumberingDefinitionsPart-based id searches read this same root, so creating it
            // here changes what they find.
            Numbering numbering = (Numbering) numberingDefinitionsPart.getJaxbElement();

            // A part with a null root gets an empty Numbering, so callers never get a part without
            // a root.
            if (numbering == null) {
                numbering = new Numbering();
                numberingDefinitionsPart.setJaxbElement(numbering);
            }

            // Either the existing root or the one just attached.
            return numbering;
        }



        // Returned only when neither block produced a part.
        return null;
    }

    /**
     * Links each formula record to the picture it names by copying the picture's id into the
     * formula and retyping the picture. It compares every formula record with every picture, so it
     * is quadratic in the record count.
     */
    private void linkFormulaPictures(List<WordBaseInfo> wordBaseInfos) {
        // Null or empty input leaves nothing to link.
        if (CollectionUtil.isEmpty(wordBaseInfos)) {
            return;
        }

        // Only element format records can hold formulas; all other records are skipped.
        for (WordBaseInfo info : wordBaseInfos) {
            if (!(info instanceof WordElementFormatInfo)) {
                continue;
            }
            WordElementFormatInfo elementInfo = (WordElementFormatInfo) info;
            // Records with no formula properties are skipped.
            List<FormulaProperty> formulaProperties = elementInfo.getFormulaProperties();
            if (CollectionUtil.isEmpty(formulaProperties)) {
                continue;
            }
            // Only the first formula property is checked; any later ones on the same record are
            // ignored.
            FormulaProperty formulaProperty = formulaProperties.get(0);
            // Only formulas whose type equals the DocSetting.while_ string take part in linking.
            if (!DocSetting.while_("").equals(formulaProperty.getFormulaType())) {
                continue;
            }
            // The picture name is matched against each picture's docPr name.
            String picturePlaceholder = formulaProperty.getPictureName();
            if (StringUtils.isEmpty(picturePlaceholder)) {
                continue;
            }
            // The search runs over the whole list, so a picture can come before or after its
            // formula.
            for (WordBaseInfo candidate : wordBaseInfos) {
                if (!(candidate instanceof WordPictureInfo)) {
                    continue;
                }
                WordPictureInfo pictureInfo = (WordPictureInfo) candidate;
                // The first picture with an exactly matching name wins, and the break stops the
                // search.
                if (picturePlaceholder.equals(pictureInfo.getDocPrName())) {
                    // The id is copied as it is; a null picId gives the formula a null id.
                    formulaProperty.setPictureId(pictureInfo.getPicId() != null ? pictureInfo.getPicId() : null);
                    // 更新图片类型
                    pictureInfo.setType(NumWrapper.null_(""));
                    // Stops at the first match, so later pictures with the same name stay unlinked
                    // and keep their type.
                    break;
                }
            }
        }
    }

}
