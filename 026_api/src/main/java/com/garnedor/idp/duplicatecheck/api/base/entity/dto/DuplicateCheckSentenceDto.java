/*
 * Extends the sentence entity with the match data shown for one checked sentence: the similar
 * sentence's text, score, position, index and source document, a list of further similar-sentence
 * DTOs, and a confirmation flag. @Data supplies accessors, and its equals and hashCode ignore
 * inherited fields. The add methods append to whichever list the default field or the full
 * constructor supplied.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckSentence;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 实 体 DuplicateCheckSentenceDto
 *
 */
@Data
public class DuplicateCheckSentenceDto extends DuplicateCheckSentence {
   /**
    * 重复序号
    */
    private Integer num;

    /**
     * 相似度
     */
    private Double similarity;

    /**
     * 相似句子内容
     */
    private String similarText;

    /**
     * 在gz文件中的位置
     */
    private String similarPosition;

    /**
     * 在gz文件中的位置
     */
    private String similarIndex;

    /**
     * 新增文档名称
     */
    private String similarDocName;

    /**
     * 新增文档id
     */
    private String similarDocId;

    /**
     * 新增章节号
     */
    private String similarChapter;

    /**
     * 长连接
     */
    private String attachment;

    /**
     * 相似句索引文档
     */
    private String attachmentsimilar;

    /**
     * Starts as an empty ArrayList so the add methods work on instances built with the no-argument
     * constructor.
     */
    private List<DuplicateCheckSimilarSentenceDto> similarSentenceList = new ArrayList<>();

    /**
     * 是否确认过
     */
    private String confirmFlag;

    /**
     * Sets only this class's fields; inherited DuplicateCheckSentence fields keep whatever its
     * no-argument constructor gives them.
     */
    public DuplicateCheckSentenceDto(Integer num, Double similarity, String similarText, String similarPosition,
                                     String similarIndex, String similarDocName, String similarDocId,
                                     String similarChapter, String attachment, String attachmentsimilar,
                                     List<DuplicateCheckSimilarSentenceDto> similarSentenceList,String confirmFlag) {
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
        // Stores the caller's list itself, so later add calls change that list; a null list makes
        // them throw NullPointerException.
        this.similarSentenceList = similarSentenceList;
        this.confirmFlag = confirmFlag;
    }
    
    public void addSimilarSentence(DuplicateCheckSimilarSentenceDto similarSentence) {
    	this.similarSentenceList.add(similarSentence);
    }
    
    public void addSimilarSentenceList(List<DuplicateCheckSimilarSentenceDto> similarSentenceList) {
    	// addAll appends in the given list's order and keeps duplicates; a null argument throws
    	// NullPointerException.
    	this.similarSentenceList.addAll(similarSentenceList);
    }

    /**
     * Restores the no-argument constructor that the full one would otherwise remove;
     * similarSentenceList keeps its empty default.
     */
    public DuplicateCheckSentenceDto() {
    }
}
