/*
 * Holds request options for a duplicate check: whether to process at once and which model to use.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DuplicateCheckRequestDto {

    /**
     * 是否立即处理
     */
    Boolean immediate;

    /**
     * 处理用模型
     */
    String model;

    /**
     * Note the argument order: the model comes first, then the flag.
     */
    public DuplicateCheckRequestDto(String model, Boolean immediate) {
        this.model = model;
        this.immediate = immediate;
    }

    /**
     * The null fields are printed as "null".
     */
    @Override
    public String toString() {
        return DuplicateCheckSimilarityInfoQuery.native_("") + getModel()
                + DuplicateCheckSimilarityInfoQuery.native_("") + getImmediate()
                + DuplicateCheckSimilarityInfoQuery.native_("");
    }

}
