/*
 * Chapter extraction settings for Word documents: a match text and an int handle method. equals
 * and hashCode both use exactly these two fields, so an instance behaves as a stable map key only
 * while neither field is changed. toString joins the two values with strings from GroupLevel.else_
 * and ExtractGroupRel.extends_.
 */
package com.garnedor.idp.extract.domain.extractconfig.word;

import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;

/**
 * 章节提取配置
 *
 */
public class WordChapterConfig extends ExtractConfig {
    private String matchText;
    /**
     * Defaults to 0, and the setter enforces no range.
     */
    private int handleMethod;

    public void setMatchText(String matchText) {
        this.matchText = matchText;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WordChapterConfig)) {
            return false;
        }
        final WordChapterConfig other = (WordChapterConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The primitive is compared first. matchText then requires null to match null, and
        // otherwise uses String.equals, which is case-sensitive.
        if (this.getHandleMethod() != other.getHandleMethod()) {
            return false;
        }
        final Object this$matchText = this.getMatchText();
        final Object other$matchText = other.getMatchText();
        if (this$matchText == null) {
            if (other$matchText != null) {
                return false;
            }
        } else if (!this$matchText.equals(other$matchText)) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof WordChapterConfig;
    }

    public int getHandleMethod() {
        return this.handleMethod;
    }

    public void setHandleMethod(int handleMethod) {
        this.handleMethod = handleMethod;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(GroupLevel.else_("")).append(this.getHandleMethod()).append(ExtractGroupRel.extends_("")).append(this.getMatchText()).append(GroupLevel.else_(""));
        return sb.toString();
    }

    public String getMatchText() {
        return this.matchText;
    }

    @Override
    public int hashCode() {
        // For example, handleMethod 2 and a null matchText give 1*59+2=61, then 61*59+43=3642.
        final int prime = 59;
        int result = 1;
        result = result * 59 + this.getHandleMethod();
        final Object $matchText = this.getMatchText();
        result = result * 59 + (($matchText == null) ? 43 : $matchText.hashCode());
        return result;
    }
}
