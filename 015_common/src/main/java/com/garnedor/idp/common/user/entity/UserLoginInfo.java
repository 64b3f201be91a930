/*
 * Holds the profile of a logged-in staff member together with the organisations the user belongs
 * to, as plain properties set and read through getters and setters. No accessor validates or
 * converts anything. Dates such as birthday, workDate and graduateDate are kept as raw strings,
 * and codes such as sex, staffPosition and parentOrganType are stored alongside their display
 * names, with nothing here keeping the two in step. The organisation list is held by reference.
 */
package com.garnedor.idp.common.user.entity;

import java.util.List;

/**
 * 登录用户model
 */
public class UserLoginInfo {
    /**
     * 用户id
     */
    private Long id;
    /**
     * 用户工号
     */
    private String workId;
    /**
     * 用户职务
     */
    private String staffPosition;
    /**
     * 用户职务名称
     */
    private String staffPositionName;
    /**
     * 用户姓名
     */
    private String staffName;
    /**
     * 用户编号
     */
    private String staffCode;
    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 身份证
     */
    private String idcard;
    /**
     * 联系地址
     */
    private String address;
    /**
     * 用户的性别id
     */
    private String sex;
    /**
     * 用户的性别名称
     */
    private String sexName;
    /**
     * 用户的父级id
     */
    private Long parentId;
    /**
     * 参加工作时间
     */
    private String workDate;
    /**
     * 毕业院校
     */
    private String graduateSchool;
    /**
     * 毕业时间
     */
    private String graduateDate;
    /**
     * 上级机构名称
     */
    private String parentOrganName;
    /**
     * 上级机构类型
     */
    private String parentOrganType;
    /**
     * 上级机构类型名称
     */
    private String parentOrganTypeName;
    /**
     * 用户机构列表
     */
    private List<OrganInfo> organList;


    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public Long getParentId() {
        return parentId;
    }

    /**
     * Returns the identity card value exactly as it was set, with no masking, unlike the secret
     * fields in SysUsersVo.toString.
     */
    public String getIdcard () {
        return idcard;
    }

    public void setStaffPositionName(String staffPositionName) {
        this.staffPositionName = staffPositionName;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getStaffPositionName() {
        return staffPositionName;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Only the code is stored here; sexName is set separately, so the two can disagree if a caller
     * updates one and not the other.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWorkDate() {
        return workDate;
    }

    public String getSex() {
        return sex;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setParentOrganType(String parentOrganType) {
        this.parentOrganType = parentOrganType;
    }

    public void setStaffPosition(String staffPosition) {
        this.staffPosition = staffPosition;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setParentOrganName(String parentOrganName) {
        this.parentOrganName = parentOrganName;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list by the
     * caller show up through getOrganList.
     */
    public void setOrganList(List<OrganInfo> organList) {
        this.organList = organList;
    }

    public String getSexName() {
        return sexName;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Stored as a plain string with no format or range check, so any text, including an empty
     * string, is accepted.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    /**
     * Returns the same list instance that was set, or null if setOrganList was never called, so
     * callers should check for null before iterating.
     */
    public List<OrganInfo> getOrganList() {
        return organList;
    }

    public String getStaffPosition() {
        return staffPosition;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParentOrganTypeName() {
        return parentOrganTypeName;
    }

    public void setParentOrganTypeName(String parentOrganTypeName) {
        this.parentOrganTypeName = parentOrganTypeName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getParentOrganName() {
        return parentOrganName;
    }

    public Long getId() {
        return id;
    }

    public void setGraduateDate(String graduateDate) {
        this.graduateDate = graduateDate;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getGraduateDate() {
        return graduateDate;
    }

    public String getParentOrganType() {
        return parentOrganType;
    }

    /**
     * Returns its argument unchanged, including null, and reads no fields of the object.
     */
    public static String default_(String s) {
        return s;
    }
}
