/*
 * Carries the filters for a rule-item query (library id, item name, level and the enabled and
 * configured flags) with Lombok-generated accessors. Its toString joins these fields with
 * separator strings.
 */
package com.garnedor.idp.rule.api.vo;

import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import lombok.Data;

@Data
public class RuleItemGroupQueryVo {

    private Long ruleLibId;

    private String ruleItemName;

    private String ruleItemLevel;

    private Integer enabled;

    private Integer configured;

    /**
     * The separators alternate between FormulaParamDto.case_ and RuleImportVo.boolean_, and a null
     * filter prints as null.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, FormulaParamDto.case_(""))
                .append(getRuleLibId()).append(RuleImportVo.boolean_(""))
                .append(getRuleItemName()).append(FormulaParamDto.case_(""))
                .append(getRuleItemLevel()).append(RuleImportVo.boolean_("")).append(getEnabled())
                .append(FormulaParamDto.case_("")).append(getConfigured())
                .append(RuleImportVo.boolean_("")).toString();
    }
}
