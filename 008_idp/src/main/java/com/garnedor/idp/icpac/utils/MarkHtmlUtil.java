/*
 * Runs a pluggable HtmlHandler over a document's bytes to mark matched text and write the result
 * to the HTTP response. Callers supply the location and match-text maps. The handler is always
 * called in a fixed order: handle, then after, then response. When no handler is given, a
 * DefaultHtmlHandler is used.
 */
package com.garnedor.idp.icpac.utils;

import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.utils.handlehtml.DefaultHtmlHandler;
import com.garnedor.idp.icpac.utils.handlehtml.HtmlHandler;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件标记html工具
 *
 */
@Data
public class MarkHtmlUtil {
    private static final Logger log = LoggerFactory.getLogger(MarkHtmlUtil.class);

    private HtmlHandler handler;

    private Map<String, WordLocation> locationMap;

    private Map<String, String> matchTextMap;

    public MarkHtmlUtil() {
        this.handler = new DefaultHtmlHandler();
    }

    /**
     * 使用默认的处理方法
     *
     * @param locationMap
     * @param matchTextMap
     */
    public MarkHtmlUtil(Map<String, WordLocation> locationMap, Map<String, String> matchTextMap) {
        this.handler = new DefaultHtmlHandler();
        this.locationMap = locationMap;
        this.matchTextMap = matchTextMap;
    }

    public MarkHtmlUtil(HtmlHandler handler, Map<String, WordLocation> locationMap, Map<String, String> matchTextMap) {
        this.handler = handler;
        this.locationMap = locationMap;
        this.matchTextMap = matchTextMap;
    }

    /**
     * An IOException from any step is logged and swallowed, so the remaining steps are skipped and
     * the caller sees no error. Other exceptions propagate.
     */
    public void execute(HttpServletResponse response, FileBytesInfo bytesInfo) {
        try {
            // 处理文件（标记、损坏文件修复等)
            handler.handle(response, bytesInfo, locationMap, matchTextMap);
            // 最后后处理
            handler.after();
            // 响应客户端
            handler.response(response, bytesInfo);
        } catch (IOException e) {
            log.error("文件标记html异常", e);
        }

    }

    public void execute(HttpServletResponse response, MultipartFile file) {
        try {
            // Only the bytes and the original file name are copied; other FileBytesInfo fields
            // stay unset. A failure while reading the upload is also caught below.
            FileBytesInfo bytesInfo = new FileBytesInfo();
            bytesInfo.setFileBytes(file.getBytes());
            bytesInfo.setFileName(file.getOriginalFilename());
            // 处理文件（标记、损坏文件修复等)
            handler.handle(response, bytesInfo, locationMap, matchTextMap);
            // 最后后处理
            handler.after();
            // 响应客户端
            handler.response(response, bytesInfo);
        } catch (IOException e) {
            log.error("文件标记html异常", e);
        }

    }

}
