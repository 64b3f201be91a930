/*
 * Holds the audit columns shared by persistent entities, plus three values that exist only in
 * memory, and gives all of them value semantics. Creator, org id and create time are mapped to
 * columns and filled by MyBatis-Plus on insert. Update user, update time and business id are
 * marked exist = false, so the mapper ignores them. Equality, hashing and text output cover all
 * six values in the same order. Equals also consults canEqual, so a subclass that overrides it is
 * never equal to a plain instance.
 */
package com.garnedor.idp.common.base.dto;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 审计字段实体类
 */

public class AuditInfoDto implements Serializable {
    /**
     * Marked exist = false so the mapper never treats the serialization constant as a column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 创建人
     */
    @ApiModelProperty(value = "", hidden = true)
    @TableField(value = "CREATOR", fill = FieldFill.INSERT)
    private String creator;

    /**
     * 所属部门
     */
    @ApiModelProperty(value = "", hidden = true)
    @TableField(value = "ORG_ID", fill = FieldFill.INSERT)
    private String orgId;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "", hidden = true)
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * 修改人
     */
    @TableField(exist = false)
    private String updateUser;

    /**
     * 修改时间
     */
    @TableField(exist = false)
    private LocalDateTime updateTime;

    /**
     * 业务id
     */
    @TableField(exist = false)
    private String businessId;

    /**
     * toString
     * @return string
     */
    @Override
    public String toString() {
        // Interleaves the six values with separator strings fetched from two static helpers, each
        // called with an empty argument. The order is business id, create time, creator, org id,
        // update time, update user, and null values print as the text null.
        return new StringBuilder().insert(0, LLMChatBailianRequest.while_(""))
                .append(this.getBusinessId()).append(RequestHTTPUtil.assert_("")).append(this.getCreateTime())
                .append(LLMChatBailianRequest.while_("")).append(this.getCreator())
                .append(RequestHTTPUtil.assert_("")).append(this.getOrgId())
                .append(LLMChatBailianRequest.while_("")).append(this.getUpdateTime())
                .append(RequestHTTPUtil.assert_("")).append(this.getUpdateUser())
                .append(LLMChatBailianRequest.while_("")).toString();
    }

    /**
     * hashCode
     * @return int
     */
    @Override
    public int hashCode() {
        // Starts at 1 and, for each value, multiplies by 59 and adds the value's hash, or 43 when
        // it is null, in the same order equals compares them. With all six values null the steps
        // give 102, 6061, 357642, 21100921 and 1244954382, and after the last step's int overflow
        // wraps, 437864549.
        final int PRIME = 59;
        int result = 1;
        final Object $businessId = this.getBusinessId();
        result = result * PRIME + ($businessId == null ? 43 : $businessId.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $creator = this.getCreator();
        result = result * PRIME + ($creator == null ? 43 : $creator.hashCode());
        final Object $orgId = this.getOrgId();
        result = result * PRIME + ($orgId == null ? 43 : $orgId.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $updateUser = this.getUpdateUser();
        result = result * PRIME + ($updateUser == null ? 43 : $updateUser.hashCode());
        return result;
    }

    /**
     * getCreator
     * @return String
     */
    public String getCreator() {
        return this.creator;
    }

    /**
     * getOrgId
     * @return String
     */
    public String getOrgId() {
        return this.orgId;
    }

    /**
     * getCreateTime
     * @return LocalDateTime
     */
    public LocalDateTime getCreateTime() {
        return this.createTime;
    }

    /**
     * getUpdateUser
     * @return String
     */
    public String getUpdateUser() {
        return this.updateUser;
    }

    /**
     * getUpdateTime
     * @return LocalDateTime
     */
    public LocalDateTime getUpdateTime() {
        return this.updateTime;
    }

    /**
     * getBusinessId
     * @return String
     */
    public String getBusinessId() {
        return this.businessId;
    }

    /**
     * setCreator
     * @param creator creator
     */
    public void setCreator(final String creator) {
        this.creator = creator;
    }

    /**
     * setOrgId
     * @param orgId orgId
     */
    public void setOrgId(final String orgId) {
        this.orgId = orgId;
    }

    /**
     * setCreateTime
     * @param createTime createTime
     */
    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    /**
     * setUpdateUser
     * @param updateUser updateUser
     */
    public void setUpdateUser(final String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * setUpdateTime
     * @param updateTime updateTime
     */
    public void setUpdateTime(final LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * setBusinessId
     * @param businessId businessId
     */
    public void setBusinessId(final String businessId) {
        this.businessId = businessId;
    }

    /**
     * equals
     * @param o o
     * @return boolean
     */
    @Override
    public boolean equals(final Object o) {
        // The same instance is equal at once, and in each field two nulls count as a match.
        if (o == this) {
            return true;
        }
        if (!(o instanceof AuditInfoDto)) {
            return false;
        }
        final AuditInfoDto other = (AuditInfoDto) o;
        // Asking the other side's canEqual keeps equals symmetric. LogicDeleteAuditInfoDto
        // overrides canEqual, so a plain AuditInfoDto compared with one returns false here even
        // though the instanceof test passed.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$businessId = this.getBusinessId();
        final Object other$businessId = other.getBusinessId();
        if (this$businessId == null ? other$businessId != null : !this$businessId.equals(other$businessId)) {
            return false;
        }
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) {
            return false;
        }
        final Object this$creator = this.getCreator();
        final Object other$creator = other.getCreator();
        if (this$creator == null ? other$creator != null : !this$creator.equals(other$creator)) {
            return false;
        }
        final Object this$orgId = this.getOrgId();
        final Object other$orgId = other.getOrgId();
        if (this$orgId == null ? other$orgId != null : !this$orgId.equals(other$orgId)) {
            return false;
        }
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime)) {
            return false;
        }
        final Object this$updateUser = this.getUpdateUser();
        final Object other$updateUser = other.getUpdateUser();
        if (this$updateUser == null ? other$updateUser != null : !this$updateUser.equals(other$updateUser)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds state overrides this to accept only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AuditInfoDto;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String synchronized_(String s) {
        return s;
    }
}
