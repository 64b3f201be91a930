/*
 * Carries a scene's total and passed counts plus a pass rate, with Lombok-generated accessors.
 */
package com.garnedor.idp.statistics.dto;

import lombok.Data;

@Data
public class RuleItemPassRateDto {
    private Long sceneId;
    private String sceneName;
    private Long totalCount;
    private Long passCount;
    private Double passRate;
}
