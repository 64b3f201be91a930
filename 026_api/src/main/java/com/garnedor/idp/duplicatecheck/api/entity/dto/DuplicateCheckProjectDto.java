/*
 * Extends the stored project record with its chapter DTOs, document DTOs and a document count. The
 * toDto methods wrap records through the copying constructor and leave these three fields null, to
 * be filled by setters afterwards; unlike DuplicateCheckDocDto they handle null and empty input.
 * equals and hashCode use only the three added fields.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class DuplicateCheckProjectDto extends DuplicateCheckProject {

    //节dto
    private List<DuplicateCheckChapterDto> chapterList;

    //文档dto
    private List<DuplicateCheckDocDto> documentInfoList;

    /**
     * Boxed and with no default, so it stays null until set; nothing here ties it to the size of
     * documentInfoList.
     */
    private Integer docNumber;

    public DuplicateCheckProjectDto() {
    }

    /**
     * Stores the lists as given, without copying.
     */
    public DuplicateCheckProjectDto(List<DuplicateCheckChapterDto> chapterList, List<DuplicateCheckDocDto> documentInfoList, Integer docNumber) {
        this.chapterList = chapterList;
        this.documentInfoList = documentInfoList;
        this.docNumber = docNumber;
    }

    public List<DuplicateCheckChapterDto> getChapterList() {
        return chapterList;
    }

    public List<DuplicateCheckDocDto> getDocumentInfoList() {
        return documentInfoList;
    }

    public Integer getDocNumber() {
        return docNumber;
    }

    public void setChapterList(List<DuplicateCheckChapterDto> chapterList) {
        this.chapterList = chapterList;
    }

    public void setDocumentInfoList(List<DuplicateCheckDocDto> documentInfoList) {
        this.documentInfoList = documentInfoList;
    }

    public void setDocNumber(Integer docNumber) {
        this.docNumber = docNumber;
    }

    @Override
    public String toString() {
        // Alternates field values with helper strings from two other classes; null lists print as
        // null.
        return new StringBuilder()
                .insert(0, GroupDuplicateCheckResponseDto.null_(""))
                .append(getChapterList()).append(DuplicateCheckSentenceConfirmDto.long_(""))
                .append(getDocumentInfoList()).append(GroupDuplicateCheckResponseDto.null_(""))
                .append(getDocNumber()).append(DuplicateCheckSentenceConfirmDto.long_(""))
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckProjectDto)) return false;
        DuplicateCheckProjectDto other = (DuplicateCheckProjectDto) o;
        if (!other.canEqual(this)) return false;
        // Null-safe comparisons: two null fields count as equal, one null and one set do not.
        Object this$docNumber = this.getDocNumber();
        Object other$docNumber = other.getDocNumber();
        if (this$docNumber == null ? other$docNumber != null : !this$docNumber.equals(other$docNumber)) return false;
        Object this$chapterList = this.getChapterList();
        Object other$chapterList = other.getChapterList();
        if (this$chapterList == null ? other$chapterList != null : !this$chapterList.equals(other$chapterList))
            return false;
        Object this$documentInfoList = this.getDocumentInfoList();
        Object other$documentInfoList = other.getDocumentInfoList();
        if (this$documentInfoList == null ? other$documentInfoList != null : !this$documentInfoList.equals(other$documentInfoList))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckProjectDto;
    }

    @Override
    public int hashCode() {
        // E.g. all three fields null give 1*59+43=102, then 102*59+43=6061, then
        // 6061*59+43=357642.
        final int PRIME = 59;
        int result = 1;
        Object $docNumber = this.getDocNumber();
        result = result * PRIME + ($docNumber == null ? 43 : $docNumber.hashCode());
        Object $chapterList = this.getChapterList();
        result = result * PRIME + ($chapterList == null ? 43 : $chapterList.hashCode());
        Object $documentInfoList = this.getDocumentInfoList();
        result = result * PRIME + ($documentInfoList == null ? 43 : $documentInfoList.hashCode());
        return result;
    }

    /**
     * Only the parent constructor runs, so chapterList, documentInfoList and docNumber are null
     * afterwards.
     */
    public DuplicateCheckProjectDto(DuplicateCheckProject po){
        super(po);
    }
    public static List<DuplicateCheckProjectDto> toDto(List<DuplicateCheckProject> po){
        // CollectionUtils.isEmpty is true for null and for an empty list, so both cases return a
        // new empty list rather than null.
        if (CollectionUtils.isEmpty(po)){
            return new ArrayList<>();
        }
        List<DuplicateCheckProjectDto> projectDtos = new ArrayList<>();
        // One DTO per record, in input order.
        for(DuplicateCheckProject p : po){
            DuplicateCheckProjectDto projectDto = new DuplicateCheckProjectDto(p);
            projectDtos.add(projectDto);
        }
        return projectDtos;
    }

    public static  DuplicateCheckProjectDto toDto(DuplicateCheckProject po){
        // Null input gives null rather than an empty DTO, so callers must check the result.
        if (po==null){
            return null;
        }
        DuplicateCheckProjectDto projectDto = new DuplicateCheckProjectDto(po);
        return projectDto;
    }
}
