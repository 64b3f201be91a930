/*
 * Holds one decision about a pair of similar sentences: the checked and matched document ids,
 * their paragraph-sentence ids, the two sentence ids, a confirmation flag, who confirmed and when.
 * Instances are filled either through the ten-argument constructor or through the no-argument
 * constructor followed by setters, and are read back through getters. equals and hashCode compare
 * all ten fields in the same fixed order, so two records match only when every id, the flag, the
 * person and the time all agree. A static helper transforms a string by XOR against two
 * alternating keys, and toString joins the fields with separators fetched from static helpers in
 * other classes.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckExcludeLib;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckChapterQuery;

import java.time.LocalDateTime;

/**
 * Mutable bean with no validation: any field may be null, and changing a field after the object is
 * stored in a hash-based collection changes its hash code, so the collection may no longer find
 * it.
 */
public class DuplicateCheckSentenceConfirmDto {
    //语料id
    private String sentenceId;

    //相似句子id
    private String similaritySentenceId;

    //确认标识
    private String confirmFlag;

    //确认人name
    private String confirmPersonName;

    //确认人Id
    private String confirmPersonId;

    //确认时间
    private LocalDateTime confirmTime;
    //检测文档语料段落Id
    private String documentSentenceId;

    //相似检测文档语料段落Id
    private String similarityDocumentSentenceId;

    //检测文档Id
    private String documentId;

    //相似检测文档Id
    private String similarityDocumentId;

    public String getConfirmFlag() {
        return confirmFlag;
    }

    public String getConfirmPersonId() {
        return confirmPersonId;
    }

    public void setSimilaritySentenceId(String similaritySentenceId) {
        this.similaritySentenceId = similaritySentenceId;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public String getDocumentSentenceId() {
        return documentSentenceId;
    }

    public void setConfirmPersonName(String confirmPersonName) {
        this.confirmPersonName = confirmPersonName;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    /**
     * Folds the ten fields into an int in the same order that equals checks them. The result
     * starts at 1, and each step is result * 59 plus the field's hash, or 43 when the field is
     * null. For example, with documentId null the first step gives 1 * 59 + 43 = 102.
     * Multiplication overflow wraps silently, as int arithmetic does.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $documentId = this.getDocumentId();
        result = result * PRIME + ($documentId == null ? 43 : $documentId.hashCode());
        final Object $similarityDocumentId = this.getSimilarityDocumentId();
        result = result * PRIME + ($similarityDocumentId == null ? 43 : $similarityDocumentId.hashCode());
        final Object $documentSentenceId = this.getDocumentSentenceId();
        result = result * PRIME + ($documentSentenceId == null ? 43 : $documentSentenceId.hashCode());
        final Object $similarityDocumentSentenceId = this.getSimilarityDocumentSentenceId();
        result = result * PRIME + ($similarityDocumentSentenceId == null ? 43 : $similarityDocumentSentenceId.hashCode());
        final Object $sentenceId = this.getSentenceId();
        result = result * PRIME + ($sentenceId == null ? 43 : $sentenceId.hashCode());
        final Object $similaritySentenceId = this.getSimilaritySentenceId();
        result = result * PRIME + ($similaritySentenceId == null ? 43 : $similaritySentenceId.hashCode());
        final Object $confirmFlag = this.getConfirmFlag();
        result = result * PRIME + ($confirmFlag == null ? 43 : $confirmFlag.hashCode());
        final Object $confirmPersonName = this.getConfirmPersonName();
        result = result * PRIME + ($confirmPersonName == null ? 43 : $confirmPersonName.hashCode());
        final Object $confirmPersonId = this.getConfirmPersonId();
        result = result * PRIME + ($confirmPersonId == null ? 43 : $confirmPersonId.hashCode());
        final Object $confirmTime = this.getConfirmTime();
        result = result * PRIME + ($confirmTime == null ? 43 : $confirmTime.hashCode());
        return result;
    }

    public String getSimilarityDocumentId() {
        return similarityDocumentId;
    }

    public void setConfirmTime(LocalDateTime confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getConfirmPersonName() {
        return confirmPersonName;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public DuplicateCheckSentenceConfirmDto() {
    }

    /**
     * Returns false for null and for other types, because instanceof fails on both. The canEqual
     * call on the other object lets a subclass that overrides canEqual refuse equality with a
     * plain instance, which keeps equals symmetric. Fields are then compared null-safely: two
     * nulls match, a null and a non-null do not, and otherwise the value's own equals decides.
     * confirmTime compares by its LocalDateTime value.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckSentenceConfirmDto)) return false;
        final DuplicateCheckSentenceConfirmDto other = (DuplicateCheckSentenceConfirmDto) o;
        if (!other.canEqual(this)) return false;
        final Object this$documentId = this.getDocumentId();
        final Object other$documentId = other.getDocumentId();
        if (this$documentId == null ? other$documentId != null : !this$documentId.equals(other$documentId)) return false;
        final Object this$similarityDocumentId = this.getSimilarityDocumentId();
        final Object other$similarityDocumentId = other.getSimilarityDocumentId();
        if (this$similarityDocumentId == null ? other$similarityDocumentId != null : !this$similarityDocumentId.equals(other$similarityDocumentId))
            return false;
        final Object this$documentSentenceId = this.getDocumentSentenceId();
        final Object other$documentSentenceId = other.getDocumentSentenceId();
        if (this$documentSentenceId == null ? other$documentSentenceId != null : !this$documentSentenceId.equals(other$documentSentenceId))
            return false;
        final Object this$similarityDocumentSentenceId = this.getSimilarityDocumentSentenceId();
        final Object other$similarityDocumentSentenceId = other.getSimilarityDocumentSentenceId();
        if (this$similarityDocumentSentenceId == null ? other$similarityDocumentSentenceId != null : !this$similarityDocumentSentenceId.equals(other$similarityDocumentSentenceId))
            return false;
        final Object this$sentenceId = this.getSentenceId();
        final Object other$sentenceId = other.getSentenceId();
        if (this$sentenceId == null ? other$sentenceId != null : !this$sentenceId.equals(other$sentenceId)) return false;
        final Object this$similaritySentenceId = this.getSimilaritySentenceId();
        final Object other$similaritySentenceId = other.getSimilaritySentenceId();
        if (this$similaritySentenceId == null ? other$similaritySentenceId != null : !this$similaritySentenceId.equals(other$similaritySentenceId))
            return false;
        final Object this$confirmFlag = this.getConfirmFlag();
        final Object other$confirmFlag = other.getConfirmFlag();
        if (this$confirmFlag == null ? other$confirmFlag != null : !this$confirmFlag.equals(other$confirmFlag)) return false;
        final Object this$confirmPersonName = this.getConfirmPersonName();
        final Object other$confirmPersonName = other.getConfirmPersonName();
        if (this$confirmPersonName == null ? other$confirmPersonName != null : !this$confirmPersonName.equals(other$confirmPersonName))
            return false;
        final Object this$confirmPersonId = this.getConfirmPersonId();
        final Object other$confirmPersonId = other.getConfirmPersonId();
        if (this$confirmPersonId == null ? other$confirmPersonId != null : !this$confirmPersonId.equals(other$confirmPersonId))
            return false;
        final Object this$confirmTime = this.getConfirmTime();
        final Object other$confirmTime = other.getConfirmTime();
        if (this$confirmTime == null ? other$confirmTime != null : !this$confirmTime.equals(other$confirmTime))
            return false;
        return true;
    }

    /**
     * A subclass that adds fields can override this to accept only its own type; equals consults
     * it on the other object before comparing any field.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckSentenceConfirmDto;
    }

    public void setDocumentSentenceId(String documentSentenceId) {
        this.documentSentenceId = documentSentenceId;
    }

    public String getSimilaritySentenceId() {
        return similaritySentenceId;
    }

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys,
     * starting from the last character.
     */
    public static String long_(String encoded) {
        // A null argument throws NullPointerException here. XOR with the same key undoes itself,
        // and for a given length each position always gets the same key, so applying the method
        // twice returns the input.
        int length = encoded.length();
        char[] chars = new char[length];
        // The last character always uses firstKey, so which key position 0 receives depends on
        // whether the length is odd or even.
        int secondKey = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        int firstKey = 5 << 4 ^ (2 ^ 5);
        int index = length - 1;
        // Handles two positions per pass. For a three-character input, index 2 uses firstKey,
        // index 1 uses secondKey and index 0 uses firstKey. For four characters, index 0 gets
        // secondKey instead.
        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;
            // Stops after the final character of an odd-length input, so that secondKey is never
            // applied at index -1, which would throw an index exception.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    /**
     * The arguments are positional and mostly String, so swapping two ids still compiles. Their
     * order differs from the field declaration order and matches the order used by equals,
     * hashCode and toString.
     */
    public DuplicateCheckSentenceConfirmDto(String documentId, String similarityDocumentId, String documentSentenceId, String similarityDocumentSentenceId, String sentenceId, String similaritySentenceId, String confirmFlag, String confirmPersonName, String confirmPersonId, LocalDateTime confirmTime) {
        this.documentId = documentId;
        this.similarityDocumentId = similarityDocumentId;
        this.documentSentenceId = documentSentenceId;
        this.similarityDocumentSentenceId = similarityDocumentSentenceId;
        this.sentenceId = sentenceId;
        this.similaritySentenceId = similaritySentenceId;
        this.confirmFlag = confirmFlag;
        this.confirmPersonName = confirmPersonName;
        this.confirmPersonId = confirmPersonId;
        this.confirmTime = confirmTime;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public void setSimilarityDocumentSentenceId(String similarityDocumentSentenceId) {
        this.similarityDocumentSentenceId = similarityDocumentSentenceId;
    }

    public LocalDateTime getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmPersonId(String confirmPersonId) {
        this.confirmPersonId = confirmPersonId;
    }

    public void setSimilarityDocumentId(String similarityDocumentId) {
        this.similarityDocumentId = similarityDocumentId;
    }

    @Override
    public String toString() {
        // Separators come from two static helpers in other classes, each called with an empty
        // string and alternated between fields. Fields print in the constructor's order, and a
        // null field appears as the text null through string concatenation.
        return DuplicateCheckExcludeLib.abstract_("") + this.getDocumentId() + DuplicateCheckChapterQuery.return_("") + this.getSimilarityDocumentId() + DuplicateCheckExcludeLib.abstract_("") + this.getDocumentSentenceId() + DuplicateCheckChapterQuery.return_("") + this.getSimilarityDocumentSentenceId() + DuplicateCheckExcludeLib.abstract_("") + this.getSentenceId() + DuplicateCheckChapterQuery.return_("") + this.getSimilaritySentenceId() + DuplicateCheckExcludeLib.abstract_("") + this.getConfirmFlag() + DuplicateCheckChapterQuery.return_("") + this.getConfirmPersonName() + DuplicateCheckExcludeLib.abstract_("") + this.getConfirmPersonId() + DuplicateCheckChapterQuery.return_("") + this.getConfirmTime() + DuplicateCheckExcludeLib.abstract_("");
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    public String getSimilarityDocumentSentenceId() {
        return similarityDocumentSentenceId;
    }

    public String getDocumentId() {
        return documentId;
    }
}
