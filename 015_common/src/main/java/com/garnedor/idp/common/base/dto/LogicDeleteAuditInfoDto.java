/*
 * Adds soft-delete columns to the audit fields. Under MyBatis-Plus logical delete, a delete on the
 * entity becomes an update that sets DELETE_FLAG to 1, and generated queries keep only rows whose
 * flag is 0. The flag is filled on insert and the delete time on update. Equality, hashing and
 * text output consider only the two fields declared here.
 */
package com.garnedor.idp.common.base.dto;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.garnedor.idp.common.controller.SysParamController;
import com.garnedor.idp.common.entity.DynamicFormInfo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 审计字段实体类 逻辑删除
 */
public class LogicDeleteAuditInfoDto extends AuditInfoDto implements Serializable {
    /**
     * Kept out of column mapping by exist = false.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
    /**
     * 删除标识
     */
    @ApiModelProperty(value = "", hidden = true)
    @TableLogic(value = "0", delval = "1")
    @TableField(value = "DELETE_FLAG", fill = FieldFill.INSERT)
    private Integer deleteFlag;

    /**
     * 删除时间
     */
    @ApiModelProperty(value = "", hidden = true)
    @TableField(value = "DELETE_TIME", fill = FieldFill.UPDATE)
    private LocalDateTime deleteTime;

    public Integer getDeleteFlag() {
        return this.deleteFlag;
    }


    public LocalDateTime getDeleteTime() {
        return this.deleteTime;
    }


    public void setDeleteFlag(final Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }


    public void setDeleteTime(final LocalDateTime deleteTime) {
        this.deleteTime = deleteTime;
    }


    /**
     * equals
     * @param o o
     * @return boolean
     */
    @Override
    public boolean equals(final Object o) {
        // Inherited audit fields are not compared, so two instances that differ only in creator or
        // create time are equal.
        if (o == this) {
            return true;
        }
        if (!(o instanceof LogicDeleteAuditInfoDto)) {
            return false;
        }
        final LogicDeleteAuditInfoDto other = (LogicDeleteAuditInfoDto) o;
        // Together with the canEqual override below, a plain AuditInfoDto and an instance of this
        // class are never equal in either direction.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$deleteFlag = this.getDeleteFlag();
        final Object other$deleteFlag = other.getDeleteFlag();
        if (this$deleteFlag == null ? other$deleteFlag != null : !this$deleteFlag.equals(other$deleteFlag)) {
            return false;
        }
        final Object this$deleteTime = this.getDeleteTime();
        final Object other$deleteTime = other.getDeleteTime();
        if (this$deleteTime == null ? other$deleteTime != null : !this$deleteTime.equals(other$deleteTime)) {
            return false;
        }
        return true;
    }

    /**
     * Accepting only this type makes AuditInfoDto.equals reject instances of this class when the
     * comparison starts from the base side.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof LogicDeleteAuditInfoDto;
    }

    /**
     * hashCode
     * @return int
     */
    @Override
    public int hashCode() {
        // Hashes only the delete fields in the 59/43 scheme; with both null the steps give 102 and
        // then 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $deleteFlag = this.getDeleteFlag();
        result = result * PRIME + ($deleteFlag == null ? 43 : $deleteFlag.hashCode());
        final Object $deleteTime = this.getDeleteTime();
        result = result * PRIME + ($deleteTime == null ? 43 : $deleteTime.hashCode());
        return result;
    }

    /**
     * toString
     * @return string
     */
    @Override
    public String toString() {
        // Prints the flag and time between separators from two static helpers; the audit fields
        // are not included.
        return new StringBuilder()
                .insert(0, DynamicFormInfo.import_(""))
                .append(this.getDeleteFlag()).append(SysParamController.else_("")).append(this.getDeleteTime())
                .append(DynamicFormInfo.import_("")).toString();
    }
}
