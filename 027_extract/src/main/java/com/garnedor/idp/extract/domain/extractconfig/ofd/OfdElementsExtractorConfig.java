/*
 * Holds the settings for one extraction step: a start regex and an end regex, each with an int
 * offset that defaults to 0, plus a pattern for pages to leave out. It is a mutable holder: values
 * go in through the setters and come back unchanged through the getters, and nothing here checks,
 * parses or compiles the patterns. equals, hashCode and toString all work from the same five
 * fields. Two configs holding the same values therefore act as one key in hash-based collections.
 */
package com.garnedor.idp.extract.domain.extractconfig.ofd;

import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;

public class OfdElementsExtractorConfig extends ExtractConfig {
    // 起始正则表达式
    private String startRegex;
    // 起始正则表达式偏移量
    private int startOffset = 0;
    // 结束正则表达式
    private String endRegex;
    // 结束正则表达式偏移量
    private int endOffset = 0;
    // 排除页码表达式
    private String excludePageRegex;

    public String getStartRegex() {
        return this.startRegex;
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    public String getEndRegex() {
        return this.endRegex;
    }

    public int getEndOffset() {
        return this.endOffset;
    }

    public String getExcludePageRegex() {
        return this.excludePageRegex;
    }

    /**
     * Null or malformed patterns are accepted as given; no validation happens on the way in.
     */
    public void setStartRegex(String startRegex) {
        this.startRegex = startRegex;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndRegex(String endRegex) {
        this.endRegex = endRegex;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setExcludePageRegex(String excludePageRegex) {
        this.excludePageRegex = excludePageRegex;
    }

    @Override
    public String toString() {

        // Concatenates the five getter results with separator text returned by
        // ExtractTaskDto.null_ and OcrBaseRequest.continue_. A null regex prints as "null" through
        // string concatenation, so an unset field shows up rather than failing.
        return ExtractTaskDto.null_("") + this.getStartRegex() + OcrBaseRequest.continue_("") + this.getStartOffset() + ExtractTaskDto.null_("") + this.getEndRegex() +
                OcrBaseRequest.continue_("") + this.getEndOffset() + ExtractTaskDto.null_("") + this.getExcludePageRegex() + OcrBaseRequest.continue_("");
    }

    /**
     * Only the five fields declared in this class take part. Nothing here reads ExtractConfig's
     * fields, so two configs that differ only in inherited state compare equal.
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same instance is equal before any field is read.
        if (o == this) {
            return true;
        } else if (!(o instanceof OfdElementsExtractorConfig)) {
            return false;
        } else {
            OfdElementsExtractorConfig other = (OfdElementsExtractorConfig)o;
            // canEqual is asked of the other object. If a subclass narrows canEqual to reject this
            // class, both a.equals(b) and b.equals(a) then fail, which keeps equality symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getStartOffset() != other.getStartOffset()) {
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

                Object this$excludePageRegex = this.getExcludePageRegex();
                Object other$excludePageRegex = other.getExcludePageRegex();
                if (this$excludePageRegex == null) {
                    if (other$excludePageRegex != null) {
                        return false;
                    }
                } else if (!this$excludePageRegex.equals(other$excludePageRegex)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    protected boolean canEqual(Object other) {
        // Matches this class and any subclass. A subclass that adds fields would need to override
        // it to keep equals symmetric.
        return other instanceof OfdElementsExtractorConfig;
    }


    @Override
    public int hashCode() {
        // Mixes the fields in the same order that equals compares them: each step multiplies by
        // 59, and a null string adds 43. With the defaults (both offsets 0, all strings null) the
        // steps run 1, 59, 3481, 205422, 12119941, 715076562.
        int PRIME = 59;
        int result = 1;
        result = result * 59 + this.getStartOffset();
        result = result * 59 + this.getEndOffset();
        Object $startRegex = this.getStartRegex();
        result = result * 59 + ($startRegex == null ? 43 : $startRegex.hashCode());
        Object $endRegex = this.getEndRegex();
        result = result * 59 + ($endRegex == null ? 43 : $endRegex.hashCode());
        Object $excludePageRegex = this.getExcludePageRegex();
        result = result * 59 + ($excludePageRegex == null ? 43 : $excludePageRegex.hashCode());
        return result;
    }
}
