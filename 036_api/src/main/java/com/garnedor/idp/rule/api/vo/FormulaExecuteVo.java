/*
 * Carries a formula expression together with a map of named input values, as a mutable bean.
 * equals and hashCode rely on the String and Map implementations of the stored objects. For
 * standard maps, two requests with the same expression and the same entries are therefore equal
 * regardless of insertion order.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;

import java.util.Map;

/**
 * <p>
 *   接口参数
 * </p>
 *
 */
@Data
public class FormulaExecuteVo {
    private String expression;//表达式
    /**
     * Declared without private, so code in this package can read or replace the map directly,
     * bypassing the setter.
     */
    Map<String,Object> extractedData;//参数

    protected boolean canEqual(Object that) {
        return that instanceof FormulaExecuteVo;
    }

    public String getExpression() {
        return this.expression;
    }

    /**
     * Returns the stored map itself, so changes a caller makes through it alter this object's
     * equals and hashCode results.
     */
    public Map<String,  Object> getExtractedData() {
        return this.extractedData;
    }
    /**
     * Stores the given reference without copying, so later changes to the caller's map show up
     * here.
     */
    public void setExtractedData(Map<String, Object> extractedData) {
        this.extractedData = extractedData;
    }
    public void setExpression(String expression) {
        this.expression = expression;
    }

    @Override
    public String toString() {
        return ExtractGroupVo.scramble("") + this.getExpression() + RuleImportVo.boolean_("") + this.getExtractedData() + ExtractGroupVo.scramble("");
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $expression = this.getExpression();
        result = result * 59 + ($expression == null ? 43 : $expression.hashCode());
        Object $extractedData = this.getExtractedData();
        // Under the Map contract a map's hash is the sum of its entry hashes, so entry order does
        // not affect this step; a null map contributes 43.
        result = result * 59 + ($extractedData == null ? 43 : $extractedData.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FormulaExecuteVo)) {
            return false;
        } else {
            FormulaExecuteVo other = (FormulaExecuteVo)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$expression = this.getExpression();
                Object other$expression = other.getExpression();
                if (this$expression == null) {
                    if (other$expression != null) {
                        return false;
                    }
                } else if (!this$expression.equals(other$expression)) {
                    return false;
                }

                Object this$extractedData = this.getExtractedData();
                Object other$extractedData = other.getExtractedData();
                if (this$extractedData == null) {
                    if (other$extractedData != null) {
                        return false;
                    }
                } else if (!this$extractedData.equals(other$extractedData)) {
                    return false;
                }

                return true;
            }
        }
    }
}
