/*
 * Holds a grouped duplicate-check request: a list of GroupQueryDto entries plus two limits, topn
 * and topm. getTopm substitutes 3 when the stored value is below 1. equals, hashCode and toString
 * read through the getters, so requests storing topm 0 and -5 compare and hash alike, both as if
 * topm were 3.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;

import java.util.List;

public class GroupDuplicateRequestDto {

    /**
     * topn
     * 句重只显示前topn条相似的句子
     * 重复字数显示与之重复的字重最多的topn篇文档
     */
    private int topn;

    /**
     * No default is stored; when unset this stays 0 and getTopm reports 3.
     */
    private int topm;


    private List<GroupQueryDto> groupQueryDtoList;

    public void setGroupQueryDtoList(List<GroupQueryDto> groupQueryDtoList) {
        this.groupQueryDtoList = groupQueryDtoList;
    }

    public List<GroupQueryDto> getGroupQueryDtoList() {
        return this.groupQueryDtoList;
    }

    public void setTopm(int topm) {
        this.topm = topm;
    }

    /**
     * Any stored value below 1, including the 0 left by the no-argument constructor, reads as 3;
     * values of 1 or more pass through, e.g. 5 gives 5. The setter still stores the raw value.
     */
    public int getTopm() {

        if (this.topm < 1) {
            return 3;
        }
        return this.topm;
    }

    public void setTopn(int topn) {
        this.topn = topn;
    }

    /**
     * Unlike topm, there is no fallback here: 0 or a negative value is returned as stored.
     */
    public int getTopn() {
        return this.topn;
    }

    /**
     * Takes topm before topn, the reverse of their declaration order, so swapped arguments
     * silently swap the limits.
     */
    public GroupDuplicateRequestDto(int topm, int topn,List<GroupQueryDto> groupQueryDtoList) {
        this.topm = topm;
        this.topn = topn;
        this.groupQueryDtoList = groupQueryDtoList;
    }

    public GroupDuplicateRequestDto() {
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GroupDuplicateRequestDto;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GroupDuplicateRequestDto)) return false;
        final GroupDuplicateRequestDto other = (GroupDuplicateRequestDto) o;
        if (!other.canEqual(this)) return false;
        // Compares effective getter values, not the raw topm fields.
        if (this.getTopm() != other.getTopm()) return false;
        if (this.getTopn() != other.getTopn()) return false;
        final Object this$groupQueryDtoList = this.getGroupQueryDtoList();
        final Object other$groupQueryDtoList = other.getGroupQueryDtoList();
        if (this$groupQueryDtoList == null ? other$groupQueryDtoList != null : !this$groupQueryDtoList.equals(other$groupQueryDtoList))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getTopm();
        result = result * PRIME + this.getTopn();
        final Object $groupQueryDtoList = this.getGroupQueryDtoList();
        result = result * PRIME + ($groupQueryDtoList == null ? 43 : $groupQueryDtoList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Uses getTopm, so the printed topm is the effective value, not the stored one.
        return DuplicateCheckSimilarityInfoQuery.switch_("") + this.getTopm() + DuplicateCheckDocumentGroupResult.switch_("") + this.getTopn() + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getGroupQueryDtoList() + DuplicateCheckDocumentGroupResult.switch_("");
    }
}
