/*
 * Mutable holder for one role's data. It has Long ids for the role, its group, its application and
 * its owning corporation, and text fields for alias, permission, name, system flag and data-scope
 * type. It also has an Integer sort order. Every field starts null and is changed only through its
 * setter, which stores the value as given with no check. The class defines no equals, hashCode or
 * toString, so two instances compare by identity.
 */
package com.garnedor.idp.common.user.entity;

/**
 * 角色vo
 *
 */
public class SysRolesVo {

    /**
     * 主键
     */
    private Long id;

    /**
     * 角色分组
     */
    private Long groupId;

    /**
     * 角色代码
     */
    private String roleAlias;

    /**
     * 角色name
     */
    private String rolePermission;

    /**
     * 应用id
     */
    private Long appId;

    /**
     * 角色别名
     */
    private String roleName;

    /**
     * 排序
     */
    private Integer roleOrder;

    /**
     * 是否系统设置
     */
    private String isSys;

    /**
     * 所属单位id
     */
    private Long corporationId;

    /**
     * 数据范围控制
     */
    private String dataScopeType;

    /**
     * The id is a boxed Long, so callers comparing ids should use equals, because == on Long
     * values outside the small cached range compares distinct objects.
     */
    public Long getId() {
        return id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setRolePermission(String rolePermission) {
        this.rolePermission = rolePermission;
    }

    public Long getAppId() {
        return appId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoleAlias() {
        return roleAlias;
    }

    public Long getCorporationId() {
        return corporationId;
    }

    public void setIsSys(String isSys) {
        this.isSys = isSys;
    }

    public void setRoleOrder(Integer roleOrder) {
        this.roleOrder = roleOrder;
    }

    public String getRolePermission() {
        return rolePermission;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setDataScopeType(String dataScopeType) {
        this.dataScopeType = dataScopeType;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleAlias(String roleAlias) {
        this.roleAlias = roleAlias;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getRoleOrder() {
        return roleOrder;
    }

    public String getIsSys() {
        return isSys;
    }

    public void setCorporationId(Long corporationId) {
        this.corporationId = corporationId;
    }

    public String getDataScopeType() {
        return dataScopeType;
    }

    /**
     * Returns its argument unchanged and touches no field; null comes back as null.
     */
    public static String do_(String s) {
        return s;
    }
}
