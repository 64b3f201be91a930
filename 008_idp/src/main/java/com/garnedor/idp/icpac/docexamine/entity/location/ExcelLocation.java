/*
 * Identifies a spot in an Excel workbook by sheet position, sheet name and a locator for text
 * inside the sheet, all held as plain settable fields. equals and hashCode use all three fields,
 * and toString prints them.
 */
package com.garnedor.idp.icpac.docexamine.entity.location;

/**
 * @Description Excel表格定位
 */
public class ExcelLocation {
    //sheet单表序号、页数
    private Integer sheetIndex;
    //sheet表名
    private String sheetName;
    //表格内文本定位
    private String dataLocation;

    public Integer getSheetIndex() {
        return sheetIndex;
    }

    public String getSheetName() {
        return sheetName;
    }

    public String getDataLocation() {
        return dataLocation;
    }

    /**
     * Nothing links sheetIndex to sheetName. An instance may hold only one of them, or an index
     * and a name that do not belong together.
     */
    public void setSheetIndex(Integer sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public void setDataLocation(String dataLocation) {
        this.dataLocation = dataLocation;
    }

    /**
     * All three fields must match. Integer.equals compares values, so two separately boxed indexes
     * with the same number still match. Name and locator comparison is case-sensitive.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExcelLocation)) {
            return false;
        } else {
            ExcelLocation other = (ExcelLocation)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$sheetIndex = this.getSheetIndex();
                Object other$sheetIndex = other.getSheetIndex();
                if (this$sheetIndex == null) {
                    if (other$sheetIndex != null) {
                        return false;
                    }
                } else if (!this$sheetIndex.equals(other$sheetIndex)) {
                    return false;
                }

                Object this$sheetName = this.getSheetName();
                Object other$sheetName = other.getSheetName();
                if (this$sheetName == null) {
                    if (other$sheetName != null) {
                        return false;
                    }
                } else if (!this$sheetName.equals(other$sheetName)) {
                    return false;
                }

                Object this$dataLocation = this.getDataLocation();
                Object other$dataLocation = other.getDataLocation();
                if (this$dataLocation == null) {
                    if (other$dataLocation != null) {
                        return false;
                    }
                } else if (!this$dataLocation.equals(other$dataLocation)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExcelLocation;
    }

    /**
     * With all three fields null the result runs 1, 102, 6061, 357642. A sheetIndex of 0 adds its
     * hash of 0 instead of 43, so the first step gives 59.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $sheetIndex = this.getSheetIndex();
        result = result * 59 + ($sheetIndex == null ? 43 : $sheetIndex.hashCode());
        Object $sheetName = this.getSheetName();
        result = result * 59 + ($sheetName == null ? 43 : $sheetName.hashCode());
        Object $dataLocation = this.getDataLocation();
        result = result * 59 + ($dataLocation == null ? 43 : $dataLocation.hashCode());
        return result;
    }

    public String toString() {
        return "ExcelLocation(sheetIndex=" + this.getSheetIndex() + ", sheetName=" + this.getSheetName() + ", dataLocation=" + this.getDataLocation() + ")";
    }
}
