/*
 * Describes a table through a list of header lists, a single header list, and a flag for tables
 * spanning pages. It is a mutable holder: setters keep the caller's lists by reference, and
 * getters hand those same lists back. equals, hashCode and toString use all three fields and none
 * from ExtractConfig.
 */
package com.garnedor.idp.extract.domain.extractconfig.ofd;

import com.garnedor.idp.extract.domain.dto.ExtractTypeDtoOld;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.vo.AIExtractConversationVO;

import java.util.List;

public class OfdTableExtractorConfig extends ExtractConfig {

    // 表格表头集合
    private List<List<String>> cellKeys;
    // 单表头
    private List<String> cellKey;
    // 是否跨页
    private boolean crossPageTable;

    /**
     * Stores the caller's list itself, not a copy. Later edits to that list change this config's
     * equality and hash, which matters if the config already sits in a HashSet or HashMap.
     */
    public void setCellKey(List<String> cellKey) {
        this.cellKey = cellKey;
    }

    public void setCellKeys(List<List<String>> cellKeys) {
        this.cellKeys = cellKeys;
    }

    public void setCrossPageTable(boolean crossPageTable) {
        this.crossPageTable = crossPageTable;
    }
    public List<List<String>> getCellKeys() {
        return this.cellKeys;
    }

    public List<String> getCellKey() {
        return this.cellKey;
    }

    public boolean isCrossPageTable() {
        return this.crossPageTable;
    }

    @Override
    public String toString() {
        // Joins the two lists and the flag with text from ExtractTypeDtoOld.new_ and
        // AIExtractConversationVO.throw_. The lists print through their own toString, and null
        // prints as "null".
        return ExtractTypeDtoOld.new_("") + this.getCellKeys() +  AIExtractConversationVO.throw_("") +  this.getCellKey() + ExtractTypeDtoOld.new_("") + this.isCrossPageTable() + AIExtractConversationVO.throw_("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OfdTableExtractorConfig)) {
            return false;
        } else {
            OfdTableExtractorConfig other = (OfdTableExtractorConfig)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.isCrossPageTable() != other.isCrossPageTable()) {
                return false;
            } else {
                Object this$cellKeys = this.getCellKeys();
                Object other$cellKeys = other.getCellKeys();
                if (this$cellKeys == null) {
                    if (other$cellKeys != null) {
                        return false;
                    }
                } else if (!this$cellKeys.equals(other$cellKeys)) {
                    return false;
                }

                Object this$cellKey = this.getCellKey();
                Object other$cellKey = other.getCellKey();
                if (this$cellKey == null) {
                    if (other$cellKey != null) {
                        return false;
                    }
                } else if (!this$cellKey.equals(other$cellKey)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    protected boolean canEqual(Object other) {
        // Matches this class and its subclasses; equals calls it on the other object to keep the
        // relation symmetric.
        return other instanceof OfdTableExtractorConfig;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // A boolean adds 79 for true and 97 for false. With false and both lists null:
        // 1*59+97=156, 156*59+43=9247, 9247*59+43=545616.
        result = result * 59 + (this.isCrossPageTable() ? 79 : 97);
        Object $cellKeys = this.getCellKeys();
        result = result * 59 + ($cellKeys == null ? 43 : $cellKeys.hashCode());
        Object $cellKey = this.getCellKey();
        result = result * 59 + ($cellKey == null ? 43 : $cellKey.hashCode());
        return result;
    }
}
