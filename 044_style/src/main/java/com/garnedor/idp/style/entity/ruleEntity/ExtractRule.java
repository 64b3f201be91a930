/*
 * Holds one ExtractSettings value as a Lombok data bean with no-argument and all-argument
 * constructors.
 */
package com.garnedor.idp.style.entity.ruleEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExtractRule {

    /**
     * 抽取设置
     */
    private ExtractSettings extractSettings;
}
