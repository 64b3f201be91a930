/*
 * Carries an implementation code with its display name, a sort position and an optional custom
 * alias. Each constructor leaves the values it omits at their defaults. Equality, hashing and text
 * output cover all four values.
 */
package com.garnedor.idp.common.base.dto;

import com.garnedor.idp.common.cachemap.ExpiringMap;
import com.garnedor.idp.common.excel.ExportExcelDto;

/**
 * 实现类编码DTO
 */
public class ImplCodeDto {
    private String implCode;

    private String implName;

    /**
     * Defaults to 0 when the two-argument or no-argument constructor is used.
     */
    private int sortNum;

    /**
     * 自定义名称
     */
    private String alias;

    /**
     * 构造器
     */
    public ImplCodeDto(String implCode, String implName,int sortNum) {

        // Alias stays null with this constructor.
        this.implCode = implCode;
        this.implName = implName;
        this.sortNum = sortNum;
    }

    /**
     * 构造器
     */
    public ImplCodeDto(String implCode, String implName,int sortNum,String alias) {

        this.implCode = implCode;
        this.implName = implName;
        this.sortNum = sortNum;
        this.alias = alias;
    }


    /**
     * 构造器
     */
    public ImplCodeDto(String implCode, String implName) {

        // sortNum stays 0 and alias stays null.
        this.implCode = implCode;
        this.implName = implName;

    }
    public ImplCodeDto() {

    }


    /**
     * getImplCode
     *
     * @return implCode
     */
    public String getImplCode() {
        return this.implCode;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * getImplName
     *
     * @return implName
     */
    public String getImplName() {
        return this.implName;
    }

    /**
     * getSortNum
     *
     * @return sortNum
     */
    public int getSortNum() {
        return this.sortNum;
    }

    /**
     * setImplCode
     *
     * @param implCode implCode
     */
    public void setImplCode(String implCode) {
        this.implCode = implCode;
    }

    /**
     * setImplName
     *
     * @param implName implName
     */
    public void setImplName(String implName) {
        this.implName = implName;
    }

    /**
     * setSortNum
     *
     * @param sortNum sortNum
     */
    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }



    /**
     * equals
     *
     * @param o o
     * @return boolean
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ImplCodeDto)) {
            return false;
        }
        final ImplCodeDto other = (ImplCodeDto) o;
        // Calling canEqual on the other side keeps equals symmetric if a subclass narrows it.
        if (!other.canEqual(this)) {
            return false;
        }
        // The primitive sortNum is compared with != before the object fields, which treat two
        // nulls as a match.
        if (this.getSortNum() != other.getSortNum()) {
            return false;
        }
        final Object this$implCode = this.getImplCode();
        final Object other$implCode = other.getImplCode();
        if (this$implCode == null ? other$implCode != null : !this$implCode.equals(other$implCode)) {
            return false;
        }
        final Object this$implName = this.getImplName();
        final Object other$implName = other.getImplName();
        if (this$implName == null ? other$implName != null : !this$implName.equals(other$implName)) {
            return false;
        }
        final Object this$alias = this.getAlias();
        final Object other$alias = other.getAlias();
        if (this$alias == null ? other$alias != null : !this$alias.equals(other$alias)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ImplCodeDto;
    }

    /**
     * hashCode
     *
     * @return int
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // sortNum is added directly as an int. With sortNum 0 and the three strings null, the
        // steps give 59, 3524, 207959 and 12269624.
        result = result * PRIME + this.getSortNum();
        final Object $implCode = this.getImplCode();
        result = result * PRIME + ($implCode == null ? 43 : $implCode.hashCode());
        final Object $implName = this.getImplName();
        result = result * PRIME + ($implName == null ? 43 : $implName.hashCode());
        final Object $alias = this.getAlias();
        result = result * PRIME + ($alias == null ? 43 : $alias.hashCode());
        return result;
    }

    /**
     * toString
     *
     * @return string
     */
    @Override
    public String toString() {
        // Joins code, name, sort number and alias between separators taken from two static
        // helpers, each called with an empty argument; null strings print as null.
        return new StringBuilder()
                .insert(0, ExportExcelDto.implements_(""))
                .append(this.getImplCode()).append(ExpiringMap.this_("")).append(this.getImplName())
                .append(ExportExcelDto.implements_("")).append(this.getSortNum())
                .append(ExpiringMap.this_("")).append(this.getAlias()).append(ExportExcelDto.implements_(""))
                .toString();
    }

    /**
     * Returns its argument unchanged.
     */
    public static String synchronized_(String s) {
        return s;
    }
}
