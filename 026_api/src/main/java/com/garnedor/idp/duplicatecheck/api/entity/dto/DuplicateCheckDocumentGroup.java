/*
 * Carries one request to check a group of documents for duplicates: the group id, the documents to
 * compare, the documents to leave out, and options for segmentation, model and immediate running.
 * Both id lists start empty so addDocumentId and addExcludeDocumentId can append to a fresh
 * instance. After the six-argument constructor or a setter the lists are whatever was passed,
 * which must be non-null and modifiable for the add methods to work. equals, hashCode and toString
 * cover all six fields.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import java.util.ArrayList;
import java.util.List;

public class DuplicateCheckDocumentGroup {

    /**
     * 解析引擎的组id
     */
    private String groupId;

    /**
     * 文档id list
     */
    private List<String> documentIdList = new ArrayList<>();

    /**
     * 待排除文档id list
     */
    private List<String> excludeDocumentIdList = new ArrayList<>();

    /**
     * Defaults to true for the no-argument constructor; the six-argument constructor sets it
     * explicitly.
     */
    private boolean segmentation = true;

    /**
     * Boxed, so null means not set; with no access modifier it is reachable from the rest of the
     * package without the getter.
     */
    Boolean immediate;

    /**
     * Like immediate, package-visible and null until set.
     */
    String model;

    public DuplicateCheckDocumentGroup() {
    }

    /**
     * Stores the given lists without copying, so later changes the caller makes to them show
     * through this object, and null arguments replace the empty defaults.
     */
    public DuplicateCheckDocumentGroup(String groupId, List<String> documentIdList,
                                       List<String> excludeDocumentIdList, boolean segmentation, String model, Boolean immediate) {
        this.groupId = groupId;
        this.documentIdList = documentIdList;
        this.excludeDocumentIdList = excludeDocumentIdList;
        this.segmentation = segmentation;
        this.model = model;
        this.immediate = immediate;
    }

    public Boolean getImmediate() {
        return immediate;
    }

    public void setImmediate(Boolean immediate) {
        this.immediate = immediate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getDocumentIdList() {
        return documentIdList;
    }

    public void setDocumentIdList(List<String> documentIdList) {
        this.documentIdList = documentIdList;
    }

    public List<String> getExcludeDocumentIdList() {
        return excludeDocumentIdList;
    }

    public void setExcludeDocumentIdList(List<String> excludeDocumentIdList) {
        this.excludeDocumentIdList = excludeDocumentIdList;
    }

    public boolean isSegmentation() {
        return segmentation;
    }

    public void setSegmentation(boolean segmentation) {
        this.segmentation = segmentation;
    }

    /**
     * Appends without checking for null or duplicates, so the same id can appear twice.
     */
    public void addDocumentId(String docId) {
        this.documentIdList.add(docId);
    }

    /**
     * Same rules as addDocumentId, applied to the excluded list.
     */
    public void addExcludeDocumentId(String docId) {
        this.excludeDocumentIdList.add(docId);
    }

    public String toString(){
        StringBuilder builder = new StringBuilder();
        // Puts a helper string at the start, then appends each field followed by helper strings
        // alternating between two other classes; a null field prints as null.
        return builder.insert(0, DuplicateCheckBidDocument.while_(""))
                .append(this.getGroupId()).append(GroupDuplicateCheckResponseDto.null_(""))
                .append(this.getDocumentIdList()).append(DuplicateCheckBidDocument.while_(""))
                .append(this.getExcludeDocumentIdList()).append(GroupDuplicateCheckResponseDto.null_(""))
                .append(this.isSegmentation()).append(DuplicateCheckBidDocument.while_(""))
                .append(this.getModel()).append(GroupDuplicateCheckResponseDto.null_(""))
                .append(this.getImmediate()).append(DuplicateCheckBidDocument.while_("")).toString();
    }

    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckDocumentGroup;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckDocumentGroup)) return false;
        DuplicateCheckDocumentGroup other = (DuplicateCheckDocumentGroup) o;
        // Calling canEqual on the other object keeps equality symmetric with subclasses that
        // override canEqual.
        if (!other.canEqual(this)) return false;
        // The primitive flag is compared directly first; the boxed and reference fields follow
        // with null-safe checks, so two nulls count as equal.
        if (this.isSegmentation() != other.isSegmentation()) return false;
        Object this$immediate = this.getImmediate();
        Object other$immediate = other.getImmediate();
        if (this$immediate == null ? other$immediate != null : !this$immediate.equals(other$immediate)) return false;
        Object this$groupId = this.getGroupId();
        Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId)) return false;
        // List equality is element by element in order, so groups holding [a, b] and [b, a] are
        // not equal.
        Object this$documentIdList = this.getDocumentIdList();
        Object other$documentIdList = other.getDocumentIdList();
        if (this$documentIdList == null ? other$documentIdList != null : !this$documentIdList.equals(other$documentIdList))
            return false;
        Object this$excludeDocumentIdList = this.getExcludeDocumentIdList();
        Object other$excludeDocumentIdList = other.getExcludeDocumentIdList();
        if (this$excludeDocumentIdList == null ? other$excludeDocumentIdList != null : !this$excludeDocumentIdList.equals(other$excludeDocumentIdList))
            return false;
        Object this$model = this.getModel();
        Object other$model = other.getModel();
        if (this$model == null ? other$model != null : !this$model.equals(other$model)) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The flag adds 79 when true and 97 when false; e.g. a default group starts at
        // 1*59+79=138, then a null immediate gives 138*59+43=8185, and each later field folds in
        // the same way.
        result = result * PRIME + (this.isSegmentation() ? 79 : 97);
        Object $immediate = this.getImmediate();
        result = result * PRIME + ($immediate == null ? 43 : $immediate.hashCode());
        Object $groupId = this.getGroupId();
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        Object $documentIdList = this.getDocumentIdList();
        result = result * PRIME + ($documentIdList == null ? 43 : $documentIdList.hashCode());
        Object $excludeDocumentIdList = this.getExcludeDocumentIdList();
        result = result * PRIME + ($excludeDocumentIdList == null ? 43 : $excludeDocumentIdList.hashCode());
        Object $model = this.getModel();
        result = result * PRIME + ($model == null ? 43 : $model.hashCode());
        return result;
    }
}
