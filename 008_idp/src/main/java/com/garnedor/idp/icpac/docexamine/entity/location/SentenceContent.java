/*
 * Describes one parsed sentence: its sequence number, its original text, its paragraph index, its
 * start offset and length within that paragraph, and how many times it is repeated. transForP and
 * transForWordLocation turn the paragraph position into Word location objects, and each call
 * builds a fresh WordLocation. equals and hashCode use all six fields, so sentences with identical
 * text at different positions, or with different repeat counts, are treated as distinct.
 */
package com.garnedor.idp.icpac.docexamine.entity.location;

/**
 * @Description 解析后的句子内容信息
 */
public class SentenceContent {
    //句子序号
    private Integer sentenceIndex;
    //当前句子原文内容
    private String sentenceStr;

    //段落定位
    private Integer paragraphIndex;
    //段落内文本定位
    private Integer textIndex;
    //文本内容长度
    private Integer textLength;

    //重复次数
    private Integer duplicationNum;

    /**
     * Creates a new WordLocation only to get a paragraph location from its newPLocation method. It
     * copies the paragraph index, text offset and text length into that object and returns the
     * paragraph location, not the enclosing WordLocation.
     */
    public WordLocation.ParagraphLocation transForP() {
        WordLocation wordLocation = new WordLocation();
        WordLocation.ParagraphLocation location = wordLocation.newPLocation();
        location.setIndex(this.paragraphIndex);
        location.setTextIndex(this.textIndex);
        location.setTextLength(this.textLength);
        // Text type is fixed at 0 whatever the sentence contains, and neither conversion method
        // allows another value.
        location.setTextType(0);
        return location;
    }

    /**
     * Runs the same steps as transForP but returns the WordLocation that produced the paragraph
     * location rather than the paragraph location itself. Repeated calls give separate, unshared
     * objects.
     */
    public WordLocation transForWordLocation() {
        WordLocation wordLocation = new WordLocation();
        WordLocation.ParagraphLocation location = wordLocation.newPLocation();
        location.setIndex(this.paragraphIndex);
        location.setTextIndex(this.textIndex);
        location.setTextLength(this.textLength);
        location.setTextType(0);
        return wordLocation;
    }

    public Integer getSentenceIndex() {
        return this.sentenceIndex;
    }

    public String getSentenceStr() {
        return this.sentenceStr;
    }

    public Integer getParagraphIndex() {
        return this.paragraphIndex;
    }

    public Integer getTextIndex() {
        return this.textIndex;
    }

    public Integer getTextLength() {
        return this.textLength;
    }

    public Integer getDuplicationNum() {
        return this.duplicationNum;
    }

    public void setSentenceIndex(final Integer sentenceIndex) {
        this.sentenceIndex = sentenceIndex;
    }

    public void setSentenceStr(final String sentenceStr) {
        this.sentenceStr = sentenceStr;
    }

    public void setParagraphIndex(final Integer paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public void setTextIndex(final Integer textIndex) {
        this.textIndex = textIndex;
    }

    public void setTextLength(final Integer textLength) {
        this.textLength = textLength;
    }

    public void setDuplicationNum(final Integer duplicationNum) {
        this.duplicationNum = duplicationNum;
    }

    /**
     * Compares the five Integer fields first and the sentence text last. For example, the text
     * "Agreed." at paragraph 3, offset 0 and the same text at paragraph 5, offset 0 are unequal
     * because paragraphIndex differs. A change in duplicationNum alone also makes two sentences
     * unequal.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SentenceContent)) {
            return false;
        } else {
            SentenceContent other = (SentenceContent)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$sentenceIndex = this.getSentenceIndex();
                Object other$sentenceIndex = other.getSentenceIndex();
                if (this$sentenceIndex == null) {
                    if (other$sentenceIndex != null) {
                        return false;
                    }
                } else if (!this$sentenceIndex.equals(other$sentenceIndex)) {
                    return false;
                }

                Object this$paragraphIndex = this.getParagraphIndex();
                Object other$paragraphIndex = other.getParagraphIndex();
                if (this$paragraphIndex == null) {
                    if (other$paragraphIndex != null) {
                        return false;
                    }
                } else if (!this$paragraphIndex.equals(other$paragraphIndex)) {
                    return false;
                }

                Object this$textIndex = this.getTextIndex();
                Object other$textIndex = other.getTextIndex();
                if (this$textIndex == null) {
                    if (other$textIndex != null) {
                        return false;
                    }
                } else if (!this$textIndex.equals(other$textIndex)) {
                    return false;
                }

                Object this$textLength = this.getTextLength();
                Object other$textLength = other.getTextLength();
                if (this$textLength == null) {
                    if (other$textLength != null) {
                        return false;
                    }
                } else if (!this$textLength.equals(other$textLength)) {
                    return false;
                }

                Object this$duplicationNum = this.getDuplicationNum();
                Object other$duplicationNum = other.getDuplicationNum();
                if (this$duplicationNum == null) {
                    if (other$duplicationNum != null) {
                        return false;
                    }
                } else if (!this$duplicationNum.equals(other$duplicationNum)) {
                    return false;
                }

                Object this$sentenceStr = this.getSentenceStr();
                Object other$sentenceStr = other.getSentenceStr();
                if (this$sentenceStr == null) {
                    if (other$sentenceStr != null) {
                        return false;
                    }
                } else if (!this$sentenceStr.equals(other$sentenceStr)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SentenceContent;
    }

    /**
     * Multiplies by 59 and adds each field's hash, or 43 for null, in the same order as equals.
     * With all six fields null the result runs 102, 6061, 357642, 21100921, 1244954382, and the
     * sixth step wraps past the int range.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $sentenceIndex = this.getSentenceIndex();
        result = result * 59 + ($sentenceIndex == null ? 43 : $sentenceIndex.hashCode());
        Object $paragraphIndex = this.getParagraphIndex();
        result = result * 59 + ($paragraphIndex == null ? 43 : $paragraphIndex.hashCode());
        Object $textIndex = this.getTextIndex();
        result = result * 59 + ($textIndex == null ? 43 : $textIndex.hashCode());
        Object $textLength = this.getTextLength();
        result = result * 59 + ($textLength == null ? 43 : $textLength.hashCode());
        Object $duplicationNum = this.getDuplicationNum();
        result = result * 59 + ($duplicationNum == null ? 43 : $duplicationNum.hashCode());
        Object $sentenceStr = this.getSentenceStr();
        result = result * 59 + ($sentenceStr == null ? 43 : $sentenceStr.hashCode());
        return result;
    }

    /**
     * Lists fields in declaration order, whereas equals checks sentenceStr last. This ordering
     * difference does not affect any result.
     */
    public String toString() {
        return "SentenceContent(sentenceIndex=" + this.getSentenceIndex() + ", sentenceStr=" + this.getSentenceStr() + ", paragraphIndex=" + this.getParagraphIndex() + ", textIndex=" + this.getTextIndex() + ", textLength=" + this.getTextLength() + ", duplicationNum=" + this.getDuplicationNum() + ")";
    }
}
