/*
 * Holds one duplicate-check match: the uploaded document's id, the matched document's id and their
 * similarity, with value equality over all three fields. The similarity setter passes its input
 * through DoubleUtils.towDecimal, so equals, hashCode and toString all see the stored, converted
 * value rather than the raw argument.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp;

import com.garnedor.idp.common.util.DoubleUtils;

/**
 * @packageName:com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp
 * @description: 查重返回信息
 * @ClassName DuplicateCheckSimilarityResult
 */
public class DuplicateCheckSimilarityResult {

    /**
     * 上传文档ID
     */
    private String upload_document_id;
    /**
     * 匹配文档id
     */
    private String document_id;
    /**
     * 文档相似度
     */
    private Double similarity;

    /**
     * Stores whatever towDecimal returns. Two results set with different raw values therefore
     * compare equal when towDecimal maps them to the same Double.
     */
    public void setSimilarity(Double similarity) {
        this.similarity = DoubleUtils.towDecimal(similarity);
    }

    public String getUpload_document_id() {
        return upload_document_id;
    }

    public String getDocument_id() {
        return document_id;
    }

    public Double getSimilarity() {
        return similarity;
    }

    public void setUpload_document_id(String upload_document_id) {
        this.upload_document_id = upload_document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    /**
     * Compares similarity, then upload id, then document id, each null-safe: two nulls match, and
     * a null never matches a non-null. canEqual is asked of the other object, so a subclass that
     * overrides canEqual can refuse equality with a plain instance, which keeps the relation
     * symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckSimilarityResult)) return false;
        final DuplicateCheckSimilarityResult other = (DuplicateCheckSimilarityResult) o;
        if (!other.canEqual(this)) return false;
        final Object this$similarity = this.getSimilarity();
        final Object other$similarity = other.getSimilarity();
        if (this$similarity == null ? other$similarity != null : !this$similarity.equals(other$similarity))
            return false;
        final Object this$upload_document_id = this.getUpload_document_id();
        final Object other$upload_document_id = other.getUpload_document_id();
        if (this$upload_document_id == null ? other$upload_document_id != null : !this$upload_document_id.equals(other$upload_document_id))
            return false;
        final Object this$document_id = this.getDocument_id();
        final Object other$document_id = other.getDocument_id();
        if (this$document_id == null ? other$document_id != null : !this$document_id.equals(other$document_id))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DuplicateCheckSimilarityResult;
    }

    /**
     * Folds the same three fields in the same order as equals, so equal objects get equal codes,
     * and a null field contributes 43. With all three fields null the result is
     * ((1*59+43)*59+43)*59+43 = 357642.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $similarity = this.getSimilarity();
        result = result * PRIME + ($similarity == null ? 43 : $similarity.hashCode());
        final Object $upload_document_id = this.getUpload_document_id();
        result = result * PRIME + ($upload_document_id == null ? 43 : $upload_document_id.hashCode());
        final Object $document_id = this.getDocument_id();
        result = result * PRIME + ($document_id == null ? 43 : $document_id.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DuplicateCheckSimilarityResult(upload_document_id=" + this.getUpload_document_id() + ", document_id=" + this.getDocument_id() + ", similarity=" + this.getSimilarity() + ")";
    }
}
