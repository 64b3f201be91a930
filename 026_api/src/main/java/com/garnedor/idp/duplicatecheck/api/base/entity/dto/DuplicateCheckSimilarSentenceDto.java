/*
 * Holds four text values about a matched document on top of the inherited similar-sentence record:
 * an id, a file size and unit kept as strings, and a creator. Equality and hashing are built from
 * just these four values through their getters. canEqual lets a subclass refuse equality with this
 * type, and toString joins the values with the results of static helper calls on parameter
 * classes.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckGroupParam;

public class DuplicateCheckSimilarSentenceDto extends DuplicateCheckSimilarSentence {
    private String similarityDocId;
    /**
     * Kept as a String next to fileUnit rather than as a number, so nothing here parses or
     * converts sizes; equals compares both as plain text.
     */
    private String fileSize;
    private String fileUnit;
    private String creator;

    public DuplicateCheckSimilarSentenceDto() {
    }

    public String getFileUnit() {
        return this.fileUnit;
    }

    /**
     * Null fields print as "null" through string concatenation, and fields inherited from the
     * parent type aren't included.
     */
    public String toString() {
        return DuplicateCheckGroupParam.strictfp_("") + this.getSimilarityDocId() + DuplicateCheckDocumentParam.while_("") + this.getFileSize() + DuplicateCheckGroupParam.strictfp_("") + this.getFileUnit() + DuplicateCheckDocumentParam.while_("") + this.getCreator() + DuplicateCheckGroupParam.strictfp_("");
    }

    public void setSimilarityDocId(String similarityDocId) {
        this.similarityDocId = similarityDocId;
    }

    public void setFileUnit(String fileUnit) {
        this.fileUnit = fileUnit;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Two instances are equal when each of the four fields declared here is equal or null on both
     * sides; inherited fields aren't compared, so records that differ only there still count as
     * equal.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DuplicateCheckSimilarSentenceDto)) {
            return false;
        } else {
            DuplicateCheckSimilarSentenceDto other = (DuplicateCheckSimilarSentenceDto)o;
            // Asking the other object's canEqual keeps equality symmetric when a subclass
            // overrides canEqual to refuse this type.
            if (!other.canEqual(this)) {
                return false;
            } else {
                label59: {
                    Object this$similarityDocId = this.getSimilarityDocId();
                    Object other$similarityDocId = other.getSimilarityDocId();
                    if (this$similarityDocId == null) {
                        if (other$similarityDocId == null) {
                            break label59;
                        }
                    } else if (this$similarityDocId.equals(other$similarityDocId)) {
                        break label59;
                    }

                    return false;
                }

                Object this$fileSize = this.getFileSize();
                Object other$fileSize = other.getFileSize();
                if (this$fileSize == null) {
                    if (other$fileSize != null) {
                        return false;
                    }
                } else if (!this$fileSize.equals(other$fileSize)) {
                    return false;
                }

                label45: {
                    Object this$fileUnit = this.getFileUnit();
                    Object other$fileUnit = other.getFileUnit();
                    if (this$fileUnit == null) {
                        if (other$fileUnit == null) {
                            break label45;
                        }
                    } else if (this$fileUnit.equals(other$fileUnit)) {
                        break label45;
                    }

                    return false;
                }

                Object this$creator = this.getCreator();
                Object other$creator = other.getCreator();
                if (this$creator == null) {
                    if (other$creator != null) {
                        return false;
                    }
                } else if (!this$creator.equals(other$creator)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Overriding this in a subclass stops that subclass from comparing equal to plain instances of
     * this type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DuplicateCheckSimilarSentenceDto;
    }

    /**
     * Folds the four fields in the same order as equals, each step multiplying by 59 and adding
     * the field's hash, or 43 for null. With all four null: 1*59+43=102, 102*59+43=6061,
     * 6061*59+43=357642, 357642*59+43=21100921.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $similarityDocId = this.getSimilarityDocId();
        result = result * PRIME + ($similarityDocId == null ? 43 : $similarityDocId.hashCode());
        Object $fileSize = this.getFileSize();
        result = result * PRIME + ($fileSize == null ? 43 : $fileSize.hashCode());
        Object $fileUnit = this.getFileUnit();
        result = result * PRIME + ($fileUnit == null ? 43 : $fileUnit.hashCode());
        Object $creator = this.getCreator();
        result = result * PRIME + ($creator == null ? 43 : $creator.hashCode());
        return result;
    }

    public String getCreator() {
        return this.creator;
    }

    public String getSimilarityDocId() {
        return this.similarityDocId;
    }
}
