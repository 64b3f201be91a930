/*
 * Holds where one paragraph sits in the paged document: its page and section numbers, the page it
 * falls on and the printed page label. For a paragraph that runs across a page break, it also
 * holds the start and end indices of the crossing and the text carried over. Lombok generates the
 * accessors, equals and hashCode, while toString is written by hand.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;
import lombok.Data;

@Data
public class WordParagraphPageInfo {

    /**
     * 页数
     */
    private int pageNum;

    /**
     * 节数
     */
    private int sectionNum;

    /**
     * 所在页面
     */
    private int realPageNum;

    /**
     * 跨页情况：
     *
     * 起始index
     */
    private int crossStartIndex;
    /**
     * 跨页情况：
     *
     * 终止index
     */
    private int crossEndIndex;

    /**
     * 页码
     */
    private String pageStr;

    /**
     * 跨页情况：
     *
     * 跨到的段落内容
     */
    private String crossText;

    @Override
    public String toString() {
        // Joins all seven fields in a fixed order, alternating two separator helpers from other
        // classes between them.
        return NumWrapper.extends_("") +
                pageNum +
                WordBaseInfo.continue_("") +
                sectionNum +
                NumWrapper.extends_("") +
                realPageNum +
                WordBaseInfo.continue_("") +
                pageStr +
                NumWrapper.extends_("") +
                crossStartIndex +
                WordBaseInfo.continue_("") +
                crossEndIndex +
                NumWrapper.extends_("") +
                crossText +
                WordBaseInfo.continue_("") ;
    }
}
