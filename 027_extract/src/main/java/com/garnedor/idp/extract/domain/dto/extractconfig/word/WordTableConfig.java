/*
 * Holds a list of cell name strings for Word tables; equality and hashing follow List.equals and
 * List.hashCode, so both the order and each element count.
 */
package com.garnedor.idp.extract.domain.dto.extractconfig.word;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

import java.util.List;

public class WordTableConfig extends ExtractConfig {
    private List<String> cellNames;

    public List<String> getCellNames() {
        return cellNames;
    }

    /**
     * The list is kept by reference, not copied, so later changes to the caller's list alter this
     * config and its hash code.
     */
    public void setCellNames(List<String> cellNames) {
        this.cellNames = cellNames;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WordTableConfig)) return false;
        final WordTableConfig other = (WordTableConfig) o;
        if (!other.canEqual(this)) return false;
        final Object this$cellNames = this.getCellNames();
        final Object other$cellNames = other.getCellNames();
        if (this$cellNames == null ? other$cellNames != null : !this$cellNames.equals(other$cellNames)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WordTableConfig;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $cellNames = this.getCellNames();
        // A null list gives 59 + 43 = 102, while an empty list, whose hash is 1, gives 59 + 1 =
        // 60, so null and empty are told apart.
        result = result * PRIME + ($cellNames == null ? 43 : $cellNames.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WordTableConfig(cellNames=" + this.getCellNames() + ")";
    }
}
