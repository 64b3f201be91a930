package com.garnedor.idp.bidreview.api.dto;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * 项目文档：上传参数与列表查询条件
 */
@Data
public class BidProjectDocDto {
    /**
     * 项目id
     */
    private Long projectId;
    /**
     * 文档id
     */
    private Long docId;
    /**
     * 文档类型 1招标文件  2投标文件
     */
    private String docType;
    /**
     * 文档名称
     */
    private String documentName;
    /**
     * 文档格式
     */
    private String format;
    /**
     * 任务id
     */
    private Long taskId;
    /**
     * 上传的文件
     */
    private MultipartFile file;
}
