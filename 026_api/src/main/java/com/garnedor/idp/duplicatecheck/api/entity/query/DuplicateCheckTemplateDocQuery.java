/*
 * Holds the filters for a template-file lookup: a project id, a file name and a paging switch.
 * Lombok generates accessors, and its equals and hashCode use only these three fields and ignore
 * the PageQueryVo parent. The explicit toString replaces Lombok's generated text.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckExcludeLib;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 模板文件查询实体
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DuplicateCheckTemplateDocQuery extends PageQueryVo {
    /**
     * 项目id
     */
    private String templateProjectId;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 是否分页
     * */
    private boolean pageFlag;

    public DuplicateCheckTemplateDocQuery() {
    }

    public DuplicateCheckTemplateDocQuery(String templateProjectId, String fileName, boolean pageFlag) {
        this.templateProjectId = templateProjectId;
        this.fileName = fileName;
        this.pageFlag = pageFlag;
    }

    @Override
    public String toString() {
        // Alternates values from two static helpers, each called with an empty string, with the
        // three fields. The second helper's value closes the text, and a null fileName appears as
        // null.
        return new StringBuilder()
                .insert(0, DuplicateCheckExcludeLib.abstract_(""))
                .append(getTemplateProjectId())
                .append(DuplicateCheckBidDocument.while_("")).append(getFileName())
                .append(DuplicateCheckExcludeLib.abstract_("")).append(isPageFlag())
                .append(DuplicateCheckBidDocument.while_("")).toString();
    }
}
