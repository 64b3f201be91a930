/*
 * Carries one duplicate-check result plus the uploaded file's name, size and size unit, on top of
 * the result type it extends. Equality and hashing use only the two document ids held in the
 * parent, never these file fields.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckResult;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;

import java.util.Objects;

public class DuplicateCheckResultDto extends DuplicateCheckResult {
    /**
     * 上传的文档大小
     */
    private String fileSize;
    /**
     * 上传文档单位
     */
    private String fileUnit;


    private String fileName;
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUnit() {
        return fileUnit;
    }

    public void setFileUnit(String fileUnit) {
        this.fileUnit = fileUnit;
    }

    public DuplicateCheckResultDto(String similarDocId, String uploadDocId,String fileName, Double similarity) {
        super(similarDocId, uploadDocId,fileName, similarity);
    }

    public DuplicateCheckResultDto() {
    }

    /**
     * Sets only the file fields and leaves the parent ids null, so two objects built this way are
     * equal even when their file names differ.
     */
    public DuplicateCheckResultDto(String fileName,String fileSize,String fileUnit) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileUnit = fileUnit;
    }


    @Override
    public boolean equals(Object o) {

        // Matches any DuplicateCheckResult, not only this subclass, and compares just similarDocId
        // and uploadDocId, with null matching null.
        if (o instanceof DuplicateCheckResult){
            DuplicateCheckResult result = (DuplicateCheckResult)o;
            if(Objects.equals(result.getSimilarDocId(),this.getSimilarDocId()) && Objects.equals(result.getUploadDocId(),this.getUploadDocId())){
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Sums the hash codes of the same two ids that equals compares, so equal objects hash
        // alike; a null id adds 0.
        return Objects.hashCode(this.getSimilarDocId())+Objects.hashCode(this.getUploadDocId());
    }

    @Override
    public String toString() {
        // Interleaves the name, size and unit with pieces from two static helpers called with
        // empty input; a null field prints as "null".
        return DuplicateCheckDocumentParam.while_("") + this.getFileName() + DuplicateCheckSimilarityInfo.void_("") + this.getFileSize() + DuplicateCheckDocumentParam.while_("") + this.getFileUnit() + DuplicateCheckSimilarityInfo.void_("");
    }
}
