/*
 * Holds the single apiType input of a list extract-item query, which per its field comment chooses
 * between a list of extract items and a list of expressions. Equality, hashing and the text form
 * all depend on apiType alone.
 */
package com.garnedor.idp.rule.api.vo;

import com.garnedor.idp.rule.api.dto.FormulaParamDto;

/**
 * @description List抽取项查询入参Vo
 *
 *
 */
public class ExtractItemQueryVo {

    /**
     * 入参类型，extract直接是抽取项的清单；expression是表达式的清单
     */
    private String apiType;

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    @Override
    public String toString() {
        // Places apiType between two strings produced by FormulaParamDto.unscramble.
        return FormulaParamDto.unscramble("") +
                getApiType() + FormulaParamDto.unscramble("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ExtractItemQueryVo)) return false;
        final ExtractItemQueryVo other = (ExtractItemQueryVo) o;
        if (!other.canEqual(this)) return false;
        final Object this$apiType = this.getApiType();
        final Object other$apiType = other.getApiType();
        if (this$apiType == null ? other$apiType != null : !this$apiType.equals(other$apiType)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExtractItemQueryVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $apiType = this.getApiType();
        // A null apiType contributes 43, giving 59+43 = 102, the same hash for every instance
        // whose apiType is null.
        result = result * PRIME + ($apiType == null ? 43 : $apiType.hashCode());
        return result;
    }
}
