/*
 * Turns PDFs into structured data by running an external Python tool and parsing its standard
 * output as JSON, and edits PDFs in memory with PDFBox to strip repeated text strings treated as
 * watermarks. Spring injects configuration into instance fields, and initStatic copies it into
 * static fields, so the static methods depend on that copy having run. The extraction methods are
 * synchronized on the class, so only one of them runs an external process at a time, and the
 * byte-based ones delete the file they wrote. The watermark methods parse each page's content
 * stream twice, once to find candidates and once to remove tokens and write a new stream.
 */
package com.garnedor.idp.common.util.docparse;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.controller.SysParamController;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;
import com.garnedor.idp.common.entity.util.docparse.pdf.PdfInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;
import javax.annotation.PostConstruct;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.util.Charsets;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * pdf解析工具类
 */
@Component
public class ReadPdfUtil {
    /**
     * Temporary directory for the PDFs handed to the Python tool; copied into pdfFilePathStatic at
     * startup.
     */
    @Value("${idp.file-server.localTmp}")
    private String tempPath;

    /**
     * Joined directly to file names with no separator added, so the configured path must end with
     * a separator or the name merges into the directory name; null until initStatic runs, which
     * makes paths start with "null".
     */
    private static String pdfFilePathStatic;

    /**
     * 字符格式解码
     */
    private static String charsetNameStatic;

    /**
     * python解析工具路径
     */
    private static String pythonPathStatic;

    /**
     * python解析工具路径
     */
    @Value("${idp.pdf.python.path}")
    private String pythonPath;


    /**
     * 解析pdf中table表格时，能定位到key的行数，默认：4
     */
    public static Integer tablekeyLineStatic;

    /**
     * Defaults to 4 when the property is absent; copied into the public tablekeyLineStatic at
     * startup so other classes can read it statically.
     */
    @Value("${idp.pdf.tablekeyLine:4}")
    private Integer tablekeyLine;

    /**
     * python执行命令路径
     */
    @Value("${idp.pdf.python.bin}")
    private String pythonBin;

    /**
     * python解析工具返回信息格式
     */
    @Value("${idp.pdf.charsetName:}")
    private String charsetName;

    /**
     * python执行命令路径 静态变量
     */
    private static String pythonBinStatic;


    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(ReadPdfUtil.class);

    /**
     * 提取pdf中table信息（使用外部进程）
     *
     * @param filePath pdf文件路径
     * @return 表格信息
     */
    public synchronized static JSONObject getPDFTable(String filePath) {
        log.info(LLMChatBailianRequest.while_(""), filePath);
        // The command is assembled from helper-supplied fragments plus the caller's path; none of
        // the injected tool settings are used here.
        StringBuilder command = new StringBuilder(SysParamController.else_(""));
        command.append(LLMChatBailianRequest.while_("")).append(SysParamController.else_("")).append(filePath);
        String lineString;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Runtime.exec(String) splits the command on whitespace, so a file path containing
            // spaces reaches the tool as several arguments.
            Process process = Runtime.getRuntime().exec(command.toString());
            // Only standard output is collected, using the platform default charset, and its lines
            // are joined with no separator between them.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while ((lineString = reader.readLine()) != null) {
                stringBuilder.append(lineString);
            }
            reader.close();
            // Waits only after the output has been read to its end, so the whole result is already
            // in the buffer.
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            // On failure, whatever output was collected so far is still parsed below.
            e.printStackTrace();
        }
        log.info(LLMChatBailianRequest.while_(""));
        return JSONObject.parseObject(stringBuilder.toString());
    }

    /**
     * 提取pdf中table信息（使用外部进程）
     *
     * @param fileBytesInfo pdf文件信息
     * @param type          解析方式
     * @return 表格信息
     */
    public synchronized static JSONObject getPDFTable(FileBytesInfo fileBytesInfo, String type) {
        StringBuilder stringBuilder = new StringBuilder();
        FileOutputStream fileOutputStream = null;
        String fileName = fileBytesInfo.getFileName();
        String prefix = "";
        if (StringUtils.isNotEmpty(fileName)) {
            // Keeps the original extension, taken from the last occurrence of a helper-supplied
            // marker, so the temporary file has the same suffix as the upload.
            prefix = fileName.substring(fileName.lastIndexOf(LLMChatBailianRequest.while_("")));
        }
        // A fresh UUID names the file, so earlier leftovers or similarly named uploads cannot
        // collide with it.
        String filePath = pdfFilePathStatic + IdUtils.fastSimpleUUID() + prefix;
        try {
            File file = new File(pdfFilePathStatic);
            // Creates the temporary directory on first use, together with any missing parent
            // directories.
            if (!file.exists()) {
                file.mkdirs();
            }
            log.info(SysParamController.else_(""), filePath);
            fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(fileBytesInfo.getFileBytes());


            StringBuilder command = new StringBuilder(pythonBinStatic + LLMChatBailianRequest.while_(""));
            // Maps the caller's type onto one of two fixed arguments: a match on the
            // SysParamController value selects the LLMChatBailianRequest value, and anything else,
            // null included, selects the SysParamController value.
            type = SysParamController.else_("").equals(type) ? LLMChatBailianRequest.while_("") : SysParamController.else_("");
            command.append(pythonPathStatic).append(LLMChatBailianRequest.while_("")).append(filePath).append(SysParamController.else_("")).append(type);
            Process process = Runtime.getRuntime().exec(command.toString());
            log.info(LLMChatBailianRequest.while_(""), command);
            // Decodes the tool output with the configured charset when it is non-empty, otherwise
            // with the platform default.
            BufferedReader reader = StringUtils.isNotEmpty(charsetNameStatic) ?
                    new BufferedReader(new InputStreamReader(process.getInputStream(), charsetNameStatic)) : new BufferedReader(new InputStreamReader(process.getInputStream()));
            String lineString;
            while ((lineString = reader.readLine()) != null) {
                stringBuilder.append(lineString);
            }
            reader.close();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            log.error(SysParamController.else_(""), e);
            e.printStackTrace();
        }
        // Cleanup runs after the try block rather than in a finally, and the stream is closed
        // before the delete so the file is no longer held open.
        try {
            if (fileOutputStream != null) {
                // 关闭文件输出流
                fileOutputStream.close();
            }
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (IOException e) {
            log.error(LLMChatBailianRequest.while_(""), filePath);
        }
        log.info(SysParamController.else_(""));
        // Output that is not valid JSON yields an empty object rather than an exception.
        try {
            return JSONObject.parseObject(stringBuilder.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * 调用python方式提取pdf信息
     *
     * @param fileBytesInfo pdf文件信息
     * @return pdf信息
     */
    public synchronized static PdfInfo getPdfInfo(FileBytesInfo fileBytesInfo) {
        // The caller's object is modified: when no real path is set, it gets the temporary
        // directory plus the bare file name; a path that was already set is overwritten with the
        // upload bytes and deleted afterwards.
        if (fileBytesInfo.getRealPath() == null) {
            fileBytesInfo.setRealPath(pdfFilePathStatic + baseFileName(fileBytesInfo.getFileName()));
        }
        log.info(SysParamController.else_(""), fileBytesInfo.getRealPath());

        StringBuilder command = new StringBuilder(pythonBinStatic + LLMChatBailianRequest.while_(""));
        StringBuilder stringBuilder = new StringBuilder();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(fileBytesInfo.getRealPath());
            fileOutputStream.write(fileBytesInfo.getFileBytes());

            // Unlike the table extraction, no type argument is passed; the tool gets only its
            // script path and the file path.
            command.append(pythonPathStatic).append(SysParamController.else_("")).append(fileBytesInfo.getRealPath());
            Process process = Runtime.getRuntime().exec(command.toString());
            BufferedReader reader = StringUtils.isNotEmpty(charsetNameStatic) ?
                    new BufferedReader(new InputStreamReader(process.getInputStream(), charsetNameStatic)) : new BufferedReader(new InputStreamReader(process.getInputStream()));
            String lineString;
            while ((lineString = reader.readLine()) != null) {
                stringBuilder.append(lineString);
            }
            reader.close();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            log.error(SysParamController.else_(""), e);
        } finally {
            try {
                // The temporary file is removed in a finally block, so it is deleted even when the
                // process fails.
                File file = new File(fileBytesInfo.getRealPath());
                if (file.exists()) {
                    file.delete();
                }
                // 关闭文件输出流
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                log.error(LLMChatBailianRequest.while_(""), fileBytesInfo.getRealPath());
            }
        }
        try {
            // Binds the JSON straight to PdfInfo; any parse or binding error yields an empty
            // PdfInfo.
            return JSONObject.parseObject(stringBuilder.toString(), PdfInfo.class);
        } catch (Exception e) {
            return new PdfInfo();
        }
    }

    /**
     * Strips directory parts through File.getName, so "dir/sub/report.pdf" becomes "report.pdf"; a
     * name that reduces to empty, "." or ".." is replaced by a random UUID, and null stays null.
     */
    private static String baseFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new File(fileName).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return IdUtils.fastSimpleUUID();
        }
        return name;
    }

    /**
     * Replaces each value with its rank in ascending key order, so keys {3.5, 1.2, 9.0} become
     * 1.2→0, 3.5→1, 9.0→2; changing the value of an existing key is not a structural change, so
     * iteration continues safely.
     */
    private static void fillIndex(TreeMap<Double, Double> dict) {
        double x = 0;
        for (Map.Entry<Double, Double> entry : dict.entrySet()) {
            dict.put(entry.getKey(), x);
            x++;
        }
    }

    /**
     * 删除文字水印
     *
     * @param fileBytesInfo
     */
    public static void removeTextWatermark(FileBytesInfo fileBytesInfo) {
        // Loads, edits and saves in memory; the bytes are replaced only if every step succeeds,
        // and any exception leaves them as they were.
        try (PDDocument document = PDDocument.load(fileBytesInfo.getFileBytes());
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            removeTextWatermark(document);
            document.save(byteArrayOutputStream);
            fileBytesInfo.setFileBytes(byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
        }
    }

    /**
     * 删除pdf中的内部文字水印，不包含文字图片水印
     *
     * @param document
     * @throws Exception
     */
    public static void removeTextWatermark(PDDocument document) throws Exception {
        Map<String, Integer> map = new HashMap<>();

        // First pass: string operands inside a stretch flagged by the matching operator are
        // decoded as UTF-16BE and printed.
        for (PDPage page : document.getPages()) {
            PDFStreamParser parser = new PDFStreamParser(page);
            parser.parse();

            List<Object> tokens = parser.getTokens();
            boolean isString = false;
            for (Object token : tokens) {
                if (token instanceof Operator) {
                    Operator operator = (Operator) token;
                    // The flag stays set from a matching operator until the next operator, so only
                    // string tokens within that stretch are examined.
                    isString = operator.getName().equals(SysParamController.else_(""));
                } else if (isString && token instanceof COSString) {
                    COSString cosString = (COSString) token;
                    cosString.getString();
                    cosString.getASCII();
                    byte[] cb = cosString.getBytes();
                    String unicode = new String(cb, Charsets.UTF_16BE);
                    System.out.println(unicode);
                }
            }
        }

        // delKeys holds every key of map; the second pass deletes string tokens whose text equals
        // one of them.
        List<String> delKeys = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            delKeys.add(entry.getKey());
        }


        // Second pass reparses each page so that it edits a fresh token list; every page gets a
        // rewritten content stream, whether or not anything was removed.
        for (PDPage page : document.getPages()) {
            PDFStreamParser parser = new PDFStreamParser(page);
            parser.parse();

            List<Object> tokens = parser.getTokens();
            boolean isString = false;
            Iterator<Object> iterator = tokens.iterator();
            while (iterator.hasNext()) {
                Object token = iterator.next();
                if (token instanceof Operator) {
                    Operator operator = (Operator) token;
                    // The operator name compared here comes from a different helper than in the
                    // first pass.
                    isString = operator.getName().equals(LLMChatBailianRequest.while_(""));
                } else if (isString && token instanceof COSString) {
                    for (String del : delKeys) {
                        if (token.toString().equals(del)) {
                            iterator.remove();
                        }
                    }
                }
            }

            // 创建新的内容流，将修改后的 tokens 写入
            PDStream newContents = new PDStream(document);
            // The tokens are serialized into a new stream owned by the document, which then
            // replaces the page's original contents.
            try (OutputStream outputStream = newContents.createOutputStream()) {
                ContentStreamWriter writer = new ContentStreamWriter(outputStream);
                writer.writeTokens(tokens);
            }

            // 更新页面的内容流
            page.setContents(newContents);
        }
    }

    /**
     * Runs once, after Spring has injected the fields; until then every static setting the static
     * methods read is null.
     */
    @PostConstruct
    public void initStatic() {
        pythonPathStatic = this.pythonPath;
        charsetNameStatic = this.charsetName;
        pythonBinStatic = this.pythonBin;
        tablekeyLineStatic = this.tablekeyLine;
        pdfFilePathStatic = this.tempPath;
    }


    /**
     * pdf中的水印删除
     *
     * @param bytesInfo
     * @param regexes   pdf文件中的水印在文字提取中是以乱码进行识别，针对明确水印只需要取到提取后的文字就可以进行匹配并去除pdf中的水印
     *                  <p>
     *                  无法识别的文字水印，或者无需进行文字匹配的，不给予regexes参数即可，尝试去除水印点。
     */
    public static void removeWatermark(FileBytesInfo bytesInfo, @Nullable String... regexes) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             PDDocument document = PDDocument.load(bytesInfo.getFileBytes())) {
            // Marks encryption for removal, so the saved bytes carry no security settings.
            document.setAllSecurityToBeRemoved(true);
            removeWatermark(document, regexes);
            document.save(byteArrayOutputStream);
            bytesInfo.setFileBytes(byteArrayOutputStream.toByteArray());
        } catch (IOException e) {
            log.error(LLMChatBailianRequest.while_(""), e);
        }
    }

    /**
     * pdf中的水印删除
     *
     * @param document
     * @param regexes
     */
    public static void removeWatermark(PDDocument document, @Nullable String... regexes) {
        try {
            // 统计pdf中各字符串的出现次数
            Map<String, Integer> charMap = new HashMap<>();
            // Maps a zero-based page number to the indexes of that page's candidate tokens; pages
            // with no candidates get no entry.
            Map<Integer, List<Integer>> watermarkCharPos = new HashMap<>();

            int pageCount = 0;
            for (PDPage page : document.getPages()) {
                List<Integer> pageNeedRemoveIndex = new ArrayList<>();
                PDFStreamParser parser = new PDFStreamParser(page);
                parser.parse();

                List<Object> tokens = parser.getTokens();
                boolean isString = false;
                for (int i = 0; i < tokens.size(); i++) {
                    Object token = tokens.get(i);
                    if (token instanceof Operator) {
                        Operator operator = (Operator) token;
                        isString = operator.getName().equals(SysParamController.else_(""));
                        continue;
                    }

                    if (isString && token instanceof COSString) {
                        COSString cosString = (COSString) token;
                        byte[] cb = cosString.getBytes();
                        // Decoding is two bytes per char, so a two-byte operand becomes one char
                        // and is skipped by the length check.
                        String unicode = new String(cb, Charsets.UTF_16BE);
                        // 只需要大于1个char的字符串
                        if (unicode.length() <= 1) {
                            continue;
                        }
                        //方式一：以正则表达式的方式识别水印文字，但是很有可能会出现存在正常文字与水印文字重复，所以这个以投机的方式。
                        boolean matched = false;
                        // Both the regex branch and the fallback count the string and record its
                        // index, so every flagged string longer than one char becomes a candidate;
                        // only the count decides removal.
                        if (regexes != null) {
                            for (String r : regexes) {
                                if (unicode.matches(r)) {
                                    charMap.put(unicode, charMap.getOrDefault(unicode, 0) + 1);
                                    pageNeedRemoveIndex.add(i);
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        //方式二：水印文字在pdf中一般是重复出现的，出现次数达到页数即视为水印
                        if (!matched) {
                            charMap.put(unicode, charMap.getOrDefault(unicode, 0) + 1);
                            pageNeedRemoveIndex.add(i);
                        }
                    }
                }

                if (CollUtil.isNotEmpty(pageNeedRemoveIndex)) {
                    watermarkCharPos.put(pageCount, pageNeedRemoveIndex);
                }
                pageCount++;
            }

            // 没有候选水印文字则直接返回
            int index = 0;
            // With no candidates on any page, no content stream is rewritten.
            if (CollUtil.isEmpty(watermarkCharPos)) {
                return;
            }

            for (PDPage page : document.getPages()) {
                List<Integer> needRemovePos = watermarkCharPos.get(index);
                index++;
                if (CollUtil.isEmpty(needRemovePos)) {
                    continue;
                }

                // Reparsing the same page yields the same token order, so the indexes recorded in
                // the first pass still point at the same tokens.
                PDFStreamParser parser = new PDFStreamParser(page);
                parser.parse();

                List<Object> tokens = parser.getTokens();
                Iterator<Object> iterator = tokens.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    Object token = iterator.next();
                    if (needRemovePos.contains(i)) {
                        if (token instanceof COSString) {
                            byte[] cb = ((COSString) token).getBytes();
                            String unicode = new String(cb, Charsets.UTF_16BE);
                            // Counts are per occurrence, not per page: in a 3-page document, a
                            // string seen 3 times in total, even all on one page, reaches the
                            // threshold and is removed, while one seen twice is kept. The string
                            // was counted in the first pass, so the lookup finds it.
                            if (charMap.get(unicode) >= document.getNumberOfPages()) {
                                iterator.remove();
                                // At most one token is removed per page, because the scan of that
                                // page stops after the first removal.
                                break;
                            }
                        }
                    }
                    i++;
                }


                // 创建新的内容流，将修改后的 tokens 写入
                PDStream newContents = new PDStream(document);
                // Only pages that had candidates get a new content stream; the others keep their
                // original contents.
                try (OutputStream outputStream = newContents.createOutputStream()) {
                    ContentStreamWriter writer = new ContentStreamWriter(outputStream);
                    writer.writeTokens(tokens);
                }

                // 更新页面的内容流
                page.setContents(newContents);
            }
        } catch (IOException e) {
            log.error(LLMChatBailianRequest.while_(""), e);
        }
    }
}
