/*
 * Holds a single project id, with equality and hash code based on that id alone and a toString
 * that wraps it between two helper strings.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroup;

public class DuplicateCheckReport {

    private String projectId;

    public DuplicateCheckReport() {
    }

    public DuplicateCheckReport(String projectId) {
        this.projectId = projectId;
    }


    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckReport)) return false;
        DuplicateCheckReport other = (DuplicateCheckReport) o;
        if (!other.canEqual(this)) return false;
        Object this$projectId = this.getProjectId();
        Object other$projectId = other.getProjectId();
        // Two reports with null ids are equal; a null id never equals a set one.
        if (this$projectId == null ? other$projectId != null : !this$projectId.equals(other$projectId)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckReport;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $projectId = this.getProjectId();
        // E.g. a null id hashes to 1*59+43=102; otherwise the result is 59 plus the id's String
        // hash, wrapping on overflow.
        result = result * PRIME + ($projectId == null ? 43 : $projectId.hashCode());
        return result;
    }

    public String toString() {
        return new StringBuilder().insert(0, DuplicateCheckConfig.public_(""))
                .append(this.getProjectId()).append(DuplicateCheckGroup.public_("")).toString();
    }
}
