/*
 * Holds the input for fetching one compare record's result: a task id and a diff type, added to
 * whatever IDPApiRequestDto carries.
 */
package com.garnedor.idp.compare.api.dto;

import com.garnedor.idp.common.dtobase.IDPApiRequestDto;
import com.garnedor.idp.compare.entity.comparator.DiffMapping;
import com.garnedor.idp.compare.entity.query.CompareExcelSheetQuery;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 获取对比记录对比结果入参
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DocumentCompareResultRequestDto extends IDPApiRequestDto {

    private Long taskId;

    /**
     * A primitive int, so an unset value reads as 0, while taskId stays null.
     */
    private int diffType;

    public int getDiffType() {
        return diffType;
    }

    public void setDiffType(int diffType) {
        this.diffType = diffType;
    }

    @Override
    public String toString() {
        // Only taskId and diffType appear here; fields inherited from IDPApiRequestDto are left
        // out of this text.
        return new StringBuilder()
                .insert(0, DiffMapping.do_(""))
                .append(getTaskId()).append(CompareExcelSheetQuery.else_("")).append(getDiffType())
                .append(DiffMapping.do_("")).toString();
    }
}
