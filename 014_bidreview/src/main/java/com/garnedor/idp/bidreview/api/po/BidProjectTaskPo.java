/*
 * Maps one bid-review task row of IDP_BID_PROJECT_TASK through MyBatis-Plus, while Lombok
 * generates accessors, both constructors, equals and hashCode. Fields marked exist = false are
 * never read from or written to the table and only carry runtime state such as progress and the
 * project name.
 */
package com.garnedor.idp.bidreview.api.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Because callSuper is false, equality ignores inherited audit fields, and the all-args
 * constructor follows field declaration order, so adding or reordering a field changes its
 * signature.
 */
@Data
@ApiModel("标书项目审查任务")
@TableName("IDP_BID_PROJECT_TASK")
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class BidProjectTaskPo  extends LogicDeleteAuditInfoDto {

    @ApiModelProperty(value = "任务id")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty(value = "项目id")
    @TableField(value = "PROJECT_ID")
    private Long projectId;

    @ApiModelProperty(value = "任务名称")
    @TableField(value = "TASK_NAME")
    private String taskName;

    @ApiModelProperty(value = "源文档id，idp_doc_file表主键")
    @TableField(value = "DOC_ID")
    private Long docId;

    @ApiModelProperty(value = "文档名称")
    @TableField(value = "DOC_NAME")
    private String docName;

    @ApiModelProperty(value = "文档格式")
    @TableField(value = "FORMAT")
    private String format;

    @ApiModelProperty(value = "审查状态")
    @TableField(value = "TASK_STATUS")
    private String taskStatus;

    @ApiModelProperty(value = "结束时间")
    @TableField(value = "end_time" , updateStrategy = FieldStrategy.IGNORED)
    private LocalDateTime endTime;

    @ApiModelProperty(value = "失败信息")
    @TableField(value = "ERROR")
    private String error;

    @ApiModelProperty(value = "审查系统提示词")
    @TableField(value = "SYSTEM_PROMPT")
    private String systemPrompt;

    @ApiModelProperty(value = "是否切片，true,false,auto")
    @TableField(value = "IS_SPLIT")
    private String isSplit;

    @ApiModelProperty(value = "召回片段数量")
    @TableField(value = "TOP_K")
    private String topK;

    @ApiModelProperty(value = "规则总数")
    @TableField(value = "RULE_COUNT")
    private int ruleCount;

    @ApiModelProperty(value = "创建人名称")
    @TableField(value = "CREATOR_NAME", fill = FieldFill.INSERT)
    private String creatorName;
    @ApiModelProperty(value = "字数，根据字数判断是否切片,0表示不根据此字段判断")
    @TableField(value = "WORD_COUNT")
    private int wordCount;
    @ApiModelProperty(value = "是否包含了失败的子任务")
    @TableField(exist = false)
    private AtomicBoolean hasFailure = new AtomicBoolean(false);
    @ApiModelProperty(value = "执行进度--已审查数量")
    @TableField(exist = false)
    private int reViewCount;
    @ApiModelProperty(value = "执行进度--规则总数")
    @TableField(exist = false)
    private int ruleCountNow;

    @ApiModelProperty(value = "项目名称")
    @TableField(exist = false)
    private String projectName;

}
