/*
 * Describes one table from a Word document: its title, where it sits in the paragraph and section
 * structure, the pages it spans, and its rows. Equality compares only the fields declared here,
 * not the inherited element fields.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.common.entity.util.docparse.word.WordRowInfo;
import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordTableBorderFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper=false)
@CategoryAnnotation(name = "")
public class WordTableInfo extends WordElementInfo {

    /**
     * 表格在段落中的id
     */
    private Integer lastPIndex;

    /**
     * 表格所处的段节关系
     */
    @AttributeAnnotation(name = "")
    private LinkedList<TableIndex> tableIndices;


    /**
     * 表格标题
     */
    @AttributeAnnotation(name = "")
    private String title;

    /**
     * 所在页
     */
    private List<WordTablePageInfo> tablePageInfos;

    /**
     * 行
     */
    @AttributeAnnotation(name = "")
    private List<WordRowInfo> rows = new ArrayList<>();

    /**
     * Sets the element type through the parent and starts with an empty index list, so
     * tableIndices is non-null on a new instance.
     */
    public WordTableInfo() {
        super.setType("");
        this.tableIndices = new LinkedList<>();
    }

    /**
     * These accessors are written by hand, so Lombok does not generate its own for title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle(){
        return this.title;
    }

    /**
     * Appends to rows, which starts as an empty list; if setRows has been given null, this throws
     * NullPointerException.
     */
    public void addRow(WordRowInfo row) {
        this.rows.add(row);
    }

    @Override
    public String toString() {
        return NumWrapper.extends_("") +
                tableIndices +
                WordTableBorderFormatInfo.final_("") +
                title +
                NumWrapper.extends_("") +
                tablePageInfos +
                WordTableBorderFormatInfo.final_("") +
                lastPIndex +
                NumWrapper.extends_("") +
                rows +
                WordTableBorderFormatInfo.final_("") ;
    }
}
