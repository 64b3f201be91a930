/*
 * Carries a duplicate-check progress value as an API response. Equality ignores the parent's
 * state.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.common.dtobase.IDPApiResponseDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查重进度
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DuplicateCheckProcess extends IDPApiResponseDto<DuplicateCheckProcess> {

    /**
     * 进度
     */
    private int process;

    @Override
    public String toString() {
        return DuplicateCheckDocumentGroupResult.package_("") + getProcess()
                + DuplicateCheckSentenceConfirmDto.private_("");
    }
}
