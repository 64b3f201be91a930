/*
 * Holds three int values (a row id, a rule-base id and an extract-item id) with plain getters and
 * setters, and inherits whatever audit and logical-delete state its superclass carries. Its equals
 * and hashCode both use exactly these three values, so two instances with the same ids are equal
 * and hash alike. Superclass state is never consulted by either.
 */
package com.garnedor.idp.rules.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.scene.api.dto.SceneDocTypeSaveDto;
import com.garnedor.idp.scene.api.dto.TaskInfoDto;

/**
 * RuleBaseReleExtract类指标大类-关联-抽取信息表
 */
public class RuleBaseReleExtractItemPo extends LogicDeleteAuditInfoDto {

    /**
     * ID
     */
    private int id;

    /**
     * 指标大类ID
     */
    private int ruleBaseId;

    /**
     * 指标大类对应抽取项ID
     */
    private int extractItemId;


    /**
     * Leaves all three ids at 0 until the setters fill them.
     */
    public RuleBaseReleExtractItemPo() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRuleBaseId() {
        return ruleBaseId;
    }

    public void setRuleBaseId(int ruleBaseId) {
        this.ruleBaseId = ruleBaseId;
    }

    public int getExtractItemId() {
        return extractItemId;
    }

    public void setExtractItemId(int extractItemId) {
        this.extractItemId = extractItemId;
    }

    @Override
    public String toString() {
        // Joins the three ids in declaration order, each preceded by separator text from static
        // helpers on other classes, with one more helper call at the end.
        return TaskInfoDto.throws_("") +
                getId() + SceneDocTypeSaveDto.switch_("") +
                getRuleBaseId() + TaskInfoDto.throws_("") +
                getExtractItemId() +
                SceneDocTypeSaveDto.switch_("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RuleBaseReleExtractItemPo)) {
            return false;
        } else {
            RuleBaseReleExtractItemPo other = (RuleBaseReleExtractItemPo)o;
            // Asks the other object whether it accepts this one, so a subclass that narrows
            // canEqual is not counted equal to a plain instance even though the instanceof check
            // passed.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else if (this.getRuleBaseId() != other.getRuleBaseId()) {
                return false;
            } else {
                return this.getExtractItemId() == other.getExtractItemId();
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof RuleBaseReleExtractItemPo;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starts from 1, then for each id multiplies by 59 and adds it; ids 1, 2, 3 give 60, then
        // 3542, then 208981, and larger values wrap on int overflow.
        int result1 = result * 59 + this.getId();
        result1 = result1 * 59 + this.getRuleBaseId();
        result1 = result1 * 59 + this.getExtractItemId();
        return result1;
    }
}
