/*
 * Carries one document comparison request: its id, the ids of the reference and compare files, a
 * list of sheet or page pairings, and an isSync flag. Two instances are equal only when all five
 * fields match. The list comparison falls through to CompareExcelSheetQuery.equals, which checks
 * sheet names only.
 */
package com.garnedor.idp.compare.entity.vo;

import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.query.CompareExcelSheetQuery;

import java.util.List;

public class DocumentCompareVo {
    private Long id;

    private Long referenceFileId;

    private Long compareFileId;

    private List<CompareExcelSheetQuery> compareRelationship;

    /**
     * Starts as true in every constructor; only the setter and the five-argument constructor
     * replace it, and either can store null.
     */
    private Boolean isSync = true;

    @Override
    public String toString() {
        // Prints the id, both file ids, the pairing list and isSync, with fragments from the two
        // transform methods between them. The list is printed through each element's toString,
        // which shows only the sheet names.
        return CompareResult.transform("") + this.getId() + CompareExcelSheetQuery.transform("") + this.getReferenceFileId() + CompareResult.transform("") + this.getCompareFileId() + CompareExcelSheetQuery.transform("") + this.getCompareRelationship() + CompareResult.transform("") + this.getIsSync() + CompareExcelSheetQuery.transform("");
    }

    public Long getId() {
        return this.id;
    }

    public Long getReferenceFileId() {
        return this.referenceFileId;
    }

    public Long getCompareFileId() {
        return this.compareFileId;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this object's equals
     * and hashCode results.
     */
    public List<CompareExcelSheetQuery> getCompareRelationship() {
        return this.compareRelationship;
    }

    public Boolean getIsSync() {
        return this.isSync;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReferenceFileId(Long referenceFileId) {
        this.referenceFileId = referenceFileId;
    }

    public void setCompareFileId(Long compareFileId) {
        this.compareFileId = compareFileId;
    }

    public void setCompareRelationship(List<CompareExcelSheetQuery> compareRelationship) {
        this.compareRelationship = compareRelationship;
    }

    public void setIsSync(Boolean isSync) {
        this.isSync = isSync;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DocumentCompareVo)) return false;
        final DocumentCompareVo other = (DocumentCompareVo) o;
        // Asks the other object's canEqual so the check stays symmetric if a subclass narrows it.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$referenceFileId = this.getReferenceFileId();
        final Object other$referenceFileId = other.getReferenceFileId();
        if (this$referenceFileId == null ? other$referenceFileId != null : !this$referenceFileId.equals(other$referenceFileId))
            return false;
        final Object this$compareFileId = this.getCompareFileId();
        final Object other$compareFileId = other.getCompareFileId();
        if (this$compareFileId == null ? other$compareFileId != null : !this$compareFileId.equals(other$compareFileId))
            return false;
        final Object this$isSync = this.getIsSync();
        final Object other$isSync = other.getIsSync();
        // A null isSync equals only another null; two non-null values are compared with
        // Boolean.equals.
        if (this$isSync == null ? other$isSync != null : !this$isSync.equals(other$isSync)) return false;
        final Object this$compareRelationship = this.getCompareRelationship();
        final Object other$compareRelationship = other.getCompareRelationship();
        if (this$compareRelationship == null ? other$compareRelationship != null : !this$compareRelationship.equals(other$compareRelationship))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DocumentCompareVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $referenceFileId = this.getReferenceFileId();
        result = result * PRIME + ($referenceFileId == null ? 43 : $referenceFileId.hashCode());
        final Object $compareFileId = this.getCompareFileId();
        result = result * PRIME + ($compareFileId == null ? 43 : $compareFileId.hashCode());
        final Object $isSync = this.getIsSync();
        result = result * PRIME + ($isSync == null ? 43 : $isSync.hashCode());
        final Object $compareRelationship = this.getCompareRelationship();
        // Folds the fields in with multiplier 59 and 43 for nulls, so equal objects hash alike.
        // The list's hash comes from each element's hash, which uses only the sheet names.
        result = result * PRIME + ($compareRelationship == null ? 43 : $compareRelationship.hashCode());
        return result;
    }

    public DocumentCompareVo() {
        // Repeats the field initializer's value of true.
        this.isSync = Boolean.valueOf(true);
    }

    public DocumentCompareVo(Long id, Long referenceFileId, Long compareFileId, List<CompareExcelSheetQuery> compareRelationship, Boolean isSync) {
        // The default set here is overwritten by the isSync argument below, so passing null stores
        // null.
        this.isSync = Boolean.valueOf(true);
        this.id = id;
        this.referenceFileId = referenceFileId;
        this.compareFileId = compareFileId;
        this.compareRelationship = compareRelationship;
        this.isSync = isSync;
    }

    /**
     * Leaves compareRelationship null and keeps isSync at the field default of true.
     */
    public DocumentCompareVo(Long id, Long referenceFileId, Long compareFileId) {
        this.id = id;
        this.referenceFileId = referenceFileId;
        this.compareFileId = compareFileId;
    }
}
