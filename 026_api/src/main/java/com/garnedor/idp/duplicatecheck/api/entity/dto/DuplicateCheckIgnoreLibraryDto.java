/*
 * Extends the ignore-library record with a global ignore flag and a sentence text, both plain
 * strings set by constructor or setters. equals and hashCode use only these two added fields and
 * no inherited state, so two DTOs over different records with the same flag and sentence are
 * equal. toString wraps the two values between helper strings.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckIgnoreLibrary;

public class DuplicateCheckIgnoreLibraryDto extends DuplicateCheckIgnoreLibrary {
    private String globalIgnoreFlag;
    private String sentence;

    public DuplicateCheckIgnoreLibraryDto() {
    }

    /**
     * Sets only the two added fields; the parent is built through its no-argument constructor.
     */
    public DuplicateCheckIgnoreLibraryDto(String globalIgnoreFlag, String sentence) {
        this.globalIgnoreFlag = globalIgnoreFlag;
        this.sentence = sentence;
    }

    public void setGlobalIgnoreFlag(String globalIgnoreFlag) {
        this.globalIgnoreFlag = globalIgnoreFlag;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getGlobalIgnoreFlag() {
        return globalIgnoreFlag;
    }

    public String getSentence() {
        return sentence;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, GroupDuplicateCheckResponseDto.null_(""))
                .append(getGlobalIgnoreFlag()).append(DuplicateCheckResultListDto.enum_(""))
                .append(getSentence()).append(GroupDuplicateCheckResponseDto.null_(""))
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckIgnoreLibraryDto)) return false;
        DuplicateCheckIgnoreLibraryDto other = (DuplicateCheckIgnoreLibraryDto) o;
        if (!other.canEqual(this)) return false;
        // Null-safe comparisons: two null flags or sentences count as equal, one null and one set
        // do not.
        Object this$globalIgnoreFlag = this.getGlobalIgnoreFlag();
        Object other$globalIgnoreFlag = other.getGlobalIgnoreFlag();
        if (this$globalIgnoreFlag == null ? other$globalIgnoreFlag != null : !this$globalIgnoreFlag.equals(other$globalIgnoreFlag))
            return false;
        Object this$sentence = this.getSentence();
        Object other$sentence = other.getSentence();
        if (this$sentence == null ? other$sentence != null : !this$sentence.equals(other$sentence)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckIgnoreLibraryDto;
    }

    @Override
    public int hashCode() {
        // E.g. flag and sentence both null give 1*59+43=102, then 102*59+43=6061.
        final int PRIME = 59;
        int result = 1;
        Object $globalIgnoreFlag = this.getGlobalIgnoreFlag();
        result = result * PRIME + ($globalIgnoreFlag == null ? 43 : $globalIgnoreFlag.hashCode());
        Object $sentence = this.getSentence();
        result = result * PRIME + ($sentence == null ? 43 : $sentence.hashCode());
        return result;
    }
}
