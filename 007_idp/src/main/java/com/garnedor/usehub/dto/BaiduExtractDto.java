package com.garnedor.usehub.dto;

import org.springframework.web.multipart.MultipartFile;

import lombok.Data;

/**
 * 百度智能云提取任务创建入参
 */
@Data
public class BaiduExtractDto {

    /** 文件 */
    private MultipartFile file;

    /** 模板名称 */
    private String templateName;

    /** 风险等级 */
    private String commentRiskLevel;
}
