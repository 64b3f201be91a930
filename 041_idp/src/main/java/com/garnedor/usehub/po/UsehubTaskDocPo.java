package com.garnedor.usehub.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审查任务暂存的文档匹配信息
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("IDP_USEHUB_TASK_DOC")
public class UsehubTaskDocPo extends AuditInfoDto {

    /** id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /** 场景id */
    @TableField("SCENE_ID")
    private Long sceneId;

    /** 任务id（发起前为暂存id） */
    @TableField("TASK_ID")
    private String taskId;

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
}
