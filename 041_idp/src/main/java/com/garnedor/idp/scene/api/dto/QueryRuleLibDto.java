/*
 * Carries a rule library id and name plus a list of RuleLibVo entries, which the one-argument
 * constructor seeds with a single entry.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.scene.api.mcp.StyleRuleItemMcpDto;
import lombok.Data;
import lombok.RequiredArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@RequiredArgsConstructor
public class QueryRuleLibDto {
    private long ruleLibId;
    private String ruleLibName;
    private List<RuleLibVo> ruleLibVoList = new ArrayList<>();

    /**
     * The list's field initializer runs before this body, so add succeeds; ruleLibId stays 0 and
     * ruleLibName stays null until set.
     */
    public QueryRuleLibDto(RuleLibVo ruleLibVo){
        this.ruleLibVoList.add(ruleLibVo);
    }

    @Override
    public String toString() {
        // Separators come from StyleRuleItemMcpDto.case_ and GroupSceneDto.continue_ alternately,
        // with GroupSceneDto.continue_ last.
        return new StringBuilder()
                .append(StyleRuleItemMcpDto.case_(""))
                .append(this.getRuleLibId())
                .append(GroupSceneDto.continue_(""))
                .append(this.getRuleLibName())
                .append(StyleRuleItemMcpDto.case_(""))
                .append(this.getRuleLibVoList())
                .append(GroupSceneDto.continue_(""))
                .toString();
    }
}
