/*
 * Maps one row of the subtask version table. Each row tracks, for a subtask, which document and
 * version number was run, when execution started and ended, its status and its result. Audit
 * fields come from AuditInfoDto, but equals and hashCode compare only the fields declared here.
 */
package com.garnedor.idp.style.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * <p>
 * 子任务版本
 * </p>
 *
 */
@Data

@EqualsAndHashCode(callSuper = false)

@ToString

@NoArgsConstructor

@AllArgsConstructor
@ApiModel("子任务版本")
@TableName("IDP_WDSC_ABILITY_SUBTASK_VERSIONS")
public class SubtaskVersions extends AuditInfoDto {

    /**
     * Assigned a UUID string on insert when it is null.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;
    @ApiModelProperty("子任务id")
    @TableField("SUB_TASK_ID")
    private String subTaskId;
    @ApiModelProperty("文件id")
    @TableField("DOC_ID")
    private Long docId;
    @ApiModelProperty("版本")
    @TableField("VERSION_NO")
    private Integer versionNo;
    @ApiModelProperty("开始执行时间")
    @TableField("START_TIME")
    private LocalDateTime startTime;
    @ApiModelProperty("结束执行时间")
    @TableField("END_TIME")
    private LocalDateTime endTime;
    @ApiModelProperty("审查结果")
    @TableField("RESULT")
    private Integer result;
    @ApiModelProperty("任务执行状态")
    @TableField("EXECUTE_STATUS")
    private Integer executeStatus;
    /**
     * Not a table column, so it is neither written on insert or update nor filled by entity
     * queries; it only carries a value set in code.
     */
    @ApiModelProperty("文档样式审查规则库版本id")
    @TableField(exist = false)
    private Long docVersionId;

}
