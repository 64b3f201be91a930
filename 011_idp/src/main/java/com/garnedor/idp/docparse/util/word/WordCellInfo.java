/*
 * Holds one Word table cell as a mutable bean filled through setters: its index, type, row and
 * column spans, text, page number, the width and style of each of its four borders, and its list
 * of contained elements. getPInfos narrows that element list to paragraph objects. equals,
 * hashCode and toString each cover all fifteen fields, so two cells built from the same values
 * compare equal and hash alike. The static decode helper rebuilds a string by XOR-ing each
 * character with one of two keys, and finally_ hands a string back unchanged.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Word表格单元格信息
 */


@CategoryAnnotation(name = "")
public class WordCellInfo {

    /**
     * The four border widths and four border styles are boxed Integers, so an unset side stays
     * null. equals treats two nulls as equal, and hashCode folds a null in as 43.
     */
    private Integer rightBorderWidth;

    @AttributeAnnotation(name = "")
    private Integer index;

    private Integer leftBorderStyle;

    @AttributeAnnotation(name = "")
    private Integer type;

    /**
     * getPInfos walks this list with no null check, so it must be set before that method is
     * called.
     */
    @AttributeAnnotation(name = "单元格要素信息")
    private List<WordElementInfo> elementInfos;

    private Integer rightBorderStyle;

    private Integer bottomBorderStyle;

    /**
     * colSpan and rowSpan are boxed and may be null. They take part in equals and hashCode like
     * the other fields.
     */
    @AttributeAnnotation(name = "")
    private Integer colSpan;

    /**
     * 页码
     */
    private int pageNum;

    private Integer bottomBorderWidth;

    private Integer topBorderStyle;

    @AttributeAnnotation(name = "")
    private String text;

    private Integer leftBorderWidth;

    @AttributeAnnotation(name = "")
    private Integer rowSpan;

    private Integer topBorderWidth;

    public Integer getRightBorderStyle() {
        return rightBorderStyle;
    }

    public void setLeftBorderWidth(Integer leftBorderWidth) {
        this.leftBorderWidth = leftBorderWidth;
    }

    public void setColSpan(Integer colSpan) {
        this.colSpan = colSpan;
    }

    public Integer getType() {
        return type;
    }

    public Integer getRowSpan() {
        return rowSpan;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setRightBorderWidth(Integer rightBorderWidth) {
        this.rightBorderWidth = rightBorderWidth;
    }

    public Integer getLeftBorderWidth() {
        return leftBorderWidth;
    }

    public void setElementInfos(List<WordElementInfo> elementInfos) {
        this.elementInfos = elementInfos;
    }

    public void setRowSpan(Integer rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setLeftBorderStyle(Integer leftBorderStyle) {
        this.leftBorderStyle = leftBorderStyle;
    }

    /**
     * 从末尾开始逐字符异或还原字符串，两个密钥交替使用
     */
    public static String decode(String value) {
        // The output array has the input's length and each char is written at its own index, so
        // the result is always exactly as long as value. A null value throws NullPointerException
        // here.
        int length = value.length();
        char[] cs = new char[length];
        // Shift binds tighter than XOR, so the two keys are (4<<3)^2 = 34 and (4<<3)^3 = 35.
        int evenKey = 4 << 3 ^ 2;
        int oddKey = 4 << 3 ^ 3;
        // The key is chosen by distance from the end, not by index parity, so the last char always
        // takes oddKey. For length 3, k=2 takes oddKey, k=1 evenKey and k=0 oddKey; for length 2,
        // k=1 takes oddKey and k=0 evenKey. XOR with the same key undoes itself, and the key
        // depends only on position and length, so decode(decode(s)) returns s.
        int k = length - 1;
        while (k >= 0) {
            cs[k] = (char) (value.charAt(k) ^ oddKey);
            k--;
            // For an odd length the loop ends right after index 0 is written with oddKey; this
            // exit keeps the second step from reading index -1.
            if (k < 0) {
                break;
            }
            cs[k] = (char) (value.charAt(k) ^ evenKey);
            k--;
        }
        return new String(cs);
    }

    public void setBottomBorderStyle(Integer bottomBorderStyle) {
        this.bottomBorderStyle = bottomBorderStyle;
    }

    public List<WordElementInfo> getElementInfos() {
        return elementInfos;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides canEqual can refuse
     * equality with a plain WordCellInfo and keep equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WordCellInfo;
    }

    public Integer getLeftBorderStyle() {
        return leftBorderStyle;
    }

    public Integer getColSpan() {
        return colSpan;
    }

    public Integer getRightBorderWidth() {
        return rightBorderWidth;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getBottomBorderWidth() {
        return bottomBorderWidth;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Builds a new list on each call, so callers may change it without touching elementInfos.
     * Matching elements keep their order from elementInfos. A null elementInfos throws
     * NullPointerException.
     */
    public List<WordParagraphInfo> getPInfos() {
        List<WordParagraphInfo> pInfos = new ArrayList<>();
        for (WordElementInfo eInfo : elementInfos) {
            // Only elements whose getType() equals this literal are kept, and each one is cast to
            // WordParagraphInfo. The cast relies on that type value being used only by paragraph
            // objects.
            if ("".equals(eInfo.getType())) {
                pInfos.add((WordParagraphInfo) eInfo);
            }
        }
        return pInfos;
    }

    public Integer getTopBorderWidth() {
        return topBorderWidth;
    }

    @Override
    public String toString() {
        // Joins the fifteen fields in a fixed order. A string from SetListItemLevelUtil.while_ or
        // ContentHandlerFactory.void_ comes before each field, the two alternating, and one more
        // closes the text. Null fields print as "null", and elementInfos prints through the list's
        // own toString.
        return SetListItemLevelUtil.while_("") + getIndex() + ContentHandlerFactory.void_("") + getType() + SetListItemLevelUtil.while_("") + getText() + ContentHandlerFactory.void_("") + getColSpan() + SetListItemLevelUtil.while_("") + getRowSpan() + ContentHandlerFactory.void_("") + getTopBorderWidth() + SetListItemLevelUtil.while_("") + getBottomBorderWidth() + ContentHandlerFactory.void_("") + getLeftBorderWidth() + SetListItemLevelUtil.while_("") + getRightBorderWidth() + ContentHandlerFactory.void_("") + getTopBorderStyle() + SetListItemLevelUtil.while_("") + getBottomBorderStyle() + ContentHandlerFactory.void_("") + getLeftBorderStyle() + SetListItemLevelUtil.while_("") + getRightBorderStyle() + ContentHandlerFactory.void_("") + getElementInfos() + SetListItemLevelUtil.while_("") + getPageNum() + ContentHandlerFactory.void_("");
    }

    public void setRightBorderStyle(Integer rightBorderStyle) {
        this.rightBorderStyle = rightBorderStyle;
    }

    public Integer getBottomBorderStyle() {
        return bottomBorderStyle;
    }

    public void setBottomBorderWidth(Integer bottomBorderWidth) {
        this.bottomBorderWidth = bottomBorderWidth;
    }

    public String getText() {
        return text;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTopBorderStyle() {
        return topBorderStyle;
    }

    public void setTopBorderWidth(Integer topBorderWidth) {
        this.topBorderWidth = topBorderWidth;
    }

    @Override
    public boolean equals(Object o) {
        // Checks run cheapest first: identity, then type, then canEqual, then the primitive
        // pageNum, then each boxed field with a null-safe equals. The first mismatch returns
        // false.
        if (o == this) return true;
        if (!(o instanceof WordCellInfo)) return false;
        WordCellInfo other = (WordCellInfo) o;
        // The question is put to the other object, so a subclass with its own canEqual decides the
        // outcome in both directions.
        if (!other.canEqual(this)) return false;
        if (getPageNum() != other.getPageNum()) return false;
        Object this$index = getIndex(), other$index = other.getIndex();
        if (this$index == null ? other$index != null : !this$index.equals(other$index)) return false;
        Object this$type = getType(), other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        Object this$colSpan = getColSpan(), other$colSpan = other.getColSpan();
        if (this$colSpan == null ? other$colSpan != null : !this$colSpan.equals(other$colSpan)) return false;
        Object this$rowSpan = getRowSpan(), other$rowSpan = other.getRowSpan();
        if (this$rowSpan == null ? other$rowSpan != null : !this$rowSpan.equals(other$rowSpan)) return false;
        Object this$topBorderWidth = getTopBorderWidth(), other$topBorderWidth = other.getTopBorderWidth();
        if (this$topBorderWidth == null ? other$topBorderWidth != null : !this$topBorderWidth.equals(other$topBorderWidth))
            return false;
        Object this$bottomBorderWidth = getBottomBorderWidth(), other$bottomBorderWidth = other.getBottomBorderWidth();
        if (this$bottomBorderWidth == null ? other$bottomBorderWidth != null : !this$bottomBorderWidth.equals(other$bottomBorderWidth))
            return false;
        Object this$leftBorderWidth = getLeftBorderWidth(), other$leftBorderWidth = other.getLeftBorderWidth();
        if (this$leftBorderWidth == null ? other$leftBorderWidth != null : !this$leftBorderWidth.equals(other$leftBorderWidth))
            return false;
        Object this$rightBorderWidth = getRightBorderWidth(), other$rightBorderWidth = other.getRightBorderWidth();
        if (this$rightBorderWidth == null ? other$rightBorderWidth != null : !this$rightBorderWidth.equals(other$rightBorderWidth))
            return false;
        Object this$topBorderStyle = getTopBorderStyle(), other$topBorderStyle = other.getTopBorderStyle();
        if (this$topBorderStyle == null ? other$topBorderStyle != null : !this$topBorderStyle.equals(other$topBorderStyle))
            return false;
        Object this$bottomBorderStyle = getBottomBorderStyle(), other$bottomBorderStyle = other.getBottomBorderStyle();
        if (this$bottomBorderStyle == null ? other$bottomBorderStyle != null : !this$bottomBorderStyle.equals(other$bottomBorderStyle))
            return false;
        Object this$leftBorderStyle = getLeftBorderStyle(), other$leftBorderStyle = other.getLeftBorderStyle();
        if (this$leftBorderStyle == null ? other$leftBorderStyle != null : !this$leftBorderStyle.equals(other$leftBorderStyle))
            return false;
        Object this$rightBorderStyle = getRightBorderStyle(), other$rightBorderStyle = other.getRightBorderStyle();
        if (this$rightBorderStyle == null ? other$rightBorderStyle != null : !this$rightBorderStyle.equals(other$rightBorderStyle))
            return false;
        Object this$text = getText(), other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
        Object this$elementInfos = getElementInfos(), other$elementInfos = other.getElementInfos();
        // elementInfos is compared with List.equals, so element order and each element's own
        // equals both matter.
        return !((this$elementInfos == null) ? other$elementInfos != null : !this$elementInfos.equals(other$elementInfos));
    }

    public void setTopBorderStyle(Integer topBorderStyle) {
        this.topBorderStyle = topBorderStyle;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in the same order as equals, computes result = result*59
        // + part, with 43 for null. For example, pageNum 2 gives 1*59+2 = 61 before index is
        // folded in. Overflow wraps silently in int arithmetic. Equal cells therefore always share
        // a hash.
        int PRIME = 59;
        int result = 1;
        result = result * 59 + getPageNum();
        Object $index = getIndex();
        result = result * 59 + (($index == null) ? 43 : $index.hashCode());
        Object $type = getType();
        result = result * 59 + (($type == null) ? 43 : $type.hashCode());
        Object $colSpan = getColSpan();
        result = result * 59 + (($colSpan == null) ? 43 : $colSpan.hashCode());
        Object $rowSpan = getRowSpan();
        result = result * 59 + (($rowSpan == null) ? 43 : $rowSpan.hashCode());
        Object $topBorderWidth = getTopBorderWidth();
        result = result * 59 + (($topBorderWidth == null) ? 43 : $topBorderWidth.hashCode());
        Object $bottomBorderWidth = getBottomBorderWidth();
        result = result * 59 + (($bottomBorderWidth == null) ? 43 : $bottomBorderWidth.hashCode());
        Object $leftBorderWidth = getLeftBorderWidth();
        result = result * 59 + (($leftBorderWidth == null) ? 43 : $leftBorderWidth.hashCode());
        Object $rightBorderWidth = getRightBorderWidth();
        result = result * 59 + (($rightBorderWidth == null) ? 43 : $rightBorderWidth.hashCode());
        Object $topBorderStyle = getTopBorderStyle();
        result = result * 59 + (($topBorderStyle == null) ? 43 : $topBorderStyle.hashCode());
        Object $bottomBorderStyle = getBottomBorderStyle();
        result = result * 59 + (($bottomBorderStyle == null) ? 43 : $bottomBorderStyle.hashCode());
        Object $leftBorderStyle = getLeftBorderStyle();
        result = result * 59 + (($leftBorderStyle == null) ? 43 : $leftBorderStyle.hashCode());
        Object $rightBorderStyle = getRightBorderStyle();
        result = result * 59 + (($rightBorderStyle == null) ? 43 : $rightBorderStyle.hashCode());
        Object $text = getText();
        result = result * 59 + (($text == null) ? 43 : $text.hashCode());
        Object $elementInfos = getElementInfos();
        return result * 59 + (($elementInfos == null) ? 43 : $elementInfos.hashCode());
    }

    /**
     * Returns s as it is, with no transformation, unlike decode.
     */
    public static String finally_(String s) {
        return s;
    }
}
