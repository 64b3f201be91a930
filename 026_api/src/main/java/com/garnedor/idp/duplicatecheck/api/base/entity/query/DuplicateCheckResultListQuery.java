/*
 * Filters a paged listing of duplicate-check results by project, uploaded document and its group,
 * and similar document and its group.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes only the six fields declared here, in declaration order, and none
 * of the inherited paging fields.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckResultListQuery extends PageQueryVo {
    /**
     * 项目标识
     */
    private String projectId;

    /**
     * 上传文件标识
     */
    private String uploadDocumentId;

    /**
     * 上传文件所在编组标识
     */
    private String uploadGroupId;


    /**
     * 相似文件标识
     */
    private String similarDocumentId;

    /**
     * 相似文件组标识
     */
    private String similarDocumentGroupId;

    /**
     * This is false when unset, unlike the sentence query, where paging starts as true.
     */
    private boolean pageFlag;

}
