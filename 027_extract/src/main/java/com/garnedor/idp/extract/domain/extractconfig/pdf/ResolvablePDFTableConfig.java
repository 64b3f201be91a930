/*
 * Holds a list of key lists, a single key list and a boolean flag as a mutable ExtractConfig
 * subtype. equals, hashCode and toString each use exactly these three fields and leave out
 * inherited state, so all three must be updated together when a field is added.
 */
package com.garnedor.idp.extract.domain.extractconfig.pdf;

import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

import java.util.List;

/**
 * @description 可解析pdf表格配置类
 */
public class ResolvablePDFTableConfig extends ExtractConfig {

    private List<List<String>> cellKeys;

    private List<String> cellKey;

    /**
     * A primitive boolean, so it is false until setCrossPageTable is called and never null.
     */
    private boolean crossPageTable;

    public List<List<String>> getCellKeys() {
        return cellKeys;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up here and
     * shift hashCode while the instance may sit in a hash-based collection.
     */
    public void setCellKeys(List<List<String>> cellKeys) {
        this.cellKeys = cellKeys;
    }

    public List<String> getCellKey() {
        return cellKey;
    }

    public void setCellKey(List<String> cellKey) {
        this.cellKey = cellKey;
    }

    public boolean isCrossPageTable() {
        return crossPageTable;
    }

    public void setCrossPageTable(boolean crossPageTable) {
        this.crossPageTable = crossPageTable;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof ResolvablePDFTableConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ResolvablePDFTableConfig)) {
            return false;
        }
        ResolvablePDFTableConfig other = (ResolvablePDFTableConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (isCrossPageTable() != other.isCrossPageTable()) {
            return false;
        }
        List<List<String>> thisCellKeys = getCellKeys();
        List<List<String>> otherCellKeys = other.getCellKeys();
        // List.equals compares element by element in order, so nested lists are checked deeply:
        // [["a","b"]] and [["b","a"]] are not equal.
        if (thisCellKeys == null ? otherCellKeys != null : !thisCellKeys.equals(otherCellKeys)) {
            return false;
        }
        List<String> thisCellKey = getCellKey();
        List<String> otherCellKey = other.getCellKey();
        if (thisCellKey == null ? otherCellKey != null : !thisCellKey.equals(otherCellKey)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The flag contributes 79 when true and 97 when false; with the flag false and both lists
        // null the steps give 156, 9247, then 545616.
        result = result * 59 + (isCrossPageTable() ? 79 : 97);
        List<List<String>> thisCellKeys = getCellKeys();
        result = result * 59 + (thisCellKeys == null ? 43 : thisCellKeys.hashCode());
        List<String> thisCellKey = getCellKey();
        result = result * 59 + (thisCellKey == null ? 43 : thisCellKey.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the nested keys, the flat keys and the flag in that order, with four
        // HandlerConfig.interface_ results placed around them.
        return HandlerConfig.interface_("") +
                getCellKeys() + HandlerConfig.interface_("") +
                getCellKey() + HandlerConfig.interface_("") +
                isCrossPageTable() +
                HandlerConfig.interface_("");
    }
}
