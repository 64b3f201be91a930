/*
 * Describes one extraction item of a rule library, linked through ruleLibId, with its key, display
 * name, datatype and an extra string, as a mutable bean. equals and hashCode compare all six
 * fields including id. Two items with the same content but different ids are therefore unequal,
 * and ExtractGroupVo's list comparison inherits this. toString prints all six fields in
 * declaration order.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;

/**
 * <p>
 * 描述：规则项表-ExtractItem
 * </p>
 *
 */
@Data
public class ExtractItemVo {

    //id
    private Long id;

    //规则库id
    private Long ruleLibId;

    //数据项名称 用于表达策略，传入参数    假设为:"大于0小于1"
    private String extractItemKey;

    //数据名称--提取项名称  假设为：年龄
    private String extractItemName;

    //数据类型    假设为：text
    private String extractItemDatatype;

    //扩展字段
    private String extendInfo;

    /**
     * equals calls this on the other object with this as argument. A subclass overriding it to
     * demand its own type therefore cannot compare equal to a plain ExtractItemVo from either
     * side.
     */
    protected boolean canEqual(Object that) {
        return that instanceof ExtractItemVo;
    }

    public String getExtractItemKey() {
        return this.extractItemKey;
    }

    public Long getRuleLibId() {
        return this.ruleLibId;
    }

    public void setRuleLibId(Long ruleLibId) {
        this.ruleLibId = ruleLibId;
    }

    public void setExtractItemKey(String extractItemKey) {
        this.extractItemKey = extractItemKey;
    }

    public String getExtractItemDatatype() {
        return this.extractItemDatatype;
    }

    public Long getId() {
        return this.id;
    }

    public void setExtractItemName(String extractItemName) {
        this.extractItemName = extractItemName;
    }

    /**
     * id is a Long wrapper and can be null; equals treats two null ids as matching and leaves the
     * other five fields to decide.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getExtractItemName() {
        return this.extractItemName;
    }

    public void setExtractItemDatatype(String extractItemDatatype) {
        this.extractItemDatatype = extractItemDatatype;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getExtendInfo() {
        return this.extendInfo;
    }

    /**
     * Prints id, ruleLibId, key, name, datatype and extendInfo in that order, between strings from
     * ExtractGroupVo.scramble. Null values, including a null id, print as the text null.
     */
    @Override
    public String toString() {
        return ExtractGroupVo.scramble("") + this.getId() + ExtractGroupVo.scramble("") + this.getRuleLibId() + ExtractGroupVo.scramble("") + this.getExtractItemKey() + ExtractGroupVo.scramble("") + this.getExtractItemName() + ExtractGroupVo.scramble("") + this.getExtractItemDatatype() + ExtractGroupVo.scramble("") + this.getExtendInfo() + ExtractGroupVo.scramble("");
    }

    @Override
    public int hashCode() {
        // Starts at 1, multiplies by 59 and adds each field's hash, with 43 for null. Example with
        // id 1 and everything else null: Long.hashCode(1) is 1, so 1*59+1 = 60, then 60*59+43 =
        // 3583 after ruleLibId, continuing for the four string fields.
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $ruleLibId = this.getRuleLibId();
        result = result * 59 + ($ruleLibId == null ? 43 : $ruleLibId.hashCode());
        Object $extractItemKey = this.getExtractItemKey();
        result = result * 59 + ($extractItemKey == null ? 43 : $extractItemKey.hashCode());
        Object $extractItemName = this.getExtractItemName();
        result = result * 59 + ($extractItemName == null ? 43 : $extractItemName.hashCode());
        Object $extractItemDatatype = this.getExtractItemDatatype();
        result = result * 59 + ($extractItemDatatype == null ? 43 : $extractItemDatatype.hashCode());
        Object $extendInfo = this.getExtendInfo();
        result = result * 59 + ($extendInfo == null ? 43 : $extendInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExtractItemVo)) {
            return false;
        } else {
            ExtractItemVo other = (ExtractItemVo)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$id = this.getId();
                Object other$id = other.getId();
                // Long values are compared with equals, not ==, so ids match by value even outside
                // the small range for which the JVM caches Long instances.
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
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

                Object this$extractItemKey = this.getExtractItemKey();
                Object other$extractItemKey = other.getExtractItemKey();
                if (this$extractItemKey == null) {
                    if (other$extractItemKey != null) {
                        return false;
                    }
                } else if (!this$extractItemKey.equals(other$extractItemKey)) {
                    return false;
                }

                Object this$extractItemName = this.getExtractItemName();
                Object other$extractItemName = other.getExtractItemName();
                if (this$extractItemName == null) {
                    if (other$extractItemName != null) {
                        return false;
                    }
                } else if (!this$extractItemName.equals(other$extractItemName)) {
                    return false;
                }

                Object this$extractItemDatatype = this.getExtractItemDatatype();
                Object other$extractItemDatatype = other.getExtractItemDatatype();
                if (this$extractItemDatatype == null) {
                    if (other$extractItemDatatype != null) {
                        return false;
                    }
                } else if (!this$extractItemDatatype.equals(other$extractItemDatatype)) {
                    return false;
                }

                // extendInfo is compared as an exact string, so any difference in its text, even
                // whitespace, makes two otherwise identical items unequal.
                Object this$extendInfo = this.getExtendInfo();
                Object other$extendInfo = other.getExtendInfo();
                if (this$extendInfo == null) {
                    if (other$extendInfo != null) {
                        return false;
                    }
                } else if (!this$extendInfo.equals(other$extendInfo)) {
                    return false;
                }

                // Reached only when all six fields matched.
                return true;
            }
        }
    }
}
