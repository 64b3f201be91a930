/*
 * Wraps a stored duplicate-check project record in a DTO that adds chapter, document and
 * table-config lists plus a document count, none of which the converters fill in. Both toDto
 * overloads build each DTO through the constructor that hands the record to the parent
 * constructor, and they differ only in how they handle missing input.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTableConfig;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.collections.CollectionUtils;

/**
 * 型检测项目信息表
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DuplicateCheckProjectDto extends DuplicateCheckProject {

    private List<DuplicateCheckChapterDto> chapterList;

    private List<DuplicateCheckDocDto> docList;

    private List<DuplicateCheckTableConfig> tableConfigList;

    /**
     * 文件数量
     */
    private Integer docNumber;

    public DuplicateCheckProjectDto(DuplicateCheckProject baseInfo) {
        super(baseInfo);
    }

    /**
     * Null input gives null rather than an empty DTO, so callers must null-check the result.
     */
    public static DuplicateCheckProjectDto toDto(DuplicateCheckProject baseInfo) {
        if (baseInfo == null) {
            return null;
        }
        return new DuplicateCheckProjectDto(baseInfo);
    }

    /**
     * A null or empty list yields a new empty ArrayList, never null; otherwise order and size are
     * kept, so three records give three DTOs.
     */
    public static List<DuplicateCheckProjectDto> toDto(List<DuplicateCheckProject> baseInfoList) {
        if (CollectionUtils.isEmpty(baseInfoList)) {
            return new ArrayList<>();
        }
        List<DuplicateCheckProjectDto> baseInfoDtoList = new ArrayList<>();
        for (DuplicateCheckProject baseInfo : baseInfoList) {
            baseInfoDtoList.add(new DuplicateCheckProjectDto(baseInfo));
        }
        return baseInfoDtoList;
    }
}
