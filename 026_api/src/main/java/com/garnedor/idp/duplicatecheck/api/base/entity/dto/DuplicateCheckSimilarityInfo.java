/*
 * Holds summary figures for one duplicate check: sentence, image and document counts, proportions
 * stored as ready-made strings, and two Double similarity values. It is a mutable value object,
 * filled through the all-arguments constructor or through setters. Equality and hashing cover all
 * twelve fields, with the primitives first and then the nullable Doubles and Strings. A static
 * routine XORs each character of a string with one of two fixed keys, and toString uses it
 * together with a helper from DuplicateCheckChapter to build its text.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;

public class DuplicateCheckSimilarityInfo {
    /**
     * Counts are primitive ints, so the no-argument constructor leaves them at 0 rather than null,
     * and equals and hashCode use them directly.
     */
    private int le80PreCount;
    private int candidateSentenceNum;
    /**
     * Proportions are stored as Strings, so nothing here computes them from the counts or checks
     * that they agree with them.
     */
    private String le80PreProportion;
    /**
     * docSimilarity and maxSimilarity are boxed and may be null; equals relies on Double.equals,
     * under which NaN equals NaN but 0.0 and -0.0 differ.
     */
    private Double docSimilarity;
    private int repeatDocCount;
    private int ignoreSentenceCount;
    private int confirmSentenceCount;
    private String confirmProportion;
    /**
     * The accessors for this flag are isConfirmAll() and setConfirmAll, not getIsConfirmAll or
     * setIsConfirmAll.
     */
    private boolean isConfirmAll;
    private Double maxSimilarity;
    private int candidateImgCount;
    private String le80ImgPreProportion;

    /**
     * Assigns all twelve fields, taking the parameters in declaration order; several neighbouring
     * int and String parameters share a type, so swapped arguments still compile.
     */
    public DuplicateCheckSimilarityInfo(int le80PreCount, int candidateSentenceNum, String le80PreProportion, Double docSimilarity, int repeatDocCount, int ignoreSentenceCount, int confirmSentenceCount, String confirmProportion, boolean isConfirmAll, Double maxSimilarity, int candidateImgCount, String le80ImgPreProportion) {
        this.le80PreCount = le80PreCount;
        this.candidateSentenceNum = candidateSentenceNum;
        this.le80PreProportion = le80PreProportion;
        this.docSimilarity = docSimilarity;
        this.repeatDocCount = repeatDocCount;
        this.ignoreSentenceCount = ignoreSentenceCount;
        this.confirmSentenceCount = confirmSentenceCount;
        this.confirmProportion = confirmProportion;
        this.isConfirmAll = isConfirmAll;
        this.maxSimilarity = maxSimilarity;
        this.candidateImgCount = candidateImgCount;
        this.le80ImgPreProportion = le80ImgPreProportion;
    }

    /**
     * Leaves every count at 0, isConfirmAll false, and the Double and String fields null until
     * setters run.
     */
    public DuplicateCheckSimilarityInfo() {
    }

    public int getCandidateSentenceNum() {
        return this.candidateSentenceNum;
    }

    public int getRepeatDocCount() {
        return this.repeatDocCount;
    }

    public int getConfirmSentenceCount() {
        return this.confirmSentenceCount;
    }

    public boolean isConfirmAll() {
        return this.isConfirmAll;
    }

    public String toString() {
        // Alternates calls to decode and DuplicateCheckChapter.this_ between the getter values;
        // null Doubles and Strings print as "null".
        return decode("") + this.getLe80PreCount() + DuplicateCheckChapter.this_("") + this.getCandidateSentenceNum() + decode("") + this.getLe80PreProportion() + DuplicateCheckChapter.this_("") + this.getDocSimilarity() + decode("") + this.getRepeatDocCount() + DuplicateCheckChapter.this_("") + this.getIgnoreSentenceCount() + decode("") + this.getConfirmSentenceCount() + DuplicateCheckChapter.this_("") + this.getConfirmProportion() + decode("") + this.isConfirmAll() + DuplicateCheckChapter.this_("") + this.getMaxSimilarity() + decode("") + this.getCandidateImgCount() + DuplicateCheckChapter.this_("") + this.getLe80ImgPreProportion() + decode("");
    }

    public void setCandidateImgCount(int candidateImgCount) {
        this.candidateImgCount = candidateImgCount;
    }

    public void setLe80PreCount(int le80PreCount) {
        this.le80PreCount = le80PreCount;
    }

    // Decodes an encoded literal by XOR-ing its chars from the end with two alternating keys.
    public static String decode(String str) {
        // Works from the last character toward the first: the last character is XORed with key2,
        // the one before it with key1, and so on alternately. For a 3-character input, positions 2
        // and 0 use key2 and position 1 uses key1. Because XOR undoes itself, running the output
        // through again gives back the input, and every result stays a 16-bit char.
        int length = str.length();
        char[] result = new char[length];
        int key1 = 4 << 3 ^ 2;
        int key2 = 4 << 4 ^ (2 ^ 5) << 1;
        int index = length - 1;

        while (index >= 0) {
            result[index] = (char)(str.charAt(index) ^ key2);
            index--;
            // Odd-length input ends here, after the first character has taken key2 and no
            // character is left for key1.
            if (index < 0) {
                break;
            }
            result[index] = (char)(str.charAt(index) ^ key1);
            index--;
        }

        return new String(result);
    }

    public String getLe80PreProportion() {
        return this.le80PreProportion;
    }

    /**
     * The seven primitive fields are checked first, so most mismatches return before any boxed
     * value is read; each of the five nullable fields then matches when both are null or equals
     * holds.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DuplicateCheckSimilarityInfo)) {
            return false;
        } else {
            DuplicateCheckSimilarityInfo other = (DuplicateCheckSimilarityInfo)o;
            // Consulting the other side's canEqual keeps equality symmetric if a subclass narrows
            // it.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getLe80PreCount() != other.getLe80PreCount()) {
                return false;
            } else if (this.getCandidateSentenceNum() != other.getCandidateSentenceNum()) {
                return false;
            } else if (this.getRepeatDocCount() != other.getRepeatDocCount()) {
                return false;
            } else if (this.getIgnoreSentenceCount() != other.getIgnoreSentenceCount()) {
                return false;
            } else if (this.getConfirmSentenceCount() != other.getConfirmSentenceCount()) {
                return false;
            } else if (this.isConfirmAll() != other.isConfirmAll()) {
                return false;
            } else if (this.getCandidateImgCount() != other.getCandidateImgCount()) {
                return false;
            } else {
                label77: {
                    Object this$docSimilarity = this.getDocSimilarity();
                    Object other$docSimilarity = other.getDocSimilarity();
                    if (this$docSimilarity == null) {
                        if (other$docSimilarity == null) {
                            break label77;
                        }
                    } else if (this$docSimilarity.equals(other$docSimilarity)) {
                        break label77;
                    }

                    return false;
                }

                Object this$maxSimilarity = this.getMaxSimilarity();
                Object other$maxSimilarity = other.getMaxSimilarity();
                if (this$maxSimilarity == null) {
                    if (other$maxSimilarity != null) {
                        return false;
                    }
                } else if (!this$maxSimilarity.equals(other$maxSimilarity)) {
                    return false;
                }

                label63: {
                    Object this$le80PreProportion = this.getLe80PreProportion();
                    Object other$le80PreProportion = other.getLe80PreProportion();
                    if (this$le80PreProportion == null) {
                        if (other$le80PreProportion == null) {
                            break label63;
                        }
                    } else if (this$le80PreProportion.equals(other$le80PreProportion)) {
                        break label63;
                    }

                    return false;
                }

                Object this$confirmProportion = this.getConfirmProportion();
                Object other$confirmProportion = other.getConfirmProportion();
                if (this$confirmProportion == null) {
                    if (other$confirmProportion != null) {
                        return false;
                    }
                } else if (!this$confirmProportion.equals(other$confirmProportion)) {
                    return false;
                }

                Object this$le80ImgPreProportion = this.getLe80ImgPreProportion();
                Object other$le80ImgPreProportion = other.getLe80ImgPreProportion();
                if (this$le80ImgPreProportion == null) {
                    if (other$le80ImgPreProportion != null) {
                        return false;
                    }
                } else if (!this$le80ImgPreProportion.equals(other$le80ImgPreProportion)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DuplicateCheckSimilarityInfo;
    }

    /**
     * Mixes fields in the same order that equals checks them, multiplying by 59 each step. true
     * adds 79, false adds 97, and any null adds 43. Double and String values use their own
     * hashCode, so values that are equal under equals hash alike.
     */
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getLe80PreCount();
        result = result * 59 + this.getCandidateSentenceNum();
        result = result * 59 + this.getRepeatDocCount();
        result = result * 59 + this.getIgnoreSentenceCount();
        result = result * 59 + this.getConfirmSentenceCount();
        result = result * 59 + (this.isConfirmAll() ? 79 : 97);
        result = result * 59 + this.getCandidateImgCount();
        Object $docSimilarity = this.getDocSimilarity();
        result = result * 59 + ($docSimilarity == null ? 43 : $docSimilarity.hashCode());
        Object $maxSimilarity = this.getMaxSimilarity();
        result = result * 59 + ($maxSimilarity == null ? 43 : $maxSimilarity.hashCode());
        Object $le80PreProportion = this.getLe80PreProportion();
        result = result * 59 + ($le80PreProportion == null ? 43 : $le80PreProportion.hashCode());
        Object $confirmProportion = this.getConfirmProportion();
        result = result * 59 + ($confirmProportion == null ? 43 : $confirmProportion.hashCode());
        Object $le80ImgPreProportion = this.getLe80ImgPreProportion();
        result = result * 59 + ($le80ImgPreProportion == null ? 43 : $le80ImgPreProportion.hashCode());
        return result;
    }

    public int getCandidateImgCount() {
        return this.candidateImgCount;
    }

    public void setRepeatDocCount(int repeatDocCount) {
        this.repeatDocCount = repeatDocCount;
    }

    public int getIgnoreSentenceCount() {
        return this.ignoreSentenceCount;
    }

    public void setDocSimilarity(Double docSimilarity) {
        this.docSimilarity = docSimilarity;
    }

    public void setConfirmSentenceCount(int confirmSentenceCount) {
        this.confirmSentenceCount = confirmSentenceCount;
    }

    public String getLe80ImgPreProportion() {
        return this.le80ImgPreProportion;
    }

    public void setMaxSimilarity(Double maxSimilarity) {
        this.maxSimilarity = maxSimilarity;
    }

    public Double getDocSimilarity() {
        return this.docSimilarity;
    }

    public void setLe80ImgPreProportion(String le80ImgPreProportion) {
        this.le80ImgPreProportion = le80ImgPreProportion;
    }

    public void setConfirmProportion(String confirmProportion) {
        this.confirmProportion = confirmProportion;
    }

    public Double getMaxSimilarity() {
        return this.maxSimilarity;
    }

    public String getConfirmProportion() {
        return this.confirmProportion;
    }

    public int getLe80PreCount() {
        return this.le80PreCount;
    }

    public void setIgnoreSentenceCount(int ignoreSentenceCount) {
        this.ignoreSentenceCount = ignoreSentenceCount;
    }

    public void setConfirmAll(boolean isConfirmAll) {
        this.isConfirmAll = isConfirmAll;
    }

    public void setCandidateSentenceNum(int candidateSentenceNum) {
        this.candidateSentenceNum = candidateSentenceNum;
    }

    public void setLe80PreProportion(String le80PreProportion) {
        this.le80PreProportion = le80PreProportion;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String void_(String s) {
        return s;
    }
}
