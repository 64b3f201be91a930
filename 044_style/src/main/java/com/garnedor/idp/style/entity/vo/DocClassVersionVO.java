package com.garnedor.idp.style.entity.vo;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

import java.util.Date;

/**
 * 规则库版本列表行：版本信息及其模板、检查点数、任务数
 */
@Data
public class DocClassVersionVO {

    /**
     * 版本主键
     */
    private Long id;

    /**
     * 规则库（文档类型）id
     */
    private Long docClassId;

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 版本状态
     */
    private String status;

    /**
     * 是否默认版本
     */
    private String isDefault;

    /**
     * 发布时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date publishTime;

    /**
     * 模板文件id
     */
    private String templateId;

    /**
     * 模板文件名称
     */
    private String templateName;

    /**
     * 检查点数量
     */
    private int elementNum;

    /**
     * 任务数量
     */
    private int taskNum;

    /**
     * 创建人
     */
    private String creator;

    /**
     * 创建时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;
}
