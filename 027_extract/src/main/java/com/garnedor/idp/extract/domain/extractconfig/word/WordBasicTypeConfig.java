/*
 * Holds the settings for basic-type extraction from Word documents: start and end patterns each
 * with an int offset, a source, a regex, base text and boxed x/y offsets, all set through plain
 * setters with no validation. equals, hashCode and toString are written out by hand over the same
 * nine fields, so a new field must be added to all three or equal objects can hash differently.
 * equals and hashCode use only these nine fields and never call super.equals or super.hashCode.
 */
package com.garnedor.idp.extract.domain.extractconfig.word;

import com.garnedor.idp.extract.domain.afterhandle.HandlerParamInfo;
import com.garnedor.idp.extract.domain.dto.ExtractTypeDtoOld;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * 基础类型提取配置
 *
 */
public class WordBasicTypeConfig extends ExtractConfig {
    private String startRegex;
    private String endRegex;
    private String source;
    private String regex;
    private String basicText;
    // offset
    private int startOffset = 0;
    private int endOffset = 0;
    /**
     * xOffset and yOffset are boxed and can become null through their setters; equals treats null
     * as its own value and hashCode hashes it as 43.
     */
    private Integer xOffset = 0;
    private Integer yOffset = 0;

    public String getRegex() {
        return this.regex;
    }

    public void setStartRegex(String startRegex) {
        this.startRegex = startRegex;
    }

    public Integer getYOffset() {
        return this.yOffset;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WordBasicTypeConfig)) {
            return false;
        }
        final WordBasicTypeConfig other = (WordBasicTypeConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The two int offsets are compared first with !=, then each nullable field in turn; the
        // first mismatch returns false.
        if (this.getStartOffset() != other.getStartOffset()) {
            return false;
        } else if (this.getEndOffset() != other.getEndOffset()) {
            return false;
        } else {
            Object this$xOffset = this.getXOffset();
            Object other$xOffset = other.getXOffset();
            // Two nulls match and null never matches a value; otherwise Integer.equals compares by
            // value, so an xOffset of 0 and a null xOffset are unequal.
            if (this$xOffset == null) {
                if (other$xOffset != null) {
                    return false;
                }
            } else if (!this$xOffset.equals(other$xOffset)) {
                return false;
            }

            // Labelled block: break means the field matched and comparison carries on after the
            // block, while falling through to return false means a mismatch. This is the same rule
            // as the if/else form used for xOffset.
            yOffsetMatches:
            {
                Object this$yOffset = this.getYOffset();
                Object other$yOffset = other.getYOffset();
                if (this$yOffset == null) {
                    if (other$yOffset == null) {
                        break yOffsetMatches;
                    }
                } else if (this$yOffset.equals(other$yOffset)) {
                    break yOffsetMatches;
                }
                return false;
            }

            startRegexMatches:
            {
                Object this$startRegex = this.getStartRegex();
                Object other$startRegex = other.getStartRegex();
                if (this$startRegex == null) {
                    if (other$startRegex == null) {
                        break startRegexMatches;
                    }
                } else if (this$startRegex.equals(other$startRegex)) {
                    break startRegexMatches;
                }
                return false;
            }

            endRegexMatches:
            {
                Object this$endRegex = this.getEndRegex();
                Object other$endRegex = other.getEndRegex();
                if (this$endRegex == null) {
                    if (other$endRegex == null) {
                        break endRegexMatches;
                    }
                } else if (this$endRegex.equals(other$endRegex)) {
                    break endRegexMatches;
                }
                return false;
            }

            // source, regex and basicText use String.equals, which is case-sensitive, so patterns
            // differing only in case are unequal.
            Object this$source = this.getSource();
            Object other$source = other.getSource();
            if (this$source == null) {
                if (other$source != null) {
                    return false;
                }
            } else if (!this$source.equals(other$source)) {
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

            Object this$basicText = this.getBasicText();
            Object other$basicText = other.getBasicText();
            if (this$basicText == null) {
                if (other$basicText != null) {
                    return false;
                }
            } else if (!this$basicText.equals(other$basicText)) {
                return false;
            }

            // All nine fields matched.
            return true;
        }
    }

    public String getEndRegex() {
        return this.endRegex;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof WordBasicTypeConfig;
    }

    public Integer getXOffset() {
        return this.xOffset;
    }

    public void setXOffset(Integer xOffset) {
        this.xOffset = xOffset;
    }

    public String getStartRegex() {
        return this.startRegex;
    }

    public void setEndRegex(String endRegex) {
        this.endRegex = endRegex;
    }

    public String getBasicText() {
        return this.basicText;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setYOffset(Integer yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public String toString() {
        // Alternates the strings returned by ExtractTypeDtoOld.new_ and HandlerParamInfo.short_,
        // both called with an empty argument, with the field values in a fixed order;
        // StringBuilder writes any null field as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(ExtractTypeDtoOld.new_("")).append(this.getStartRegex()).append(HandlerParamInfo.short_(""))
                .append(this.getStartOffset()).append(ExtractTypeDtoOld.new_(""))
                .append(this.getEndRegex()).append(HandlerParamInfo.short_(""))
                .append(this.getEndOffset()).append(ExtractTypeDtoOld.new_(""))
                .append(this.getSource()).append(HandlerParamInfo.short_("")).append(this.getRegex())
                .append(ExtractTypeDtoOld.new_("")).append(this.getBasicText())
                .append(HandlerParamInfo.short_("")).append(this.getXOffset())
                .append(ExtractTypeDtoOld.new_("")).append(this.getYOffset())
                .append(HandlerParamInfo.short_(""));

        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Starts at 1 and multiplies by 59 before adding each field, in the same order equals
        // compares them, with 43 used for null. A fresh instance gives 1*59+0=59, then
        // 59*59+0=3481, then 3481*59+0=205379 for xOffset 0, because Integer.hashCode is the value
        // itself. Later steps overflow int and simply wrap.
        final int prime = 59;
        int result = 1;
        result = result * 59 + this.getStartOffset();
        result = result * 59 + this.getEndOffset();
        Object $xOffset = this.getXOffset();
        result = result * 59 + ($xOffset == null ? 43 : $xOffset.hashCode());
        Object $yOffset = this.getYOffset();
        result = result * 59 + ($yOffset == null ? 43 : $yOffset.hashCode());
        Object $startRegex = this.getStartRegex();
        result = result * 59 + ($startRegex == null ? 43 : $startRegex.hashCode());
        Object $endRegex = this.getEndRegex();
        result = result * 59 + ($endRegex == null ? 43 : $endRegex.hashCode());
        Object $source = this.getSource();
        result = result * 59 + ($source == null ? 43 : $source.hashCode());
        Object $regex = this.getRegex();
        result = result * 59 + ($regex == null ? 43 : $regex.hashCode());
        Object $basicText = this.getBasicText();
        result = result * 59 + ($basicText == null ? 43 : $basicText.hashCode());
        return result;
    }

    public int getEndOffset() {
        return this.endOffset;
    }

    public String getSource() {
        return this.source;
    }

    /**
     * Sets xOffset and yOffset to 0, the same values as their initializers, so a new instance
     * starts with non-null boxes. A null can only arrive through setXOffset or setYOffset.
     */
    public WordBasicTypeConfig() {
        this.xOffset = 0;
        this.yOffset = 0;
    }

    public void setBasicText(String basicText) {
        this.basicText = basicText;
    }

    public int getStartOffset() {
        return this.startOffset;
    }
}
