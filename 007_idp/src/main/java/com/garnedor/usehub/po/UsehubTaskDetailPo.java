package com.garnedor.usehub.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审查任务明细（任务下参与审查的文档）
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("IDP_USEHUB_TASK_DETAIL")
public class UsehubTaskDetailPo extends LogicDeleteAuditInfoDto {

    /** 明细id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /** 任务id */
    @TableField("TASK_ID")
    private Long taskId;

    /** 批次号 */
    @TableField("BATCH_NO")
    private String batchNo;

    /** 批次名称 */
    @TableField("BATCH_NAME")
    private String batchName;

    /** 模板（文档类型）id */
    @TableField("TEMPLATE_ID")
    private Long templateId;

    /** 模板（文档类型）名称 */
    @TableField("TEMPLATE_NAME")
    private String templateName;

    /** 文档id */
    @TableField("DOC_ID")
    private Long docId;

    /** 文档名称 */
    @TableField("DOC_NAME")
    private String docName;

    /** 文档格式 */
    @TableField("FORMAT")
    private String format;

    /** 任务名称 */
    @TableField(exist = false)
    private String taskName;
}
