/*
 * Carries one document's result from a grouped duplicate check: the document and attachment ids,
 * the highest similarity seen so far and the document that produced it, plus the similar sentences
 * found. Callers can feed each compared document's score to toMaxSimilarity, and the object keeps
 * a running maximum. equals and hashCode cover all five fields, so two results are equal only when
 * every field matches, including the sentence lists compared element by element.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import cn.hutool.core.util.ObjectUtil;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
public class GroupDuplicateDocResponseDto {

    private String docId;
    /**
     * 文档重复文本的最大相似度（字重、句重、段重）
     */
    private Double maxSimilarity;
    /**
     * 与之字重、句重、段重的文档
     */
    private String similarDocId;

    /**
     * 附件id
     */
    private String attachment;

    /**
     * 相似的句子
     */
    private List<SimilarTextDto> similarSentenceList;

    /**
     * The arguments are not in field order: attachment comes second, before maxSimilarity, so
     * positional callers must follow this order.
     */
    public GroupDuplicateDocResponseDto(String docId, String attachment,Double maxSimilarity, String similarDocId, List<SimilarTextDto> similarSentenceList) {
        this.docId = docId;
        this.attachment = attachment;
        this.maxSimilarity = maxSimilarity;
        this.similarDocId = similarDocId;
        this.similarSentenceList = similarSentenceList;
    }

    /**
     * Replaces maxSimilarity and similarDocId together, only when no maximum is set yet or the new
     * value is strictly larger. Ties keep the first document, so the calls 0.4/A, 0.7/B, 0.7/C
     * leave 0.7 and B. A null similarity while a maximum already exists throws
     * NullPointerException on unboxing.
     */
    public void toMaxSimilarity(Double similarity, String docId) {
        if (ObjectUtil.isNull(this.maxSimilarity) || this.maxSimilarity < similarity) {
            this.maxSimilarity = similarity;
            this.similarDocId = docId;
        }
    }

    /**
     * equals calls other.canEqual(this), which lets a subclass refuse equality with this type and
     * keep equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof GroupDuplicateDocResponseDto;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GroupDuplicateDocResponseDto)) return false;
        final GroupDuplicateDocResponseDto other = (GroupDuplicateDocResponseDto) o;
        if (!other.canEqual(this)) return false;
        // Each field is compared in turn, and a null field equals only another null.
        final Object this$maxSimilarity = this.getMaxSimilarity();
        final Object other$maxSimilarity = other.getMaxSimilarity();
        if (this$maxSimilarity == null ? other$maxSimilarity != null : !this$maxSimilarity.equals(other$maxSimilarity))
            return false;
        final Object this$docId = this.getDocId();
        final Object other$docId = other.getDocId();
        if (this$docId == null ? other$docId != null : !this$docId.equals(other$docId))
            return false;
        final Object this$attachment = this.getAttachment();
        final Object other$attachment = other.getAttachment();
        if (this$attachment == null ? other$attachment != null : !this$attachment.equals(other$attachment))
            return false;
        final Object this$similarDocId = this.getSimilarDocId();
        final Object other$similarDocId = other.getSimilarDocId();
        if (this$similarDocId == null ? other$similarDocId != null : !this$similarDocId.equals(other$similarDocId))
            return false;
        final Object this$similarSentenceList = this.getSimilarSentenceList();
        final Object other$similarSentenceList = other.getSimilarSentenceList();
        if (this$similarSentenceList == null ? other$similarSentenceList != null : !this$similarSentenceList.equals(other$similarSentenceList))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields as equals (multiplier 59, 43 for null), so equal objects hash
        // alike. Because the fields are mutable, changing one after the object is stored in a hash
        // set changes its hash.
        final int PRIME = 59;
        int result = 1;
        final Object $maxSimilarity = this.getMaxSimilarity();
        result = result * PRIME + ($maxSimilarity == null ? 43 : $maxSimilarity.hashCode());
        final Object $docId = this.getDocId();
        result = result * PRIME + ($docId == null ? 43 : $docId.hashCode());
        final Object $attachment = this.getAttachment();
        result = result * PRIME + ($attachment == null ? 43 : $attachment.hashCode());
        final Object $similarDocId = this.getSimilarDocId();
        result = result * PRIME + ($similarDocId == null ? 43 : $similarDocId.hashCode());
        final Object $similarSentenceList = this.getSimilarSentenceList();
        result = result * PRIME + ($similarSentenceList == null ? 43 : $similarSentenceList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Joins docId, attachment, maxSimilarity, similarDocId and similarSentenceList in that
        // order, placing helper-supplied separator strings between them.
        return DuplicateCheckDocumentParam.while_("") + this.getDocId() + DuplicateCheckChapter.this_("") + this.getAttachment() + DuplicateCheckDocumentParam.while_("") + this.getMaxSimilarity() + DuplicateCheckChapter.this_("") + this.getSimilarDocId() + DuplicateCheckDocumentParam.while_("") + this.getSimilarSentenceList() + DuplicateCheckChapter.this_("");
    }
}
