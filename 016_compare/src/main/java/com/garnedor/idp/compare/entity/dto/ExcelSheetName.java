/*
 * Holds two lists of sheet names, one for the reference file and one for the compared file, as
 * plain settable properties with value equality. equals, hashCode and toString read both fields
 * through the getters, so both lists count in every comparison, and either may be null. Order
 * inside each list matters, because list equality and list hash codes are order-sensitive.
 */
package com.garnedor.idp.compare.entity.dto;

import com.garnedor.idp.compare.entity.comparator.DiffMapping;

import java.util.List;

public class ExcelSheetName {
    /**
     * The setter stores the caller's list reference as is. Later changes the caller makes to that
     * list show through this getter and alter equals and hashCode.
     */
    private List<String> referenceFileSheetName;
    private List<String> compareFileSheetName;

    /**
     * 获取referenceFileSheetName
     *
     * @return List<String> referenceFileSheetName
     */
    public List<String> getReferenceFileSheetName() {
        return referenceFileSheetName;
    }

    /**
     * 设置compareFileSheetName
     *
     * @param compareFileSheetName 参数
     */
    public void setCompareFileSheetName(List<String> compareFileSheetName) {
        this.compareFileSheetName = compareFileSheetName;
    }

    /**
     * 设置referenceFileSheetName
     *
     * @param referenceFileSheetName 参数
     */
    public void setReferenceFileSheetName(List<String> referenceFileSheetName) {
        this.referenceFileSheetName = referenceFileSheetName;
    }

    /**
     * 获取compareFileSheetName
     *
     * @return List<String> compareFileSheetName
     */
    public List<String> getCompareFileSheetName() {
        return compareFileSheetName;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $referenceFileSheetName = this.getReferenceFileSheetName();
        // With both lists null, the hash is (1*59+43)*59+43 = 6061. Each field is weighted by a
        // different power of 59, so swapping the two lists generally changes the result.
        result = result * PRIME + ($referenceFileSheetName == null ? 43 : $referenceFileSheetName.hashCode());
        final Object $compareFileSheetName = this.getCompareFileSheetName();
        result = result * PRIME + ($compareFileSheetName == null ? 43 : $compareFileSheetName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The reference list is printed first and the compare list second, with the value of
        // DiffMapping.float_ for an empty argument placed before, between and after them.
        return new StringBuilder().insert(0, DiffMapping.float_(""))
                .append(this.getReferenceFileSheetName())
                .append(DiffMapping.float_(""))
                .append(this.getCompareFileSheetName()).append(DiffMapping.float_("")).toString();
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExcelSheetName;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExcelSheetName)) {
            return false;
        }
        final ExcelSheetName other = (ExcelSheetName) o;
        // Checking the other side's canEqual keeps a.equals(b) and b.equals(a) in agreement when
        // subclasses are involved.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$referenceFileSheetName = this.getReferenceFileSheetName();
        final Object other$referenceFileSheetName = other.getReferenceFileSheetName();
        // A null list equals only another null. It never equals an empty list, since the null
        // branch requires the other side to be null too.
        if (this$referenceFileSheetName == null ? other$referenceFileSheetName != null : !this$referenceFileSheetName.equals(other$referenceFileSheetName)) {
            return false;
        }
        final Object this$compareFileSheetName = this.getCompareFileSheetName();
        final Object other$compareFileSheetName = other.getCompareFileSheetName();
        if (this$compareFileSheetName == null ? other$compareFileSheetName != null : !this$compareFileSheetName.equals(other$compareFileSheetName)) {
            return false;
        }
        return true;
    }
}
