/*
 * Mutable holder that pairs a jsoup Element with its text and three Integer position values
 * (start, length, end), each set independently through its own setter. Nothing here derives one
 * index from another, so callers must keep endIndex consistent with startIndex and length
 * themselves. Equality and hashing are value-based over all five fields and tolerate nulls, so two
 * instances describing the same element and span are interchangeable as keys or set members.
 * Changing a field after inserting an instance into a hash-based collection changes its hash, so
 * such instances should not be mutated while stored.
 */
package com.garnedor.idp.html.docx4j.htmlhandler.document;

import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;
import com.garnedor.idp.docparse.util.word.WordCellInfo;

import org.jsoup.nodes.Element;

/**
 * ElementInfo类用于存储元素的详细信息
 *
 * 该类包含以下关键属性：
 * element：存储当前处理的HTML元素
 * startIndex：元素在文档中的起始位置索引
 * length：元素在文档中的长度
 * endIndex：元素在文档中的结束位置索引
 * text：元素的文本内容
 *
 */
public  class ElementInfo {
    private  Element element;
    /**
     * Boxed Integer, so an unset position stays null rather than 0; equals and hashCode treat null
     * as a distinct value.
     */
    private  Integer startIndex;
    private Integer length ;
    /**
     * Not computed from startIndex and length; whatever the caller sets is stored and compared as
     * is.
     */
    private Integer endIndex;
    private String text;

    public Element getElement() {
        return element;
    }

    /**
     * Starts at 1 and, for start, length, end, element and text in that order, multiplies by 59
     * and adds the field's hash, or 43 when the field is null. With every field null:
     * 1→102→6061→357642→21100921→1244954382, which still fits in an int.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $startIndex = this.getStartIndex();
        result = result * PRIME + ($startIndex == null ? 43 : $startIndex.hashCode());
        final Object $length = this.getLength();
        result = result * PRIME + ($length == null ? 43 : $length.hashCode());
        final Object $endIndex = this.getEndIndex();
        result = result * PRIME + ($endIndex == null ? 43 : $endIndex.hashCode());
        final Object $element = this.getElement();
        result = result * PRIME + ($element == null ? 43 : $element.hashCode());
        final Object $text = this.getText();
        result = result * PRIME + ($text == null ? 43 : $text.hashCode());
        return result;
    }

    public Integer getLength() {
        return length;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public Integer getStartIndex() {
        return this.startIndex;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Lets a subclass that overrides this refuse equality with a plain ElementInfo; equals calls
     * it on the other object so that a.equals(b) and b.equals(a) agree.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ElementInfo;
    }

    public String getText() {
        return this.text;
    }

    public Integer getEndIndex() {
        return endIndex;
    }

    /**
     * Compares the same five fields in the same order as hashCode and returns false at the first
     * mismatch; two nulls count as equal, so equal objects always get equal hash codes.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ElementInfo)) {
            return false;
        } else {
            ElementInfo other = (ElementInfo)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$startIndex = this.getStartIndex();
                Object other$startIndex = other.getStartIndex();
                if (this$startIndex == null) {
                    if (other$startIndex != null) {
                        return false;
                    }
                } else if (!this$startIndex.equals(other$startIndex)) {
                    return false;
                }

                Object this$length = this.getLength();
                Object other$length = other.getLength();
                if (this$length == null) {
                    if (other$length != null) {
                        return false;
                    }
                } else if (!this$length.equals(other$length)) {
                    return false;
                }

                Object this$endIndex = this.getEndIndex();
                Object other$endIndex = other.getEndIndex();
                if (this$endIndex == null) {
                    if (other$endIndex != null) {
                        return false;
                    }
                } else if (!this$endIndex.equals(other$endIndex)) {
                    return false;
                }

                Object this$element = this.getElement();
                Object other$element = other.getElement();
                if (this$element == null) {
                    if (other$element != null) {
                        return false;
                    }
                } else if (!this$element.equals(other$element)) {
                    return false;
                }

                Object this$text = this.getText();
                Object other$text = other.getText();
                if (this$text == null) {
                    if (other$text != null) {
                        return false;
                    }
                } else if (!this$text.equals(other$text)) {
                    return false;
                }

                return true;
            }
        }
    }

    public void setEndIndex(Integer endIndex) {
        this.endIndex = endIndex;
    }

    /**
     * Concatenates the field values between separator strings from two helper calls; null fields
     * print as "null" through string concatenation.
     */
    @Override
    public String toString() {
        return WordCellInfo.finally_("") + this.getElement() + NumWrapper.extends_("") + this.getText() + WordCellInfo.finally_("") + this.getStartIndex() + NumWrapper.extends_("") + this.getLength() + WordCellInfo.finally_("") + this.getEndIndex() + NumWrapper.extends_("");
    }

}
