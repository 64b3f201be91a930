/*
 * Holds one extraction setting for Word content as five mutable fields: a source string, a
 * regular-expression string, a basic text and two Integer offsets, on top of whatever
 * ExtractConfig carries. Values enter only through the setters. The equals, hashCode and toString
 * methods read the values back through the getters. Those three methods look only at these five
 * fields and never call their ExtractConfig versions, so inherited state plays no part in equality
 * or hashing.
 */
package com.garnedor.idp.extract.domain.dto.extractconfig.word;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * [ word基础类型 ]
 *
 */
public class WordBasicTypeConfig extends ExtractConfig {
    private String source;
    private String regex;
    private String basicText;
    /**
     * Both offsets are boxed, so null stands for an unset offset, and equals and hashCode keep
     * null apart from zero.
     */
    private Integer xOffset;
    private Integer yOffset;

    public String getSource() {
        return source;
    }

    public String getRegex() {
        return regex;
    }

    public String getBasicText() {
        return basicText;
    }

    public Integer getXOffset() {
        return xOffset;
    }

    public Integer getYOffset() {
        return yOffset;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The setters assign directly with no checks, so the regex is neither compiled nor validated
     * here and any string, including null, is accepted.
     */
    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setBasicText(String basicText) {
        this.basicText = basicText;
    }

    public void setXOffset(Integer xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(Integer yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WordBasicTypeConfig)) return false;
        final WordBasicTypeConfig other = (WordBasicTypeConfig) o;
        // Asking canEqual from the other side keeps equality symmetric when a subclass overrides
        // canEqual to refuse plain WordBasicTypeConfig objects.
        if (!other.canEqual(this)) return false;
        final Object this$xOffset = this.getXOffset();
        final Object other$xOffset = other.getXOffset();
        if (this$xOffset == null ? other$xOffset != null : !this$xOffset.equals(other$xOffset)) return false;
        final Object this$yOffset = this.getYOffset();
        final Object other$yOffset = other.getYOffset();
        if (this$yOffset == null ? other$yOffset != null : !this$yOffset.equals(other$yOffset)) return false;
        final Object this$source = this.getSource();
        final Object other$source = other.getSource();
        if (this$source == null ? other$source != null : !this$source.equals(other$source)) return false;
        final Object this$regex = this.getRegex();
        final Object other$regex = other.getRegex();
        if (this$regex == null ? other$regex != null : !this$regex.equals(other$regex)) return false;
        final Object this$basicText = this.getBasicText();
        final Object other$basicText = other.getBasicText();
        if (this$basicText == null ? other$basicText != null : !this$basicText.equals(other$basicText)) return false;
        return true;
    }

    /**
     * A subclass that overrides this to test for its own type makes its instances and plain
     * instances compare unequal from both sides.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WordBasicTypeConfig;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $xOffset = this.getXOffset();
        // Each field folds in as result * 59 plus its hash, with 43 for null; with all five null
        // the running value goes 102, 6061, 357642, 21100921, 1244954382, which still fits in an
        // int.
        result = result * PRIME + ($xOffset == null ? 43 : $xOffset.hashCode());
        final Object $yOffset = this.getYOffset();
        result = result * PRIME + ($yOffset == null ? 43 : $yOffset.hashCode());
        final Object $source = this.getSource();
        result = result * PRIME + ($source == null ? 43 : $source.hashCode());
        final Object $regex = this.getRegex();
        result = result * PRIME + ($regex == null ? 43 : $regex.hashCode());
        final Object $basicText = this.getBasicText();
        result = result * PRIME + ($basicText == null ? 43 : $basicText.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the text null and prints the offsets in
        // decimal.
        return "WordBasicTypeConfig(source=" + this.getSource() + ", regex=" + this.getRegex() + ", basicText=" + this.getBasicText() + ", xOffset=" + this.getXOffset() + ", yOffset=" + this.getYOffset() + ")";
    }
}
