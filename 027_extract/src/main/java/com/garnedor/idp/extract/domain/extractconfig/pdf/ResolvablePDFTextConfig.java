/*
 * Gathers twelve settings into one mutable ExtractConfig subtype: from and regex strings, start
 * and end patterns with int offsets, a pattern list, two key lists, an anchor string and two
 * nullable Integer offsets. Every value goes in through a setter unchanged. equals, hashCode and
 * toString each walk all twelve fields and ignore ExtractConfig's own state, so a field left out
 * of any one of them would let configs that print alike fail to match in hash-based collections.
 */
package com.garnedor.idp.extract.domain.extractconfig.pdf;

import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

import java.util.List;

/***
 * @description 文本提取参数
 */
public class ResolvablePDFTextConfig extends ExtractConfig {

    private String from;

    private String startRegex;

    /**
     * The int offsets default to 0, while xOffset and yOffset below start as null; code reading
     * them must treat the two kinds differently.
     */
    private int startOffset = 0;

    private String endRegex;

    private int endOffset = 0;

    private List<String> regexes;

    private List<List<String>> cellKeys;

    private List<String> cellKey;

    private String anchor;

    /**
     * Being an Integer, null here is distinct from 0: equals treats them as different, and
     * hashCode adds 43 for null but 0 for a zero value.
     */
    private Integer xOffset;

    private Integer yOffset;

    private String regex;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getStartRegex() {
        return startRegex;
    }

    public void setStartRegex(String startRegex) {
        this.startRegex = startRegex;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public String getEndRegex() {
        return endRegex;
    }

    public void setEndRegex(String endRegex) {
        this.endRegex = endRegex;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public List<String> getRegexes() {
        return regexes;
    }

    /**
     * Stores the reference, so edits to the caller's list later change equals and hashCode
     * results.
     */
    public void setRegexes(List<String> regexes) {
        this.regexes = regexes;
    }

    public List<List<String>> getCellKeys() {
        return cellKeys;
    }

    public void setCellKeys(List<List<String>> cellKeys) {
        this.cellKeys = cellKeys;
    }

    public List<String> getCellKey() {
        return cellKey;
    }

    public void setCellKey(List<String> cellKey) {
        this.cellKey = cellKey;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it into an int without a check throws
     * NullPointerException.
     */
    public Integer getXOffset() {
        return xOffset;
    }

    public void setXOffset(Integer xOffset) {
        this.xOffset = xOffset;
    }

    public Integer getYOffset() {
        return yOffset;
    }

    public void setYOffset(Integer yOffset) {
        this.yOffset = yOffset;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof ResolvablePDFTextConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ResolvablePDFTextConfig)) {
            return false;
        }
        ResolvablePDFTextConfig other = (ResolvablePDFTextConfig) o;
        // The reverse canEqual check keeps equality symmetric if a subclass narrows canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        // The two primitive offsets are compared directly before any object field, since that is
        // the cheapest test.
        if (getStartOffset() != other.getStartOffset()) {
            return false;
        }
        if (getEndOffset() != other.getEndOffset()) {
            return false;
        }
        Integer thisXOffset = getXOffset();
        Integer otherXOffset = other.getXOffset();
        // Integer.equals compares values, so two separate Integer objects holding 300 match, which
        // == on boxed values does not promise.
        if (thisXOffset == null ? otherXOffset != null : !thisXOffset.equals(otherXOffset)) {
            return false;
        }
        Integer thisYOffset = getYOffset();
        Integer otherYOffset = other.getYOffset();
        if (thisYOffset == null ? otherYOffset != null : !thisYOffset.equals(otherYOffset)) {
            return false;
        }
        String thisFrom = getFrom();
        String otherFrom = other.getFrom();
        if (thisFrom == null ? otherFrom != null : !thisFrom.equals(otherFrom)) {
            return false;
        }
        String thisStartRegex = getStartRegex();
        String otherStartRegex = other.getStartRegex();
        if (thisStartRegex == null ? otherStartRegex != null : !thisStartRegex.equals(otherStartRegex)) {
            return false;
        }
        String thisEndRegex = getEndRegex();
        String otherEndRegex = other.getEndRegex();
        if (thisEndRegex == null ? otherEndRegex != null : !thisEndRegex.equals(otherEndRegex)) {
            return false;
        }
        List<String> thisRegexes = getRegexes();
        List<String> otherRegexes = other.getRegexes();
        // List.equals is order-sensitive: regexes ["a","b"] and ["b","a"] make two configs
        // unequal.
        if (thisRegexes == null ? otherRegexes != null : !thisRegexes.equals(otherRegexes)) {
            return false;
        }
        List<List<String>> thisCellKeys = getCellKeys();
        List<List<String>> otherCellKeys = other.getCellKeys();
        if (thisCellKeys == null ? otherCellKeys != null : !thisCellKeys.equals(otherCellKeys)) {
            return false;
        }
        List<String> thisCellKey = getCellKey();
        List<String> otherCellKey = other.getCellKey();
        if (thisCellKey == null ? otherCellKey != null : !thisCellKey.equals(otherCellKey)) {
            return false;
        }
        String thisAnchor = getAnchor();
        String otherAnchor = other.getAnchor();
        if (thisAnchor == null ? otherAnchor != null : !thisAnchor.equals(otherAnchor)) {
            return false;
        }
        String thisRegex = getRegex();
        String otherRegex = other.getRegex();
        if (thisRegex == null ? otherRegex != null : !thisRegex.equals(otherRegex)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Follows the same field order as equals, multiplying by 59 and using 43 for each null;
        // with offsets 0 and xOffset null the running value goes 59, 3481, 205422, whereas xOffset
        // 5 gives 205384 at that step, and further steps wrap in int arithmetic.
        int result = 1;
        result = result * 59 + getStartOffset();
        result = result * 59 + getEndOffset();
        Integer thisXOffset = getXOffset();
        result = result * 59 + (thisXOffset == null ? 43 : thisXOffset.hashCode());
        Integer thisYOffset = getYOffset();
        result = result * 59 + (thisYOffset == null ? 43 : thisYOffset.hashCode());
        String thisFrom = getFrom();
        result = result * 59 + (thisFrom == null ? 43 : thisFrom.hashCode());
        String thisStartRegex = getStartRegex();
        result = result * 59 + (thisStartRegex == null ? 43 : thisStartRegex.hashCode());
        String thisEndRegex = getEndRegex();
        result = result * 59 + (thisEndRegex == null ? 43 : thisEndRegex.hashCode());
        List<String> thisRegexes = getRegexes();
        result = result * 59 + (thisRegexes == null ? 43 : thisRegexes.hashCode());
        List<List<String>> thisCellKeys = getCellKeys();
        result = result * 59 + (thisCellKeys == null ? 43 : thisCellKeys.hashCode());
        List<String> thisCellKey = getCellKey();
        result = result * 59 + (thisCellKey == null ? 43 : thisCellKey.hashCode());
        String thisAnchor = getAnchor();
        result = result * 59 + (thisAnchor == null ? 43 : thisAnchor.hashCode());
        String thisRegex = getRegex();
        result = result * 59 + (thisRegex == null ? 43 : thisRegex.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Emits from through regex in declaration order, with thirteen GroupLevel.else_ results,
        // one before the first field and one after each field; nulls print as null and lists use
        // their own toString.
        return GroupLevel.else_("") +
                getFrom() + GroupLevel.else_("") +
                getStartRegex() + GroupLevel.else_("") +
                getStartOffset() + GroupLevel.else_("") +
                getEndRegex() + GroupLevel.else_("") +
                getEndOffset() + GroupLevel.else_("") +
                getRegexes() + GroupLevel.else_("") +
                getCellKeys() + GroupLevel.else_("") +
                getCellKey() + GroupLevel.else_("") +
                getAnchor() + GroupLevel.else_("") +
                getXOffset() + GroupLevel.else_("") +
                getYOffset() + GroupLevel.else_("") +
                getRegex() + GroupLevel.else_("");
    }
}
