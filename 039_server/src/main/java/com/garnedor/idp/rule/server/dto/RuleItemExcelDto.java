/*
 * Holds one spreadsheet row of a rule item, read through easypoi's @Excel field annotations into
 * four text fields, and turns it into a RuleItemPo. convertToPo copies the name and description as
 * they are, maps the level text to a stored level by comparing it with helper-supplied strings,
 * and turns the enabled text into 1 or 0. equals, hashCode and toString all cover the same four
 * fields.
 */
package com.garnedor.idp.rule.server.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;

import com.garnedor.idp.rule.server.controller.RuleController;
import com.garnedor.idp.rule.server.po.RuleItemPo;

/**
 * @description 规则项 Excel导入实体
 */
public class RuleItemExcelDto {

    /**
     * 规则项名称
     */
    @Excel(name = "")
    private String ruleItemName;

    /**
     * 规则项等级
     */
    @Excel(name = "")
    private String ruleItemLevel;

    /**
     * 是否启用
     */
    @Excel(name = "")
    private String enabled;

    /**
     * 描述
     */
    @Excel(name = "")
    private String description;

    /**
     * Prints the name, level, enabled and description in that order, each after a separator that
     * alternates between the two helper classes, and closes with one more separator.
     */
    public String toString() {
        return RuleController.this_("") + this.getRuleItemName() + RuleExportDto.false_("") + this.getRuleItemLevel() + RuleController.this_("") + this.getEnabled() + RuleExportDto.false_("") + this.getDescription() + RuleController.this_("");
    }

    /**
     * Only the raw text is stored here; convertToPo decides later whether it maps to a level.
     */
    public void setRuleItemLevel(final String ruleItemLevel) {
        this.ruleItemLevel = ruleItemLevel;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Compares the four fields in declaration order and treats two nulls as equal; canEqual on the
     * other object keeps the result symmetric for subclasses.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RuleItemExcelDto)) {
            return false;
        } else {
            RuleItemExcelDto other = (RuleItemExcelDto)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                label67: {
                    Object this$ruleItemName = this.getRuleItemName();
                    Object other$ruleItemName = other.getRuleItemName();
                    if (this$ruleItemName == null) {
                        if (other$ruleItemName == null) {
                            break label67;
                        }
                    } else if (this$ruleItemName.equals(other$ruleItemName)) {
                        break label67;
                    }

                    return false;
                }

                Object this$ruleItemLevel = this.getRuleItemLevel();
                Object other$ruleItemLevel = other.getRuleItemLevel();
                if (this$ruleItemLevel == null) {
                    if (other$ruleItemLevel != null) {
                        return false;
                    }
                } else if (!this$ruleItemLevel.equals(other$ruleItemLevel)) {
                    return false;
                }

                label53: {
                    Object this$enabled = this.getEnabled();
                    Object other$enabled = other.getEnabled();
                    if (this$enabled == null) {
                        if (other$enabled == null) {
                            break label53;
                        }
                    } else if (this$enabled.equals(other$enabled)) {
                        break label53;
                    }

                    return false;
                }

                Object this$description = this.getDescription();
                Object other$description = other.getDescription();
                if (this$description == null) {
                    if (other$description != null) {
                        return false;
                    }
                } else if (!this$description.equals(other$description)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * convertToPo reads this text only through exact String.equals, so case and surrounding spaces
     * change the outcome.
     */
    public void setEnabled(final String enabled) {
        this.enabled = enabled;
    }

    /**
     * Uses the same four fields as equals, 43 for a null and 59 as the multiplier. With all four
     * null, the steps give 102, 6061, 357642 and then 21100921.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $ruleItemName = this.getRuleItemName();
        result = result * 59 + ($ruleItemName == null ? 43 : $ruleItemName.hashCode());
        Object $ruleItemLevel = this.getRuleItemLevel();
        result = result * 59 + ($ruleItemLevel == null ? 43 : $ruleItemLevel.hashCode());
        Object $enabled = this.getEnabled();
        result = result * 59 + ($enabled == null ? 43 : $enabled.hashCode());
        Object $description = this.getDescription();
        result = result * 59 + ($description == null ? 43 : $description.hashCode());
        return result;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RuleItemExcelDto;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Builds a new RuleItemPo on each call, so PO fields that are not set here keep whatever
     * defaults RuleItemPo gives them.
     */
    public RuleItemPo convertToPo() {
        RuleItemPo po = new RuleItemPo();
        po.setRuleItemName(this.ruleItemName);
        // The level branches are tried in order and the first match wins. If none matches,
        // setRuleItemLevel is never called and the level stays unset on the returned PO.
        if (RuleExportDto.false_("").equals(this.ruleItemLevel)) {
            po.setRuleItemLevel(RuleController.this_(""));
        } else if (RuleExportDto.false_("").equals(this.ruleItemLevel)) {
            po.setRuleItemLevel(RuleController.this_(""));
        } else if (RuleExportDto.false_("").equals(this.ruleItemLevel)) {
            po.setRuleItemLevel(RuleController.this_(""));
        }

        // target refers to the same object as po in both branches, so the description ends up on
        // the PO that is returned.
        RuleItemPo target;
        // A matching enabled text gives 1 and any other value gives 0, so an unrecognised cell
        // becomes disabled rather than raising an error.
        if (RuleExportDto.false_("").equals(this.enabled)) {
            target = po;
            po.setEnabled(1);
        } else {
            target = po;
            po.setEnabled(0);
        }

        target.setDescription(this.description);
        return po;
    }

    /**
     * Returns the raw cell text, not the 1 or 0 that convertToPo derives from it.
     */
    public String getEnabled() {
        return this.enabled;
    }

    public String getRuleItemLevel() {
        return this.ruleItemLevel;
    }

    public String getRuleItemName() {
        return this.ruleItemName;
    }

    public void setRuleItemName(final String ruleItemName) {
        this.ruleItemName = ruleItemName;
    }
}
