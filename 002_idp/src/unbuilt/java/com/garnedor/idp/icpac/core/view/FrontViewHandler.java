package com.garnedor.idp.icpac.core.view;

import com.garnedor.idp.duplicatecheck.api.entity.HighlightLocation;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * FrontViewHandler接口定义了前端视图渲染的处理逻辑
 */
public interface FrontViewHandler {

    /**
     * 处理返回到前端的视图，将对应的结构框起来
     *
     * @param response 响应体
     * @param locationList 高亮位置集合
     * @param uploadFile 上传的文件
     * @param projectId 项目ID
     * @param fileName 文件名
     * @throws Exception 抛出异常
     */
    void handleView(HttpServletResponse response, List<? extends HighlightLocation> locationList,
                    MultipartFile uploadFile, String projectId, String fileName) throws Exception;

    /**
     * 执行地址高亮过程
     *
     * @param locationList 高亮位置集合
     * @param uploadFile 上传的文件
     * @throws Exception 抛出异常
     * @return 地址高亮后的文件
     */
    byte[] handleView(List<? extends HighlightLocation> locationList, MultipartFile uploadFile) throws Exception;

    /**
     * 判断处理器是否支持处理文件类型
     *
     * @param uploadFile 上传的文件
     * @return 布尔类型处理结果
     */
    boolean support(MultipartFile uploadFile);
}
