/*
 * Holds one rule item with its feedback count; Lombok @Data generates accessors.
 */
package com.garnedor.idp.statistics.dto;

import lombok.Data;

@Data
public class FeedbackHighFreqDto {
    private Long ruleItemId;
    private String ruleItemName;
    private Long feedbackCount;
}
