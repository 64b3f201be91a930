/*
 * Maps one row of IDP_ICPAC_DUPLICATE_CHECK_SIMILAR_SENTENCE through MyBatis-Plus annotations,
 * with Lombok @Data generating the accessors, equals, hashCode and toString. It implements
 * HighlightLocation by exposing the sentence text, its location and its id through three plain
 * accessors. The generic copy constructor and toEntity turn a list of any subtype into a list of
 * exact instances of this class, keeping only the mapped fields. Because getBelongChapter is
 * hand-written, it replaces the Lombok getter and reads a missing chapter as an empty string.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.icpac.core.view.HighlightLocation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

@Data
@TableName("IDP_ICPAC_DUPLICATE_CHECK_SIMILAR_SENTENCE")
@ApiModel("")
public class DuplicateCheckSimilarSentence implements HighlightLocation{

    /**
     * ASSIGN_ID makes MyBatis-Plus generate the key on insert when id is still null, so new rows
     * may leave it unset.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private String id;

    @TableField("RESULT_ID")
    @ApiModelProperty("")
    private String resultId;

    /**
     * 候选企业相似句子在候选文档中的id
     */
    @TableField("SENTENCE_ID")
    @ApiModelProperty("")
    private String sentenceId;

    @TableField("SENTENCE")
    @ApiModelProperty("")
    private String sentence;

    @TableField("LOCATION")
    @ApiModelProperty("")
    private String location;

    @TableField("SENTENCE_INDEX")
    @ApiModelProperty("")
    private Integer sentenceIndex;

    @TableField("SIMILARITY")
    @ApiModelProperty("")
    private Double similarity;

    /**
     * Stored in its own column, separate from sentenceIndex; both are copied independently, so
     * setting one never updates the other.
     */
    @TableField("SEN_INDEX")
    @ApiModelProperty("")
    private Integer senIndex;

    @TableField("FILE_NAME")
    @ApiModelProperty("")
    private String fileName;

    /**
     * 所属章节
     */
    @TableField("BELONG_CHAPTER")
    @ApiModelProperty("")
    private String belongChapter;

    /**
     * 确认标志位
     */
    @TableField("CONFIRM_FLAG")
    @ApiModelProperty("")
    private String confirmFlag = "";

    /**
     * 在被比较目标的文档中的章节下的章节句子id
     */
    @TableField("DOCUMENT_SENTENCE_ID")
    @ApiModelProperty("")
    private String documentSentenceId;

    /**
     * 候选企业相似文档id
     */
    @TableField("DOC_ID")
    @ApiModelProperty("")
    private String docId;

    /**
     * 确认人姓名
     */
    @TableField("CONFIRM_PERSON_NAME")
    @ApiModelProperty("")
    private String confirmPersonName;
    /**
     * 确认人ID
     */
    @TableField("CONFIRM_PERSON_ID")
    @ApiModelProperty("")
    private String confirmPersonId;

    /**
     * 确认时间
     */
    @TableField("CONFIRM_TIME")
    @ApiModelProperty("")
    private LocalDateTime confirmTime;

    /**
     * Accepts any subtype and copies only the fields declared here, so subclass state is dropped
     * and the result is an exact DuplicateCheckSimilarSentence.
     */
    public <T extends DuplicateCheckSimilarSentence> DuplicateCheckSimilarSentence(T sentence) {
        this.id = sentence.getId();
        this.resultId = sentence.getResultId();
        this.sentence = sentence.getSentence();
        this.sentenceIndex = sentence.getSentenceIndex();
        this.location = sentence.getLocation();
        this.similarity = sentence.getSimilarity();
        this.sentence = sentence.getSentence();
        this.sentenceId = sentence.getSentenceId();
        this.senIndex = sentence.getSenIndex();
        this.fileName = sentence.getFileName();
        // This reads through the null-safe getter, so a source with a null chapter produces a copy
        // holding "" rather than null.
        this.belongChapter = sentence.getBelongChapter();
        // Replaces the field's "" default with the source's value, so a null flag in the source
        // stays null in the copy.
        this.confirmFlag = sentence.getConfirmFlag();
        this.documentSentenceId = sentence.getDocumentSentenceId();
        this.docId = sentence.getDocId();
        this.confirmTime = sentence.getConfirmTime();
        this.confirmPersonId = sentence.getConfirmPersonId();
        this.confirmPersonName = sentence.getConfirmPersonName();
    }

    /**
     * Builds a new list of the same size and order, one copy per element, and returns an empty
     * list for empty input; a null list or a null element throws NullPointerException.
     */
    public static <T extends DuplicateCheckSimilarSentence>List<DuplicateCheckSimilarSentence> toEntity(List<T> collect) {
        List<DuplicateCheckSimilarSentence> list = new ArrayList<>();
        for(DuplicateCheckSimilarSentence s : collect){
            list.add(new DuplicateCheckSimilarSentence(s));
        }
        return list;
    }

    /**
     * Because this method exists, Lombok generates no getter for the field; Lombok's equals and
     * hashCode call getters by default, so a null chapter and "" compare equal.
     */
    public String getBelongChapter() {
        if (null == belongChapter) {
            return "";
        } else {
            return this.belongChapter;
        }
    }

    /**
     * Stores every argument as given and applies no defaults, so a null confirmFlag or
     * belongChapter field stays null here.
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
     * The explicit constructors remove Java's implicit no-arg constructor, so this one is declared
     * for MyBatis-Plus to build rows; only confirmFlag starts non-null, as "".
     */
    public DuplicateCheckSimilarSentence() {
    }

    /**
     * Returns the raw field, which can be null, unlike the empty-string handling in
     * getBelongChapter.
     */
    @Override
    public String sentence() {
        return sentence;
    }

    @Override
    public String location() {
        return location;
    }

    /**
     * Returns the primary key, which stays null until it is set or generated on insert.
     */
    @Override
    public String id() {
        return id;
    }
}
