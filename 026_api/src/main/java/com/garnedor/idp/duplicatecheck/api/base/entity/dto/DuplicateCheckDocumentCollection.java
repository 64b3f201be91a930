/*
 * Groups the documents waiting to be checked for one project, together with a model value.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 多文件同一项目查重文档集合对象
 */
@Data
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckDocumentCollection {
    /**
     * 项目id
     */
    private String projectId;
    /**
     * 待查重信息
     */
    private List<DuplicateCheckDocument> pendingInfoList;

    /**
     * 模型
     */
    private String model;

    @Override
    public String toString() {
        // Each entry of pendingInfoList prints through its own toString, so every field of each
        // nested document appears, the file included.
        return DuplicateCheckSimilarityInfo.void_("") + getProjectId()
                + DuplicateCheckGroupResult.throws_("") + getPendingInfoList()
                + DuplicateCheckSimilarityInfo.void_("") + getModel()
                + DuplicateCheckGroupResult.throws_("");
    }
}
