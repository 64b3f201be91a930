// Stand-in for the Hussar platform class SysUserRole (the platform itself is not available):
// a row of the platform's user-role table; the properties copied onto SysUserRoleVo by name.
package com.garnedor.hussar.authorization.permit.model;

public class SysUserRole {

    private Long id;

    private Long userId;

    private Long grantedRole;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getGrantedRole() {
        return grantedRole;
    }

    public void setGrantedRole(Long grantedRole) {
        this.grantedRole = grantedRole;
    }
}
