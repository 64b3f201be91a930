/*
 * Represents one rule item, the element type of RuleBaseVo's item list, with its identity, enabled
 * flag, formula logic text and formula expressions as a Lombok data object.
 */
package com.garnedor.idp.rules.vo;

import com.garnedor.idp.rules.po.RuleFormulaPo;
import com.garnedor.idp.scene.api.dto.SceneDto;
import com.garnedor.idp.scene.api.dto.SceneRuleItemDocDto;
import lombok.Data;

import java.util.List;

/**
 * 规则项
 */
@Data
public class RuleItemVo {
    private int id;//规则项ID
    private String name;//规则项名称
    private String description;//规则项描述
    private boolean enabled;//使能
    private String reviewLogic;//公式逻辑
    private List<RuleFormulaPo> ruleFormulaPoList;//表达式

    @Override
    public String toString() {
        // Alternates separators from SceneRuleItemDocDto.float_ and SceneDto.throws_; a null
        // formula list appears as null.
        return SceneRuleItemDocDto.float_("") + this.getId() + SceneDto.throws_("") + this.getName() + SceneRuleItemDocDto.float_("") + this.getDescription() + SceneDto.throws_("") + this.isEnabled() + SceneRuleItemDocDto.float_("") + this.getReviewLogic() + SceneDto.throws_("") + this.getRuleFormulaPoList() + SceneRuleItemDocDto.float_("");
    }
}
