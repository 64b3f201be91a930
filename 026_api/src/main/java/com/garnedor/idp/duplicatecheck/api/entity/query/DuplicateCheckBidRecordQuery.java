/*
 * Filters for looking up bid duplicate-check records: a project id and a paging flag, added to the
 * paging data inherited from PageQueryVo; Lombok equality ignores those inherited fields.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultListDto;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 投标查重记录查询
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class DuplicateCheckBidRecordQuery extends PageQueryVo {
    private String projectId;
    /**
     * Primitive, so false unless set.
     */
    private boolean pageFlag;

    @Override
    public String toString() {
        // Puts a helper string first, then appends each field followed by another helper string.
        return new StringBuilder()
                .insert(0, DuplicateCheckResultListDto.enum_(""))
                .append(getProjectId()).append(DuplicateCheckResultListDto.enum_(""))
                .append(isPageFlag()).append(DuplicateCheckResultListDto.enum_("")).toString();
    }
}
