package com.garnedor.idp.icpac.core.view;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 前端展示处理者
 *
 */
public interface FrontViewHandler {

    /**
     * 支持处理
     * @param file 上传文件
     * @return 是否支持该文件
     */
    boolean support(MultipartFile file);

    /**
     * 处理原文件
     * @param response 响应
     * @param locationList 高亮位置列表
     * @param file 上传文件
     */
    void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception;
}
