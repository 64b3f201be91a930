/*
 * Holds the paging criteria for template projects: a project id and a flag, on top of
 * PageQueryVo's fields. Equals and hashCode leave the inherited fields out.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocumentGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceConfirmDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *
 * @Description 模板项目分页条件查询Query
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DuplicateCheckTemplateProjectQuery extends PageQueryVo {
    /**
     * 项目id
     */
    private String projectId;
    /**
     * 排序分页标识
     */
    private boolean pageFlag;

    public DuplicateCheckTemplateProjectQuery(){
    }

    /**
     * Sets only the two fields declared here. The inherited paging fields keep whatever
     * PageQueryVo's no-argument constructor gives them.
     */
    public DuplicateCheckTemplateProjectQuery(String projectId, boolean pageFlag) {
        this.projectId = projectId;
        this.pageFlag = pageFlag;
    }

    @Override
    public String toString() {
        // Each separator comes from a static helper that is passed an empty string.
        return DuplicateCheckSentenceConfirmDto.super_("")
                + getProjectId() + DuplicateCheckDocumentGroupResult.switch_("")
                + isPageFlag() + DuplicateCheckSentenceConfirmDto.super_("");
    }
}
