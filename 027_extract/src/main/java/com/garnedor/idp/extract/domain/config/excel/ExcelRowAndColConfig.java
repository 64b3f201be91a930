/*
 * Holds two string settings for an Excel extractor, a row-or-column choice and a head value, each
 * tagged with ExtractorConfig form metadata. equals, hashCode and toString all read them through
 * the getters, so the three stay in step. Fields inherited from DefaultConfig are not compared.
 */
package com.garnedor.idp.extract.domain.config.excel;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

public class ExcelRowAndColConfig extends DefaultConfig {
    /**
     * Offered as a select whose option codes are 'row' and 'col'. The setter does not check that
     * the stored value is one of them.
     */
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.SELECT,
            value = "[{'code':'row','name':'提取一行'},{'code':'col','name':'提取一列'}]"
    )
    private String rowOrCol;
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.STRING,
            description = ""
    )
    private String head;

    public String toString() {
        // Labels come from ThreadPoolUtil helpers, and string concatenation prints null fields as
        // "null".
        return ThreadPoolUtil.throws_("") + this.getRowOrCol() + ThreadPoolUtil.throws_("") + this.getHead() + ThreadPoolUtil.throws_("");
    }

    public int hashCode() {
        boolean PRIME = true;
        int result = 1;
        String $rowOrCol = this.getRowOrCol();
        // A null field contributes 43. With both fields null the result is 1*59+43=102, then
        // 102*59+43=6061.
        int result1 = result * 59 + ($rowOrCol == null ? 43 : $rowOrCol.hashCode());
        String $head = this.getHead();
        result1 = result1 * 59 + ($head == null ? 43 : $head.hashCode());
        return result1;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExcelRowAndColConfig)) {
            return false;
        } else {
            ExcelRowAndColConfig other = (ExcelRowAndColConfig)o;
            // Asking the other object's canEqual keeps the check symmetric if a subclass narrows
            // canEqual.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$rowOrCol = this.getRowOrCol();
                Object other$rowOrCol = other.getRowOrCol();
                // Two nulls count as equal, but a null on only one side does not.
                if (this$rowOrCol == null) {
                    if (other$rowOrCol != null) {
                        return false;
                    }
                } else if (!this$rowOrCol.equals(other$rowOrCol)) {
                    return false;
                }

                Object this$head = this.getHead();
                Object other$head = other.getHead();
                if (this$head == null) {
                    if (other$head != null) {
                        return false;
                    }
                } else if (!this$head.equals(other$head)) {
                    return false;
                }

                return true;
            }
        }
    }

    public String getRowOrCol() {
        return this.rowOrCol;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExcelRowAndColConfig;
    }

    public String getHead() {
        return this.head;
    }

    public void setHead(final String head) {
        this.head = head;
    }

    public void setRowOrCol(final String rowOrCol) {
        this.rowOrCol = rowOrCol;
    }
}
