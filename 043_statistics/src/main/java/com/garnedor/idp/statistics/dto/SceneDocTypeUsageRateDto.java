/*
 * Carries a document type's use count, total and usage rate; Lombok @Data adds accessors.
 */
package com.garnedor.idp.statistics.dto;

import lombok.Data;

@Data
public class SceneDocTypeUsageRateDto {
    private Long docTypeId;
    private String docTypeName;
    private Long useCount;
    private Double usageRate;
    private Long total;
}
