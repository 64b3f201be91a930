/*
 * Collects the similarity values of one uploaded document against one similar group and reports
 * their mean. Each addSimilarity call adds one value to a BigDecimal running sum and raises the
 * count by one. getAverage divides the sum by the count to six decimal places with half-up
 * rounding, and returns zero when nothing was added. equals and hashCode compare the count, both
 * ids and the sum, so an instance's hash changes every time a value is added.
 */
package com.garnedor.idp.icpac.api;

import com.garnedor.idp.icpac.api.controller.DuplicateCheckReportController;
import com.garnedor.idp.icpac.api.controller.IDuplicateCheckDataController;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 累计某文档与某相似组的相似度，用于求平均值
 */
class DocSimilarityAccumulator{
    private String uploadDocId;
    private String similarGroupId;
    /**
     * Starts at zero so that the no-arg and two-id constructors can accumulate at once; setSum or
     * the four-argument constructor can replace it with any value, including null.
     */
    private BigDecimal sum = new BigDecimal(0);
    /**
     * Number of values added so far; getAverage uses it as the divisor.
     */
    private int count = 0;

    public DocSimilarityAccumulator() {
    }

    public DocSimilarityAccumulator(String uploadDocId, String similarGroupId) {
        this.uploadDocId = uploadDocId;
        this.similarGroupId = similarGroupId;
    }

    public DocSimilarityAccumulator(String uploadDocId, String similarGroupId, BigDecimal sum, int count) {
        this.uploadDocId = uploadDocId;
        this.similarGroupId = similarGroupId;
        this.sum = sum;
        this.count = count;
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 is added as exactly
     * 0.1. A null argument throws NullPointerException on unboxing, and by then count has already
     * been incremented.
     */
    public void addSimilarity(Double similarity) {
        count++;
        sum = sum.add(BigDecimal.valueOf(similarity));
    }

    /**
     * Example: the values 0.8 and 0.7 give a sum of 1.5 and a count of 2, so the result is
     * 0.750000. The zero check avoids the ArithmeticException that dividing by zero would raise.
     */
    public BigDecimal getAverage() {
        if (count == 0) {
            return BigDecimal.ZERO;
        }
        return sum.divide(BigDecimal.valueOf(count), 6, RoundingMode.HALF_UP);
    }

    @Override
    public String toString() {
        // Joins the ids, sum and count with the strings returned by
        // DuplicateCheckReportController.if_ and IDuplicateCheckDataController.abstract_, which
        // alternate between fields.
        return DuplicateCheckReportController.if_("") +
           getUploadDocId() + IDuplicateCheckDataController.abstract_("") +
           getSimilarGroupId() + DuplicateCheckReportController.if_("") +
           getSum() + IDuplicateCheckDataController.abstract_("") +
           getCount() + DuplicateCheckReportController.if_("");
    }

    public String getUploadDocId() {
        return uploadDocId;
    }

    public String getSimilarGroupId() {
        return similarGroupId;
    }

    public void setUploadDocId(String uploadDocId) {
        this.uploadDocId = uploadDocId;
    }

    public void setSimilarGroupId(String similarGroupId) {
        this.similarGroupId = similarGroupId;
    }

    public void setSum(BigDecimal sum) {
        this.sum = sum;
    }

    public BigDecimal getSum() {
        return this.sum;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    /**
     * Two accumulators are equal only if the count, both ids and the sum all match; the sum uses
     * BigDecimal.equals, so 1.5 and 1.50 are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DocSimilarityAccumulator)) return false;
        final DocSimilarityAccumulator other = (DocSimilarityAccumulator) o;
        if (!other.canEqual(this)) return false;
        if (this.getCount() != other.getCount()) return false;
        final Object this$uploadDocId = this.getUploadDocId();
        final Object other$uploadDocId = other.getUploadDocId();
        if (this$uploadDocId == null ? other$uploadDocId != null : !this$uploadDocId.equals(other$uploadDocId))
           return false;
        final Object this$similarGroupId = this.getSimilarGroupId();
        final Object other$similarGroupId = other.getSimilarGroupId();
        if (this$similarGroupId == null ? other$similarGroupId != null : !this$similarGroupId.equals(other$similarGroupId))
           return false;
        final Object this$sum = this.getSum();
        final Object other$sum = other.getSum();
        if (this$sum == null ? other$sum != null : !this$sum.equals(other$sum)) return false;
        return true;
    }

    /**
     * Lets a subclass refuse equality with this class, which keeps equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DocSimilarityAccumulator;
    }


    /**
     * Mixes the same four fields as equals with the multiplier 59 and uses 43 for null, so equal
     * objects hash alike. Because addSimilarity changes the count and the sum, an instance used as
     * a hash key must not be updated afterwards.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCount();
        final Object $uploadDocId = this.getUploadDocId();
        result = result * PRIME + ($uploadDocId == null ? 43 : $uploadDocId.hashCode());
        final Object $similarGroupId = this.getSimilarGroupId();
        result = result * PRIME + ($similarGroupId == null ? 43 : $similarGroupId.hashCode());
        final Object $sum = this.getSum();
        result = result * PRIME + ($sum == null ? 43 : $sum.hashCode());
        return result;
    }



}
