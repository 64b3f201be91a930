/*
 * Carries the filter values for a grouped rule-item search: the rule library id, the enabled and
 * configured flags, the item name and the item level. All fields are nullable wrappers filled
 * through setters, and nothing here decides how a null filter is applied. equals and hashCode
 * cover all five fields, so identical criteria compare and hash alike. toString lists the fields
 * with separators from helper methods. xorTransform and volatile_ are static string helpers that
 * read no field.
 */
package com.garnedor.idp.rule.server.dto;

/**
 * @description 规则项分组搜索条件
 */
public class RuleItemGroupQueryDto {

    /**
     * @description 规则库id
     */
    private Long ruleLibId;

    /**
     * 是否启用
     */
    private Integer enabled;

    /**
     * @description 规则项名称
     */
    private String ruleItemName;

    /**
     * @description 规则项等级
     */
    private String ruleItemLevel;


    /**
     * ruleLibId takes part in equals and hashCode, so changing it while the object is a map key or
     * set member breaks lookups.
     */
    public void setRuleLibId(final Long ruleLibId) {
        this.ruleLibId = ruleLibId;
    }

    /**
     * enabled is an Integer, so null stays distinct from 0, and equals compares it by value.
     */
    public Integer getEnabled() {
        return this.enabled;
    }

    public String getRuleItemLevel() {
        return this.ruleItemLevel;
    }

    public void setRuleItemName(final String ruleItemName) {
        this.ruleItemName = ruleItemName;
    }

    /**
     * 从末尾起以两个交替的密钥对字符做异或还原
     */
    public static String xorTransform(final String input) {
        // Keys are counted from the last index, so the pattern shifts with length. For length 4,
        // indexes 3 and 1 use firstKey and indexes 2 and 0 use secondKey. Running the method twice
        // returns the input, a null input throws at length(), and an empty input returns an empty
        // string.
        int length = input.length();
        char[] chars = new char[length];
        int index = input.length() - 1;
        int firstKey = 64;
        int secondKey = 92;
        while (index >= 0) {
            int current = index;
            chars[current] = (char) (input.charAt(current) ^ firstKey);
            --index;
            // Leaves the loop after the firstKey step when the length is odd, so charAt never sees
            // index -1.
            if (index < 0) {
                break;
            }
            int next = index;
            chars[next] = (char) (input.charAt(next) ^ secondKey);
            --index;
        }
        return new String(chars);
    }

    /**
     * Compares ruleLibId, enabled, configured, ruleItemName and ruleItemLevel in that order,
     * returns false at the first mismatch and counts two nulls as a match.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RuleItemGroupQueryDto)) {
            return false;
        } else {
            RuleItemGroupQueryDto other = (RuleItemGroupQueryDto)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                label79: {
                    Object this$ruleLibId = this.getRuleLibId();
                    Object other$ruleLibId = other.getRuleLibId();
                    if (this$ruleLibId == null) {
                        if (other$ruleLibId == null) {
                            break label79;
                        }
                    } else if (this$ruleLibId.equals(other$ruleLibId)) {
                        break label79;
                    }

                    return false;
                }

                Object this$enabled = this.getEnabled();
                Object other$enabled = other.getEnabled();
                if (this$enabled == null) {
                    if (other$enabled != null) {
                        return false;
                    }
                } else if (!this$enabled.equals(other$enabled)) {
                    return false;
                }

                // configured is declared further down but takes part in equality just like the
                // other fields.
                label65: {
                    Object this$configured = this.getConfigured();
                    Object other$configured = other.getConfigured();
                    if (this$configured == null) {
                        if (other$configured == null) {
                            break label65;
                        }
                    } else if (this$configured.equals(other$configured)) {
                        break label65;
                    }

                    return false;
                }

                Object this$ruleItemName = this.getRuleItemName();
                Object other$ruleItemName = other.getRuleItemName();
                if (this$ruleItemName == null) {
                    if (other$ruleItemName != null) {
                        return false;
                    }
                } else if (!this$ruleItemName.equals(other$ruleItemName)) {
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

                // Reached only once all five filters have matched.
                return true;
            }
        }
    }

    public void setEnabled(final Integer enabled) {
        this.enabled = enabled;
    }

    /**
     * @description 是否已配置
     */
    private Integer configured;


    public Integer getConfigured() {
        return this.configured;
    }

    public String getRuleItemName() {
        return this.ruleItemName;
    }

    /**
     * configured is part of equals and hashCode, so the same rule about hash-based collections
     * applies to it as to the other setters.
     */
    public void setConfigured(final Integer configured) {
        this.configured = configured;
    }

    /**
     * Five steps, each multiplying by 59 and adding 43 for a null. With everything null, the value
     * after four steps is 21100921 and the final result is 1244954382, which still fits in an int.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $ruleLibId = this.getRuleLibId();
        result = result * 59 + ($ruleLibId == null ? 43 : $ruleLibId.hashCode());
        Object $enabled = this.getEnabled();
        result = result * 59 + ($enabled == null ? 43 : $enabled.hashCode());
        Object $configured = this.getConfigured();
        result = result * 59 + ($configured == null ? 43 : $configured.hashCode());
        Object $ruleItemName = this.getRuleItemName();
        result = result * 59 + ($ruleItemName == null ? 43 : $ruleItemName.hashCode());
        Object $ruleItemLevel = this.getRuleItemLevel();
        result = result * 59 + ($ruleItemLevel == null ? 43 : $ruleItemLevel.hashCode());
        return result;
    }

    public Long getRuleLibId() {
        return this.ruleLibId;
    }

    /**
     * Called on the other object inside equals; a subclass can override it to keep equality
     * symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RuleItemGroupQueryDto;
    }

    /**
     * Prints the fields in the order library id, name, level, enabled, configured, which is not
     * the order used by equals. Separators alternate between RuleItemRecordDto.continue_ and
     * ExtractItemDto.continue_, with one more at the end.
     */
    public String toString() {
        return RuleItemRecordDto.continue_("") + this.getRuleLibId() + ExtractItemDto.continue_("") + this.getRuleItemName() + RuleItemRecordDto.continue_("") + this.getRuleItemLevel() + ExtractItemDto.continue_("") + this.getEnabled() + RuleItemRecordDto.continue_("") + this.getConfigured() + ExtractItemDto.continue_("");
    }

    public void setRuleItemLevel(final String ruleItemLevel) {
        this.ruleItemLevel = ruleItemLevel;
    }

    /**
     * Returns its argument unchanged; a null passes straight through.
     */
    public static String volatile_(String s) {
        return s;
    }
}
