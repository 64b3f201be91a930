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
 * 审查规则结果的人工反馈记录
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("IDP_USEHUB_TASK_RULE_RESULT_FEEDBACK")
public class UsehubTaskRuleResultFeedbackPo extends AuditInfoDto {

    /** id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /** 任务id */
    @TableField("TASK_ID")
    private Long taskId;

    /** 规则结果id */
    @TableField("TASK_RULE_ID")
    private Long taskRuleId;

    /** 批次号 */
    @TableField("BATCH_NO")
    private String batchNo;

    /** 文档id */
    @TableField("DOC_ID")
    private Long docId;

    /** 文档名称 */
    @TableField("DOC_NAME")
    private String docName;

    /** 规则项id */
    @TableField("RULE_ITEM_ID")
    private Long ruleItemId;

    /** 规则项名称 */
    @TableField("RULE_ITEM_NAME")
    private String ruleItemName;

    /** 规则项等级 */
    @TableField("RULE_ITEM_LEVEL")
    private String ruleItemLevel;

    /** 反馈后的结果 */
    @TableField("RESULT")
    private Integer result;

    /** 原结果 */
    @TableField("RESULT_OLD")
    private Integer resultOld;

    /** 整改意见 */
    @TableField("RECTIFY_COMMENTS")
    private String rectifyComments;

    /** 关联的提取项key */
    @TableField("EXTRACT_IDS")
    private String extractIds;

    /** 反馈类型 */
    @TableField("FEEDBACK_TYPE")
    private String feedbackType;

    /** 反馈状态 */
    @TableField("FEEDBACK_STATUS")
    private String feedbackStatus;

    /** 反馈原因 */
    @TableField("FEEDBACK_REASON")
    private String feedbackReason;

    /** 处理人id */
    @TableField("HANDLER")
    private String handler;

    /** 处理人姓名 */
    @TableField("HANDLER_NAME")
    private String handlerName;

    /** 处理时间 */
    @TableField("HANDLE_TIME")
    private LocalDateTime handleTime;
}
