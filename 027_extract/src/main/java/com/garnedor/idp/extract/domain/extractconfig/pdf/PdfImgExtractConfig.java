/*
 * Holds two pattern strings, each paired with an int offset, as a mutable ExtractConfig subtype
 * filled in through setters. Equality, hashing and the text form are built from these four fields
 * alone, and none of them calls super.equals or super.hashCode, so state inherited from
 * ExtractConfig never decides whether two instances match.
 */
package com.garnedor.idp.extract.domain.extractconfig.pdf;

import com.garnedor.idp.extract.domain.dto.ExtractTypeDtoOld;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;

/**
 * @description 图片提取
 */
public class PdfImgExtractConfig extends ExtractConfig {

    private String startRegex;

    /**
     * Both offsets start at 0 rather than unset, so an instance whose setters were never called
     * still compares and hashes on definite values.
     */
    private int startOffset = 0;

    private String endRegex;

    private int endOffset = 0;

    public String getStartRegex() {
        return startRegex;
    }

    public void setStartRegex(String startRegex) {
        this.startRegex = startRegex;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public String getEndRegex() {
        return endRegex;
    }

    public void setEndRegex(String endRegex) {
        this.endRegex = endRegex;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    /**
     * Called by equals on the other object: an instance only agrees to be equal to objects of this
     * type or its subclasses.
     */
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof PdfImgExtractConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PdfImgExtractConfig)) {
            return false;
        }
        PdfImgExtractConfig other = (PdfImgExtractConfig) o;
        // Asking other rather than this lets a subclass that narrows canEqual refuse a plain
        // instance, which keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getStartOffset() != other.getStartOffset()) {
            return false;
        }
        if (getEndOffset() != other.getEndOffset()) {
            return false;
        }
        String thisStartRegex = getStartRegex();
        String otherStartRegex = other.getStartRegex();
        if (thisStartRegex == null ? otherStartRegex != null : !thisStartRegex.equals(otherStartRegex)) {
            return false;
        }
        String thisEndRegex = getEndRegex();
        String otherEndRegex = other.getEndRegex();
        if (thisEndRegex == null ? otherEndRegex != null : !thisEndRegex.equals(otherEndRegex)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes fields in the order equals checks them, multiplying by 59 each step and using 43
        // for a null string; with offsets 0 and both regexes null the steps give 59, 3481, 205422,
        // then 12119941, and larger values wrap in int arithmetic.
        int result = 1;
        result = result * 59 + getStartOffset();
        result = result * 59 + getEndOffset();
        String thisStartRegex = getStartRegex();
        result = result * 59 + (thisStartRegex == null ? 43 : thisStartRegex.hashCode());
        String thisEndRegex = getEndRegex();
        result = result * 59 + (thisEndRegex == null ? 43 : thisEndRegex.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Joins start regex, start offset, end regex and end offset in that order, separated by
        // what ExtractTypeDtoOld.new_ and OcrBaseRequest.continue_ return; a null regex prints as
        // null.
        return ExtractTypeDtoOld.new_("") +
                getStartRegex() + OcrBaseRequest.continue_("") +
                getStartOffset() + ExtractTypeDtoOld.new_("") +
                getEndRegex() + OcrBaseRequest.continue_("") +
                getEndOffset() + ExtractTypeDtoOld.new_("");
    }
}
