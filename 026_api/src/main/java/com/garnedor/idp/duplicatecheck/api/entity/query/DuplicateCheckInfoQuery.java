/*
 * Holds one document id as a query object whose equality, hash code and text form depend on that
 * id alone, including when it is null.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

public class DuplicateCheckInfoQuery {
    /**
     * 文档id
     */
    private String documentId;

    public String getDocumentId() {
        return this.documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DuplicateCheckInfoQuery)) {
            return false;
        }
        DuplicateCheckInfoQuery other = (DuplicateCheckInfoQuery) o;
        // Checking the other side's canEqual keeps equality symmetric if a subclass narrows what
        // it accepts.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$documentId = getDocumentId();
        Object other$documentId = other.getDocumentId();
        return !(this$documentId == null ? other$documentId != null : !this$documentId.equals(other$documentId));
    }

    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckInfoQuery;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $documentId = getDocumentId();
        // A null id gives 1*59+43 = 102; otherwise the result is 59 plus the id string's hash.
        result = result * 59 + ($documentId == null ? 43 : $documentId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null id prints as the text null.
        return "DuplicateCheckInfoQuery(documentId=" + getDocumentId() + ")";
    }
}
