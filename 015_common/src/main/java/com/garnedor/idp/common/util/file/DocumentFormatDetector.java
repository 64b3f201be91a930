/*
 * Works out a DocFormat for a byte array in stages, each able to replace the previous result. It
 * first tries a leading-byte signature match, then looks at the root entries of an OLE2 container
 * or the entry names of a ZIP archive, then checks the content for JSON or plain text, and finally
 * looks up the file extension. Two tables filled once in the static block drive the first two
 * stages and are only read afterwards. The generic results UNKNOWN, OLE2 and ZIPBASED are handed
 * to later stages, and stay as the final answer only when no file name is given.
 */
package com.garnedor.idp.common.util.file;

import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.util.http.HttpRequestParam;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 文档格式检测器
 * 通过文件签名、OLE2目录条目、ZIP内部条目、文本特征和文件扩展名识别文档格式。
 * DOCX文件检测，支持检测Microsoft Word的DOCX格式文件，这是一种基于ZIP结构的文档格式。
 */
public class DocumentFormatDetector {

    private static final Logger log = LoggerFactory.getLogger(DocumentFormatDetector.class);

    // 定义静态常量
    private static final Map<DocFormat, byte[][]> FILE_SIGNATURES = new LinkedHashMap<>();
    /**
     * A HashMap has no defined iteration order, so if an archive has entries matching prefixes of
     * more than one format, which format detectZipFormat returns is not fixed.
     */
    private static final Map<DocFormat, String[]> ZIP_INTERNAL_PATHS;

    static {
        FILE_SIGNATURES.put(DocFormat.PDF, new byte[][]{});
        FILE_SIGNATURES.put(DocFormat.OLE2, new byte[][]{});
        FILE_SIGNATURES.put(DocFormat.ZIPBASED, new byte[][]{});
        FILE_SIGNATURES.put(DocFormat.JPG, new byte[][]{});
        FILE_SIGNATURES.put(DocFormat.PNG, new byte[][]{});
        ZIP_INTERNAL_PATHS = new HashMap<>();
        ZIP_INTERNAL_PATHS.put(DocFormat.DOCX, new String[]{HttpRequestParam.synchronized_("")});
        ZIP_INTERNAL_PATHS.put(DocFormat.XLSX, new String[]{LLMRequest.implements_("")});
        ZIP_INTERNAL_PATHS.put(DocFormat.PPTX, new String[]{HttpRequestParam.synchronized_("")});
        ZIP_INTERNAL_PATHS.put(DocFormat.OFD,
                new String[]{LLMRequest.implements_(""), HttpRequestParam.synchronized_("")});
    }

    /**
     * 检测文档格式
     *
     * @param content  文档内容的字节数组
     * @param filename 文件名，用于辅助判断格式
     * @return 文档格式枚举值
     */
    public static DocFormat detectDocumentFormat(final byte[] content, final String filename) {
        // 检查输入是否有效
        if (content == null || content.length == 0) {
            // Null or empty input yields null rather than UNKNOWN, so callers must handle both.
            return null;
        }

        // 1. 首先通过文件签名进行初步识别
        DocFormat format = matchSignature(content);

        // 2. 对于Office格式进行详细识别
        if (format == DocFormat.OLE2) {
            format = detectOleFormat(content);
        }

        // 3. 对于ZIP格式进行详细识别
        if (format == DocFormat.ZIPBASED) {
            format = detectZipFormat(content);
        }

        // 4. 如果字节特征未能识别，尝试文本特征识别
        if (format == null || format == DocFormat.UNKNOWN) {
            format = detectTextFormat(content, filename);
        }

        // 5. 如果还未识别，尝试文件扩展名
        if ((format == null || format == DocFormat.UNKNOWN || format == DocFormat.ZIPBASED ||
                format == DocFormat.OLE2) && filename != null) {
            format = detectByExtension(filename);
        }
        log.info(LLMRequest.implements_("") + format + HttpRequestParam.synchronized_("") + filename);
        return format;
    }

    /**
     * 通过文件签名进行初步识别，支持多个签名模式
     *
     * @param content 文档内容的字节数组
     * @return 文档格式枚举值
     */
    private static DocFormat matchSignature(final byte[] content) {
        for (Map.Entry<DocFormat, byte[][]> entry : FILE_SIGNATURES.entrySet()) {
            for (byte[] signature : entry.getValue()) {
                if (startsWithBytes(content, signature)) {
                    return entry.getKey();
                }
            }
        }
        // Never returns null, and UNKNOWN sends detection on to the text check.
        return DocFormat.UNKNOWN;
    }

    /**
     * 判断字节数据是否以期望的字节开头
     *
     * @param data     字节数据
     * @param expected 期望的标签
     * @return 是否有匹配的标签
     */
    private static boolean startsWithBytes(byte[] data, byte[] expected) {
        // A signature longer than the data cannot match, and this check also keeps the loop below
        // within the data's bounds.
        if (data.length < expected.length) {
            return false;
        }
        for (int i = 0; i < expected.length; i++) {
            if (data[i] != expected[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测ZIP格式并区分具体类型 优化大ZIP文件处理
     *
     * @param content 文档内容的字节数组
     * @return 文档格式枚举值
     */
    private static DocFormat detectZipFormat(final byte[] content) {
        try (ByteArrayInputStream bais = new ByteArrayInputStream(content);
             ZipInputStream zipIn = new ZipInputStream(bais)) {
            // 收集所有条目名称(最多检查100个条目)
            ZipEntry entry;
            Set<String> entryNames = new HashSet<>();
            int count = 0;
            // The count test runs after getNextEntry, so at most 100 names are kept even from
            // larger archives. Names are lowercased, so a prefix in ZIP_INTERNAL_PATHS matches
            // only if it is written in lower case.
            while ((entry = zipIn.getNextEntry()) != null && count < 100) {
                entryNames.add(entry.getName().toLowerCase());
                count++;
            }

            // 基于条目名称匹配格式
            for (Map.Entry<DocFormat, String[]> mapEntry : ZIP_INTERNAL_PATHS.entrySet()) {
                for (String pathPrefix : mapEntry.getValue()) {
                    for (String entryName : entryNames) {
                        if (entryName.startsWith(pathPrefix)) {
                            return mapEntry.getKey();
                        }
                    }
                }
            }
        } catch (IOException e) {
            // ZIP解析错误，可能是加密或损坏
        }
        // Reached when no prefix matches or the archive cannot be read, so the result stays
        // ZIPBASED and detectDocumentFormat falls back to the extension.
        return DocFormat.ZIPBASED;
    }

    /**
     * 基于文本特征检测文档格式
     *
     * @param content  文档内容字节数组
     * @param filename 文件名
     * @return 文档格式枚举
     */
    private static DocFormat detectTextFormat(final byte[] content, final String filename) {
        // 空内容检查
        if (content.length == 0) {
            return DocFormat.UNKNOWN;
        }

        // JSON格式检测
        if (isJsonContent(content)) {
            return DocFormat.JSON;
        }

        // 纯文本检测（基于可打印字符比例）
        if (isMostlyPrintable(content)) {
            // 如果扩展名表明是.txt文件
            if (filename != null && DocFormat.TXT.getType().equalsIgnoreCase(
                    getExtension(filename))) {
                return DocFormat.TXT;
            }
        }
        return DocFormat.UNKNOWN;
    }

    /**
     * 增强JSON格式检测方法
     *
     * @param content 待检测的文本内容
     * @return 是否为JSON格式
     */
    private static boolean isJsonStructure(final byte[] content) {
        try {
            // 检查前4KB内容
            int length = Math.min(content.length, 4096);
            String excerpt = new String(content, 0, length, "").trim();

            if (excerpt.isEmpty()) {
                return false;
            }

            // 检查JSON格式的开头和结尾特征
            char first = excerpt.charAt(0);
            if (first != '{' && first != '[') {
                return false;
            }

            char last = excerpt.charAt(excerpt.length() - 1);
            // The closer must pair with the opener, so text starting with '{' and ending with ']'
            // is rejected.
            if ((first == '{' && last != '}') || (first == '[' && last != ']')) {
                return false;
            }

            // 检查括号是否平衡
            return isBalancedJson(excerpt);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检查JSON文本中括号是否平衡
     *
     * @param json JSON文本
     * @return 括号是否平衡
     */
    private static boolean isBalancedJson(String json) {
        try {
            int openBraces = 0;
            int openBrackets = 0;
            boolean inString = false;
            boolean escaped = false;

            for (int i = 0; i < json.length(); i++) {
                char c = json.charAt(i);

                // A character after a backslash is skipped, a backslash starts an escape only
                // inside a string, and a quote toggles string mode. For {"a":"}"} the brace
                // between quotes is ignored, so openBraces ends at 0 and the check passes.
                if (escaped) {
                    escaped = false;
                    continue;
                }

                if (c == '\\' && inString) {
                    escaped = true;
                    continue;
                }

                if (c == '"' && !escaped) {
                    inString = !inString;
                    continue;
                }

                if (!inString) {
                    switch (c) {
                        case '{':
                            openBraces++;
                            break;
                        case '}':
                            openBraces--;
                            // A closer before its opener, as in "}{", drives the count negative
                            // and fails at once, even though the totals would balance.
                            if (openBraces < 0) {
                                return false;
                            }
                            break;
                        case '[':
                            openBrackets++;
                            break;
                        case ']':
                            openBrackets--;
                            if (openBrackets < 0) {
                                return false;
                            }
                            break;
                    }
                }
            }
            // Braces and brackets are counted separately, and both must end at zero.
            return openBraces == 0 && openBrackets == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断内容是否大部分是可打印字符
     *
     * @param content 字节数组
     * @return 是否大部分是可打印字符
     */
    private static boolean isMostlyPrintable(final byte[] content) {
        int printableCount = 0;
        int sampleSize = Math.min(content.length, 1024);

        for (int i = 0; i < sampleSize; i++) {
            byte b = content[i];
            // 可打印ASCII字符(32-126)或常见控制字符(换行符等)
            if ((b >= 32 && b <= 126) || b == 9 || b == 10 || b == 13) {
                printableCount++;
            }
        }
        // 至少80%是可打印字符
        return sampleSize > 0 && (double) printableCount / sampleSize > 0.8;
    }

    /**
     * 验证JSON格式内容
     */
    private static boolean isJsonContent(final byte[] content) {
        return isJsonStructure(content);
    }

    /**
     * 获取文件扩展名
     *
     * @param filename 文件名
     * @return 扩展名
     */
    private static String getExtension(final String filename) {
        // With no dot, lastIndexOf gives -1, so offset is 0 and the result is empty.
        // "report.tar.gz" gives "gz", and "name." gives an empty string.
        int offset = filename.lastIndexOf('.') + 1;
        return offset > 0 ? filename.substring(offset) : "";
    }

    /**
     * 通过扩展名识别文档格式
     *
     * @param filename 文件名
     * @return 文档格式枚举值
     */
    private static DocFormat detectByExtension(final String filename) {
        if (filename == null || filename.isEmpty()) {
            return DocFormat.UNKNOWN;
        }

        String extension = getExtension(filename).toLowerCase();
        // Constants are scanned in declaration order, and the first whose type equals the
        // extension, ignoring case, wins.
        for (DocFormat docFormat : DocFormat.values()) {
            if (docFormat.getType().equalsIgnoreCase(extension)) {
                return docFormat;
            }
        }

        return DocFormat.UNKNOWN;
    }

    /**
     * 检测Office格式
     *
     * @param content 文档内容的字节数组
     * @return 文档格式枚举值
     */
    private static DocFormat detectOleFormat(final byte[] content) {
        try {
            // A parse failure of any kind lands in the catch and yields generic OLE2.
            POIFSFileSystem tempPoi = new POIFSFileSystem(new ByteArrayInputStream(content));
            DirectoryEntry root = tempPoi.getRoot();

            // 检查特定的格式标识
            if (root.hasEntry(LLMRequest.implements_(""))) {
                return DocFormat.DOC;
            }

            if (root.hasEntry(HttpRequestParam.synchronized_("")) ||
                    root.hasEntry(LLMRequest.implements_(""))) {
                return DocFormat.XLS;
            }

            if (root.hasEntry(HttpRequestParam.synchronized_(""))) {
                return DocFormat.PPT;
            }

            if (root.hasEntry(LLMRequest.implements_(""))) {
                return DocFormat.WPS;
            }

            // 默认返回通用OLE2格式
            return DocFormat.OLE2;
        } catch (Exception e) {
            // 无法解析（如加密或损坏）时返回通用OLE2格式
            return DocFormat.OLE2;
        }
    }
}
