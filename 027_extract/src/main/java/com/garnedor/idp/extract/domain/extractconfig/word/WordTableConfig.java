/*
 * Table extraction settings for Word documents, holding a list of cell names. The setter stores
 * the caller's list by reference and the getter returns that same list. Later changes to that list
 * therefore show up in getCellNames, equals and hashCode. toString wraps the list between
 * OcrBaseRequest.continue_ and ExtractOption.implements_ output.
 */
package com.garnedor.idp.extract.domain.extractconfig.word;

import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;

import java.util.List;

/**
 * 表格提取配置
 *
 */
public class WordTableConfig extends ExtractConfig {
    /**
     * May be null, empty or contain duplicates; nothing here checks it.
     */
    private List<String> cellNames;

    public List<String> getCellNames() {
        return this.cellNames;
    }

    public void setCellNames(List<String> cellNames) {
        this.cellNames = cellNames;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof WordTableConfig;
    }

    @Override
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        final Object $cellNames = this.getCellNames();
        // List.hashCode depends on element order. A null list gives 1*59+43=102 and an empty list
        // gives 1*59+1=60, so null and empty hash differently.
        result = result * 59 + (($cellNames == null) ? 43 : $cellNames.hashCode());
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(OcrBaseRequest.continue_("")).append(this.getCellNames()).append(ExtractOption.implements_(""));
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WordTableConfig)) {
            return false;
        }
        final WordTableConfig other = (WordTableConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // List.equals compares element by element in order, so the same names in a different order
        // are unequal. A null list equals only another null list.
        final Object this$cellNames = this.getCellNames();
        final Object other$cellNames = other.getCellNames();
        if (this$cellNames == null) {
            if (other$cellNames != null) {
                return false;
            }
        } else if (!this$cellNames.equals(other$cellNames)) {
            return false;
        }
        return true;
    }
}
