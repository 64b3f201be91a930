package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 百度智能云提取任务查询条件
 */
@Data
public class BaiduTaskDto {

    /** 当前页 */
    private long current;

    /** 每页条数 */
    private long size;

    /** 文件名称 */
    private String fileName;

    /** 模板名称 */
    private String templateName;

    /** 任务状态 */
    private String status;
}
