/*
 * Describes one table cell: its index, a type code, text, column and row spans, and the elements
 * inside it. getPInfos selects the paragraph elements from that element list. Equality and hashing
 * cover every field, including the element list.
 */
package com.garnedor.idp.icpac.common.document.entity.word;

import com.garnedor.idp.icpac.utils.entity.WordElementInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * word文档中表格的单个cell 相关信息
 */
@Data
public class WordCellInfo {

    private Integer index;

    private Integer type;

    private String text;

    private Integer colSpan;

    private Integer rowSpan;

    /**
     * This field is package-visible and has no initializer, so it is null until setElementInfos is
     * called.
     */
    List<WordElementInfo> elementInfos;


    /**
     * Walks elementInfos in order and keeps the entries whose type is "para", casting each one to
     * WordParagraphInfo. Elements [para, table, para] give a new list of two entries. A null
     * elementInfos throws, and any "para" element that is not a WordParagraphInfo causes a
     * ClassCastException.
     */
    public List<WordParagraphInfo> getPInfos(){
        List<WordParagraphInfo> paragraphInfos = new ArrayList<>();
        for (WordElementInfo elementInfo : elementInfos) {
            if ("para".equals(elementInfo.getType())){
                paragraphInfos.add((WordParagraphInfo)elementInfo);
            }

        }
        return paragraphInfos;
    }

    public Integer getIndex() {
        return index;
    }

    public Integer getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Integer getColSpan() {
        return colSpan;
    }

    public Integer getRowSpan() {
        return rowSpan;
    }

    public List<WordElementInfo> getElementInfos() {
        return elementInfos;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColSpan(Integer colSpan) {
        this.colSpan = colSpan;
    }

    public void setRowSpan(Integer rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setElementInfos(List<WordElementInfo> elementInfos) {
        this.elementInfos = elementInfos;
    }

    /**
     * Checks index, type, colSpan, rowSpan, text and elementInfos in that order and returns false
     * at the first mismatch. The element list is compared with List.equals, element by element.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WordCellInfo)) return false;
        final WordCellInfo other = (WordCellInfo) o;
        if (!other.canEqual(this)) return false;
        final Object this$index = this.getIndex();
        final Object other$index = other.getIndex();
        if (this$index == null ? other$index != null : !this$index.equals(other$index)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$colSpan = this.getColSpan();
        final Object other$colSpan = other.getColSpan();
        if (this$colSpan == null ? other$colSpan != null : !this$colSpan.equals(other$colSpan)) return false;
        final Object this$rowSpan = this.getRowSpan();
        final Object other$rowSpan = other.getRowSpan();
        if (this$rowSpan == null ? other$rowSpan != null : !this$rowSpan.equals(other$rowSpan)) return false;
        final Object this$text = this.getText();
        final Object other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
        final Object this$elementInfos = this.getElementInfos();
        final Object other$elementInfos = other.getElementInfos();
        if (this$elementInfos == null ? other$elementInfos != null : !this$elementInfos.equals(other$elementInfos))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WordCellInfo;
    }

    /**
     * Each field adds result*59 plus its hash, or 43 if null, and the int arithmetic wraps. With
     * all six fields null: 1→102→6061→357642→21100921→1244954382, and the last step gives
     * 73452308581, which wraps to 437864549.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $index = this.getIndex();
        result = result * PRIME + ($index == null ? 43 : $index.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $colSpan = this.getColSpan();
        result = result * PRIME + ($colSpan == null ? 43 : $colSpan.hashCode());
        final Object $rowSpan = this.getRowSpan();
        result = result * PRIME + ($rowSpan == null ? 43 : $rowSpan.hashCode());
        final Object $text = this.getText();
        result = result * PRIME + ($text == null ? 43 : $text.hashCode());
        final Object $elementInfos = this.getElementInfos();
        result = result * PRIME + ($elementInfos == null ? 43 : $elementInfos.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the full element list, so the output grows with the cell's content.
        return "WordCellInfo(index=" + this.getIndex() + ", type=" + this.getType() + ", text=" + this.getText() + ", colSpan=" + this.getColSpan() + ", rowSpan=" + this.getRowSpan() + ", elementInfos=" + this.getElementInfos() + ")";
    }
}
