/*
 * Extends the stored document record with per-document results, sentences, a project name and a
 * repeat count. The toDto methods wrap records through the copying constructor, which leaves these
 * added fields at their defaults until setters fill them. equals and hashCode read every field
 * through its getter, so the null-to-zero rule of getRepeatDocCount applies to both and keeps them
 * consistent. Only the four fields declared here take part in equality; inherited fields are not
 * compared.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DuplicateCheckDocDto extends DuplicateCheckDoc {

    /**
     * Starts as an empty list so a new or wrapped instance has a list to read; the four-argument
     * constructor and setResultList replace it and may leave it null.
     */
    private List<DuplicateCheckResultDto> resultList = new ArrayList<>();

    private List<DuplicateCheckSentenceDto> sentenceList;

    private String projectName;

    private Integer repeatDocCount;

    public DuplicateCheckDocDto() {
    }

    /**
     * Field initializers run before this body, so a null argument replaces the default empty
     * resultList with null.
     */
    public DuplicateCheckDocDto(List<DuplicateCheckResultDto> resultList, List<DuplicateCheckSentenceDto> sentenceList,
                                Integer repeatDocCount, String projectName) {
        this.resultList = resultList;
        this.sentenceList = sentenceList;
        this.repeatDocCount = repeatDocCount;
        this.projectName = projectName;
    }

    public Integer getRepeatDocCount() {
        // Null is reported as 0, so callers never get null here; an unset count and an explicit 0
        // read the same, which also makes such objects equal and hash alike.
        return repeatDocCount == null ? 0 : repeatDocCount;
    }

    public void setRepeatDocCount(Integer repeatDocCount) {
        this.repeatDocCount = repeatDocCount;
    }

    public List<DuplicateCheckResultDto> getResultList() {
        return resultList;
    }

    public List<DuplicateCheckSentenceDto> getSentenceList() {
        return sentenceList;
    }

    public void setResultList(List<DuplicateCheckResultDto> results) {
        this.resultList = results;
    }

    public void setSentenceList(List<DuplicateCheckSentenceDto> sentences) {
        this.sentenceList = sentences;
    }

    public void setProjectName(String projectName) {
        // When the incoming name equals the string returned by
        // DuplicateCheckResultListDto.enum_(""), an empty string is stored instead; any other
        // value is stored as given.
        if (Objects.equals(projectName, DuplicateCheckResultListDto.enum_(""))){
            this.projectName="";
            return;
        }
        this.projectName = projectName;
    }

    /**
     * Copies the record through the parent constructor; the field initializers then run, so
     * resultList is an empty list and the other three added fields are null.
     */
    public DuplicateCheckDocDto(DuplicateCheckDoc po) {
        super(po);
    }

    /**
     * Wraps each record in order, one DTO per element, duplicates included; the list must be
     * non-null because the for-each loop dereferences it, while an empty list yields an empty
     * result.
     */
    public static List<DuplicateCheckDocDto> toDto(List<DuplicateCheckDoc> po) {
        List<DuplicateCheckDocDto> docDtos = new ArrayList<>();
        for (DuplicateCheckDoc p : po) {
            DuplicateCheckDocDto docDto = new DuplicateCheckDocDto(p);
            docDtos.add(docDto);
        }
        return docDtos;
    }

    public static DuplicateCheckDocDto toDto(DuplicateCheckDoc po) {
        DuplicateCheckDocDto docDto = new DuplicateCheckDocDto(po);
        return docDto;
    }

    public String getProjectName() {
        return projectName;
    }

    @Override
    public String toString() {
        // Puts a helper string first, then appends each field value followed by another helper
        // string; list fields print through their own toString and null prints as null.
        return new StringBuilder()
                .insert(0, DuplicateCheckBidDocument.while_(""))
                .append(getResultList()).append(DuplicateCheckResultListDto.enum_(""))
                .append(getSentenceList()).append(DuplicateCheckBidDocument.while_(""))
                .append(getRepeatDocCount()).append(DuplicateCheckResultListDto.enum_(""))
                .append(getProjectName()).append(DuplicateCheckBidDocument.while_(""))
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckDocDto)) return false;
        DuplicateCheckDocDto other = (DuplicateCheckDocDto) o;
        // Asking the other side's canEqual keeps the result symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        // Values come through the getters, so the repeat count is never null here and its null
        // branch never applies.
        Integer this$repeatDocCount = this.getRepeatDocCount();
        Integer other$repeatDocCount = other.getRepeatDocCount();
        if (this$repeatDocCount == null ? other$repeatDocCount != null : !this$repeatDocCount.equals(other$repeatDocCount))
            return false;
        Object this$resultList = this.getResultList();
        Object other$resultList = other.getResultList();
        if (this$resultList == null ? other$resultList != null : !this$resultList.equals(other$resultList))
            return false;
        Object this$sentenceList = this.getSentenceList();
        Object other$sentenceList = other.getSentenceList();
        if (this$sentenceList == null ? other$sentenceList != null : !this$sentenceList.equals(other$sentenceList))
            return false;
        Object this$projectName = this.getProjectName();
        Object other$projectName = other.getProjectName();
        if (this$projectName == null ? other$projectName != null : !this$projectName.equals(other$projectName))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckDocDto;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals in the same order, with multiplier 59 and 43 for null;
        // e.g. a freshly copied instance (count 0, empty resultList, null sentences and name)
        // gives 59, then 59*59+1=3482, then 3482*59+43=205481, then 205481*59+43=12123422.
        // Overflow wraps silently.
        final int PRIME = 59;
        int result = 1;
        Integer $repeatDocCount = this.getRepeatDocCount();
        result = result * PRIME + ($repeatDocCount == null ? 43 : $repeatDocCount.hashCode());
        Object $resultList = this.getResultList();
        result = result * PRIME + ($resultList == null ? 43 : $resultList.hashCode());
        Object $sentenceList = this.getSentenceList();
        result = result * PRIME + ($sentenceList == null ? 43 : $sentenceList.hashCode());
        Object $projectName = this.getProjectName();
        result = result * PRIME + ($projectName == null ? 43 : $projectName.hashCode());
        return result;
    }
}
