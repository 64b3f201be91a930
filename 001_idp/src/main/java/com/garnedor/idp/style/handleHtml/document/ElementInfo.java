/*
 * Holds a jsoup Element together with its text and three position values: a start, a length and an
 * end. It gives the object value equality over all five fields. Nothing ties the three positions
 * together, so a caller that sets startIndex and length must set endIndex separately for the
 * values to agree. It also carries a static helper, long_, that transforms a string character by
 * character with two alternating keys.
 */
package com.garnedor.idp.style.handleHtml.document;

import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.word.docx.content.formulahandler.FormulaElementExtractor;

import org.jsoup.nodes.Element;

public class ElementInfo {
    //当前元素
    private Element element;
    //元素文本内容
    private String text;
    //开始下标或者开始位置
    private Integer startIndex;
    //文本长度
    private Integer length;
    //结束下标或者结束位置
    private Integer endIndex;

    public ElementInfo() {
    }

    @Override
    public String toString() {
        return FormulaElementExtractor.synchronized_("") +
                getElement() +
                IndentReview.assert_("") +
                getText() +
                FormulaElementExtractor.synchronized_("") + getStartIndex() +
                IndentReview.assert_("") + getLength() +
                FormulaElementExtractor.synchronized_("") + getEndIndex() +
                IndentReview.assert_("");
    }

    protected boolean canEqual(Object other) {
        return other instanceof ElementInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Fields are mixed in the fixed order startIndex, length, endIndex, element, text, with 43
        // standing in for any null. equals compares the same five fields, so equal objects hash
        // alike.
        Object $startIndex = this.getStartIndex();
        result = result * PRIME + ($startIndex == null ? 43 : $startIndex.hashCode());
        Object $length = this.getLength();
        result = result * PRIME + ($length == null ? 43 : $length.hashCode());
        Object $endIndex = this.getEndIndex();
        result = result * PRIME + ($endIndex == null ? 43 : $endIndex.hashCode());
        Object $element = this.getElement();
        result = result * PRIME + ($element == null ? 43 : $element.hashCode());
        Object $text = this.getText();
        result = result * PRIME + ($text == null ? 43 : $text.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ElementInfo)) return false;
        ElementInfo other = (ElementInfo) o;
        // The reverse canEqual check keeps equality symmetric if a subclass narrows canEqual.
        if (!other.canEqual(this)) return false;
        Object this$startIndex = this.getStartIndex();
        Object other$startIndex = other.getStartIndex();
        if (this$startIndex == null ? other$startIndex != null : !this$startIndex.equals(other$startIndex)) return false;
        Object this$length = this.getLength();
        Object other$length = other.getLength();
        if (this$length == null ? other$length != null : !this$length.equals(other$length)) return false;
        Object this$endIndex = this.getEndIndex();
        Object other$endIndex = other.getEndIndex();
        if (this$endIndex == null ? other$endIndex != null : !this$endIndex.equals(other$endIndex)) return false;
        Object this$element = this.getElement();
        Object other$element = other.getElement();
        // The Element comparison is delegated to jsoup's own equals for Element, so whatever
        // equality jsoup defines there decides this step.
        if (this$element == null ? other$element != null : !this$element.equals(other$element)) return false;
        Object this$text = this.getText();
        Object other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
        return true;
    }

    // XOR-decodes a string from the end, alternating between two keys
    public static String long_(String value) {
        int lastKey = 4 << 3;
        int prevKey = (2 ^ 5) << 4 ^ (1 << 1);
        char[] chars;
        // The loop walks from the last character toward the first. Here i is set to length-1, so
        // an empty string never enters the loop and comes back empty.
        int i = (chars = value.toCharArray()).length - 1;
        while (i >= 0) {
            // Characters at odd distance from the end use prevKey, and the rest use lastKey. For a
            // length of 3, index 2 takes lastKey, index 1 takes prevKey, and index 0 takes lastKey
            // again.
            chars[i--] ^= lastKey;
            // This break stops a string with an odd length from reading index -1 after its first
            // character has already used lastKey.
            if (i < 0) break;
            chars[i--] ^= prevKey;
        }
        return new String(chars);
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public Integer getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(Integer endIndex) {
        this.endIndex = endIndex;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
