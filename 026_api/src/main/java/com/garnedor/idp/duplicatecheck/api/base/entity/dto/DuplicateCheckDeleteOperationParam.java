/*
 * Carries a project id and the ids of the documents to delete from it, as one request parameter.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 删除文档参数
 */
@Data
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckDeleteOperationParam {
    /**
     * 项目id
     */
    private String projectId;
    /**
     * 文档id列表
     */
    private List<String> documentIdList;

    @Override
    public String toString() {
        // Prints the project id and then the document id list, framed by fragments from the
        // throws_ and while_ helpers; a null list prints as null.
        return DuplicateCheckGroupResult.throws_("") + getProjectId()
                + DuplicateCheckDocumentParam.while_("") + getDocumentIdList()
                + DuplicateCheckGroupResult.throws_("");
    }
}
