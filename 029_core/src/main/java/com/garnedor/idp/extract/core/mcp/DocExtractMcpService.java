/*
 * Offers two tool methods that turn a document into Markdown through IDocumentParserService. One
 * takes raw bytes and a file name; the other fetches bytes, name and extension for a file id from
 * DocInfoService. A static decode applies the same alternating-XOR scheme as JsonInfo.decode, with
 * keys 87 and 111.
 */
package com.garnedor.idp.extract.core.mcp;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.docparse.service.IDocumentParserService;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.mcp.annotation.McpTool;
import com.garnedor.idp.mcp.annotation.McpToolParam;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 文档抽取智能体服务
 *
 */
@Component
public class DocExtractMcpService {

    @Autowired
    private DocInfoService docInfoService;

    @Autowired
    private IDocumentParserService documentParserService;

    @McpTool(
            name = "parseDocument",
            description = ""
    )
    public String parseDocument(@McpToolParam(description = "", required = true) byte[] fileBytes,
                                      @McpToolParam(description = "文件名称（含后缀），用于识别文件格式", required = true) String fileName) {
        FileBytesInfo fileInfo = new FileBytesInfo(fileBytes, fileName);
        // The file name's suffix lets the parser recognise the format.
        return documentParserService.parse(fileInfo).getMarkdown();
    }

    @McpTool(
            name = "parseDocumentById",
            description = "根据文件ID查询并解析文档，返回结构化结果，支持提取页面、段落、文本、表格及图片信息"
    )
    public String parseDocumentById(@McpToolParam(description = "", required = true) String fileId) {
        // The returned map must contain the bytes entry; otherwise the method throws with the file
        // id.
        Map<String, Object> result = docInfoService.getFileStream(fileId);
        if (result != null && result.containsKey(JsonInfo.decode(""))) {
            byte[] fileBytes = (byte[]) result.get(JsonInfo.decode(""));
            String fileName = (String) result.get(ConverterManager.super_(""));
            String fileExtension = (String) result.get(JsonInfo.decode(""));
            // The check lowercases both sides, so a name that already ends with the extension in
            // any case is left as it is. Otherwise the extension is appended so the parser can
            // recognise the format.
            if (fileExtension != null &&
                    !fileName.toLowerCase().endsWith(ConverterManager.super_("") + fileExtension.toLowerCase())) {
                fileName = fileName + JsonInfo.decode("") + fileExtension;
            }

            FileBytesInfo fileInfo = new FileBytesInfo(fileBytes, fileName);
            return documentParserService.parse(fileInfo).getMarkdown();
        } else {
            // A null map or a missing entry ends in a RuntimeException whose message ends with the
            // file id.
            throw new RuntimeException(ConverterManager.super_("") + fileId);
        }
    }
    /**
     * Same backward alternating XOR as JsonInfo.decode; for length 2, index 1 uses 87 and index 0
     * uses 111.
     */
    public static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int len = chars.length;
        char[] decoded = new char[len];
        int key1 = 87;
        int key2 = 111;

        // 从末尾开始交替使用两个密钥异或
        for (int i = len - 1; i >= 0; i -= 2) {
            decoded[i] = (char) (chars[i] ^ key1);
            if (i - 1 < 0) break;
            decoded[i - 1] = (char) (chars[i - 1] ^ key2);
        }

        return new String(decoded);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String long_(String s) {
        return s;
    }
}
