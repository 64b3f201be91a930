/*
 * Wraps a project entity and adds chapter and document lists. Its static toDto methods convert one
 * entity or a list of entities.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckProject;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;

/**
 * 项目信息dto
 */
@EqualsAndHashCode(callSuper = false)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckProjectDto extends DuplicateCheckProject {

    private List<DuplicateCheckChapterDto> chapterList;

    private List<DuplicateCheckDocDto> documentInfoList;
    /**
     * The parent constructor receives the project, and both list fields stay null.
     */
    public DuplicateCheckProjectDto (DuplicateCheckProject project) {
        super(project);
    }

    /**
     * A null entity gives a null result rather than an exception.
     */
    public static DuplicateCheckProjectDto toDto(DuplicateCheckProject data) {
        if (null == data) {
            return null;
        }
        return new DuplicateCheckProjectDto(data);
    }

    /**
     * A null or empty list gives a new, modifiable empty list, so callers need not check for null.
     * Otherwise each entity is wrapped in input order, so three projects give three DTOs.
     */
    public static List<DuplicateCheckProjectDto> toDto(List<DuplicateCheckProject> data) {
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        List<DuplicateCheckProjectDto> res = new ArrayList<>();
        for (DuplicateCheckProject date: data) {
            res.add(new DuplicateCheckProjectDto(date));
        }
        return res;
    }

    /**
     * Prints only the two lists, not the inherited project fields.
     */
    @Override
    public String toString() {
        return DuplicateCheckSentenceConfirmDto.private_("") + getChapterList()
                + DuplicateCheckDocumentGroupResult.package_("") + getDocumentInfoList()
                + DuplicateCheckSentenceConfirmDto.private_("");
    }
}
