/*
 * Holds one checked sentence with its similarity score and the sentences found similar to it. They
 * are collected in a list that starts empty, so the add methods can append without setup. The
 * separate single similarSentence field is left alone by both add methods.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 查重句子表
 */
@Data
public class DuplicateCheckSentenceDto extends DuplicateCheckSentence {

    private Double similarity;
    private List<DuplicateCheckSimilarSentenceDto> similarSentenceList = new ArrayList<>();
    private DuplicateCheckSimilarSentenceDto similarSentence;

    public void addSimilarSentenceList(List<DuplicateCheckSimilarSentenceDto> similaritySentenceResultList) {
        similarSentenceList.addAll(similaritySentenceResultList);
    }

    public void addSimilarSentence(DuplicateCheckSimilarSentenceDto sentenceDto) {
        similarSentenceList.add(sentenceDto);
    }

    public DuplicateCheckSentenceDto() {
    }

    /**
     * The list is stored as given, not copied; a null list makes later add calls throw
     * NullPointerException.
     */
    public DuplicateCheckSentenceDto(Double similarity, List<DuplicateCheckSimilarSentenceDto> similarSentenceList,
                                     DuplicateCheckSimilarSentenceDto similarSentence) {
        this.similarity = similarity;
        this.similarSentenceList = similarSentenceList;
        this.similarSentence = similarSentence;
    }
}
