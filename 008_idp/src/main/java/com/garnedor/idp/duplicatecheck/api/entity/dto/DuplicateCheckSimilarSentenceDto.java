/*
 * Extends a similar-sentence record with details of the document it came from: that document's id,
 * its size and size unit kept as separate strings, its upload date and its creator.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSimilarSentence;

import java.time.LocalDate;

import lombok.Data;

/**
 * 相似句子表
 */
@Data
public class DuplicateCheckSimilarSentenceDto extends DuplicateCheckSimilarSentence {

    private String similarityDocId;
    private String fileSize;
    private String fileUnit;
    /**
     * As a LocalDate this holds the upload day only, with no time of day.
     */
    private LocalDate uploadTime;
    private String creator;

    public String getSimilarityDocId() {
        return similarityDocId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileUnit() {
        return fileUnit;
    }

    public LocalDate getUploadTime() {
        return uploadTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setSimilarityDocId(String similarityDocId) {
        this.similarityDocId = similarityDocId;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileUnit(String fileUnit) {
        this.fileUnit = fileUnit;
    }

    public void setUploadTime(LocalDate uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
