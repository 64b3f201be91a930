/*
 * Holds the project id and paging switch for a template-project lookup. Lombok generates
 * accessors, and its equality covers just these two fields, leaving out inherited PageQueryVo
 * state.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckExcludeLib;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 模板项目查询实体
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DuplicateCheckTemplateProjectQuery extends PageQueryVo {

    /**
     * 项目id
     */
    private String projectId;

    /**
     * 是否分页
     * */
    private boolean pageFlag;

    /**
     * Leaves projectId null and pageFlag false until the setters are called.
     */
    public DuplicateCheckTemplateProjectQuery() {
    }

    public DuplicateCheckTemplateProjectQuery(String projectId, boolean pageFlag) {
        this.projectId = projectId;
        this.pageFlag = pageFlag;
    }

    @Override
    public String toString() {
        // Surrounds the two fields with values from static helper calls given empty strings.
        // Unlike the template-file query, it opens and closes with the same helper's value.
        return new StringBuilder()
                .insert(0, DuplicateCheckExcludeLib.abstract_(""))
                .append(getProjectId())
                .append(DuplicateCheckBidDocument.while_("")).append(isPageFlag())
                .append(DuplicateCheckExcludeLib.abstract_("")).toString();
    }
}
