/*
 * Locates a span of Word paragraph text by start index and length.
 */
package com.garnedor.idp.icpac.common.document.location.word;

import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import lombok.Data;

@Data
public class ParaLocation extends WordLocation {

    private Integer textIndex;

    private Integer textLength;

    public ParaLocation() {
        setType("para");
    }

    /**
     * Unlike the no-argument constructor, this one never calls setType, so the type stays whatever
     * WordLocation sets.
     */
    public ParaLocation(Integer textIndex, Integer textLength) {
        this.textIndex = textIndex;
        this.textLength = textLength;
    }

}
