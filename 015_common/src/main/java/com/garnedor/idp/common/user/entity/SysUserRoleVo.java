/*
 * Mutable holder for one user-to-role grant. It holds the record id, the user id, the granted role
 * id, an admin option text, the creator and last-editor ids, and the creation and last-edit times.
 * Every field starts null and is set only through its setter, with no checking. toString is the
 * one method that combines the fields, joining them with label text from two helper methods.
 */
package com.garnedor.idp.common.user.entity;

import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;

import java.time.LocalDateTime;

/**
 * <p>
 * 用户角色表
 * </p>
 *
 * @Description 用户角色表
 */

public class SysUserRoleVo {

    /**
     * 主键
     */
	private Long id;

    /**
     * 用户id
     */
	private Long userId;

    /**
     * 授权角色
     */
	private Long grantedRole;

    /**
     * 管理员选项
     */
	private String adminOption;

    /**
     * 创建者
     */
	private Long creator;

    /**
     * 创建时间
     */
    private LocalDateTime createTime;

    /**
     * 上次编辑时间
     */
    private LocalDateTime lastTime;

    /**
     * 上次编辑者
     */
	private Long lastEditor;

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// The fixed order is: id, userId, grantedRole, adminOption followed by a single quote,
		// createTime, lastTime, creator, lastEditor, then a closing brace. The label parts
		// alternate between the two helpers. Null fields print as "null" and LocalDateTime prints
		// in its ISO-8601 form, so a fresh instance shows "null" in every field position.
		return DictSingle.synchronized_("") + id + LLMRequest.implements_("")
				+ userId + DictSingle.synchronized_("") + grantedRole
				+ LLMRequest.implements_("") + adminOption + '\''
				+ DictSingle.synchronized_("") + createTime + LLMRequest.implements_("") + lastTime + DictSingle.synchronized_("")
				+ creator + LLMRequest.implements_("") + lastEditor + '}';
	}

	public void setLastEditor(Long lastEditor) {
		this.lastEditor = lastEditor;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setLastTime(LocalDateTime lastTime) {
		this.lastTime = lastTime;
	}

	public Long getLastEditor() {
		return lastEditor;
	}

	public Long getGrantedRole() {
		return grantedRole;
	}

	public Long getId() {
		return id;
	}

	public String getAdminOption() {
		return adminOption;
	}

	public LocalDateTime getCreateTime() {
		return createTime;
	}

	public void setGrantedRole(Long grantedRole) {
		this.grantedRole = grantedRole;
	}

	public void setCreator(Long creator) {
		this.creator = creator;
	}

	public Long getUserId() {
		return userId;
	}

	public Long getCreator() {
		return creator;
	}

	public void setCreateTime(LocalDateTime createTime) {
		this.createTime = createTime;
	}

	public LocalDateTime getLastTime() {
		return lastTime;
	}

	public void setAdminOption(String adminOption) {
		this.adminOption = adminOption;
	}

    /**
     * Returns its argument unchanged and reads no field; null comes back as null.
     */
    public static String volatile_(String s) {
        return s;
    }
}
