// Stand-in for the Hussar platform class StaffBo (the platform itself is not available):
// a staff member as the platform's organ service returns it; the properties copied onto
// UserLoginInfo by name (id, staffName, staffCode, parentId) and the user it belongs to.
package com.garnedor.hussar.authorization.organ.vo;

public class StaffBo {

    private Long id;

    private Long userId;

    private String userAccount;

    private String staffName;

    private String staffCode;

    private Long parentId;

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

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
