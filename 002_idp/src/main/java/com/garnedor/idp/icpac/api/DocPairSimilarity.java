/*
 * Accumulates similarity scores for one upload-document and similar-group pair and reports their
 * mean.
 */
package com.garnedor.idp.icpac.api;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@Data
@AllArgsConstructor
@ToString
class DocPairSimilarity {
    private String uploadDocId;
    private String similarGroupId;
    private BigDecimal similaritySum = new BigDecimal(0);
    private int count = 0;

    public DocPairSimilarity(String uploadDocId, String similarGroupId) {
        this.uploadDocId = uploadDocId;
        this.similarGroupId = similarGroupId;
    }

    /**
     * Each call adds one score to the running sum and bumps the count, so the average weights all
     * scores equally.
     */
    public void addSimilarity(Double similarity) {
        count++;
        similaritySum = similaritySum.add(BigDecimal.valueOf(similarity));
    }

    public BigDecimal getAverageSimilarity() {
        // With no scores yet, zero is returned instead of dividing by zero.
        if (count == 0) {
            return BigDecimal.ZERO;
        }
        // Rounds half-up to six decimals, e.g. scores 0.5 and 0.8 give 1.3 / 2 = 0.650000.
        return similaritySum.divide(BigDecimal.valueOf(count), 6, RoundingMode.HALF_UP);
    }
}
