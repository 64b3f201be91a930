/*
 * Holds a project id and a list of document ids as a mutable request object whose equality, hash
 * code and text form are all computed from those two fields. Both fields may be null, and each
 * null is handled explicitly.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import java.util.List;

/**
 * 数据删除类
 *
 */
public class DataDeleteDto {

    /**
     * 所属库
     */
    private String projectId;

    /**
     * 文件id列表
     */
    private List<String> documentIds;


    public String getProjectId() {
        return this.projectId;
    }

    public List<String> getDocumentIds() {
        return this.documentIds;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * The list reference is stored as given, so later changes to that list change this object's
     * equals and hashCode results.
     */
    public void setDocumentIds(List<String> documentIds) {
        this.documentIds = documentIds;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataDeleteDto)) {
            return false;
        }
        DataDeleteDto other = (DataDeleteDto) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to refuse plain instances.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$projectId = getProjectId();
        Object other$projectId = other.getProjectId();
        // Two null project ids count as equal, and a null never equals a non-null one.
        if (this$projectId == null ? other$projectId != null : !this$projectId.equals(other$projectId)) {
            return false;
        }
        Object this$documentIds = getDocumentIds();
        Object other$documentIds = other.getDocumentIds();
        // List equality compares elements in order, so the same ids in another order make the
        // objects unequal.
        return !(this$documentIds == null ? other$documentIds != null : !this$documentIds.equals(other$documentIds));
    }

    protected boolean canEqual(Object other) {
        return other instanceof DataDeleteDto;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $projectId = getProjectId();
        // A null field contributes 43; with both fields null the hash is (1*59+43)*59+43 = 6061.
        result = result * 59 + ($projectId == null ? 43 : $projectId.hashCode());
        Object $documentIds = getDocumentIds();
        result = result * 59 + ($documentIds == null ? 43 : $documentIds.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DataDeleteDto(projectId=" + getProjectId() + ", documentIds=" + getDocumentIds() + ")";
    }

}
