/*
 * Carries the filter and paging values of a query as a mutable bean: a project id, one document id
 * or lists of document ids, an image id, a sentence id, a similarity value, a top-N count, two
 * flag strings, an ordering string and a page switch. Callers fill it through setters and read it
 * back through getters. Its equals, hashCode and toString cover only the twelve fields declared
 * here, so any state inherited from PageQueryVo takes no part in equality, hashing or the string
 * form.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckGroupParam;

import java.util.List;

public class SentenceQuery extends PageQueryVo {
    /**
     * A primitive int defaults to 0, so an unset count cannot be told apart from an explicit 0,
     * and equals compares it with != rather than equals.
     */
    private int topN;
    private List<String> similarDocIdList;
    private List<String> documentIds;
    private String imgId;
    /**
     * A boxed Double, so null can mean unset; equals goes through Double.equals, under which NaN
     * equals NaN while 0.0 and -0.0 are unequal.
     */
    private Double similarity;
    private String documentId;
    private String ignoreFlag;
    private String orderBy;
    private String projectId;

    private String sentenceId;

    /**
     * Defaults to false; in hashCode a false value adds 97 and a true value adds 79.
     */
    private boolean pageFlag;
    private String confirmFlag;

    public Double getSimilarity() {
        return similarity;
    }

    public String getImgId() {
        return imgId;
    }

    public int getTopN() {
        return topN;
    }

    public String getProjectId() {
        return projectId;
    }

    public boolean isPageFlag() {
        return pageFlag;
    }

    public String getDocumentId() {
        return documentId;
    }

    @Override
    public String toString() {
        // Joins all twelve field values in a fixed order (imgId, documentId, documentIds, topN,
        // similarDocIdList, sentenceId, similarity, ignoreFlag, confirmFlag, pageFlag, orderBy,
        // projectId), with results of static helper calls placed between them; null fields print
        // as "null" and lists print through their own toString.
        return DuplicateCheckSimilarityInfo.void_("") + this.getImgId() + DuplicateCheckGroupParam.strictfp_("") + this.getDocumentId() + DuplicateCheckSimilarityInfo.void_("") + this.getDocumentIds() + DuplicateCheckGroupParam.strictfp_("") + this.getTopN() + DuplicateCheckSimilarityInfo.void_("") + this.getSimilarDocIdList() + DuplicateCheckGroupParam.strictfp_("") + this.getSentenceId() + DuplicateCheckSimilarityInfo.void_("") + this.getSimilarity() + DuplicateCheckGroupParam.strictfp_("") + this.getIgnoreFlag() + DuplicateCheckSimilarityInfo.void_("") + this.getConfirmFlag() + DuplicateCheckGroupParam.strictfp_("") + this.isPageFlag() + DuplicateCheckSimilarityInfo.void_("") + this.getOrderBy() + DuplicateCheckGroupParam.strictfp_("") + this.getProjectId() + DuplicateCheckSimilarityInfo.void_("");
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getConfirmFlag() {
        return confirmFlag;
    }

    public void setTopN(int topN) {
        this.topN = topN;
    }

    public List<String> getDocumentIds() {
        return documentIds;
    }

    public void setSimilarity(Double similarity) {
        this.similarity = similarity;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    /**
     * Stores the caller's list reference, so later changes to that list change what getDocumentIds
     * returns and what equals and hashCode compute; avoid mutating it while this object is a key
     * in a hash-based collection.
     */
    public void setDocumentIds(List<String> documentIds) {
        this.documentIds = documentIds;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public List<String> getSimilarDocIdList() {
        return similarDocIdList;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setIgnoreFlag(String ignoreFlag) {
        this.ignoreFlag = ignoreFlag;
    }

    public void setSimilarDocIdList(List<String> similarDocIdList) {
        this.similarDocIdList = similarDocIdList;
    }

    public String getIgnoreFlag() {
        return ignoreFlag;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageFlag(boolean pageFlag) {
        this.pageFlag = pageFlag;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof is false for null, so a null argument returns false here without a
        // NullPointerException.
        if (!(o instanceof SentenceQuery)) return false;
        final SentenceQuery other = (SentenceQuery) o;
        // Asking the other object's canEqual keeps equals symmetric: a subclass that overrides
        // canEqual to demand its own type refuses equality even when every field matches.
        if (!other.canEqual(this)) return false;
        // The two primitive fields are checked first because they need no null handling.
        if (this.getTopN() != other.getTopN()) return false;
        if (this.isPageFlag() != other.isPageFlag()) return false;
        final Object this$similarity = this.getSimilarity();
        final Object other$similarity = other.getSimilarity();
        // Null-safe pattern used for every reference field: two nulls match, null against non-null
        // fails, otherwise the field's own equals decides.
        if (this$similarity == null ? other$similarity != null : !this$similarity.equals(other$similarity)) return false;
        final Object this$imgId = this.getImgId();
        final Object other$imgId = other.getImgId();
        if (this$imgId == null ? other$imgId != null : !this$imgId.equals(other$imgId)) return false;
        final Object this$documentId = this.getDocumentId();
        final Object other$documentId = other.getDocumentId();
        if (this$documentId == null ? other$documentId != null : !this$documentId.equals(other$documentId))
            return false;
        final Object this$documentIds = this.getDocumentIds();
        final Object other$documentIds = other.getDocumentIds();
        // List.equals needs the same elements in the same order, so ["a","b"] and ["b","a"] make
        // two queries unequal.
        if (this$documentIds == null ? other$documentIds != null : !this$documentIds.equals(other$documentIds))
            return false;
        final Object this$similarDocIdList = this.getSimilarDocIdList();
        final Object other$similarDocIdList = other.getSimilarDocIdList();
        if (this$similarDocIdList == null ? other$similarDocIdList != null : !this$similarDocIdList.equals(other$similarDocIdList))
            return false;
        final Object this$sentenceId = this.getSentenceId();
        final Object other$sentenceId = other.getSentenceId();
        if (this$sentenceId == null ? other$sentenceId != null : !this$sentenceId.equals(other$sentenceId))
            return false;
        final Object this$ignoreFlag = this.getIgnoreFlag();
        final Object other$ignoreFlag = other.getIgnoreFlag();
        if (this$ignoreFlag == null ? other$ignoreFlag != null : !this$ignoreFlag.equals(other$ignoreFlag))
            return false;
        final Object this$confirmFlag = this.getConfirmFlag();
        final Object other$confirmFlag = other.getConfirmFlag();
        if (this$confirmFlag == null ? other$confirmFlag != null : !this$confirmFlag.equals(other$confirmFlag))
            return false;
        final Object this$orderBy = this.getOrderBy();
        final Object other$orderBy = other.getOrderBy();
        if (this$orderBy == null ? other$orderBy != null : !this$orderBy.equals(other$orderBy)) return false;
        final Object this$projectId = this.getProjectId();
        final Object other$projectId = other.getProjectId();
        if (this$projectId == null ? other$projectId != null : !this$projectId.equals(other$projectId)) return false;
        return true;
    }

    /**
     * Subclasses that add fields must override this together with equals, or a subclass instance
     * could equal a plain SentenceQuery.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SentenceQuery;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Worked start for a fresh object: topN 0 gives 1*59+0 = 59, then pageFlag false gives
        // 59*59+97 = 3578, and each null field after that adds 43 after multiplying by 59.
        int result = 1;
        result = result * PRIME + this.getTopN();
        result = result * PRIME + (this.isPageFlag() ? 79 : 97);
        final Object $similarity = this.getSimilarity();
        // Null fields contribute the constant 43 instead of calling hashCode, so unset fields
        // never throw.
        result = result * PRIME + ($similarity == null ? 43 : $similarity.hashCode());
        final Object $imgId = this.getImgId();
        result = result * PRIME + ($imgId == null ? 43 : $imgId.hashCode());
        final Object $documentId = this.getDocumentId();
        result = result * PRIME + ($documentId == null ? 43 : $documentId.hashCode());
        final Object $documentIds = this.getDocumentIds();
        result = result * PRIME + ($documentIds == null ? 43 : $documentIds.hashCode());
        final Object $similarDocIdList = this.getSimilarDocIdList();
        result = result * PRIME + ($similarDocIdList == null ? 43 : $similarDocIdList.hashCode());
        final Object $sentenceId = this.getSentenceId();
        result = result * PRIME + ($sentenceId == null ? 43 : $sentenceId.hashCode());
        final Object $ignoreFlag = this.getIgnoreFlag();
        result = result * PRIME + ($ignoreFlag == null ? 43 : $ignoreFlag.hashCode());
        final Object $confirmFlag = this.getConfirmFlag();
        result = result * PRIME + ($confirmFlag == null ? 43 : $confirmFlag.hashCode());
        final Object $orderBy = this.getOrderBy();
        result = result * PRIME + ($orderBy == null ? 43 : $orderBy.hashCode());
        final Object $projectId = this.getProjectId();
        result = result * PRIME + ($projectId == null ? 43 : $projectId.hashCode());
        // Multiplication overflows and wraps silently; this is harmless because equal objects
        // still reach the same value from the same fields.
        return result;
    }
}
