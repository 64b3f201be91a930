/*
 * Carries the fields of one rule-hit record: the rule library, rule item and rule ids, the check
 * batch number, the hit content and the check result. The constructor seeds the batch number and
 * the library and item ids from an item-level record, and callers fill in the other fields through
 * setters. equals and hashCode use the same seven fields, with nulls allowed, so records that
 * compare equal also hash alike in hash-based collections. toString joins the fields with
 * separator strings taken from helper methods in other classes. xorTransform is a standalone
 * static string transform that touches no field.
 */
package com.garnedor.idp.rule.server.dto;

import com.garnedor.idp.rule.server.controller.RuleController;

/**
 * @description 规则命中的详细信息记录
 */
public class RuleInfoRecordDto {


    /**
     * 记录id
     */
    private Long id;

    /**
     * 规则库id
     */
    private Long ruleLibId;

    /**
     * 规则项id
     */
    private Long ruleItemId;

    /**
     * 规则id
     */
    private Long ruleInfoId;

    /**
     * 本次校验的批号
     */
    private String batchNo;

    /**
     * id takes part in equals and hashCode, so changing it after the record has gone into a hash
     * set or become a map key leaves it unfindable there.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it to reject this type
     * keeps equality symmetric in both directions.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RuleInfoRecordDto;
    }

    /**
     * Prints the fields in the order id, ruleLibId, ruleItemId, ruleInfoId, batchNo, ruleContent,
     * result. Each field follows a separator that alternates between RuleController.this_ and
     * RuleExportDto.false_, one more separator closes the string, and null fields print as "null".
     */
    public String toString() {
        return RuleController.this_("") + this.getId() +
                RuleExportDto.false_("") + this.getRuleLibId() + RuleController.this_("") + this.getRuleItemId() + RuleExportDto.false_("") + this.getRuleInfoId() + RuleController.this_("") + this.getBatchNo() + RuleExportDto.false_("") + this.getRuleContent() + RuleController.this_("") + this.getResult() + RuleExportDto.false_("");
    }

    /**
     * Checks identity first, then type, then other.canEqual(this), then compares the fields one by
     * one and returns false at the first mismatch; two nulls count as a match.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RuleInfoRecordDto)) {
            return false;
        } else {
            RuleInfoRecordDto other = (RuleInfoRecordDto)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Each labelled block breaks out past its return false when both values are null
                // or equal, so falling through to the return means the field differs.
                label99: {
                    Object this$id = this.getId();
                    Object other$id = other.getId();
                    if (this$id == null) {
                        if (other$id == null) {
                            break label99;
                        }
                    } else if (this$id.equals(other$id)) {
                        break label99;
                    }

                    return false;
                }

                Object this$ruleLibId = this.getRuleLibId();
                Object other$ruleLibId = other.getRuleLibId();
                if (this$ruleLibId == null) {
                    if (other$ruleLibId != null) {
                        return false;
                    }
                } else if (!this$ruleLibId.equals(other$ruleLibId)) {
                    return false;
                }

                label85: {
                    Object this$ruleItemId = this.getRuleItemId();
                    Object other$ruleItemId = other.getRuleItemId();
                    if (this$ruleItemId == null) {
                        if (other$ruleItemId == null) {
                            break label85;
                        }
                    } else if (this$ruleItemId.equals(other$ruleItemId)) {
                        break label85;
                    }

                    return false;
                }

                label78: {
                    Object this$ruleInfoId = this.getRuleInfoId();
                    Object other$ruleInfoId = other.getRuleInfoId();
                    if (this$ruleInfoId == null) {
                        if (other$ruleInfoId == null) {
                            break label78;
                        }
                    } else if (this$ruleInfoId.equals(other$ruleInfoId)) {
                        break label78;
                    }

                    return false;
                }

                // result is an Integer compared with equals, so values match by number rather than
                // by object identity.
                label71: {
                    Object this$result = this.getResult();
                    Object other$result = other.getResult();
                    if (this$result == null) {
                        if (other$result == null) {
                            break label71;
                        }
                    } else if (this$result.equals(other$result)) {
                        break label71;
                    }

                    return false;
                }

                Object this$batchNo = this.getBatchNo();
                Object other$batchNo = other.getBatchNo();
                if (this$batchNo == null) {
                    if (other$batchNo != null) {
                        return false;
                    }
                } else if (!this$batchNo.equals(other$batchNo)) {
                    return false;
                }

                Object this$ruleContent = this.getRuleContent();
                Object other$ruleContent = other.getRuleContent();
                if (this$ruleContent == null) {
                    if (other$ruleContent != null) {
                        return false;
                    }
                } else if (!this$ruleContent.equals(other$ruleContent)) {
                    return false;
                }

                // Reached only when all seven fields have matched.
                return true;
            }
        }
    }

    public String getRuleContent() {
        return this.ruleContent;
    }

    /**
     * 记录规则命中的具体内容
     * @description 规则内容
     */
    private String ruleContent;

    /**
     * 规则命中的校验结果
     */
    private Integer result;

    /**
     * Copies only batchNo, ruleLibId and ruleItemId from the item record; id, ruleInfoId,
     * ruleContent and result stay null until set. A null argument throws NullPointerException at
     * the first getter call.
     */
    public RuleInfoRecordDto(final RuleItemRecordDto ruleItemRecordDto) {
        this.batchNo = ruleItemRecordDto.getBatchNo();
        this.ruleLibId = ruleItemRecordDto.getRuleLibId();
        this.ruleItemId = ruleItemRecordDto.getRuleItemId();
    }

    /**
     * 从末尾起以两个交替的密钥对字符做异或还原
     */
    public static String xorTransform(final String input) {
        // The key for each position is counted from the end, so it depends on the string's length.
        // For length 3, indexes 2 and 0 use firstKey and index 1 uses secondKey. XOR with the same
        // key twice gives back the char, so running the method twice returns the input. A null
        // input throws at length(), and an empty input returns an empty string.
        int length = input.length();
        char[] chars = new char[length];
        int index = input.length() - 1;
        int firstKey = 87;
        int secondKey = 111;
        while (index >= 0) {
            int current = index;
            chars[current] = (char) (input.charAt(current) ^ firstKey);
            --index;
            // Stops after the firstKey step on odd lengths so charAt is never called with -1; for
            // length 1, index 0 uses firstKey and then the loop exits.
            if (index < 0) {
                break;
            }
            int next = index;
            chars[next] = (char) (input.charAt(next) ^ secondKey);
            --index;
        }
        return new String(chars);
    }

    public void setBatchNo(final String batchNo) {
        this.batchNo = batchNo;
    }

    public Integer getResult() {
        return this.result;
    }

    public Long getRuleItemId() {
        return this.ruleItemId;
    }

    public void setResult(final Integer result) {
        this.result = result;
    }

    public Long getRuleInfoId() {
        return this.ruleInfoId;
    }

    public void setRuleInfoId(final Long ruleInfoId) {
        this.ruleInfoId = ruleInfoId;
    }

    public void setRuleLibId(final Long ruleLibId) {
        this.ruleLibId = ruleLibId;
    }

    public Long getRuleLibId() {
        return this.ruleLibId;
    }

    public void setRuleItemId(final Long ruleItemId) {
        this.ruleItemId = ruleItemId;
    }

    public Long getId() {
        return this.id;
    }

    public void setRuleContent(final String ruleContent) {
        this.ruleContent = ruleContent;
    }

    /**
     * Folds the fields in the same order as equals, using 43 for a null and multiplying by 59 each
     * step. With every field null, result goes 1, 102, 6061 and so on for seven steps; overflow
     * just wraps around.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $ruleLibId = this.getRuleLibId();
        result = result * 59 + ($ruleLibId == null ? 43 : $ruleLibId.hashCode());
        Object $ruleItemId = this.getRuleItemId();
        result = result * 59 + ($ruleItemId == null ? 43 : $ruleItemId.hashCode());
        Object $ruleInfoId = this.getRuleInfoId();
        result = result * 59 + ($ruleInfoId == null ? 43 : $ruleInfoId.hashCode());
        Object $result = this.getResult();
        result = result * 59 + ($result == null ? 43 : $result.hashCode());
        Object $batchNo = this.getBatchNo();
        result = result * 59 + ($batchNo == null ? 43 : $batchNo.hashCode());
        Object $ruleContent = this.getRuleContent();
        result = result * 59 + ($ruleContent == null ? 43 : $ruleContent.hashCode());
        return result;
    }

    /**
     * Returns its argument unchanged, with no check or copy; a null passes straight through.
     */
    public static String void_(String s) {
        return s;
    }
}
