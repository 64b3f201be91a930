/*
 * Image extraction settings for Word documents, bounded by a start and an end pattern, each paired
 * with an int offset that starts at 0. Unlike the other Word configs in this package, equals first
 * requires super.equals to accept the argument, and hashCode seeds its running value with
 * super.hashCode(). As a result, whatever ExtractConfig.equals compares also decides equality
 * here. toString prints only the four local fields.
 */
package com.garnedor.idp.extract.domain.extractconfig.word;

import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;

/**
 * img类型提取配置
 *
 */
public class WordImgConfig extends ExtractConfig {

    /**
     * 起始标记
     */
    private String startRegex;

    /**
     * 结束标记
     */
    private String endRegex;

    /**
     * 起始偏移量
     */
    private int startOffset = 0;

    /**
     * 结束偏移量
     */
    private int endOffset = 0;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WordImgConfig)) {
            return false;
        }
        final WordImgConfig other = (WordImgConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // This runs after canEqual, so both sides have already agreed to compare. The original o
        // is passed on so that the parent applies its own rule before any local field is checked.
        if (!super.equals(o)) {
            return false;
        }

        // Offsets are compared as ints. The patterns follow, where null matches only null and
        // String.equals decides otherwise.
        if (this.getStartOffset() != other.getStartOffset()) {
            return false;
        } else if (this.getEndOffset() != other.getEndOffset()) {
            return false;
        } else {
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

            return true;
        }
    }

    public int getEndOffset() {
        return this.endOffset;
    }

    public String getEndRegex() {
        return this.endRegex;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof WordImgConfig;
    }

    /**
     * Only endOffset is reassigned here. startOffset keeps its initializer, so both offsets start
     * at 0.
     */
    public WordImgConfig() {
        this.endOffset = 0;
    }

    @Override
    public int hashCode() {
        final int prime = 59;
        // Seeding with super.hashCode() keeps hashCode in step with the super.equals check in
        // equals, so parent state that affects equality also feeds the hash. The local fields are
        // then folded in with multiplier 59, using 43 for a null pattern.
        int result = super.hashCode();
        result = result * 59 + this.getStartOffset();
        result = result * 59 + this.getEndOffset();
        Object $startRegex = this.getStartRegex();
        result = result * 59 + ($startRegex == null ? 43 : $startRegex.hashCode());
        Object $endRegex = this.getEndRegex();
        result = result * 59 + ($endRegex == null ? 43 : $endRegex.hashCode());
        return result;
    }

    public String getStartRegex() {
        return this.startRegex;
    }

    public void setStartRegex(String startRegex) {
        this.startRegex = startRegex;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    @Override
    public String toString() {
        // Alternates the output of OcrBaseRequest.continue_ and GroupLevel.else_ with the pattern
        // and offset values; a null pattern prints as null.
        StringBuilder sb = new StringBuilder();
        sb.append(OcrBaseRequest.continue_("")).append(this.getStartRegex()).append(GroupLevel.else_(""))
                .append(this.getStartOffset()).append(OcrBaseRequest.continue_(""))
                .append(this.getEndRegex()).append(GroupLevel.else_(""))
                .append(this.getEndOffset()).append(OcrBaseRequest.continue_(""));

        return sb.toString();
    }

    public void setEndRegex(String endRegex) {
        this.endRegex = endRegex;
    }

    public int getStartOffset() {
        return this.startOffset;
    }
}
