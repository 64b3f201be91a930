/*
 * Holds the project id used to identify a duplicate-check report. Lombok supplies the accessors
 * and both constructors.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DuplicateCheckReport {

    /**
     * 项目id
     */
    private String projectId;

    @Override
    public String toString() {
        return DuplicateCheckGroupResult.public_("") + getProjectId()
                + DuplicateCheckDocumentParam.abstract_("");
    }
}
