package com.garnedor.usehub.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审查提取结果的人工反馈记录
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("IDP_USEHUB_TASK_EXTRACT_RESULT_FEEDBACK")
public class UsehubTaskExtractResultFeedbackPo extends AuditInfoDto {

    /** id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /** 任务id */
    @TableField("TASK_ID")
    private Long taskId;

    /** 规则结果反馈记录id */
    @TableField("TASK_RULE_REVIEW_ID")
    private Long taskRuleReviewId;

    /** 提取结果id */
    @TableField("TASK_EXTRACT_ID")
    private Long taskExtractId;

    /** 批次号 */
    @TableField("BATCH_NO")
    private String batchNo;

    /** 文档id */
    @TableField("DOC_ID")
    private Long docId;

    /** 提取项key */
    @TableField("EXTRACT_ITEM_ID")
    private String extractItemId;

    /** 提取项名称 */
    @TableField("EXTRACT_ITEM_NAME")
    private String extractItemName;

    /** 提取方式 */
    @TableField("EXTRACT_TYPE")
    private String extractType;

    /** 返回类型 */
    @TableField("RETURN_TYPE")
    private String returnType;

    /** 修改后的结果 */
    @TableField("RESULT")
    private String result;

    /** 原提取结果 */
    @TableField("RESULT_OLD")
    private String resultOld;
}
