/*
 * Holds the parsed format of one Word table (header-repeat flag, index list, title, rows,
 * location, border format and name) on top of WordBaseInfo, with Lombok @Data supplying the
 * accessors and toString joining the fields into one string.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.docparse.util.word.WordFooter;
import lombok.Data;

import java.util.LinkedList;
import java.util.List;

@Data
public class WordTableFormatInfo extends WordBaseInfo {

    /**
     *表头是否跨页重复
     */
    private Boolean repeatHeader;

    private LinkedList<WordTableFormatIndex> tableIndices;

    private String title;

    private List<WordRowFormatInfo> rows;

    /**
     * 表格位置定位
     */
    private TableLocation tableLocation;

    private WordTableBorderFormatInfo tableBorderFormatInfo;

    private String tableName;

    /**
     * Sets the inherited type to an empty string and creates the index list, so getTableIndices is
     * non-null on a new instance while every other field starts as null.
     */
    public WordTableFormatInfo() {
        this.setType("");
        this.tableIndices = new LinkedList<>();
    }
    @Override
    public String toString() {
        // Appends the fields in a fixed order, alternating WordFooter.if_ and
        // StyleValueHandler.break_ results between them; a null field appears as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(WordFooter.if_(""));
        sb.append(this.getTableIndices());
        sb.append(StyleValueHandler.break_(""));
        sb.append(this.getTitle());
        sb.append(WordFooter.if_(""));
        sb.append(this.getRows());
        sb.append(StyleValueHandler.break_(""));
        sb.append(this.getTableLocation());
        sb.append(WordFooter.if_(""));
        sb.append(this.getTableBorderFormatInfo());
        sb.append(StyleValueHandler.break_(""));
        sb.append(this.getTableName());
        sb.append(WordFooter.if_(""));
        sb.append(this.getRepeatHeader());
        sb.append(StyleValueHandler.break_(""));
        return sb.toString();
    }

}
