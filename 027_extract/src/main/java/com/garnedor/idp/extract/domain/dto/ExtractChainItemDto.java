/*
 * Subclass of ExtractItem that adds no fields; it narrows equality so an instance only matches
 * other ExtractChainItemDto objects that the superclass also judges equal, and its text form
 * ignores all state.
 */
package com.garnedor.idp.extract.domain.dto;

import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;

public class ExtractChainItemDto extends ExtractItem {

    @Override
    public String toString() {
        // Returns the same helper text for every instance, with no field values included.
        return OcrCoord.instanceof_("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExtractChainItemDto)) {
            return false;
        }
        // Asking the other object's canEqual keeps equals symmetric if a further subclass
        // restricts what it may equal.
        if (!((ExtractChainItemDto) o).canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Any two equal instances have passed super.equals, so reusing the superclass hash keeps
        // the equals and hashCode contract.
        return super.hashCode();
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof ExtractChainItemDto;
    }
}
