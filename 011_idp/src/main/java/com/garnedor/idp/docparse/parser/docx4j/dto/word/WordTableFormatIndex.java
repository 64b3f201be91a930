/*
 * Locates a table element by poiIndex, rowIndex and cellIndex, which are boxed Integers that may
 * be null; the one-argument constructor sets only poiIndex.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import com.garnedor.idp.docparse.util.word.WordTablePageInfo;
import lombok.Data;

@Data
public class WordTableFormatIndex {

    private Integer poiIndex;

    private Integer rowIndex;

    private Integer cellIndex;


    public WordTableFormatIndex() {

    }

    public WordTableFormatIndex(Integer poiIndex) {
        this.poiIndex = poiIndex;
    }

    @Override
    public String toString() {
        // Prints the three indexes in order with helper separators between them, and unset ones
        // appear as "null".
        return new StringBuilder().insert(0, PictureHandleUtil.instanceof_(""))
                .append(getPoiIndex()).append(WordTablePageInfo.continue_(""))
                .append(getRowIndex()).append(PictureHandleUtil.instanceof_(""))
                .append(getCellIndex()).append(WordTablePageInfo.continue_("")).toString();
    }

}
