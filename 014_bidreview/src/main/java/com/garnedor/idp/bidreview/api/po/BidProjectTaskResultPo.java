/*
 * Maps one row of IDP_BID_PROJECT_TASK_RESULT. The row holds the outcome of one review rule within
 * a task: the rule item, the search keyword, the pass, fail or error result, its explanation, the
 * suggestion, the quoted source text and the end time. It inherits the logic-delete and audit
 * fields. Equality ignores those inherited fields, so two results that differ only in audit data
 * compare as equal.
 */
package com.garnedor.idp.bidreview.api.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("标书项目审查任务结果")
@TableName("IDP_BID_PROJECT_TASK_RESULT")
public class BidProjectTaskResultPo extends LogicDeleteAuditInfoDto {

    /**
     * Like other ASSIGN_ID keys, it is generated by MyBatis-Plus on insert when null.
     */
    @ApiModelProperty("结果id")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("任务id")
    @TableField("TASK_ID")
    private Long taskId;

    @ApiModelProperty("项目id")
    @TableField("PROJECT_ID")
    private Long projectId;

    /**
     * Links the result to the rule that produced it, which is how a result row finds its rule
     * type.
     */
    @ApiModelProperty("规则id")
    @TableField("RULE_ID")
    private Long ruleId;

    @ApiModelProperty("审查项")
    @TableField("RULE_ITEM_NAME")
    private String ruleItemName;

    @ApiModelProperty("审查项简称")
    @TableField("RULE_ITEM_SHORT_NAME")
    private String ruleItemShortName;

    @ApiModelProperty("检索关键词")
    @TableField("KEYWORD")
    private String keyword;

    /**
     * Stored as an Integer code. It must be mapped to display text before it goes into the String
     * result column of the export row.
     */
    @ApiModelProperty("审查结果 1通过 2不通过 3失败")
    @TableField("RESULT")
    private Integer result;

    @ApiModelProperty("结果说明")
    @TableField("RESULT_CONTENT")
    private String resultContent;

    /**
     * Kept as text and separate from result. It tracks execution state rather than the review
     * verdict.
     */
    @ApiModelProperty("执行状态")
    @TableField("RESULT_STATUS")
    private String resultStatus;

    @ApiModelProperty("修改建议")
    @TableField("RESULT_SUGGESTION")
    private String resultSuggestion;

    @ApiModelProperty("原文内容")
    @TableField("REVIEW_CONTENT")
    private String reviewContent;

    /**
     * Uses LocalDateTime, so it carries no time zone.
     */
    @ApiModelProperty("结束时间")
    @TableField("END_TIME")
    private LocalDateTime endTime;
}
