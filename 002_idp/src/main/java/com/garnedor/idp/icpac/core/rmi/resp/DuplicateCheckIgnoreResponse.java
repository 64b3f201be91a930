/*
 * Holds the reply of the remote ignore-sentence calls, a text_id and a projectId, which fastjson
 * fills through the public no-argument constructor and setters. Value equality, hashing and string
 * form are all built from these two fields, read through their getters. toString places the values
 * between fixed text pieces returned by DuplicateCheckCandidateSentence.assert_.
 */
package com.garnedor.idp.icpac.core.rmi.resp;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;

public class DuplicateCheckIgnoreResponse {
    private String text_id;
    private String projectId;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Called on the other object inside equals, so a subclass that narrows canEqual makes the
     * comparison fail in both directions and equals stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckIgnoreResponse;
    }

    public String getText_id() {
        return this.text_id;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setText_id(String text_id) {
        this.text_id = text_id;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DuplicateCheckIgnoreResponse)) {
            return false;
        } else {
            DuplicateCheckIgnoreResponse other = (DuplicateCheckIgnoreResponse)o;
            // Fields are compared projectId first, then text_id, and two nulls count as equal.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$projectId = this.getProjectId();
                Object other$projectId = other.getProjectId();
                if (this$projectId == null) {
                    if (other$projectId != null) {
                        return false;
                    }
                } else if (!this$projectId.equals(other$projectId)) {
                    return false;
                }

                Object this$text_id = this.getText_id();
                Object other$text_id = other.getText_id();
                if (this$text_id == null) {
                    if (other$text_id != null) {
                        return false;
                    }
                } else if (!this$text_id.equals(other$text_id)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Starts at 1, and for each field multiplies by 59 and adds the field's hash, or 43 when
        // it is null; with both fields null the result is (1*59+43)*59+43 = 6061.
        int result = 1;
        Object $projectId = this.getProjectId();
        result = result * 59 + ($projectId == null ? 43 : $projectId.hashCode());
        Object $text_id = this.getText_id();
        result = result * 59 + ($text_id == null ? 43 : $text_id.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return DuplicateCheckCandidateSentence.assert_("")+this.getProjectId()+DuplicateCheckCandidateSentence.assert_("")+this.getText_id()+DuplicateCheckCandidateSentence.assert_("");
    }

    /**
     * The parameters run projectId then text_id, the reverse of the field declaration order, so
     * positional callers must pass the project id first.
     */
    public DuplicateCheckIgnoreResponse(String projectId, String text_id) {
        this.projectId = projectId;
        this.text_id = text_id;
    }

    public DuplicateCheckIgnoreResponse() {
    }
}
