package com.garnedor.idp.icpac.utils.handlehtml;

import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.common.base.dto.FileBytesInfo;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * 文件处理器
 **/
public interface HtmlHandler {

    /**
     * 基本处理流程
     * @param response http客户端响应
     * @param fileInfo 文件配置信息
     * @param locationMap 位置
     * @param typeMap 类型
     * @throws IOException io异常
     */
    void handle(HttpServletResponse response, FileBytesInfo fileInfo,
                Map<String, WordLocation> locationMap, Map<String, String> typeMap) throws IOException;

    /**
     * 处理结束后添加自定义事件
     */
    void after();


    /**
     * http响应
     * @param response http客户端响应
     * @param fileInfo 文件配置信息
     * @throws IOException  io异常
     */
    void response(HttpServletResponse response, FileBytesInfo fileInfo) throws IOException;

}
