/*
 * Filter for listing bid records of one project, with the page settings inherited from
 * PageQueryVo.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DuplicateCheckBidRecordQuery extends PageQueryVo {

    /**
     * Sets only the project and the paging flag and leaves the inherited page fields at their
     * defaults.
     */
    public DuplicateCheckBidRecordQuery(String projectId, boolean pageFlag) {
        this.projectId = projectId;
        this.pageFlag = pageFlag;
    }

    /**
     * 项目id
     */
    private String projectId;

    /**
     * 是否分页
     */
    private boolean pageFlag;
}
