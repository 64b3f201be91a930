package com.garnedor.usehub.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 百度智能云提取任务
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("IDP_BAIDU_EXTRACT_TASK")
public class BaiduExtractTaskPo extends AuditInfoDto {

    /** 任务id（百度返回的task_id） */
    @TableId(value = "ID", type = IdType.INPUT)
    private String id;

    /** 文件名称 */
    @TableField("FILE_NAME")
    private String fileName;

    /** 模板名称 */
    @TableField("TEMPLATE_NAME")
    private String templateName;

    /** 任务状态 */
    @TableField("STATUS")
    private String status;

    /** 耗时 */
    @TableField("DURATION")
    private String duration;

    /** 结束时间 */
    @TableField("END_TIME")
    private LocalDateTime endTime;
}
