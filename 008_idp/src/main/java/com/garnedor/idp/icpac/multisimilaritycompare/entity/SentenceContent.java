/*
 * Holds one sentence's text and its position inside a paragraph, and converts that position into
 * Word location objects.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.entity;

import lombok.Data;

@Data
public class SentenceContent {

    private Integer sentenceIndex;

    private String sentenceStr;

    private Integer paragraphIndex;

    private Integer textIndex;

    private Integer textLength;

    private Integer duplicationNum;

    /**
     * Returns only the paragraph location, filled from paragraphIndex, textIndex and textLength
     * with textType fixed at 0; the WordLocation used to create it is dropped.
     */
    public WordLocation.ParagraphLocation transForP () {
        WordLocation wordLocation = new WordLocation();
        WordLocation.ParagraphLocation location = wordLocation.newPLocation();
        location.setIndex(paragraphIndex);
        location.setTextIndex(textIndex);
        location.setTextLength(textLength);
        location.setTextType(0);
        return location;
    }

    /**
     * Fills the same fields but returns the owning WordLocation, so the values reach the result
     * only through the location obtained from newPLocation.
     */
    public WordLocation transForWordLocation() {
        WordLocation wordLocation = new WordLocation();
        WordLocation.ParagraphLocation location = wordLocation.newPLocation();
        location.setIndex(paragraphIndex);
        location.setTextIndex(textIndex);
        location.setTextLength(textLength);
        location.setTextType(0);
        return wordLocation;
    }

}
