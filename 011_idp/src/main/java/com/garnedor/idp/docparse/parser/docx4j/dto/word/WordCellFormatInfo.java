/*
 * Describes one table cell: its position numbers, text, column and row spans, four border objects,
 * alignment, the format and picture entries inside it, two width values, a column type and merge
 * information. It is a plain mutable holder, filled either through the all-fields constructor or
 * through setters, and nothing here computes or checks the values. equals and hashCode cover all
 * seventeen fields, and toString prints them in a fixed order. The two static helpers at the end
 * do not touch cell data: one applies a position-based character XOR, and the other returns its
 * argument.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;

import java.math.BigInteger;
import java.util.List;

/**
 * 单元格信息
 */
public class WordCellFormatInfo {
    /**
     * index and type are boxed, so they stay null unless set, and equals and hashCode treat null
     * as a distinct value.
     */
    private Integer index;
    private Integer type;

    private String text;

    /**
     * The spans are kept as BigInteger, and equals compares them by numeric value, so equal spans
     * built separately still match.
     */
    private BigInteger colSpan;

    private BigInteger rowSpan;

    /**
     * The borders are compared with their own equals, so cell equality depends on how
     * WordTableBorder defines equality.
     */
    private WordTableBorder top;
    private WordTableBorder bottom;
    private WordTableBorder left;
    private WordTableBorder right;

    private String textAlignment;

    /**
     * Both lists are stored by reference through the constructor and setters, with no copy, so
     * later changes made by the caller are visible here. Either list may be null.
     */
    private List<WordElementFormatInfo> formatInfos;
    private List<WordPictureInfo> pictureInfos;
    private Double colWidth;
    private Double colWidthPer;
    private String colType;
    private String vMergeType;
    /**
     * 单元格实际列索引
     */
    private int actualColIndex;

    public BigInteger getColSpan() {
        return this.colSpan;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextAlignment() {
        return this.textAlignment;
    }

    /**
     * actualColIndex is a primitive int, so it defaults to 0 when only the no-argument constructor
     * is used, and 0 cannot be told apart from a value that was never set.
     */
    public void setActualColIndex(int actualColIndex) {
        this.actualColIndex = actualColIndex;
    }

    public List<WordPictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public WordTableBorder getRight() {
        return this.right;
    }

    public void setColSpan(BigInteger colSpan) {
        this.colSpan = colSpan;
    }

    /**
     * Leaves every object field null and actualColIndex 0, so the caller fills the cell through
     * setters.
     */
    public WordCellFormatInfo() {
    }

    public void setPictureInfos(List<WordPictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    public WordTableBorder getTop() {
        return this.top;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }

    public void setRight(WordTableBorder right) {
        this.right = right;
    }

    public String getText() {
        return this.text;
    }

    public BigInteger getRowSpan() {
        return this.rowSpan;
    }

    public List<WordElementFormatInfo> getFormatInfos() {
        return this.formatInfos;
    }

    public void setFormatInfos(List<WordElementFormatInfo> formatInfos) {
        this.formatInfos = formatInfos;
    }

    /**
     * Assigns all seventeen fields directly with no validation or copying. Any argument may be
     * null except actualColIndex, which is a primitive.
     */
    public WordCellFormatInfo(Integer index, Integer type, String text, BigInteger colSpan, BigInteger rowSpan, WordTableBorder top, WordTableBorder bottom, WordTableBorder left, WordTableBorder right, String textAlignment, List<WordElementFormatInfo> formatInfos, List<WordPictureInfo> pictureInfos, Double colWidth, Double colWidthPer, String colType, String vMergeType, int actualColIndex) {
        this.index = index;
        this.type = type;
        this.text = text;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.textAlignment = textAlignment;
        this.formatInfos = formatInfos;
        this.pictureInfos = pictureInfos;
        this.colWidth = colWidth;
        this.colWidthPer = colWidthPer;
        this.colType = colType;
        this.vMergeType = vMergeType;
        this.actualColIndex = actualColIndex;
    }

    public void setRowSpan(BigInteger rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setTextAlignment(String textAlignment) {
        this.textAlignment = textAlignment;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Appends every field in a fixed order and puts the results of two helper calls between the
     * values, alternating between them. insert at offset 0 on an empty builder acts like append.
     * Null fields print as null, and lists print through their own toString.
     */
    public String toString() {
        return new StringBuilder()
                .insert(0, PictureHandleUtil.instanceof_(""))
                .append(getIndex()).append(StyleValueHandler.break_("")).append(getType())
                .append(PictureHandleUtil.instanceof_("")).append(getText())
                .append(StyleValueHandler.break_("")).append(getColSpan())
                .append(PictureHandleUtil.instanceof_("")).append(getRowSpan())
                .append(StyleValueHandler.break_("")).append(getTop())
                .append(PictureHandleUtil.instanceof_("")).append(getBottom())
                .append(StyleValueHandler.break_("")).append(getLeft())
                .append(PictureHandleUtil.instanceof_("")).append(getRight())
                .append(StyleValueHandler.break_("")).append(getTextAlignment())
                .append(PictureHandleUtil.instanceof_("")).append(getFormatInfos())
                .append(StyleValueHandler.break_("")).append(getPictureInfos())
                .append(PictureHandleUtil.instanceof_("")).append(getColWidth())
                .append(StyleValueHandler.break_("")).append(getColWidthPer())
                .append(PictureHandleUtil.instanceof_("")).append(getColType())
                .append(StyleValueHandler.break_("")).append(getVMergeType())
                .append(PictureHandleUtil.instanceof_("")).append(getActualColIndex())
                .append(StyleValueHandler.break_("")).toString();
    }

    public Double getColWidth() {
        return this.colWidth;
    }

    public Double getColWidthPer() {
        return this.colWidthPer;
    }

    public String getColType() {
        return this.colType;
    }

    public void setBottom(WordTableBorder bottom) {
        this.bottom = bottom;
    }

    public Integer getType() {
        return this.type;
    }

    public WordTableBorder getBottom() {
        return this.bottom;
    }

    public Integer getIndex() {
        return this.index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setColWidth(Double colWidth) {
        this.colWidth = colWidth;
    }

    public WordTableBorder getLeft() {
        return this.left;
    }

    public int getActualColIndex() {
        return this.actualColIndex;
    }

    public void setColWidthPer(Double colWidthPer) {
        this.colWidthPer = colWidthPer;
    }

    public void setLeft(WordTableBorder left) {
        this.left = left;
    }

    public String getVMergeType() {
        return this.vMergeType;
    }

    public void setVMergeType(String vMergeType) {
        this.vMergeType = vMergeType;
    }

    public void setTop(WordTableBorder top) {
        this.top = top;
    }

    /**
     * Checks actualColIndex first as a cheap int comparison, then checks each object field with a
     * null-safe equals. The order only decides which mismatch ends the check early, not the
     * outcome.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WordCellFormatInfo)) return false;
        WordCellFormatInfo other = (WordCellFormatInfo) o;
        // Calling canEqual on the other object keeps equality symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        if (getActualColIndex() != other.getActualColIndex()) return false;
        Object this$index = getIndex(), other$index = other.getIndex();
        if ((this$index == null) ? (other$index != null) : !this$index.equals(other$index)) return false;
        Object this$type = getType(), other$type = other.getType();
        if ((this$type == null) ? (other$type != null) : !this$type.equals(other$type)) return false;
        // The widths use Double.equals, so NaN matches NaN, while 0.0 and -0.0 do not match.
        Object this$colWidth = getColWidth(), other$colWidth = other.getColWidth();
        if ((this$colWidth == null) ? (other$colWidth != null) : !this$colWidth.equals(other$colWidth)) return false;
        Object this$colWidthPer = getColWidthPer(), other$colWidthPer = other.getColWidthPer();
        if ((this$colWidthPer == null) ? (other$colWidthPer != null) : !this$colWidthPer.equals(other$colWidthPer))
            return false;
        Object this$text = getText(), other$text = other.getText();
        if ((this$text == null) ? (other$text != null) : !this$text.equals(other$text)) return false;
        Object this$colSpan = getColSpan(), other$colSpan = other.getColSpan();
        if ((this$colSpan == null) ? (other$colSpan != null) : !this$colSpan.equals(other$colSpan)) return false;
        Object this$rowSpan = getRowSpan(), other$rowSpan = other.getRowSpan();
        if ((this$rowSpan == null) ? (other$rowSpan != null) : !this$rowSpan.equals(other$rowSpan)) return false;
        Object this$top = getTop(), other$top = other.getTop();
        if ((this$top == null) ? (other$top != null) : !this$top.equals(other$top)) return false;
        Object this$bottom = getBottom(), other$bottom = other.getBottom();
        if ((this$bottom == null) ? (other$bottom != null) : !this$bottom.equals(other$bottom)) return false;
        Object this$left = getLeft(), other$left = other.getLeft();
        if ((this$left == null) ? (other$left != null) : !this$left.equals(other$left)) return false;
        Object this$right = getRight(), other$right = other.getRight();
        if ((this$right == null) ? (other$right != null) : !this$right.equals(other$right)) return false;
        Object this$textAlignment = getTextAlignment(), other$textAlignment = other.getTextAlignment();
        if ((this$textAlignment == null) ? (other$textAlignment != null) : !this$textAlignment.equals(other$textAlignment))
            return false;
        Object this$formatInfos = getFormatInfos(), other$formatInfos = other.getFormatInfos();
        if ((this$formatInfos == null) ? (other$formatInfos != null) : !this$formatInfos.equals(other$formatInfos))
            return false;
        Object this$pictureInfos = getPictureInfos(), other$pictureInfos = other.getPictureInfos();
        if ((this$pictureInfos == null) ? (other$pictureInfos != null) : !this$pictureInfos.equals(other$pictureInfos))
            return false;
        Object this$colType = getColType(), other$colType = other.getColType();
        if ((this$colType == null) ? (other$colType != null) : !this$colType.equals(other$colType)) return false;
        Object this$vMergeType = getVMergeType(), other$vMergeType = other.getVMergeType();
        // The last field's test is negated and returned directly, so the method returns true only
        // when vMergeType also matches.
        return !((this$vMergeType == null) ? (other$vMergeType != null) : !this$vMergeType.equals(other$vMergeType));
    }

    protected boolean canEqual(Object other) {
        return other instanceof WordCellFormatInfo;
    }

    /**
     * Starts from 1, folds in actualColIndex, then folds in each object field with multiplier 59
     * and 43 for null. It uses the same field set as equals, so equal cells hash alike. For a
     * fresh cell with actualColIndex 2: 1*59+2 = 61, then the null index gives 61*59+43 = 3642,
     * and so on. int overflow wraps silently. The result changes whenever a field changes.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * 59 + getActualColIndex();
        Object $index = getIndex();
        result = result * 59 + (($index == null) ? 43 : $index.hashCode());
        Object $type = getType();
        result = result * 59 + (($type == null) ? 43 : $type.hashCode());
        Object $colWidth = getColWidth();
        result = result * 59 + (($colWidth == null) ? 43 : $colWidth.hashCode());
        Object $colWidthPer = getColWidthPer();
        result = result * 59 + (($colWidthPer == null) ? 43 : $colWidthPer.hashCode());
        Object $text = getText();
        result = result * 59 + (($text == null) ? 43 : $text.hashCode());
        Object $colSpan = getColSpan();
        result = result * 59 + (($colSpan == null) ? 43 : $colSpan.hashCode());
        Object $rowSpan = getRowSpan();
        result = result * 59 + (($rowSpan == null) ? 43 : $rowSpan.hashCode());
        Object $top = getTop();
        result = result * 59 + (($top == null) ? 43 : $top.hashCode());
        Object $bottom = getBottom();
        result = result * 59 + (($bottom == null) ? 43 : $bottom.hashCode());
        Object $left = getLeft();
        result = result * 59 + (($left == null) ? 43 : $left.hashCode());
        Object $right = getRight();
        result = result * 59 + (($right == null) ? 43 : $right.hashCode());
        Object $textAlignment = getTextAlignment();
        result = result * 59 + (($textAlignment == null) ? 43 : $textAlignment.hashCode());
        Object $formatInfos = getFormatInfos();
        result = result * 59 + (($formatInfos == null) ? 43 : $formatInfos.hashCode());
        Object $pictureInfos = getPictureInfos();
        result = result * 59 + (($pictureInfos == null) ? 43 : $pictureInfos.hashCode());
        Object $colType = getColType();
        result = result * 59 + (($colType == null) ? 43 : $colType.hashCode());
        Object $vMergeType = getVMergeType();
        return result * 59 + (($vMergeType == null) ? 43 : $vMergeType.hashCode());
    }

    /**
     * 从末尾起交替以 0x40 与 0x5C 异或每个字符
     */
    public static String flipChars(String str) {
        // Builds the result in a new array of the same length. A null str throws
        // NullPointerException, and an empty one yields an empty string.
        char[] flipped = new char[str.length()];
        // i drops by two each pass, once in the loop header and once in the body. Characters at an
        // even distance from the end are XORed with 0x40 and those at an odd distance with 0x5C.
        // For "abc": 'c' 0x63^0x40 = '#', then 'b' 0x62^0x5C = '>', then 'a' 0x61^0x40 = '!',
        // giving "!>#".
        for (int i = flipped.length - 1; i >= 0; i--) {
            flipped[i] = (char) (str.charAt(i) ^ 0x40);
            i--;
            // Ends the loop when an odd-length string has already used its first character in the
            // 0x40 step, so charAt is never called with -1.
            if (i < 0) {
                break;
            }
            flipped[i] = (char) (str.charAt(i) ^ 0x5C);
        }
        // XOR with the same value undoes itself, and the mask depends only on the distance from
        // the end. So calling flipChars on the result gives back the input, e.g. "!>#" returns
        // "abc".
        return new String(flipped);
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String instanceof_(String s) {
        return s;
    }
}
