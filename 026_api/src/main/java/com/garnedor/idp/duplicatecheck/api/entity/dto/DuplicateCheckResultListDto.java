/*
 * Holds one duplicate-check pairing as a single record for listing: an uploaded document, the
 * document it resembles and their similarity. For each side it also keeps the file name, size,
 * unit and document group. Lombok supplies both constructors and any accessor not written out by
 * hand. equals, hashCode and canEqual compare all fourteen fields and must be changed together
 * when a field is added. The static unscramble helper is also called from
 * DuplicateCheckResultDto.toString.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroup;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Hand-written accessors take precedence over generated ones. Lombok still generates getId and
 * setSimilarDocumentGroupName, which are not written here, and the all-arguments constructor takes
 * the fields in declaration order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckResultListDto {
    private String id;
    private String uploadDocId;
    private String similarDocId;
    /**
     * A boxed Double that may be null, which equals and hashCode handle explicitly.
     */
    private Double similarity;
    private String uploadFileName;
    private String uploadFileSize;
    private String uploadFileUnit;
    private String similarFileName;
    private String similarFileSize;
    private String similarFileUnit;
    private String uploadDocumentGroupId;
    private String uploadDocumentGroupName;
    private String similarDocumentGroupId;
    private String similarDocumentGroupName;

    /**
     * Returns a string of the same length in which each character is XORed with 81 or 47 according
     * to its distance from the end. Because XOR is its own inverse, feeding the output back in
     * restores the input. Example: for length 3, indexes 2 and 0 use 81 and index 1 uses 47. For
     * length 4, indexes 3 and 1 use 81 and indexes 2 and 0 use 47. An empty input skips the loop
     * and returns an empty string.
     */
    public static String unscramble(String obj) {
        int length = obj.length();
        char[] chars = new char[length];
        // Starting at the last index makes the 81 key always land on the final character, whatever
        // the length.
        int index = length - 1;
        // XOR keys alternate, starting from the last character
        while (index >= 0) {
            chars[index] = (char) (obj.charAt(index) ^ 81);
            index--;
            // For odd lengths the last step handles index 0 with the 81 key; breaking here keeps
            // the 47 step from reading index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (obj.charAt(index) ^ 47);
            index--;
        }
        return new String(chars);
    }

    public void setSimilarFileUnit(String obj) {
        this.similarFileUnit = obj;
    }

    public Double getSimilarity() {
        return this.similarity;
    }

    public void setSimilarity(Double obj) {
        this.similarity = obj;
    }

    public void setUploadDocumentGroupId(String obj) {
        this.uploadDocumentGroupId = obj;
    }

    public String getUploadFileName() {
        return this.uploadFileName;
    }

    public String getUploadDocumentGroupId() {
        return this.uploadDocumentGroupId;
    }

    public String getSimilarDocumentGroupId() {
        return this.similarDocumentGroupId;
    }

    public String getUploadDocumentGroupName() {
        return this.uploadDocumentGroupName;
    }

    public String getUploadFileSize() {
        return this.uploadFileSize;
    }

    public void setSimilarDocumentGroupId(String obj) {
        this.similarDocumentGroupId = obj;
    }

    public String getSimilarFileUnit() {
        return this.similarFileUnit;
    }

    /**
     * Lists all fourteen fields from id to similarDocumentGroupName. Separator strings from two
     * static helpers alternate before each value and after the last one, and null fields print as
     * "null".
     */
    public String toString() {
        return new StringBuilder().insert(0, DuplicateCheckBidDocument.while_("")).append(this.getId()).append(DuplicateCheckGroup.public_("")).append(this.getUploadDocId()).append(DuplicateCheckBidDocument.while_("")).append(this.getSimilarDocId()).append(DuplicateCheckGroup.public_("")).append(this.getSimilarity()).append(DuplicateCheckBidDocument.while_("")).append(this.getUploadFileName()).append(DuplicateCheckGroup.public_("")).append(this.getUploadFileSize()).append(DuplicateCheckBidDocument.while_("")).append(this.getUploadFileUnit()).append(DuplicateCheckGroup.public_("")).append(this.getSimilarFileName()).append(DuplicateCheckBidDocument.while_("")).append(this.getSimilarFileSize()).append(DuplicateCheckGroup.public_("")).append(this.getSimilarFileUnit()).append(DuplicateCheckBidDocument.while_("")).append(this.getUploadDocumentGroupId()).append(DuplicateCheckGroup.public_("")).append(this.getUploadDocumentGroupName()).append(DuplicateCheckBidDocument.while_("")).append(this.getSimilarDocumentGroupId()).append(DuplicateCheckGroup.public_("")).append(this.getSimilarDocumentGroupName()).append(DuplicateCheckBidDocument.while_("")).toString();
    }

    /**
     * equals calls this on the other object. A subclass that overrides it to accept only its own
     * type therefore makes equality fail in both directions, which keeps equals symmetric.
     */
    protected boolean canEqual(Object obj) {
        return obj instanceof DuplicateCheckResultListDto;
    }

    public String getUploadFileUnit() {
        return this.uploadFileUnit;
    }

    public void setSimilarFileName(String obj) {
        this.similarFileName = obj;
    }

    public String getSimilarDocumentGroupName() {
        return this.similarDocumentGroupName;
    }

    public void setUploadFileUnit(String obj) {
        this.uploadFileUnit = obj;
    }

    public String getUploadDocId() {
        return this.uploadDocId;
    }

    public void setUploadDocId(String obj) {
        this.uploadDocId = obj;
    }

    public void setUploadFileName(String obj) {
        this.uploadFileName = obj;
    }

    public void setId(String obj) {
        this.id = obj;
    }

    public String getSimilarFileName() {
        return this.similarFileName;
    }

    /**
     * Starts at 1, then for each field multiplies by 59 and adds that field's hash, or 43 when the
     * field is null. Example: a null similarity gives 1 * 59 + 43 = 102 after the first step.
     * Every field that equals compares is folded in, so equal objects always produce equal hashes.
     */
    public int hashCode() {
        int result = 1;
        Double similarity = getSimilarity();
        // Double.hashCode is derived from the bit pattern, so 0.0 and -0.0 hash differently,
        // matching how Double.equals treats them.
        result = result * 59 + (similarity == null ? 43 : similarity.hashCode());
        String id = getId();
        result = result * 59 + (id == null ? 43 : id.hashCode());
        String uploadDocId = getUploadDocId();
        result = result * 59 + (uploadDocId == null ? 43 : uploadDocId.hashCode());
        String similarDocId = getSimilarDocId();
        result = result * 59 + (similarDocId == null ? 43 : similarDocId.hashCode());
        String uploadFileName = getUploadFileName();
        result = result * 59 + (uploadFileName == null ? 43 : uploadFileName.hashCode());
        String uploadFileSize = getUploadFileSize();
        result = result * 59 + (uploadFileSize == null ? 43 : uploadFileSize.hashCode());
        String uploadFileUnit = getUploadFileUnit();
        result = result * 59 + (uploadFileUnit == null ? 43 : uploadFileUnit.hashCode());
        String similarFileName = getSimilarFileName();
        result = result * 59 + (similarFileName == null ? 43 : similarFileName.hashCode());
        String similarFileSize = getSimilarFileSize();
        result = result * 59 + (similarFileSize == null ? 43 : similarFileSize.hashCode());
        String similarFileUnit = getSimilarFileUnit();
        result = result * 59 + (similarFileUnit == null ? 43 : similarFileUnit.hashCode());
        String uploadDocumentGroupId = getUploadDocumentGroupId();
        result = result * 59 + (uploadDocumentGroupId == null ? 43 : uploadDocumentGroupId.hashCode());
        String uploadDocumentGroupName = getUploadDocumentGroupName();
        result = result * 59 + (uploadDocumentGroupName == null ? 43 : uploadDocumentGroupName.hashCode());
        String similarDocumentGroupId = getSimilarDocumentGroupId();
        result = result * 59 + (similarDocumentGroupId == null ? 43 : similarDocumentGroupId.hashCode());
        String similarDocumentGroupName = getSimilarDocumentGroupName();
        // The final field's contribution is returned directly instead of being stored back into
        // result.
        return result * 59 + (similarDocumentGroupName == null ? 43 : similarDocumentGroupName.hashCode());
    }

    public void setUploadFileSize(String obj) {
        this.uploadFileSize = obj;
    }

    public void setSimilarDocId(String obj) {
        this.similarDocId = obj;
    }

    public String getSimilarDocId() {
        return this.similarDocId;
    }

    public void setUploadDocumentGroupName(String obj) {
        this.uploadDocumentGroupName = obj;
    }

    public void setSimilarFileSize(String obj) {
        this.similarFileSize = obj;
    }

    public String getSimilarFileSize() {
        return this.similarFileSize;
    }
    /**
     * Compares every field in turn and returns false at the first mismatch, so the cheapest
     * difference found ends the check early.
     */
    public boolean equals(Object obj) {
        // The same reference is equal without any field reads.
        if (obj == this) {
            return true;
        }

        // Rejects null and every object of another type before the cast.
        if (!(obj instanceof DuplicateCheckResultListDto)){
            return false;
        }
        DuplicateCheckResultListDto duplicateCheckResultListDto = (DuplicateCheckResultListDto) obj;
        // Asks the other side whether it accepts this type, so a narrower subclass cannot be equal
        // to a plain instance in either direction.
        if (!duplicateCheckResultListDto.canEqual(this)) {
            return false;
        }

        Double similarity = this.getSimilarity();
        Double similarity2 = duplicateCheckResultListDto.getSimilarity();

        // Two nulls count as equal, while null against a value fails. Double.equals compares bit
        // patterns, so NaN equals NaN, but 0.0 does not equal -0.0.
        if(similarity == null? similarity2 != null : !similarity.equals(similarity2)){
            return false;
        }

        String id = this.getId();
        String id2 = duplicateCheckResultListDto.getId();
        // The same null-safe pattern is repeated for each String field below; Strings compare by
        // content and case.
        if (id == null ? id2 != null : !id.equals(id2)){
            return false;
        }

        String uploadDocId = this.getUploadDocId();
        String uploadDocId2 = duplicateCheckResultListDto.getUploadDocId();
        if(uploadDocId == null? uploadDocId2 != null : !uploadDocId.equals(uploadDocId2)){
            return false;
        }
        String similarDocId = this.getSimilarDocId();
        String similarDocId2 = duplicateCheckResultListDto.getSimilarDocId();
        if(similarDocId == null? similarDocId2 != null : !similarDocId.equals(similarDocId2)){
            return false;
        }

        String uploadFileName = this.getUploadFileName();
        String uploadFileName2 = duplicateCheckResultListDto.getUploadFileName();
        if(uploadFileName == null ? uploadFileName2 != null : !uploadFileName.equals(uploadFileName2)){
            return false;
        }
        String uploadFileSize = this.getUploadFileSize();
        String uploadFileSize2 = duplicateCheckResultListDto.getUploadFileSize();
        if(uploadFileSize == null ? uploadFileSize2 != null : !uploadFileSize.equals(uploadFileSize2)){
            return false;
        }

        String uploadFileUnit = this.getUploadFileUnit();
        String uploadFileUnit2 = duplicateCheckResultListDto.getUploadFileUnit();
        if(uploadFileUnit == null ? uploadFileUnit2 != null : !uploadFileUnit.equals(uploadFileUnit2)){
            return false;
        }

        String similarFileName = this.getSimilarFileName();
        String similarFileName2 = duplicateCheckResultListDto.getSimilarFileName();
        if(similarFileName == null ? similarFileName2 != null : !similarFileName.equals(similarFileName2)){
            return false;
        }

        String similarFileSize = this.getSimilarFileSize();
        String similarFileSize2 = duplicateCheckResultListDto.getSimilarFileSize();
        if(similarFileSize == null ? similarFileSize2 != null : !similarFileSize.equals(similarFileSize2)){
            return false;
        }

        String similarFileUnit = this.getSimilarFileUnit();
        String similarFileUnit2 = duplicateCheckResultListDto.getSimilarFileUnit();
        if(similarFileUnit == null ? similarFileUnit2 != null : !similarFileUnit.equals(similarFileUnit2)){
            return false;
        }

        String uploadDocumentGroupId = this.getUploadDocumentGroupId();
        String uploadDocumentGroupId2 = duplicateCheckResultListDto.getUploadDocumentGroupId();
        if(uploadDocumentGroupId == null ? uploadDocumentGroupId2 != null : !uploadDocumentGroupId.equals(uploadDocumentGroupId2)){
            return false;
        }

        String uploadDocumentGroupName = this.getUploadDocumentGroupName();
        String uploadDocumentGroupName2 = duplicateCheckResultListDto.getUploadDocumentGroupName();
        if(uploadDocumentGroupName == null ? uploadDocumentGroupName2 != null : !uploadDocumentGroupName.equals(uploadDocumentGroupName2)){
            return false;
        }

        String similarDocumentGroupId = this.getSimilarDocumentGroupId();
        String similarDocumentGroupId2 = duplicateCheckResultListDto.getSimilarDocumentGroupId();
        if(similarDocumentGroupId == null ? similarDocumentGroupId2 != null : !similarDocumentGroupId.equals(similarDocumentGroupId2)){
            return false;
        }

        String similarDocumentGroupName = this.getSimilarDocumentGroupName();
        String similarDocumentGroupName2 = duplicateCheckResultListDto.getSimilarDocumentGroupName();
        if(similarDocumentGroupName == null ? similarDocumentGroupName2 != null : !similarDocumentGroupName.equals(similarDocumentGroupName2)){
            return false;
        }

        // Reached only when all fourteen fields match.
        return true;
    }

    /**
     * Returns its argument unchanged with no copy or check, so null in gives null out.
     */
    public static String enum_(String s) {
        return s;
    }
}
