/*
 * Carries a rule library's use count, total and usage rate; Lombok @Data adds accessors.
 */
package com.garnedor.idp.statistics.dto;

import lombok.Data;

@Data
public class RuleLibUsageRateDto {
    private Long ruleLibId;
    private String libName;
    private Long useCount;
    private Double usageRate;
    private Long total;
}
