/*
 * Maps one style review subtask: a single document (docId) checked against one rule library
 * version (docVersionId) under a parent task. Its string id is the value that
 * ExamineFormatInfo.subTaskId refers to, and the row carries the start and end times, result,
 * execute status and failure reason of that run.
 */
package com.garnedor.idp.style.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

/**
 * <p>
 * 样式审查子任务（一份文档按一个规则库版本的一次审查）
 * </p>
 */
@ApiModel("样式审查子任务")
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@TableName("IDP_WDSC_ABILITY_DOC_SUBTASK")
public class DocSubtask extends AuditInfoDto {

    /**
     * ASSIGN_UUID gives a generated string id on insert, unlike the numeric ASSIGN_ID keys of the
     * version table.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;

    @ApiModelProperty("所属任务id")
    @TableField("TASK_ID")
    private String taskId;

    @ApiModelProperty("任务类型")
    @TableField("TASK_TYPE")
    private String taskType;

    /**
     * Long here, while ExamineFormatInfo stores docId as a String, so matching the two needs a
     * conversion.
     */
    @ApiModelProperty("文件id")
    @TableField("DOC_ID")
    private Long docId;

    @ApiModelProperty("样式审查规则库版本id")
    @TableField("DOC_VERSION_ID")
    private Long docVersionId;

    @ApiModelProperty("确认的标题（json）")
    @TableField("TITLES")
    private String titles;

    @ApiModelProperty("开始执行时间")
    @TableField("START_TIME")
    private LocalDateTime startTime;

    @ApiModelProperty("结束执行时间")
    @TableField("END_TIME")
    private LocalDateTime endTime;

    @ApiModelProperty("审查结果")
    @TableField("RESULT")
    private Integer result;

    /**
     * Per its label, 0 means running, 1 finished and 2 failed; errorMsg holds the failure reason.
     */
    @ApiModelProperty("任务执行状态：0执行中 1完成 2失败")
    @TableField("EXECUTE_STATUS")
    private Integer executeStatus;

    @ApiModelProperty("失败原因")
    @TableField("ERROR_MSG")
    private String errorMsg;
}
