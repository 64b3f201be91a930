/*
 * Describes one pairwise comparison in a duplicate-check task: the ids and names of the two
 * documents, their similarity score and the task status. It can be built empty and filled through
 * the @Data setters, or filled at once through the six-argument constructor.
 */
package com.garnedor.idp.duplicatecheck.api.application.entity;

import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckGroupParam;

import lombok.Data;

/**
 * 查重任务的记录详情信息。
 */
@Data
public class DuplicateCheckBidRecord {
    private String document1Id;
    private String document1;
    private String document2Id;
    private String document2;
    /**
     * Boxed Double, so the score is null on a record built with the empty constructor.
     */
    private Double similarity;
    private String taskStatus;

    public DuplicateCheckBidRecord() {
    }

    /**
     * Each argument goes to the field of the same name, so the id and name of the first document
     * must come before those of the second.
     */
    public DuplicateCheckBidRecord(String document1Id, String document1, String document2Id, String document2, Double similarity, String taskStatus) {
        this.document1Id = document1Id;
        this.document1 = document1;
        this.document2Id = document2Id;
        this.document2 = document2;
        this.similarity = similarity;
        this.taskStatus = taskStatus;
    }

    /**
     * Replaces Lombok's toString; the six getter values alternate with results of the static
     * helpers strictfp_ and switch_ from two other classes.
     */
    @Override
    public String toString() {
        return DuplicateCheckGroupParam.strictfp_("") + getDocument1Id()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + getDocument1()
                + DuplicateCheckGroupParam.strictfp_("") + getDocument2Id()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + getDocument2()
                + DuplicateCheckGroupParam.strictfp_("") + getSimilarity()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + getTaskStatus()
                + DuplicateCheckGroupParam.strictfp_("");
    }

    /**
     * Returns its argument unchanged.
     */
    public static String float_(String s) {
        return s;
    }
}
