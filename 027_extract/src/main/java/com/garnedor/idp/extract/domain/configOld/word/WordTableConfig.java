/*
 * Holds a base text string and one int offset, neither annotated for the form; the offset defaults
 * to 0 when it is never set.
 */
package com.garnedor.idp.extract.domain.configOld.word;

import com.garnedor.idp.extract.domain.configOld.ExtractorConfig;
import lombok.Data;

@Data
public class WordTableConfig extends ExtractorConfig {

    private String basicText;
    private int offset;

    public String getBasicText() {
        return basicText;
    }

    public int getOffset() {
        return offset;
    }

    public void setBasicText(String basicText) {
        this.basicText = basicText;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
