/*
 * Groups the result of parsing one PDF into two lists, text blocks and tables, each kept by
 * reference as set. Equality and hashing look only at those two lists. Two PdfInfo objects are
 * therefore equal when their lists hold equal TextBlock and Table objects in the same order, and
 * those objects in turn compare all of their own fields. Both lists are null until set.
 */
package com.garnedor.idp.common.entity.util.docparse.pdf;

import com.garnedor.idp.common.entity.DynamicFormInfo;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;

import java.util.List;

public class PdfInfo {
    private List<TextBlock> textBlocks;
    private List<Table> tables;

    public PdfInfo() {
    }

    public List<TextBlock> getTextBlocks() {
        return this.textBlocks;
    }

    public List<Table> getTables() {
        return this.tables;
    }

    public void setTextBlocks(final List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public void setTables(final List<Table> tables) {
        this.tables = tables;
    }

    /**
     * Tests tables before textBlocks. A null list matches only another null list, so an empty list
     * and null are not equal.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PdfInfo)) {
            return false;
        } else {
            PdfInfo other = (PdfInfo)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                label39: {
                    Object this$tables = this.getTables();
                    Object other$tables = other.getTables();
                    if (this$tables == null) {
                        if (other$tables == null) {
                            break label39;
                        }
                    } else if (this$tables.equals(other$tables)) {
                        break label39;
                    }

                    return false;
                }

                Object this$textBlocks = this.getTextBlocks();
                Object other$textBlocks = other.getTextBlocks();
                if (this$textBlocks == null) {
                    if (other$textBlocks != null) {
                        return false;
                    }
                } else if (!this$textBlocks.equals(other$textBlocks)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PdfInfo;
    }

    /**
     * With both lists null the result is 1*59+43=102, then 102*59+43=6061. A list's hash is built
     * from its elements' hashes, so changing any contained block or table changes this value too.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $tables = this.getTables();
        result = result * 59 + ($tables == null ? 43 : $tables.hashCode());
        Object $textBlocks = this.getTextBlocks();
        result = result * 59 + ($textBlocks == null ? 43 : $textBlocks.hashCode());
        return result;
    }

    /**
     * Prints tables and then textBlocks between separator strings from static helpers; each list
     * prints its elements through their own toString.
     */
    public String toString() {
        return DynamicFormInfo.import_("") + this.getTables() + LLMChatBailianRequest.while_("") + this.getTextBlocks() + DynamicFormInfo.import_("");
    }
}
