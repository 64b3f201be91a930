/*
 * Maps one row of idp_extract_task through MyBatis-Plus. Lombok generates the accessors and both
 * constructors, and it also generates equals/hashCode, which ignore the fields inherited from
 * LogicDeleteAuditInfoDto because callSuper is false.
 */
package com.garnedor.idp.extract.domain.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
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

import java.io.Serializable;
import java.time.LocalDateTime;

@TableName("idp_extract_task")
@ApiModel(value="")

/**
 *
 * <p>
 * 信息抽取任务表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
public class ExtractTask extends LogicDeleteAuditInfoDto implements Serializable {
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus generates this key on insert when id is null, so callers leave
     * it unset.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;

    @TableField("TASK_NAME")
    @ApiModelProperty(value = "")
    private String taskName;

    @TableField("DOC_NUM")
    @ApiModelProperty(value = "")
    private Long docNum;

    @TableField("TASK_STATUS")
    @ApiModelProperty(value = "")
    private String taskStatus;

    @TableField("ERROR")
    @ApiModelProperty(value = "")
    private String error;

    /**
     * The INSERT fill strategy lets a registered meta-object handler supply this value when a row
     * is inserted; it is not filled on update.
     */
    @TableField(value = "CREATOR_NAME", fill = FieldFill.INSERT)
    @ApiModelProperty(value = "")
    private String creatorName;

    @TableField("END_TIME")
    @ApiModelProperty(value = "执行结束时间")
    private LocalDateTime endTime;

    /**
     * Stored in a single string column, so any structured parameters must be serialized before
     * saving.
     */
    @TableField("INPUT_PARAM")
    @ApiModelProperty(value = "")
    private String inputParam;

}
