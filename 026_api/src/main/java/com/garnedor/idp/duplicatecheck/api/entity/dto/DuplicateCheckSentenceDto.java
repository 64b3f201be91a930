/*
 * Extends the sentence entity with the outcome of a similarity check for that sentence: a sequence
 * number, a similarity score, the matched text with its position, index, chapter and source
 * document, two attachment strings, a confirmation flag and a list of similar-sentence entries.
 * The list starts as an empty ArrayList, so entries can be appended with addSimilarSentence or
 * addSimilarSentenceList right after the no-argument constructor. The full constructor and
 * setSimilarSentenceList replace that list with the caller's own. equals, hashCode and toString
 * cover only the twelve fields declared here, and canEqual keeps equality consistent across the
 * hierarchy.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckChapterQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherited state takes no part in equals or hashCode here, so two objects that differ only in
 * inherited fields compare equal and hash alike.
 */
public class DuplicateCheckSentenceDto extends DuplicateCheckSentence {

    private Integer num;
    private Double similarity;
    private String similarText;
    private String similarPosition;
    private String similarIndex;
    private String similarDocName;
    private String similarDocId;
    private String similarChapter;
    private String attachment;
    private String attachmentsimilar;
    /**
     * Created eagerly so that a no-argument instance can accept adds at once. The field keeps
     * whatever reference it is given, so a list passed in through the constructor or the setter is
     * shared with the caller.
     */
    private List<DuplicateCheckSimilarSentenceDto> similarSentenceList = new ArrayList<DuplicateCheckSimilarSentenceDto>();
    private String confirmFlag;

    public void setSimilarText(String similarText) {
        this.similarText = similarText;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setSimilarPosition(String similarPosition) {
        this.similarPosition = similarPosition;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter this object's
     * equality and hash code.
     */
    public List<DuplicateCheckSimilarSentenceDto> getSimilarSentenceList() {
        return this.similarSentenceList;
    }

    public DuplicateCheckSentenceDto() {
    }

    public void setAttachmentsimilar(String attachmentsimilar) {
        this.attachmentsimilar = attachmentsimilar;
    }

    /**
     * Sets only the fields declared here; inherited fields stay as the superclass's no-argument
     * constructor leaves them. A null list replaces the initial empty one, and after that the add
     * methods throw NullPointerException.
     */
    public DuplicateCheckSentenceDto(Integer num, Double similarity, String similarText, String similarPosition, String similarIndex, String similarDocName, String similarDocId, String similarChapter, String attachment, String attachmentsimilar, List<DuplicateCheckSimilarSentenceDto> similarSentenceList, String confirmFlag) {
        this.num = num;
        this.similarity = similarity;
        this.similarText = similarText;
        this.similarPosition = similarPosition;
        this.similarIndex = similarIndex;
        this.similarDocName = similarDocName;
        this.similarDocId = similarDocId;
        this.similarChapter = similarChapter;
        this.attachment = attachment;
        this.attachmentsimilar = attachmentsimilar;
        this.similarSentenceList = similarSentenceList;
        this.confirmFlag = confirmFlag;
    }

    public void setSimilarity(Double similarity) {
        this.similarity = similarity;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    /**
     * Overrides the parent's version to accept only this type. This class's equals calls it on the
     * other object, so an instance of a subclass that narrows canEqual further is rejected.
     */
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckSentenceDto;
    }

    public void setSimilarChapter(String similarChapter) {
        this.similarChapter = similarChapter;
    }

    public void setSimilarDocName(String similarDocName) {
        this.similarDocName = similarDocName;
    }

    public String getAttachment() {
        return this.attachment;
    }

    public void setSimilarSentenceList(List<DuplicateCheckSimilarSentenceDto> similarSentenceList) {
        this.similarSentenceList = similarSentenceList;
    }

    public String getSimilarPosition() {
        return this.similarPosition;
    }

    public String getSimilarIndex() {
        return this.similarIndex;
    }

    /**
     * Appends to whichever list is currently held, which may be a caller's list after the setter
     * or constructor has run. Throws NullPointerException if that list is null, and fails if the
     * caller's list does not support add.
     */
    public void addSimilarSentence(DuplicateCheckSimilarSentenceDto similarSentence) {
        this.similarSentenceList.add(similarSentence);
    }

    /**
     * Appends every element in the argument's iteration order. A null argument throws
     * NullPointerException. When the held list is an ArrayList, passing that same list doubles its
     * contents.
     */
    public void addSimilarSentenceList(List<DuplicateCheckSimilarSentenceDto> similarSentenceList) {
        this.similarSentenceList.addAll(similarSentenceList);
    }

    public String getSimilarChapter() {
        return this.similarChapter;
    }

    public String getSimilarText() {
        return this.similarText;
    }

    public Integer getNum() {
        return this.num;
    }

    public String getSimilarDocName() {
        return this.similarDocName;
    }

    /**
     * Uses the same scheme as the other DTOs: start at 1, then for each field multiply by 59 and
     * add the field's hash, or 43 for null. For example, with num = 3 the first step gives 1 * 59
     * + 3 = 62. The list's hash depends on element order and on each element's hashCode, so an
     * object held in a HashSet can no longer be found once its list changes.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $num = this.getNum();
        result = result * PRIME + ($num == null ? 43 : $num.hashCode());
        final Object $similarity = this.getSimilarity();
        result = result * PRIME + ($similarity == null ? 43 : $similarity.hashCode());
        final Object $similarText = this.getSimilarText();
        result = result * PRIME + ($similarText == null ? 43 : $similarText.hashCode());
        final Object $similarPosition = this.getSimilarPosition();
        result = result * PRIME + ($similarPosition == null ? 43 : $similarPosition.hashCode());
        final Object $similarIndex = this.getSimilarIndex();
        result = result * PRIME + ($similarIndex == null ? 43 : $similarIndex.hashCode());
        final Object $similarDocName = this.getSimilarDocName();
        result = result * PRIME + ($similarDocName == null ? 43 : $similarDocName.hashCode());
        final Object $similarDocId = this.getSimilarDocId();
        result = result * PRIME + ($similarDocId == null ? 43 : $similarDocId.hashCode());
        final Object $similarChapter = this.getSimilarChapter();
        result = result * PRIME + ($similarChapter == null ? 43 : $similarChapter.hashCode());
        final Object $attachment = this.getAttachment();
        result = result * PRIME + ($attachment == null ? 43 : $attachment.hashCode());
        final Object $attachmentsimilar = this.getAttachmentsimilar();
        result = result * PRIME + ($attachmentsimilar == null ? 43 : $attachmentsimilar.hashCode());
        final Object $similarSentenceList = this.getSimilarSentenceList();
        result = result * PRIME + ($similarSentenceList == null ? 43 : $similarSentenceList.hashCode());
        final Object $confirmFlag = this.getConfirmFlag();
        result = result * PRIME + ($confirmFlag == null ? 43 : $confirmFlag.hashCode());
        return result;
    }

    public String getConfirmFlag() {
        return this.confirmFlag;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getSimilarDocId() {
        return this.similarDocId;
    }

    public Double getSimilarity() {
        return this.similarity;
    }

    /**
     * Prints only the fields declared here, alternating separators from two static helpers that
     * are each called with an empty string. The list contributes its own toString, which calls
     * toString on every element, and null fields print as null.
     */
    @Override
    public String toString() {
        return DuplicateCheckChapterQuery.return_("") + this.getNum() + DuplicateCheckConfig.public_("") + this.getSimilarity() + DuplicateCheckChapterQuery.return_("") + this.getSimilarText() + DuplicateCheckConfig.public_("") + this.getSimilarPosition() + DuplicateCheckChapterQuery.return_("") + this.getSimilarIndex() + DuplicateCheckConfig.public_("") + this.getSimilarDocName() + DuplicateCheckChapterQuery.return_("") + this.getSimilarDocId() + DuplicateCheckConfig.public_("") + this.getSimilarChapter() + DuplicateCheckChapterQuery.return_("") + this.getAttachment() + DuplicateCheckConfig.public_("") + this.getAttachmentsimilar() + DuplicateCheckChapterQuery.return_("") + this.getSimilarSentenceList() + DuplicateCheckConfig.public_("") + this.getConfirmFlag() + DuplicateCheckChapterQuery.return_("");
    }

    public void setSimilarIndex(String similarIndex) {
        this.similarIndex = similarIndex;
    }

    /**
     * Fields are compared null-safely in declaration order, and the first mismatch returns false.
     * Double equality compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ. List
     * equality needs the same elements in the same order, each judged by the element's own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DuplicateCheckSentenceDto)) {
            return false;
        }
        final DuplicateCheckSentenceDto other = (DuplicateCheckSentenceDto) o;
        // Lets the other object veto equality when its class narrows canEqual, even though it
        // passed the instanceof check.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$num = this.getNum();
        final Object other$num = other.getNum();
        if (this$num == null ? other$num != null : !this$num.equals(other$num)) {
            return false;
        }
        final Object this$similarity = this.getSimilarity();
        final Object other$similarity = other.getSimilarity();
        if (this$similarity == null ? other$similarity != null : !this$similarity.equals(other$similarity)) {
            return false;
        }
        final Object this$similarText = this.getSimilarText();
        final Object other$similarText = other.getSimilarText();
        if (this$similarText == null ? other$similarText != null : !this$similarText.equals(other$similarText)) {
            return false;
        }
        final Object this$similarPosition = this.getSimilarPosition();
        final Object other$similarPosition = other.getSimilarPosition();
        if (this$similarPosition == null ? other$similarPosition != null : !this$similarPosition.equals(other$similarPosition)) {
            return false;
        }
        final Object this$similarIndex = this.getSimilarIndex();
        final Object other$similarIndex = other.getSimilarIndex();
        if (this$similarIndex == null ? other$similarIndex != null : !this$similarIndex.equals(other$similarIndex)) {
            return false;
        }
        final Object this$similarDocName = this.getSimilarDocName();
        final Object other$similarDocName = other.getSimilarDocName();
        if (this$similarDocName == null ? other$similarDocName != null : !this$similarDocName.equals(other$similarDocName)) {
            return false;
        }
        final Object this$similarDocId = this.getSimilarDocId();
        final Object other$similarDocId = other.getSimilarDocId();
        if (this$similarDocId == null ? other$similarDocId != null : !this$similarDocId.equals(other$similarDocId)) {
            return false;
        }
        final Object this$similarChapter = this.getSimilarChapter();
        final Object other$similarChapter = other.getSimilarChapter();
        if (this$similarChapter == null ? other$similarChapter != null : !this$similarChapter.equals(other$similarChapter)) {
            return false;
        }
        final Object this$attachment = this.getAttachment();
        final Object other$attachment = other.getAttachment();
        if (this$attachment == null ? other$attachment != null : !this$attachment.equals(other$attachment)) {
            return false;
        }
        final Object this$attachmentsimilar = this.getAttachmentsimilar();
        final Object other$attachmentsimilar = other.getAttachmentsimilar();
        if (this$attachmentsimilar == null ? other$attachmentsimilar != null : !this$attachmentsimilar.equals(other$attachmentsimilar)) {
            return false;
        }
        final Object this$similarSentenceList = this.getSimilarSentenceList();
        final Object other$similarSentenceList = other.getSimilarSentenceList();
        if (this$similarSentenceList == null ? other$similarSentenceList != null : !this$similarSentenceList.equals(other$similarSentenceList)) {
            return false;
        }
        final Object this$confirmFlag = this.getConfirmFlag();
        final Object other$confirmFlag = other.getConfirmFlag();
        if (this$confirmFlag == null ? other$confirmFlag != null : !this$confirmFlag.equals(other$confirmFlag)) {
            return false;
        }
        return true;
    }

    public void setSimilarDocId(String similarDocId) {
        this.similarDocId = similarDocId;
    }

    public String getAttachmentsimilar() {
        return this.attachmentsimilar;
    }
}
