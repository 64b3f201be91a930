// Stand-in for the Hussar platform class SysUsers (the platform itself is not available):
// a row of the platform's user table; the properties copied onto SysUsersVo by name.
package com.garnedor.hussar.authorization.permit.model;

public class SysUsers {

    private Long id;

    private String userAccount;

    private String userName;

    private Long departmentId;

    private Long employeeId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }
}
