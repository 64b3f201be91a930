package com.garnedor.idp.style.entity.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 文档类展示类
 *
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DocClassVO {
    /**
     * 主键
     */
    private Long id;

    /**
     * 父id
     */
    private Long pid;

    /**
     * 文档类格式
     */
    private String documentFormat;

    /**
     * 文档类名称
     */
    private String documentClassName;

    /**
     * 所属版本id
     */
    private Long versionId;

    /**
     * OCR配置id
     */
    private String ocrConfigId;

    /**
     * OCR配置
     */
    private String ocrName;

    /**
     * 变动点模板id
     */
    private String unitId;

    /**
     * 变动点模板
     */
    private String unitName;

    /**
     * 创建时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 创建人
     */
    private String creator;

    /**
     * 子要素数量
     */
    private int elementNum;

    /**
     * 子变动模板数量
     */
    private int pointNum;

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 绑定的模板名称
     */
    private String templateName;

    /**
     * 绑定的模板id
     */
    private String templateId;

    /**
     * 任务数量
     */
    private int taskNum;
}
