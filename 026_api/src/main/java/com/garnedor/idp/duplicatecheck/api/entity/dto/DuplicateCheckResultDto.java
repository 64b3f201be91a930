/*
 * Extends the duplicate-check result record with a file name, size and unit for display. It also
 * redefines identity so that two results match when their similar-document and upload-document ids
 * match. Because equals and hashCode both rest on those two ids, results can be deduplicated in
 * hash-based collections.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckResult;

import java.util.Objects;

public class DuplicateCheckResultDto extends DuplicateCheckResult {

    private String fileSize;

    private String fileName;

    private String fileUnit;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public int hashCode() {
        // Adds the two id hashes together, so swapping the upload and similar ids gives the same
        // hash. Equal objects still hash alike, because equals compares exactly these two ids.
        return Objects.hashCode(this.getSimilarDocId()) + Objects.hashCode(this.getUploadDocId());
    }

    public String getFileUnit() {
        return fileUnit;
    }

    public void setFileUnit(String fileUnit) {
        this.fileUnit = fileUnit;
    }

    public DuplicateCheckResultDto(String fileName, String fileSize, String fileUnit, Double similarity) {
        super(fileName, fileSize, fileUnit, similarity);
    }

    /**
     * Sets only the three fields declared in this class; the parent part is built by its
     * no-argument constructor.
     */
    public DuplicateCheckResultDto(String fileName, String fileSize, String fileUnit) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileUnit = fileUnit;
    }

    public String getFileName() {
        return fileName;
    }

    public DuplicateCheckResultDto() {
    }

    @Override
    public boolean equals(Object o) {
        // Any DuplicateCheckResult, including a plain parent instance, can be equal to this one.
        // File name, size, unit and similarity take no part in the comparison.
        if (o instanceof DuplicateCheckResult) {
            DuplicateCheckResult result = (DuplicateCheckResult) o;
            if (Objects.equals(result.getSimilarDocId(), this.getSimilarDocId()) && Objects.equals(result.getUploadDocId(), this.getUploadDocId())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        // Emits file name, size and unit in that order, with separator strings from two static
        // helpers placed before, between and after them.
        return new StringBuilder().insert(0, DuplicateCheckResultListDto.unscramble("")).append(this.getFileName()).append(DuplicateCheckConfig.public_("")).append(this.getFileSize()).append(DuplicateCheckResultListDto.unscramble("")).append(this.getFileUnit()).append(DuplicateCheckConfig.public_("")).toString();
    }

    public String getFileSize() {
        return fileSize;
    }
}
