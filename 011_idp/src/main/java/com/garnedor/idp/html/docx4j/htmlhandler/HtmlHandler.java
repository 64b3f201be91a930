package com.garnedor.idp.html.docx4j.htmlhandler;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * word转html 接口
 */
public interface HtmlHandler {

    /**
     * 处理
     * @param response 响应
     * @param fileBytesInfo 文件信息
     * @param locationMap 定位信息结果Map
     * @param matchTextMap 目录页定位信息Map
     * @param needSaveHtml 是否需要保存html
     * @param wordFormatInfo 格式信息
     */
    public void handle(HttpServletResponse response, FileBytesInfo fileBytesInfo, Map<String, WordLocation> locationMap, Map<String, String> matchTextMap, boolean needSaveHtml, WordFormatInfo wordFormatInfo) throws IOException;

    /**
     * 执行响应
     * @param response 响应
     * @param fileBytesInfo 文件信息
     */
    public void response(HttpServletResponse response, FileBytesInfo fileBytesInfo) throws IOException;

    /**
     * 后续处理
     */
    public void after();
}
