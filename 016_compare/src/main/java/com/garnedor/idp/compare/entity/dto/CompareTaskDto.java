/*
 * Extends a CompareTask with a list of CompareResult rows and defines equality, hashing and text
 * output over that list alone. Fields inherited from CompareTask play no part in equals or
 * hashCode. Two DTOs whose task data differs but whose result lists are equal therefore compare
 * equal and hash alike.
 */
package com.garnedor.idp.compare.entity.dto;

import com.garnedor.idp.compare.entity.comparator.DiffMapping;
import com.garnedor.idp.compare.entity.comparator.TextInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.po.CompareTask;

import java.util.List;

/**
 * 对比结果Dto类
 */
public class CompareTaskDto extends CompareTask {

    /**
     * Result rows attached to the task. Null is allowed, and equals and hashCode treat it as its
     * own value, distinct from an empty list.
     */
    private List<CompareResult> compareResults;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CompareTaskDto)) {
            return false;
        }
        final CompareTaskDto other = (CompareTaskDto) o;
        // The other object is asked through canEqual, which keeps equality symmetric if a subclass
        // overrides canEqual to refuse plain CompareTaskDto instances.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$compareResults = this.getCompareResults();
        final Object other$compareResults = other.getCompareResults();
        if (this$compareResults == null ? other$compareResults != null : !this$compareResults.equals(other$compareResults)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $compareResults = this.getCompareResults();
        // A null list contributes 43, so a DTO without results hashes to 1*59+43 = 102. A non-null
        // list uses List.hashCode, which depends on element order as well as content.
        result = result * PRIME + ($compareResults == null ? 43 : $compareResults.hashCode());
        return result;
    }

    public void setCompareResults(List<CompareResult> compareResults) {
        this.compareResults = compareResults;
    }

    @Override
    public String toString() {
        // Builds the text as the list's own toString, framed by whatever DiffMapping.float_ and
        // TextInfo.extends_ return for an empty argument.
        return new StringBuilder().insert(0, DiffMapping.float_(""))
                .append(this.getCompareResults()).append(TextInfo.extends_("")).toString();
    }

    /**
     * 获取compareResults
     *
     * @return List<CompareResult> compareResults
     */
    public List<CompareResult> getCompareResults() {
        return compareResults;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CompareTaskDto;
    }
}
