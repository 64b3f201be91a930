/*
 * Maps one row of the duplicate-check similar-sentence table through MyBatis-Plus, tying a matched
 * sentence to a result id and a sentence id with a similarity score, while Lombok supplies
 * accessors and both constructors. toEntity runs the copy constructor on each element to turn
 * subclass instances into plain instances of this class. The HighlightLocation methods return the
 * stored location, sentence and id.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.icpac.core.view.HighlightLocation;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@TableName("idp_icpac_duplicate_check_similar_sentence")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DuplicateCheckSimilarSentence implements HighlightLocation {

    /**
     * id
     */
    @TableId("id")
    private String id;

    /**
     * 结果id
     */
    @TableField("result_id")
    private String resultId;

    /**
     * 句子id
     */
    @TableField("sentence_id")
    private String sentenceId;

    /**
     * 句子
     */
    @TableField("sentence")
    private String sentence;

    /**
     * 位置
     */
    @TableField("location")
    private String location;

    /**
     * 句子索引
     */
    @TableField("sentence_index")
    private Integer sentenceIndex;

    /**
     * 相似度
     */
    @TableField("similarity")
    private Double similarity;

    @TableField("sen_index")
    private Integer senIndex;

    @TableField("file_name")
    private String fileName;

    @TableField("belong_chapter")
    private String belongChapter;

    /**
     * Copies all ten mapped fields through the source's getters, so a subclass override of a
     * getter decides the copied value; a null source throws NullPointerException.
     */
    public<T extends DuplicateCheckSimilarSentence> DuplicateCheckSimilarSentence(T t){
        this.id = t.getId();
        this.resultId = t.getResultId();
        this.sentence = t.getSentence();
        this.sentenceIndex = t.getSentenceIndex();
        this.location = t.getLocation();
        this.similarity = t.getSimilarity();
        this.sentence = t.getSentence();
        this.sentenceId = t.getSentenceId();
        this.senIndex = t.getSenIndex();
        this.fileName = t.getFileName();
        this.belongChapter = t.getBelongChapter();
    }

    /**
     * Returns a new list in input order holding only base-class copies, so any field a subclass
     * adds is dropped; empty input gives an empty list, and a null list or null element throws
     * NullPointerException.
     */
    public static<T extends DuplicateCheckSimilarSentence> List<DuplicateCheckSimilarSentence> toEntity(List<T> t){
        List<DuplicateCheckSimilarSentence> similarSentenceList = new ArrayList<>();
        for(T t1:t){
            similarSentenceList.add(new DuplicateCheckSimilarSentence(t1));
        }
        return similarSentenceList;
    }
    @Override
    public String location() {
        return this.location;
    }
    @Override
    public String sentence() {
        return this.sentence;
    }

    @Override
    public String id() {
        return this.id;
    }
}
