/*
 * Holds one piece of text with its run formatting: font names, size, color, bold and italic. It
 * also carries index, line-feed, type and run-index fields. Lombok's @Data supplies the accessors,
 * equals and hashCode, while toString is written by hand.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.properties;

import com.garnedor.idp.docparse.util.word.WordCellInfo;
import com.garnedor.idp.docparse.util.word.WordTablePageInfo;
import lombok.Data;

/**
 * 文本实体
 *
 */
@Data
public class TextProperty {
    private String text;
    private Integer index;
    private Boolean lineFeed;
    private String blank;

    //字体
    private String fontNames;
    //西文字体
    private String westNames;
  //字号
    private int fontSize;
    //颜色
    private String color;
    //是否加粗
    private Boolean bold;
    //是否斜体
    private Boolean italic;

    private String textType;
    private int runIndex;

    @Override
    public String toString() {
        // Fields print in declaration order, each preceded by a piece from one of two alternating
        // helper calls; a null String or Boolean field prints as the word null, and an unset
        // fontSize or runIndex prints as 0.
        return WordTablePageInfo.continue_("") +
                text +
                WordCellInfo.finally_("") + index +
                WordTablePageInfo.continue_("") + lineFeed +
                WordCellInfo.finally_("") + blank +
                WordTablePageInfo.continue_("") + fontNames +
                WordCellInfo.finally_("") + westNames +
                WordTablePageInfo.continue_("") + fontSize +
                WordCellInfo.finally_("") + color +
                WordTablePageInfo.continue_("") + bold +
                WordCellInfo.finally_("") + italic +
                WordTablePageInfo.continue_("") + textType +
                WordCellInfo.finally_("") + runIndex +
                WordTablePageInfo.continue_("");
    }
}
