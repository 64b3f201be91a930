// Stand-in for the Hussar platform class SysRoles (the platform itself is not available):
// a row of the platform's role table; the properties copied onto SysRolesVo by name.
package com.garnedor.hussar.authorization.permit.model;

public class SysRoles {

    private Long id;

    private String roleAlias;

    private String rolePermission;

    private String roleName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoleAlias() {
        return roleAlias;
    }

    public void setRoleAlias(String roleAlias) {
        this.roleAlias = roleAlias;
    }

    public String getRolePermission() {
        return rolePermission;
    }

    public void setRolePermission(String rolePermission) {
        this.rolePermission = rolePermission;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
