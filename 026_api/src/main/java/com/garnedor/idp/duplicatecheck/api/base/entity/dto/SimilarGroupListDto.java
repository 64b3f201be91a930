/*
 * Accumulates one group's similarity scores against other documents and turns them into an
 * average. addSimilarity adds each document's score to a BigDecimal total and a list, and uses
 * similaritySet so a document id counted once is ignored afterwards. similarityDouble() then
 * divides the total by the number of scores, rounding half up to two decimals. The
 * similarityDouble field is separate from that method and changes only through the constructor or
 * setter; equals and hashCode include it with all other fields.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Data
@NoArgsConstructor
public class SimilarGroupListDto {

    private String groupId;

    /**
     * Neither addSimilarity nor similarityDouble() updates this field; callers must store the
     * computed average here themselves.
     */
    private double similarityDouble;

    /**
     * 设置一个极大精度
     *  保存相似文档相似之后   最终结果保留两位小数
     */
    private BigDecimal similarity;

    /**
     * Holds one entry per counted document, in insertion order; its size is the divisor in
     * similarityDouble().
     */
    private List<Double> similaritys;

    private List<SimilarTextDto> similarTextList;

    /**
     * Holds the document ids already counted, so repeat calls for the same id leave the total and
     * the list unchanged.
     */
    private Set<String> similaritySet;

    /**
     * Stores the given objects as they are; addSimilarity needs similarity, similaritys and
     * similaritySet to be non-null.
     */
    public SimilarGroupListDto(String groupId,double similarityDouble,BigDecimal similarity,List<Double> similaritys,Set<String> similaritySet,List<SimilarTextDto> similarTextList){

        this.groupId = groupId;
        this.similarityDouble = similarityDouble;
        this.similarity = similarity;
        this.similaritys = similaritys;
        this.similaritySet = similaritySet;
        this.similarTextList = similarTextList;

    }

    /**
     * The argument becomes groupId, and the empty list and set let addSimilarity run straight
     * away.
     */
    public SimilarGroupListDto(String docId) {
        this.groupId = docId;
        this.similaritys = new ArrayList<>();
        this.similarTextList = new ArrayList<>();
        this.similarity = new BigDecimal("");
        this.similaritySet = new HashSet<>();
    }

    /**
     * Example: the calls (0.8, A), (0.6, B), (0.9, A) count only the first two, because A is
     * already in the set; the list becomes [0.8, 0.6]. new BigDecimal(double) keeps the exact
     * binary value, so the total carries long fractions, and rounding is left to
     * similarityDouble().
     */
    public void addSimilarity(Double similarity,String docId){
        if (!similaritySet.contains(docId)){
            this.similarity = this.similarity.add(new BigDecimal(similarity.doubleValue()));
            similaritys.add(similarity);
            //统计重复文档
            similaritySet.add(docId);
        }
    }

    /**
     * 计算平均相似度，保留两位小数
     */
    public double similarityDouble(){
        // Continuing the example, the total of about 1.4 divided by 2 at scale 2, half up, gives
        // 0.70 before DoubleUtils.towDecimal is applied. Call it only after at least one score was
        // added: with an empty list the divide throws ArithmeticException.
        return DoubleUtils.towDecimal(this.similarity.divide(new BigDecimal(this.similaritys.size()),2, BigDecimal.ROUND_HALF_UP).doubleValue());

    }

    protected boolean canEqual(final Object other) {
        return other instanceof SimilarGroupListDto;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SimilarGroupListDto)) return false;
        final SimilarGroupListDto other = (SimilarGroupListDto) o;
        if (!other.canEqual(this)) return false;
        // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, unlike ==.
        if (Double.compare(this.getSimilarityDouble(), other.getSimilarityDouble()) != 0) return false;
        final Object this$groupId = this.getGroupId();
        final Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId))
            return false;
        // BigDecimal.equals also compares scale, so totals of 0.7 and 0.70 count as different.
        final Object this$similarity = this.getSimilarity();
        final Object other$similarity = other.getSimilarity();
        if (this$similarity == null ? other$similarity != null : !this$similarity.equals(other$similarity))
            return false;
        final Object this$similaritys = this.getSimilaritys();
        final Object other$similaritys = other.getSimilaritys();
        if (this$similaritys == null ? other$similaritys != null : !this$similaritys.equals(other$similaritys))
            return false;
        final Object this$similaritySet = this.getSimilaritySet();
        final Object other$similaritySet = other.getSimilaritySet();
        if (this$similaritySet == null ? other$similaritySet != null : !this$similaritySet.equals(other$similaritySet))
            return false;
        final Object this$similarTextList = this.getSimilarTextList();
        final Object other$similarTextList = other.getSimilarTextList();
        if (this$similarTextList == null ? other$similarTextList != null : !this$similarTextList.equals(other$similarTextList))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Folds the 64 bits of the double into an int by XOR-ing its high and low halves.
        final long $similarityDouble = Double.doubleToLongBits(this.getSimilarityDouble());
        result = result * PRIME + (int) ($similarityDouble >>> 32 ^ $similarityDouble);
        final Object $groupId = this.getGroupId();
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        final Object $similarity = this.getSimilarity();
        result = result * PRIME + ($similarity == null ? 43 : $similarity.hashCode());
        final Object $similaritys = this.getSimilaritys();
        result = result * PRIME + ($similaritys == null ? 43 : $similaritys.hashCode());
        final Object $similaritySet = this.getSimilaritySet();
        result = result * PRIME + ($similaritySet == null ? 43 : $similaritySet.hashCode());
        final Object $similarTextList = this.getSimilarTextList();
        result = result * PRIME + ($similarTextList == null ? 43 : $similarTextList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints groupId, similarityDouble, similarity, similaritys, similaritySet and
        // similarTextList in that order, with helper-supplied separators between them.
        return DuplicateCheckDocumentParam.while_("") + this.getGroupId() + DuplicateCheckSimilarityInfo.void_("") + this.getSimilarityDouble() + DuplicateCheckDocumentParam.while_("") + this.getSimilarity() + DuplicateCheckSimilarityInfo.void_("") + this.getSimilaritys() + DuplicateCheckDocumentParam.while_("") + this.getSimilaritySet() + DuplicateCheckSimilarityInfo.void_("") + this.getSimilarTextList() + DuplicateCheckDocumentParam.while_("");
    }

}
