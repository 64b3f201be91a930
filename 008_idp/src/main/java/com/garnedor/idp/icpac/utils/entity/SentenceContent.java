/*
 * Describes one sentence found in a document: its text, its sentence index, the paragraph it sits
 * in, the start offset and length of its text there, and a repeat count. The two trans methods
 * turn the paragraph coordinates into WordLocation objects, while equals, hashCode and toString
 * read all six fields through the getters, so changing a getter changes all three.
 */
package com.garnedor.idp.icpac.utils.entity;

import lombok.Data;

@Data
public class SentenceContent {
    // 句子文本在文档中的句子索引
    private Integer sentenceIndex;
    // 句子文本
    private String sentenceStr;
    // 段落索引
    private Integer paragraphIndex;
    // 段落文本的起始索引
    private Integer textIndex;
    // 段落文本的长度
    private Integer textLength;
    // 句子文本重复数
    private Integer duplicationNum;

    /**
     * A WordLocation is created only because ParagraphLocation is an inner class that needs an
     * enclosing instance; the returned location still holds a reference to that holder, but the
     * holder itself is not returned. textType 0 marks body text.
     */
    public WordLocation.ParagraphLocation transForP() {
        WordLocation wordLocation = new WordLocation();
        WordLocation.ParagraphLocation location = wordLocation.newPLocation();
        location.setIndex(this.paragraphIndex);
        location.setTextIndex(this.textIndex);
        location.setTextLength(this.textLength);
        location.setTextType(0);
        return location;
    }

    /**
     * Builds the same paragraph location as transForP but returns the holder, whose pLocation is
     * set by newPLocation and whose tLocation stays null.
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
        return sentenceIndex;
    }

    public String getSentenceStr() {
        return sentenceStr;
    }

    public Integer getParagraphIndex() {
        return paragraphIndex;
    }

    public Integer getTextIndex() {
        return textIndex;
    }

    public Integer getTextLength() {
        return textLength;
    }

    public Integer getDuplicationNum() {
        return duplicationNum;
    }

    public void setSentenceIndex(Integer sentenceIndex) {
        this.sentenceIndex = sentenceIndex;
    }

    public void setSentenceStr(String sentenceStr) {
        this.sentenceStr = sentenceStr;
    }

    public void setParagraphIndex(Integer paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public void setTextIndex(Integer textIndex) {
        this.textIndex = textIndex;
    }

    public void setTextLength(Integer textLength) {
        this.textLength = textLength;
    }

    public void setDuplicationNum(Integer duplicationNum) {
        this.duplicationNum = duplicationNum;
    }

    /**
     * Two instances are equal only when all six fields match, with two nulls counting as a match;
     * the number fields are compared first and sentenceStr last, so a mismatch in an index returns
     * before any string comparison.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SentenceContent)) return false;
        final SentenceContent other = (SentenceContent) o;
        // Calling the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to reject this class.
        if (!other.canEqual(this)) return false;
        final Object this$sentenceIndex = this.getSentenceIndex();
        final Object other$sentenceIndex = other.getSentenceIndex();
        if (this$sentenceIndex == null ? other$sentenceIndex != null : !this$sentenceIndex.equals(other$sentenceIndex))
            return false;
        final Object this$paragraphIndex = this.getParagraphIndex();
        final Object other$paragraphIndex = other.getParagraphIndex();
        if (this$paragraphIndex == null ? other$paragraphIndex != null : !this$paragraphIndex.equals(other$paragraphIndex))
            return false;
        final Object this$textIndex = this.getTextIndex();
        final Object other$textIndex = other.getTextIndex();
        if (this$textIndex == null ? other$textIndex != null : !this$textIndex.equals(other$textIndex))
            return false;
        final Object this$textLength = this.getTextLength();
        final Object other$textLength = other.getTextLength();
        if (this$textLength == null ? other$textLength != null : !this$textLength.equals(other$textLength))
            return false;
        final Object this$duplicationNum = this.getDuplicationNum();
        final Object other$duplicationNum = other.getDuplicationNum();
        if (this$duplicationNum == null ? other$duplicationNum != null : !this$duplicationNum.equals(other$duplicationNum))
            return false;
        final Object this$sentenceStr = this.getSentenceStr();
        final Object other$sentenceStr = other.getSentenceStr();
        if (this$sentenceStr == null ? other$sentenceStr != null : !this$sentenceStr.equals(other$sentenceStr))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SentenceContent;
    }

    /**
     * Fields are folded in the order equals checks them, each step multiplying by 59 and adding
     * the field's hash or 43 for null; with sentenceIndex null the first step gives 1 * 59 + 43 =
     * 102. Objects that are equal under equals therefore get equal hashes.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sentenceIndex = this.getSentenceIndex();
        result = result * PRIME + ($sentenceIndex == null ? 43 : $sentenceIndex.hashCode());
        final Object $paragraphIndex = this.getParagraphIndex();
        result = result * PRIME + ($paragraphIndex == null ? 43 : $paragraphIndex.hashCode());
        final Object $textIndex = this.getTextIndex();
        result = result * PRIME + ($textIndex == null ? 43 : $textIndex.hashCode());
        final Object $textLength = this.getTextLength();
        result = result * PRIME + ($textLength == null ? 43 : $textLength.hashCode());
        final Object $duplicationNum = this.getDuplicationNum();
        result = result * PRIME + ($duplicationNum == null ? 43 : $duplicationNum.hashCode());
        final Object $sentenceStr = this.getSentenceStr();
        result = result * PRIME + ($sentenceStr == null ? 43 : $sentenceStr.hashCode());
        return result;
    }

    /**
     * Lists the fields in declaration order, so sentenceStr comes second here although equals
     * compares it last.
     */
    @Override
    public String toString() {
        return "SentenceContent(sentenceIndex=" + this.getSentenceIndex() + ", sentenceStr=" + this.getSentenceStr() + ", paragraphIndex=" + this.getParagraphIndex() + ", textIndex=" + this.getTextIndex() + ", textLength=" + this.getTextLength() + ", duplicationNum=" + this.getDuplicationNum() + ")";
    }
}
