/*
 * Row tying a coded extraction to a formula, a rule and a rule item by integer ids.
 */
package com.garnedor.idp.rules.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import lombok.Data;

@Data
public class RuleExtractPo extends LogicDeleteAuditInfoDto {
    private int id;
    private String name;
    private String code;
    private int formulaId;
    private int ruleId;
    private int ruleItemId;
}
