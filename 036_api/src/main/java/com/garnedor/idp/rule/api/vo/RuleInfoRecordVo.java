/*
 * Data holder linking a rule result to its library, item and business key.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;

@Data
public class RuleInfoRecordVo {
    private Long id;
    private Long ruleLibId;
    private Long ruleItemId;
    private Integer result;
    private String businessKey;
}
