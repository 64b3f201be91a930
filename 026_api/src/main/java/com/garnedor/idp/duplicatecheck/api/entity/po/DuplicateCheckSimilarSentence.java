/*
 * Holds one matched sentence from a duplicate check as a MyBatis-Plus row of the similar-sentence
 * table: the matched text, its location and indexes, the similarity score, the source file and
 * chapter, and who confirmed it and when. Plain getters and setters move the sixteen fields, and
 * sentence(), location() and id() return three of them a second time for the HighlightLocation
 * view. equals, hashCode, toString and the copy constructor all read through the getters, so the
 * empty-string default of getBelongChapter carries into each of them. toEntity turns a list of any
 * subtype into a new list of plain instances by way of the copy constructor.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.icpac.core.view.HighlightLocation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 查重和相冲突的句子
 * </p>
 *
 */
@TableName("idp_icpac_duplicate_check_similar_sentence")
public class DuplicateCheckSimilarSentence implements HighlightLocation{

    /**
     * id
     */
    @TableId("id")
    private String id;

    /**
     * 查重结果id
     */
    @TableField("result_id")
    private String resultId;

    /**
     * 句子id
     */
    @TableField("sentence_id")
    private String sentenceId;

    /**
     * 句子内容
     */
    @TableField("sentence")
    private String sentence;

    /**
     * 所在位置
     */
    @TableField("location")
    private String location;

    /**
     * 句子位置
     */
    @TableField("sentence_index")
    private Integer sentenceIndex;

    /**
     * 相似度
     */
    @TableField("similarity")
    private Double similarity;

    /**
     * 所对比句子的index
     */
    @TableField("sen_index")
    private Integer senIndex;

    /**
     * 文件名
     */
    @TableField("file_name")
    private String fileName;

    /**
     * 所属章节
     */
    @TableField("belong_chapter")
    private String belongChapter;

    /**
     * 确认状态
     */
    @TableField("confirm_flag")
    private String confirmFlag = "";

    /**
     * 查重句子id
     */
    @TableField("document_sentence_id")
    private String documentSentenceId;

    /**
     * 关联表的文档id
     */
    @TableField("doc_id")
    private String docId;

    /**
     * 确认人名字
     */
    @TableField("confirm_person_name")
    private String confirmPersonName;

    /**
     * 确认人ID
     */
    @TableField("confirm_person_id")
    private String confirmPersonId;

    /**
     * 确认时间
     */
    @TableField("confirm_time")
    private LocalDateTime confirmTime;

    public String getId() {
        return this.id;
    }

    public String getResultId() {
        return this.resultId;
    }

    public String getSentenceId() {
        return this.sentenceId;
    }

    public String getSentence() {
        return this.sentence;
    }

    /**
     * Reads the same field as getSentence, so a caller using the HighlightLocation view and one
     * using the bean getter always see identical text, and setSentence changes both at once.
     */
    @Override
    public String sentence() {
        return this.sentence;
    }

    public String location() {
        return this.location;
    }

    public String getLocation() {
        return this.location;
    }

    public Integer getSentenceIndex() {
        return this.sentenceIndex;
    }

    public Double getSimilarity() {
        return this.similarity;
    }

    public Integer getSenIndex() {
        return this.senIndex;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * A null chapter is reported as "", never as null, so callers can concatenate or compare it
     * without a null check. The field itself stays null until set. Because equals, hashCode,
     * toString and the copy constructor all call this getter, an unset chapter and an empty one
     * behave the same: for example, instance a with no chapter and instance b with chapter "" are
     * equal when all other fields match, and a copy of a holds "" rather than null.
     */
    public String getBelongChapter() {
        if(belongChapter == null){
            return "";
        }
        return this.belongChapter;
    }

    public String getConfirmFlag() {
        return this.confirmFlag;
    }

    public String getDocumentSentenceId() {
        return this.documentSentenceId;
    }

    public String getDocId() {
        return this.docId;
    }

    public String getConfirmPersonName() {
        return this.confirmPersonName;
    }

    public String getConfirmPersonId() {
        return this.confirmPersonId;
    }

    public LocalDateTime getConfirmTime() {
        return this.confirmTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSentenceIndex(Integer sentenceIndex) {
        this.sentenceIndex = sentenceIndex;
    }

    /**
     * Accepts any Double, including null, NaN or a value outside any range; nothing is checked
     * here.
     */
    public void setSimilarity(Double similarity) {
        this.similarity = similarity;
    }

    public void setSenIndex(Integer senIndex) {
        this.senIndex = senIndex;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setBelongChapter(String belongChapter) {
        this.belongChapter = belongChapter;
    }

    /**
     * The field starts as "" only when the no-argument constructor is used; this setter and the
     * sixteen-argument constructor store whatever they are given, so a null flag is still
     * possible.
     */
    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public void setDocumentSentenceId(String documentSentenceId) {
        this.documentSentenceId = documentSentenceId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setConfirmPersonName(String confirmPersonName) {
        this.confirmPersonName = confirmPersonName;
    }

    public void setConfirmPersonId(String confirmPersonId) {
        this.confirmPersonId = confirmPersonId;
    }

    public void setConfirmTime(LocalDateTime confirmTime) {
        this.confirmTime = confirmTime;
    }

    /**
     * Two instances are equal only when every one of the sixteen fields matches, with null equal
     * only to null; the three numeric fields are checked first, then the strings and finally the
     * confirmation time. The first mismatch returns false at once. Values are read through the
     * getters, so a subclass that overrides a getter takes part in the comparison.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckSimilarSentence)) return false;
        final DuplicateCheckSimilarSentence other = (DuplicateCheckSimilarSentence) o;
        // Asking the other object, not this one, keeps equality symmetric when one side is a
        // subclass whose canEqual override rejects plain instances, even if all fields match.
        if (!other.canEqual(this)) return false;
        final Object this$sentenceIndex = this.getSentenceIndex();
        final Object other$sentenceIndex = other.getSentenceIndex();
        if (this$sentenceIndex == null ? other$sentenceIndex != null : !this$sentenceIndex.equals(other$sentenceIndex))
            return false;
        final Object this$similarity = this.getSimilarity();
        final Object other$similarity = other.getSimilarity();
        // Double.equals compares bit patterns, so two NaN similarities count as equal while 0.0
        // and -0.0 do not.
        if (this$similarity == null ? other$similarity != null : !this$similarity.equals(other$similarity))
            return false;
        final Object this$senIndex = this.getSenIndex();
        final Object other$senIndex = other.getSenIndex();
        if (this$senIndex == null ? other$senIndex != null : !this$senIndex.equals(other$senIndex)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$resultId = this.getResultId();
        final Object other$resultId = other.getResultId();
        if (this$resultId == null ? other$resultId != null : !this$resultId.equals(other$resultId)) return false;
        final Object this$sentenceId = this.getSentenceId();
        final Object other$sentenceId = other.getSentenceId();
        if (this$sentenceId == null ? other$sentenceId != null : !this$sentenceId.equals(other$sentenceId))
            return false;
        final Object this$sentence = this.getSentence();
        final Object other$sentence = other.getSentence();
        if (this$sentence == null ? other$sentence != null : !this$sentence.equals(other$sentence)) return false;
        final Object this$location = this.getLocation();
        final Object other$location = other.getLocation();
        if (this$location == null ? other$location != null : !this$location.equals(other$location)) return false;
        final Object this$fileName = this.getFileName();
        final Object other$fileName = other.getFileName();
        if (this$fileName == null ? other$fileName != null : !this$fileName.equals(other$fileName)) return false;
        final Object this$belongChapter = this.getBelongChapter();
        final Object other$belongChapter = other.getBelongChapter();
        if (this$belongChapter == null ? other$belongChapter != null : !this$belongChapter.equals(other$belongChapter)) {
            return false;
        }
        final Object this$confirmFlag = this.getConfirmFlag();
        final Object other$confirmFlag = other.getConfirmFlag();
        if (this$confirmFlag == null ? other$confirmFlag != null : !this$confirmFlag.equals(other$confirmFlag))
            return false;
        final Object this$documentSentenceId = this.getDocumentSentenceId();
        final Object other$documentSentenceId = other.getDocumentSentenceId();
        if (this$documentSentenceId == null ? other$documentSentenceId != null : !this$documentSentenceId.equals(other$documentSentenceId))
            return false;
        final Object this$docId = this.getDocId();
        final Object other$docId = other.getDocId();
        if (this$docId == null ? other$docId != null : !this$docId.equals(other$docId)) return false;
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
     * Subclasses that add their own state can override this to refuse equality with a plain
     * instance; the plain class accepts any DuplicateCheckSimilarSentence.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DuplicateCheckSimilarSentence;
    }

    /**
     * Folds the same sixteen values in the same order as equals: the running result is multiplied
     * by 59 and the next value's hash is added, or 43 for null, with int overflow wrapping
     * silently. For example, starting from 1, a sentenceIndex of 3 gives 1 * 59 + 3 = 62, while a
     * null one gives 1 * 59 + 43 = 102. Equal objects therefore always hash alike.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sentenceIndex = this.getSentenceIndex();
        result = result * PRIME + ($sentenceIndex == null ? 43 : $sentenceIndex.hashCode());
        final Object $similarity = this.getSimilarity();
        result = result * PRIME + ($similarity == null ? 43 : $similarity.hashCode());
        final Object $senIndex = this.getSenIndex();
        result = result * PRIME + ($senIndex == null ? 43 : $senIndex.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $resultId = this.getResultId();
        result = result * PRIME + ($resultId == null ? 43 : $resultId.hashCode());
        final Object $sentenceId = this.getSentenceId();
        result = result * PRIME + ($sentenceId == null ? 43 : $sentenceId.hashCode());
        final Object $sentence = this.getSentence();
        result = result * PRIME + ($sentence == null ? 43 : $sentence.hashCode());
        final Object $location = this.getLocation();
        result = result * PRIME + ($location == null ? 43 : $location.hashCode());
        final Object $fileName = this.getFileName();
        result = result * PRIME + ($fileName == null ? 43 : $fileName.hashCode());
        // The chapter goes through its getter, so a null chapter adds "".hashCode(), which is 0,
        // rather than 43, matching how equals treats it.
        final Object $belongChapter = this.getBelongChapter();
        result = result * PRIME + ($belongChapter == null ? 43 : $belongChapter.hashCode());
        final Object $confirmFlag = this.getConfirmFlag();
        result = result * PRIME + ($confirmFlag == null ? 43 : $confirmFlag.hashCode());
        final Object $documentSentenceId = this.getDocumentSentenceId();
        result = result * PRIME + ($documentSentenceId == null ? 43 : $documentSentenceId.hashCode());
        final Object $docId = this.getDocId();
        result = result * PRIME + ($docId == null ? 43 : $docId.hashCode());
        final Object $confirmPersonName = this.getConfirmPersonName();
        result = result * PRIME + ($confirmPersonName == null ? 43 : $confirmPersonName.hashCode());
        final Object $confirmPersonId = this.getConfirmPersonId();
        result = result * PRIME + ($confirmPersonId == null ? 43 : $confirmPersonId.hashCode());
        final Object $confirmTime = this.getConfirmTime();
        result = result * PRIME + ($confirmTime == null ? 43 : $confirmTime.hashCode());
        return result;
    }

    /**
     * Places each of the sixteen values, in declaration order, between strings returned by
     * DuplicateCheckConfig.public_("") and DuplicateCheckExcludeLib.abstract_(""). The two calls
     * alternate, and public_ also opens and closes the result. Null values appear as "null"
     * through string concatenation, except the chapter, which prints as empty because it is read
     * through its getter.
     */
    public String toString() {
        return DuplicateCheckConfig.public_("") + this.getId() + DuplicateCheckExcludeLib.abstract_("") + this.getResultId() + DuplicateCheckConfig.public_("") + this.getSentenceId() + DuplicateCheckExcludeLib.abstract_("") + this.getSentence() + DuplicateCheckConfig.public_("") + this.getLocation() + DuplicateCheckExcludeLib.abstract_("") + this.getSentenceIndex() + DuplicateCheckConfig.public_("") + this.getSimilarity() + DuplicateCheckExcludeLib.abstract_("") + this.getSenIndex() + DuplicateCheckConfig.public_("") + this.getFileName() + DuplicateCheckExcludeLib.abstract_("") + this.getBelongChapter() + DuplicateCheckConfig.public_("") + this.getConfirmFlag() + DuplicateCheckExcludeLib.abstract_("") + this.getDocumentSentenceId() + DuplicateCheckConfig.public_("") + this.getDocId() + DuplicateCheckExcludeLib.abstract_("") + this.getConfirmPersonName() + DuplicateCheckConfig.public_("") + this.getConfirmPersonId() + DuplicateCheckExcludeLib.abstract_("") + this.getConfirmTime() + DuplicateCheckConfig.public_("");
    }

    /**
     * Leaves every field null except confirmFlag, which keeps its "" initializer.
     */
    public DuplicateCheckSimilarSentence() {
    }

    /**
     * Assigns each argument to its field unchanged, nulls included. Unlike the no-argument
     * constructor, a null confirmFlag here replaces the "" default. A null chapter is stored as
     * null, though getBelongChapter still reports it as "".
     */
    public DuplicateCheckSimilarSentence(String id, String resultId, String sentenceId, String sentence, String location, Integer sentenceIndex, Double similarity, Integer senIndex, String fileName, String belongChapter, String confirmFlag, String documentSentenceId, String docId, String confirmPersonName, String confirmPersonId, LocalDateTime confirmTime) {
        this.id = id;
        this.resultId = resultId;
        this.sentenceId = sentenceId;
        this.sentence = sentence;
        this.location = location;
        this.sentenceIndex = sentenceIndex;
        this.similarity = similarity;
        this.senIndex = senIndex;
        this.fileName = fileName;
        this.belongChapter = belongChapter;
        this.confirmFlag = confirmFlag;
        this.documentSentenceId = documentSentenceId;
        this.docId = docId;
        this.confirmPersonName = confirmPersonName;
        this.confirmPersonId = confirmPersonId;
        this.confirmTime = confirmTime;
    }

    /**
     * Copies each element with the copy constructor and keeps the input order. The returned list
     * therefore holds plain instances that keep no subtype state and share no element objects with
     * the input, although strings and times are the same references. An empty list gives a new
     * empty list. A null list makes the for-each loop throw NullPointerException, and a null
     * element throws it inside the copy constructor.
     */
    public static <T extends DuplicateCheckSimilarSentence> List<DuplicateCheckSimilarSentence> toEntity(List<T> list) {
        List<DuplicateCheckSimilarSentence> entityList = new ArrayList<>();
        for(DuplicateCheckSimilarSentence sentence : list) {
            entityList.add(new DuplicateCheckSimilarSentence(sentence));
        }
        return entityList;
    }

    /**
     * Returns the same field as getId for the HighlightLocation view, so both identifiers always
     * agree.
     */
    @Override
    public String id() {
        return this.id;
    }


    /**
     * Copies field by field through the source's getters, so a subclass overriding a getter
     * decides the copied value, and a null chapter becomes "" in the copy. The copy is shallow:
     * the strings, numbers and the LocalDateTime are shared references, all of immutable types. A
     * null instance throws NullPointerException at the first getter call.
     */
    public <T extends DuplicateCheckSimilarSentence> DuplicateCheckSimilarSentence(T instance) {
        this.id = instance.getId();
        this.resultId = instance.getResultId();
        this.sentenceId = instance.getSentenceId();
        this.sentence = instance.getSentence();
        this.location = instance.getLocation();
        this.sentenceIndex = instance.getSentenceIndex();
        this.similarity = instance.getSimilarity();
        this.senIndex = instance.getSenIndex();
        this.fileName = instance.getFileName();
        this.belongChapter = instance.getBelongChapter();
        this.confirmFlag = instance.getConfirmFlag();
        this.documentSentenceId = instance.getDocumentSentenceId();
        this.docId = instance.getDocId();
        this.confirmPersonName = instance.getConfirmPersonName();
        this.confirmPersonId = instance.getConfirmPersonId();
        this.confirmTime = instance.getConfirmTime();
    }

}
