/*
 * Holds one parameter of a rule formula as a mutable bean: the item key, name and datatype, the
 * supplied value, the item id, an index number, the computed result and an extract type. Callers
 * fill it through the setters and read it back through the getters, and no method derives one
 * field from another. equals and hashCode cover all eight fields. Changing any field after the
 * object is placed in a HashSet or used as a HashMap key therefore makes it unfindable there, and
 * this includes indexNum and extractItemResult. toString and the two static helpers at the end
 * work only with strings.
 */
package com.garnedor.idp.rule.api.dto;

import com.garnedor.idp.rule.api.vo.ExtractGroupVo;
import lombok.Data;

/**
 * <p>
 * 规则的参数表
 * </p>
 *
 */
@Data
public class FormulaParamDto {

    /**
     * 表达策略的变量，传入参数
     */
    private String extractItemKey;

    /**
     * 数据名称
     */
    private String extractItemName;

    /**
     * 数据类型
     */
    private String extractItemDatatype;

    /**
     * 参数值
     */
    private String paramValue;

    /**
     * 规则id
     */
    private String extractItemId;

    /**
     * 该字段是每一次用户输入更新的，凭借该字段在公式中查找变量，并修改其值
     */
    private int indexNum;

    /**
     * 规则计算后的值，每一次点击确定后会重新计算一次
     */
    private String extractItemResult;
    /**
     * Compared by equals and hashCode after every other field, and printed last by toString.
     */
    private String extractItemExtractType;

    /**
     * indexNum is a primitive int, so an object whose setter was never called holds 0, never null,
     * and equals treats that like any other 0.
     */
    public void setIndexNum(int indexNum) {
        this.indexNum = indexNum;
    }

    public int getIndexNum() {
        return this.indexNum;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    /**
     * equals calls other.canEqual(this) rather than only checking its own type. A subclass that
     * overrides this to accept only its own type therefore stays unequal to a plain
     * FormulaParamDto from both sides, which keeps equality symmetric.
     */
    protected boolean canEqual(Object that) {
        return that instanceof FormulaParamDto;
    }

    public void setExtractItemDatatype(String extractItemDatatype) {
        this.extractItemDatatype = extractItemDatatype;
    }

    public String getExtractItemExtractType() {
        return this.extractItemExtractType;
    }


    public String getExtractItemId() {
        return this.extractItemId;
    }

    public String getExtractItemKey() {
        return this.extractItemKey;
    }

    public void setExtractItemName(String extractItemName) {
        this.extractItemName = extractItemName;
    }

    public String getParamValue() {
        return this.paramValue;
    }

    public void setExtractItemExtractType(String extractItemExtractType) {
        this.extractItemExtractType = extractItemExtractType;
    }




    public String getExtractItemName() {
        return this.extractItemName;
    }


    public void setExtractItemResult(String extractItemResult) {
        this.extractItemResult = extractItemResult;
    }

    public String getExtractItemResult() {
        return this.extractItemResult;
    }


    public void setExtractItemKey(String extractItemKey) {
        this.extractItemKey = extractItemKey;
    }

    public String getExtractItemDatatype() {
        return this.extractItemDatatype;
    }


    public void setExtractItemId(String extractItemId) {
        this.extractItemId = extractItemId;
    }




    @Override
    public String toString() {
        // Concatenates the field values in the order key, name, datatype, paramValue, indexNum,
        // id, result, extract type, which swaps id and indexNum relative to the declarations. Each
        // value sits between strings returned by ExtractGroupVo.scramble, and a null field prints
        // as the text null through string concatenation.
        return ExtractGroupVo.scramble("") + this.getExtractItemKey() + ExtractGroupVo.scramble("") + this.getExtractItemName() + ExtractGroupVo.scramble("") + this.getExtractItemDatatype() + ExtractGroupVo.scramble("") + this.getParamValue() + ExtractGroupVo.scramble("") + this.getIndexNum() + ExtractGroupVo.scramble("") + this.getExtractItemId() + ExtractGroupVo.scramble("") + this.getExtractItemResult() + ExtractGroupVo.scramble("") + this.getExtractItemExtractType() + ExtractGroupVo.scramble("");
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in turn, multiplies by 59 and adds the field's hash,
        // with 43 for a null field; int overflow wraps silently. Example with indexNum 0 and every
        // other field null: 1*59+0 = 59, then 59*59+43 = 3524 after the key, and the same step
        // repeats for the six remaining fields.
        int PRIME = 59;
        int result = 1;
        // The int value itself is the contribution, so indexNum 3 adds exactly 3 at this step.
        result = result * 59 + this.getIndexNum();
        Object $extractItemKey = this.getExtractItemKey();
        result = result * 59 + ($extractItemKey == null ? 43 : $extractItemKey.hashCode());
        Object $extractItemName = this.getExtractItemName();
        result = result * 59 + ($extractItemName == null ? 43 : $extractItemName.hashCode());
        Object $extractItemDatatype = this.getExtractItemDatatype();
        result = result * 59 + ($extractItemDatatype == null ? 43 : $extractItemDatatype.hashCode());
        Object $paramValue = this.getParamValue();
        result = result * 59 + ($paramValue == null ? 43 : $paramValue.hashCode());
        Object $extractItemId = this.getExtractItemId();
        result = result * 59 + ($extractItemId == null ? 43 : $extractItemId.hashCode());
        Object $extractItemResult = this.getExtractItemResult();
        result = result * 59 + ($extractItemResult == null ? 43 : $extractItemResult.hashCode());
        Object $extractItemExtractType = this.getExtractItemExtractType();
        result = result * 59 + ($extractItemExtractType == null ? 43 : $extractItemExtractType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference short-cuts to true before any field is read.
        if (o == this) {
            return true;
        } else if (!(o instanceof FormulaParamDto)) {
            return false;
        } else {
            FormulaParamDto other = (FormulaParamDto)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getIndexNum() != other.getIndexNum()) {
                return false;
            } else {
                Object this$extractItemKey = this.getExtractItemKey();
                Object other$extractItemKey = other.getExtractItemKey();
                // Each field follows this pattern: two nulls count as equal and a null on only one
                // side is unequal. Otherwise String.equals decides, so the match is exact and
                // case-sensitive.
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

                Object this$paramValue = this.getParamValue();
                Object other$paramValue = other.getParamValue();
                if (this$paramValue == null) {
                    if (other$paramValue != null) {
                        return false;
                    }
                } else if (!this$paramValue.equals(other$paramValue)) {
                    return false;
                }

                Object this$extractItemId = this.getExtractItemId();
                Object other$extractItemId = other.getExtractItemId();
                if (this$extractItemId == null) {
                    if (other$extractItemId != null) {
                        return false;
                    }
                } else if (!this$extractItemId.equals(other$extractItemId)) {
                    return false;
                }

                Object this$extractItemResult = this.getExtractItemResult();
                Object other$extractItemResult = other.getExtractItemResult();
                if (this$extractItemResult == null) {
                    if (other$extractItemResult != null) {
                        return false;
                    }
                } else if (!this$extractItemResult.equals(other$extractItemResult)) {
                    return false;
                }

                Object this$extractItemExtractType = this.getExtractItemExtractType();
                Object other$extractItemExtractType = other.getExtractItemExtractType();
                if (this$extractItemExtractType == null) {
                    if (other$extractItemExtractType != null) {
                        return false;
                    }
                } else if (!this$extractItemExtractType.equals(other$extractItemExtractType)) {
                    return false;
                }

                // Reached only when all eight fields matched.
                return true;
            }
        }
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String case_(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged, null included; unlike ExtractGroupVo.scramble it applies no
     * character transformation.
     */
    public static String unscramble(String s) {
        return s;
    }
}
