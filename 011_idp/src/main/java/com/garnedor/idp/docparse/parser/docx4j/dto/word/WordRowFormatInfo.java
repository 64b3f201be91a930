/*
 * Holds one table row's formatting: a position, a height, a type, page-break flags and the list of
 * its cell formats. Lombok @Data supplies the accessors, equals and hashCode, and the hand-written
 * toString replaces the one Lombok would generate.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import lombok.Data;

import java.util.List;

@Data
public class WordRowFormatInfo {

    private Integer index;

    private Double rowHeight;

    private String rowType;

    /**
     * 当表格跨页时，是否每页都以标题行开头
     */
    private Boolean repeatHeader;

    /**
     * 是否禁止跨页断行
     */
    private Boolean cantSplit;

    private Boolean allowBreak;

    private List<WordCellFormatInfo> cells;

    @Override
    public String toString() {
        // Fields are written in a fixed order, with cells placed before repeatHeader rather than
        // in declaration order, and a helper call separates each one. Inserting at 0 into an empty
        // builder acts like append, and null fields print as "null".
        return new StringBuilder().insert(0, PictureHandleUtil.instanceof_(""))
                .append(getIndex()).append(PictureHandleUtil.instanceof_(""))
                .append(getRowHeight()).append(PictureHandleUtil.instanceof_(""))
                .append(getRowType()).append(PictureHandleUtil.instanceof_(""))
                .append(getCells()).append(PictureHandleUtil.instanceof_(""))
                .append(getRepeatHeader()).append(PictureHandleUtil.instanceof_(""))
                .append(getCantSplit()).append(PictureHandleUtil.instanceof_(""))
                .append(getAllowBreak()).append(PictureHandleUtil.instanceof_("")).toString();
    }

}
