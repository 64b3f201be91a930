package com.garnedor.usehub.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审查任务规则结果
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("IDP_USEHUB_TASK_RULE_RESULT")
public class UsehubTaskRuleResultPo extends LogicDeleteAuditInfoDto {

    /** id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /** 任务id */
    @TableField("TASK_ID")
    private Long taskId;

    /** 批次号 */
    @TableField("BATCH_NO")
    private String batchNo;

    /** 规则项id */
    @TableField("RULE_ITEM_ID")
    private Long ruleItemId;

    /** 规则项名称 */
    @TableField("RULE_ITEM_NAME")
    private String ruleItemName;

    /** 规则项等级 */
    @TableField("RULE_ITEM_LEVEL")
    private String ruleItemLevel;

    /** 审查结果 1通过 2不通过 3无法执行 */
    @TableField("RESULT")
    private Integer result;

    /** 结果原因 */
    @TableField("RESULT_REASON")
    private String resultReason;

    /** 整改意见 */
    @TableField("RECTIFY_COMMENTS")
    private String rectifyComments;

    /** 规则关联的提取项key */
    @TableField("EXTRACT_IDS")
    private String extractIds;

    /** 审查状态 1执行中 0执行完成 */
    @TableField("REVIEW_STATUS")
    private Integer reviewStatus;

    /** 是否忽略 */
    @TableField("IS_IGNORE")
    private Integer isIgnore;
}
