/*
 * Carries a document's similarity summary: sentence counts, proportions kept as strings, document
 * and maximum similarity, and whether confirmation is complete, with Lombok accessors and both
 * constructors.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文档相似度返回类
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DuplicateCheckSimilarityInfo {
    private int le80PreCount;

    private int candidateSentenceNum;

    private String le80PreProportion;

    /**
     * Boxed, so it stays null until set, unlike the int counts, which default to zero.
     */
    private Double docSimilarity;

    /**
     * 重复引用文档数
     */
    private int repeatDocCount;

    /**
     * 忽略的重复句子数
     */
    private int ignoreSentenceCount;

    /**
     * 真的重复句子数
     */
    private int confirmSentenceCount;

    /**
     * 真的重复率
     */
    private String confirmProportion;

    /**
     * 是否已经确认完成
     */
    private boolean isConfirmAll;

    private Double maxSimilarity;

}
