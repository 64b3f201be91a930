/*
 * Carries the model to use for duplicate checking and whether it applies immediately; the boxed
 * flag may be null.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckRequestDto {
    /**
     * 指定的模型
     */
    String model;

    /**
     * 是否立即生效
     */
    Boolean immediate;
}
