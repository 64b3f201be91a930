package com.garnedor.idp.icpac.core.view;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 描述: word转pdf
 */
public interface FrontViewHandler {

    /**
     * 描述: 判断是否支持
     * @param file word文件
     * @return 是否支持
     */
    boolean support(MultipartFile file);

    /**
     * 服务端写入响应
     * @param response response
     * @param locationList 定位信息
     * @param file 原文件
     * @param filePath 文件名
     * @param pdfPath pdf地址
     * @throws Exception IOException
     */
    void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file, String filePath, String pdfPath) throws Exception ;

    /**
     * 不需要服务端写响应，仅转换
     * @param locationList 定位信息
     * @param file 原文件
     * @return byte[]
     * @throws Exception IOException
     */
    byte[] handleView(List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception ;
}
