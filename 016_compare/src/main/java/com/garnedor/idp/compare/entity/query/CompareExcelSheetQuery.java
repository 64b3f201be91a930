/*
 * Holds one comparison pairing between a reference side and a compare side. It stores two sheet
 * names, two general names (a sheet name for Excel, page numbers for PDF) and an image name.
 * Equality and hashing look only at the two sheet names, so pairings that differ just in the other
 * three fields count as equal.
 */
package com.garnedor.idp.compare.entity.query;

import com.garnedor.idp.compare.entity.po.CompareResult;

public class CompareExcelSheetQuery {
    /**
     * Sheet name of the reference side; equals and hashCode read this field and compareSheetName
     * only.
     */
    private String referenceSheetName;

    private String compareSheetName;

    /**
     * 比较关系的参考方名称：Excel 为工作表名，PDF 为页号（如 "1,2"）
     */
    private String referenceName;

    /**
     * 比较关系的比较方名称：Excel 为工作表名，PDF 为页号
     */
    private String compareName;

    /**
     * 比较关系中的图片名称
     */
    private String imageName;

    public String getReferenceName() {
        return this.referenceName;
    }

    public String getCompareName() {
        return this.compareName;
    }

    public String getImageName() {
        return this.imageName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public void setCompareName(String compareName) {
        this.compareName = compareName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public String toString() {
        // Prints both sheet names, each set between fragments returned by transform; the general
        // names and the image name are left out.
        return CompareResult.transform("") + this.getReferenceSheetName() + CompareResult.transform("") + this.getCompareSheetName() + CompareResult.transform("");
    }

    public String getReferenceSheetName() {
        return this.referenceSheetName;
    }

    public String getCompareSheetName() {
        return this.compareSheetName;
    }

    public void setReferenceSheetName(String referenceSheetName) {
        this.referenceSheetName = referenceSheetName;
    }

    public void setCompareSheetName(String compareSheetName) {
        this.compareSheetName = compareSheetName;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CompareExcelSheetQuery)) return false;
        final CompareExcelSheetQuery other = (CompareExcelSheetQuery) o;
        if (!other.canEqual(this)) return false;
        final Object this$referenceSheetName = this.getReferenceSheetName();
        final Object other$referenceSheetName = other.getReferenceSheetName();
        // Null-safe check: two nulls match, and a null against a non-null value does not.
        if (this$referenceSheetName == null ? other$referenceSheetName != null : !this$referenceSheetName.equals(other$referenceSheetName))
            return false;
        final Object this$compareSheetName = this.getCompareSheetName();
        final Object other$compareSheetName = other.getCompareSheetName();
        if (this$compareSheetName == null ? other$compareSheetName != null : !this$compareSheetName.equals(other$compareSheetName))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CompareExcelSheetQuery;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $referenceSheetName = this.getReferenceSheetName();
        // Starts from 1 and folds in each sheet name with multiplier 59, using 43 for null; with
        // both names null the result is (1*59+43)*59+43 = 6061.
        result = result * PRIME + ($referenceSheetName == null ? 43 : $referenceSheetName.hashCode());
        final Object $compareSheetName = this.getCompareSheetName();
        result = result * PRIME + ($compareSheetName == null ? 43 : $compareSheetName.hashCode());
        return result;
    }

    /**
     * 对字符串进行加密和解密处理（从末尾开始，交替使用两个异或值）
     *
     * @param str 待处理的字符串
     * @return 处理后的字符串
     */
    public static String transform(String str) {
        int length = str.length();
        char[] chars = new char[length];
        int iMagic0 = (5 << 3) ^ (2 ^ 5);
        int iMagic1 = (5 << 4) ^ 1;
        // Walks from the last character back to the first with alternating keys, so for a
        // 3-character string indexes 2 and 0 use iMagic1 and index 1 uses iMagic0. The key depends
        // only on distance from the end and XOR undoes itself, so transforming a result again
        // restores the input.
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (str.charAt(i) ^ iMagic1);
            i--;
            // Exits after index 0 when the length is odd; an empty input skips the loop entirely.
            if (i < 0)
                break;
            chars[i] = (char) (str.charAt(i) ^ iMagic0);
            i--;
        }
        return new String(chars);
    }

    public static String else_(String s) {
        return s;
    }

    public static String int_(String s) {
        return s;
    }
}
