/*
 * Paragraph extraction settings for Word documents: a start and an end pattern, each with an int
 * offset that starts at 0, all set through unchecked setters. equals compares the two offsets and
 * then the two patterns. hashCode folds the same four fields in the same order with multiplier 59,
 * so the two methods stay consistent. Neither method calls the ExtractConfig versions, so parent
 * state has no effect on equality here.
 */
package com.garnedor.idp.extract.domain.extractconfig.word;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;

/**
 * 段落提取配置
 *
 */
public class WordParaExtractorConfig extends ExtractConfig {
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
    public int hashCode() {
        // With the defaults (offsets 0, patterns null) the trace is 1*59+0=59, then 59*59+0=3481,
        // then 3481*59+43=205422, then 205422*59+43=12119941.
        final int prime = 59;
        int result = 1;
        result = result * 59 + getStartOffset();
        result = result * 59 + getEndOffset();
        Object $startRegex = getStartRegex();
        result = result * 59 + (($startRegex == null) ? 43 : $startRegex.hashCode());
        Object $endRegex = getEndRegex();
        result = result * 59 + (($endRegex == null) ? 43 : $endRegex.hashCode());
        return result;
    }

    public String getStartRegex() {
        return this.startRegex;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Interleaves the output of OcrBaseRequest.continue_ and ExtractGroupRel.extends_ with the
        // four values; null patterns print as null.
        sb.append(OcrBaseRequest.continue_("")).append(getStartRegex()).append(ExtractGroupRel.extends_(""))
                .append(getStartOffset()).append(OcrBaseRequest.continue_(""))
                .append(getEndRegex()).append(ExtractGroupRel.extends_(""))
                .append(getEndOffset()).append(OcrBaseRequest.continue_(""));
        return sb.toString();
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof WordParaExtractorConfig;
    }

    public String getEndRegex() {
        return this.endRegex;
    }

    public void setEndRegex(String endRegex) {
        this.endRegex = endRegex;
    }

    /**
     * Sets endOffset to 0, its initializer value. startOffset relies on its initializer alone.
     */
    public WordParaExtractorConfig() {
        this.endOffset = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WordParaExtractorConfig)) {
            return false;
        }
        final WordParaExtractorConfig other = (WordParaExtractorConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The cheap int checks come first, so objects whose offsets differ return before any
        // string comparison.
        if (getStartOffset() != other.getStartOffset()) {
            return false;
        } else if (getEndOffset() != other.getEndOffset()) {
            return false;
        } else {
            Object this$startRegex;
            Object other$startRegex;
            // Labelled blocks: break means a match and moves on to the next field. Reaching return
            // false means the patterns differ, including the case where one is null and the other
            // is not.
            startRegexMatches: {
                this$startRegex = getStartRegex();
                other$startRegex = other.getStartRegex();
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
                Object this$endRegex = getEndRegex();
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

            // Both offsets and both patterns matched.
            return true;
        }
    }

    public void setStartRegex(String startRegex) {
        this.startRegex = startRegex;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public int getEndOffset() {
        return this.endOffset;
    }

    public int getStartOffset() {
        return this.startOffset;
    }
}
