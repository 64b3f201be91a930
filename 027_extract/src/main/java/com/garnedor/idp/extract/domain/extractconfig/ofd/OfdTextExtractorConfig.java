/*
 * Gathers the settings for a text extraction in one mutable holder. These are a from marker, start
 * and end regexes with int offsets defaulting to 0, a regex list and a single regex, header lists,
 * an anchor with nullable x and y offsets, and an exclude-page pattern. Setters store values as
 * given and getters return them unchanged; nothing here checks one field against another. equals,
 * hashCode and toString each cover all thirteen declared fields and nothing inherited from
 * ExtractConfig.
 */
package com.garnedor.idp.extract.domain.extractconfig.ofd;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.PDFRequest;

import java.util.List;

public class OfdTextExtractorConfig extends ExtractConfig {


    // 起始标识
    private String from;

    // 起始正则
    private String startRegex;

    // 结束正则
    private String endRegex;

    // 正则表达式列表
    private List<String> regexes;

    //起始偏移量
    private int startOffset = 0;

    // 表头集合
    private List<List<String>> cellKeys;

    //单个表头
    private List<String> cellKey;

    private String anchor;

    /**
     * Boxed Integer, unlike startOffset and endOffset. It stays null until set, and equals and
     * hashCode treat null (hash 43) as different from 0.
     */
    private Integer xOffset;

    /**
     * Same null handling as xOffset: null only equals null.
     */
    private Integer yOffset;

    /**
     * A single pattern kept apart from the regexes list. Both are stored and compared
     * independently, and setting one leaves the other untouched.
     */
    private String regex;

    // 排除页码表达式
    private String excludePageRegex;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStartRegex(String startRegex) {
        this.startRegex = startRegex;
    }

    public void setEndRegex(String endRegex) {
        this.endRegex = endRegex;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * Writes the endOffset field declared just below. Java resolves fields regardless of where
     * they are declared, and the field starts at 0 like startOffset.
     */
    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }
    // 结束偏移量
    private int endOffset = 0;

    /**
     * Keeps the list by reference, so later changes made by the caller show up here and shift
     * hashCode.
     */
    public void setRegexes(List<String> regexes) {
        this.regexes = regexes;
    }

    public void setCellKey(List<String> cellKey) {
        this.cellKey = cellKey;
    }

    /**
     * The nested lists are also kept by reference. Equality later compares them element by
     * element, inner list by inner list.
     */
    public void setCellKeys(List<List<String>> cellKeys) {
        this.cellKeys = cellKeys;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }


    /**
     * Accepts null. A caller that unboxes getXOffset() into an int gets a NullPointerException
     * while it is unset.
     */
    public void setXOffset(Integer xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(Integer yOffset) {
        this.yOffset = yOffset;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setExcludePageRegex(String excludePageRegex) {
        this.excludePageRegex = excludePageRegex;
    }


    public String getFrom() {
        return this.from;
    }

    public String getStartRegex() {
        return this.startRegex;
    }

    public String getEndRegex() {
        return this.endRegex;
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    public int getEndOffset() {
        return this.endOffset;
    }

    public List<String> getRegexes() {
        return this.regexes;
    }

    public List<String> getCellKey() {
        return this.cellKey;
    }

    public List<List<String>> getCellKeys() {
        return this.cellKeys;
    }

    public String getAnchor() {
        return this.anchor;
    }

    /**
     * Returns the boxed value, which may be null; see setXOffset.
     */
    public Integer getXOffset() {
        return this.xOffset;
    }

    public Integer getYOffset() {
        return this.yOffset;
    }

    public String getRegex() {
        return this.regex;
    }

    public String getExcludePageRegex() {
        return this.excludePageRegex;
    }

    @Override
    public String toString() {
        // Builds the text from fourteen PDFRequest.double_ calls, one before each of the thirteen
        // values and one after the last. Lists print through their own toString, and nulls print
        // as "null".
        return PDFRequest.double_("") + this.getFrom() + PDFRequest.double_("") + this.getStartRegex() + PDFRequest.double_("") + this.getStartOffset() + PDFRequest.double_("")
                + this.getEndRegex() + PDFRequest.double_("") + this.getEndOffset() + PDFRequest.double_("") + this.getRegexes() + PDFRequest.double_("")
                + this.getCellKeys() + PDFRequest.double_("") + this.getCellKey() + PDFRequest.double_("") + this.getAnchor() + PDFRequest.double_("")
                + this.getXOffset() + PDFRequest.double_("") + this.getYOffset() + PDFRequest.double_("") + this.getRegex() + PDFRequest.double_("") + this.getExcludePageRegex() + PDFRequest.double_("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OfdTextExtractorConfig)) {
            return false;
        } else {
            OfdTextExtractorConfig other = (OfdTextExtractorConfig)o;
            // The check is reversed through canEqual so that a subclass narrowing canEqual makes
            // both directions return false.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getStartOffset() != other.getStartOffset()) {
                return false;
            } else if (this.getEndOffset() != other.getEndOffset()) {
                return false;
            } else {
                // The labelled block is the same null-safe test written another way. break skips
                // the return false when both values are null or equal: null vs null or 5 vs 5 go
                // on to yOffset, while null vs 0 falls through and fails.
                label117: {
                    Object this$xOffset = this.getXOffset();
                    Object other$xOffset = other.getXOffset();
                    if (this$xOffset == null) {
                        if (other$xOffset == null) {
                            break label117;
                        }
                    } else if (this$xOffset.equals(other$xOffset)) {
                        break label117;
                    }

                    return false;
                }

                // Plain form of the same test: a null on one side only, or unequal values, end the
                // comparison.
                Object this$yOffset = this.getYOffset();
                Object other$yOffset = other.getYOffset();
                if (this$yOffset == null) {
                    if (other$yOffset != null) {
                        return false;
                    }
                } else if (!this$yOffset.equals(other$yOffset)) {
                    return false;
                }

                Object this$from = this.getFrom();
                Object other$from = other.getFrom();
                if (this$from == null) {
                    if (other$from != null) {
                        return false;
                    }
                } else if (!this$from.equals(other$from)) {
                    return false;
                }

                Object this$startRegex = this.getStartRegex();
                Object other$startRegex = other.getStartRegex();
                if (this$startRegex == null) {
                    if (other$startRegex != null) {
                        return false;
                    }
                } else if (!this$startRegex.equals(other$startRegex)) {
                    return false;
                }

                Object this$endRegex = this.getEndRegex();
                Object other$endRegex = other.getEndRegex();
                if (this$endRegex == null) {
                    if (other$endRegex != null) {
                        return false;
                    }
                } else if (!this$endRegex.equals(other$endRegex)) {
                    return false;
                }

                // Labelled test for the regex list. List.equals compares elements in order, so
                // ["a","b"] and ["b","a"] are not equal.
                label90: {
                    Object this$regexes = this.getRegexes();
                    Object other$regexes = other.getRegexes();
                    if (this$regexes == null) {
                        if (other$regexes == null) {
                            break label90;
                        }
                    } else if (this$regexes.equals(other$regexes)) {
                        break label90;
                    }

                    return false;
                }

                // Nested header lists compare element by element through each inner list's equals,
                // so header order matters at both levels.
                label83: {
                    Object this$cellKeys = this.getCellKeys();
                    Object other$cellKeys = other.getCellKeys();
                    if (this$cellKeys == null) {
                        if (other$cellKeys == null) {
                            break label83;
                        }
                    } else if (this$cellKeys.equals(other$cellKeys)) {
                        break label83;
                    }

                    return false;
                }

                Object this$cellKey = this.getCellKey();
                Object other$cellKey = other.getCellKey();
                if (this$cellKey == null) {
                    if (other$cellKey != null) {
                        return false;
                    }
                } else if (!this$cellKey.equals(other$cellKey)) {
                    return false;
                }

                Object this$anchor = this.getAnchor();
                Object other$anchor = other.getAnchor();
                if (this$anchor == null) {
                    if (other$anchor != null) {
                        return false;
                    }
                } else if (!this$anchor.equals(other$anchor)) {
                    return false;
                }

                Object this$regex = this.getRegex();
                Object other$regex = other.getRegex();
                if (this$regex == null) {
                    if (other$regex != null) {
                        return false;
                    }
                } else if (!this$regex.equals(other$regex)) {
                    return false;
                }

                Object this$excludePageRegex = this.getExcludePageRegex();
                Object other$excludePageRegex = other.getExcludePageRegex();
                if (this$excludePageRegex == null) {
                    if (other$excludePageRegex != null) {
                        return false;
                    }
                } else if (!this$excludePageRegex.equals(other$excludePageRegex)) {
                    return false;
                }

                // Reached only when all thirteen fields matched.
                return true;
            }
        }
    }

    @Override
    protected boolean canEqual(Object other) {
        // True for this class and any subclass; a subclass adding fields would override it.
        return other instanceof OfdTextExtractorConfig;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 59 each step and adding 43
        // for any null. For example, startOffset 2 and endOffset 0 give 1*59+2=61, then
        // 61*59+0=3599, and then each unset field adds ×59+43. Overflow wraps silently, which
        // keeps equal objects on equal hashes.
        final int PRIME = 59;
        int result = 1;
        result = result * 59 + this.getStartOffset();
        result = result * 59 + this.getEndOffset();
        Object $xOffset = this.getXOffset();
        result = result * 59 + ($xOffset == null ? 43 : $xOffset.hashCode());
        Object $yOffset = this.getYOffset();
        result = result * 59 + ($yOffset == null ? 43 : $yOffset.hashCode());
        Object $from = this.getFrom();
        result = result * 59 + ($from == null ? 43 : $from.hashCode());
        Object $startRegex = this.getStartRegex();
        result = result * 59 + ($startRegex == null ? 43 : $startRegex.hashCode());
        Object $endRegex = this.getEndRegex();
        result = result * 59 + ($endRegex == null ? 43 : $endRegex.hashCode());
        Object $regexes = this.getRegexes();
        result = result * 59 + ($regexes == null ? 43 : $regexes.hashCode());
        Object $cellKeys = this.getCellKeys();
        result = result * 59 + ($cellKeys == null ? 43 : $cellKeys.hashCode());
        Object $cellKey = this.getCellKey();
        result = result * 59 + ($cellKey == null ? 43 : $cellKey.hashCode());
        Object $anchor = this.getAnchor();
        result = result * 59 + ($anchor == null ? 43 : $anchor.hashCode());
        Object $regex = this.getRegex();
        result = result * 59 + ($regex == null ? 43 : $regex.hashCode());
        Object $excludePageRegex = this.getExcludePageRegex();
        result = result * 59 + ($excludePageRegex == null ? 43 : $excludePageRegex.hashCode());
        return result;
    }
}
