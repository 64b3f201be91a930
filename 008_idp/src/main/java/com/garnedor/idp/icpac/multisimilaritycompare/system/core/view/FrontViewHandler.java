package com.garnedor.idp.icpac.multisimilaritycompare.system.core.view;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 根据高亮区域信息处理前端视图展示
 * @packageName: com.garnedor.idp.icpac.multisimilaritycompare.system.core.view
 * @className: FrontViewHandler
 */
public interface FrontViewHandler {

    /**
     * @description: 是否支持该文件类型解析
     * @param file 文件
     * @return boolean
     */
    boolean support(MultipartFile file);

    /**
     * @description: 处理内容
     * @param response 返回流
     * @param locationList 定位信息
     * @param file 文件
     * @return void
     * @throws Exception 异常
     */
    void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList, MultipartFile file) throws Exception;
}
