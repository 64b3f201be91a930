/*
 * Holds one rule entry: an int id, the id of the item it belongs to and a formula string, plus the
 * audit and logical-delete state of its superclass. Equality compares both ints first and then the
 * formula, with a null formula matching only another null one. HashCode folds the same three
 * values in the same order, so equal objects always hash alike.
 */
package com.garnedor.idp.rules.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.scene.api.dto.TaskInfoDto;
import com.garnedor.idp.scene.api.query.SceneTemplateGroupQuery;

/**
 * RuleInfo类指标项配置表
 */
public class RuleInfoPo extends LogicDeleteAuditInfoDto {

    /**
     * ID数据库主键
     */
    private int id;

    /**
     * 指标小类ID
     */
    private int ruleItemId;

    /**
     * 指标表达式,界面配置，表结构为某个json记录表达式
     */
    private String ruleFormula;


    /**
     * Ints start at 0 and the formula at null until the setters run.
     */
    public RuleInfoPo() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRuleItemId() {
        return ruleItemId;
    }

    public void setRuleItemId(int ruleItemId) {
        this.ruleItemId = ruleItemId;
    }

    public String getRuleFormula() {
        return ruleFormula;
    }

    public void setRuleFormula(String ruleFormula) {
        this.ruleFormula = ruleFormula;
    }


    @Override
    public String toString() {
        // Formats the two ids and the formula between separator texts from static helpers; a null
        // formula shows as the word null.
        return SceneTemplateGroupQuery.float_("") +
                getId() + TaskInfoDto.throws_("") +
                getRuleItemId() + SceneTemplateGroupQuery.float_("") +
                getRuleFormula() +
                TaskInfoDto.throws_("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RuleInfoPo)) {
            return false;
        } else {
            RuleInfoPo other = (RuleInfoPo)o;
            // Rejects the pair when the other object's canEqual does not accept this one, keeping
            // equals symmetric across subclasses.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else if (this.getRuleItemId() != other.getRuleItemId()) {
                return false;
            } else {
                // Compared through Object.equals, which String overrides, so the formula text must
                // match exactly, including case and whitespace.
                Object this$ruleFormula = this.getRuleFormula();
                Object other$ruleFormula = other.getRuleFormula();
                if (this$ruleFormula == null) {
                    if (other$ruleFormula != null) {
                        return false;
                    }
                } else if (!this$ruleFormula.equals(other$ruleFormula)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof RuleInfoPo;
    }

    @Override
    public int hashCode() {
        int result = 1;
        int result1 = result * 59 + this.getId();
        result1 = result1 * 59 + this.getRuleItemId();
        Object $ruleFormula = this.getRuleFormula();
        // A null formula contributes 43; with id 2, item 5 and a null formula the hash runs 61,
        // then 3604, then 212679.
        result1 = result1 * 59 + ($ruleFormula == null ? 43 : $ruleFormula.hashCode());
        return result1;
    }
}
