/*
 * Gathers the summary figures of one duplicate check: the le80Pre count and proportion, the
 * candidate, repeated-document and ignored-sentence counts, and the document and maximum
 * similarity. It is a plain holder with no logic, filled through the all-args constructor or the
 * setters.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckSimilarityInfo {

    /**
     * Counts are primitive ints and start at 0 after the no-args constructor, while
     * le80PreProportion, docSimilarity and maxSimilarity stay null until set.
     */
    private int le80PreCount;
    private int candidateSentenceNum;
    private String le80PreProportion;
    private Double docSimilarity;
    private int repeatDocCount;
    private int ignoreSentenceCount;
    private Double maxSimilarity;

    public int getLe80PreCount() {
        return le80PreCount;
    }

    public int getCandidateSentenceNum() {
        return candidateSentenceNum;
    }

    public String getLe80PreProportion() {
        return le80PreProportion;
    }

    public Double getDocSimilarity() {
        return docSimilarity;
    }

    public int getRepeatDocCount() {
        return repeatDocCount;
    }

    public int getIgnoreSentenceCount() {
        return ignoreSentenceCount;
    }

    public Double getMaxSimilarity() {
        return maxSimilarity;
    }

    public void setLe80PreCount(int le80PreCount) {
        this.le80PreCount = le80PreCount;
    }

    public void setCandidateSentenceNum(int candidateSentenceNum) {
        this.candidateSentenceNum = candidateSentenceNum;
    }

    public void setLe80PreProportion(String le80PreProportion) {
        this.le80PreProportion = le80PreProportion;
    }

    public void setDocSimilarity(Double docSimilarity) {
        this.docSimilarity = docSimilarity;
    }

    public void setRepeatDocCount(int repeatDocCount) {
        this.repeatDocCount = repeatDocCount;
    }

    public void setIgnoreSentenceCount(int ignoreSentenceCount) {
        this.ignoreSentenceCount = ignoreSentenceCount;
    }

    public void setMaxSimilarity(Double maxSimilarity) {
        this.maxSimilarity = maxSimilarity;
    }
}
