/*
 * Holds a Word chapter setting made of an int handling-method code and a match text, with setters,
 * getters and value-based equals, hashCode and toString over just these two fields and none
 * inherited from ExtractConfig.
 */
package com.garnedor.idp.extract.domain.dto.extractconfig.word;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

public class WordChapterConfig extends ExtractConfig {
    /**
     *  处理方法：
     *  1表示提取正文部分为json,
     * */
    private int handleMethod;
    /**
     *  目录中包含的文本
     * */
    private String matchText;

    public int getHandleMethod() {
        return handleMethod;
    }

    public String getMatchText() {
        return matchText;
    }

    /**
     * handleMethod is a primitive, so an instance never set through here holds 0, never null.
     */
    public void setHandleMethod(int handleMethod) {
        this.handleMethod = handleMethod;
    }

    public void setMatchText(String matchText) {
        this.matchText = matchText;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WordChapterConfig)) return false;
        final WordChapterConfig other = (WordChapterConfig) o;
        if (!other.canEqual(this)) return false;
        // The int code is compared with != directly; only the string needs the null-safe check
        // below.
        if (this.getHandleMethod() != other.getHandleMethod()) return false;
        final Object this$matchText = this.getMatchText();
        final Object other$matchText = other.getMatchText();
        if (this$matchText == null ? other$matchText != null : !this$matchText.equals(other$matchText)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WordChapterConfig;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The code is added as is; with handleMethod 1 and matchText null the hash is (1 * 59 + 1)
        // * 59 + 43 = 3583.
        result = result * PRIME + this.getHandleMethod();
        final Object $matchText = this.getMatchText();
        result = result * PRIME + ($matchText == null ? 43 : $matchText.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WordChapterConfig(handleMethod=" + this.getHandleMethod() + ", matchText=" + this.getMatchText() + ")";
    }
}
