/*
 * Holds the duplicate-check result for one document group: its id, name, level and documents, plus
 * the other groups it overlaps with and their similarity scores. A result is built with either the
 * full constructor or the empty one, and similar groups are then added one at a time through
 * addGroupSimilarity.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@NoArgsConstructor
public class DuplicateCheckDocumentGroupResult {
    /**
     * 组id
     */
    private String groupId;

    /**
     * 组名称
     */
    private String groupName;

    /**
     * 组等级
     */
    private String level;

    /**
     * 查重文件列表
     */
    private List<DuplicateCheckDoc> documentList;

    /**
     * 与此文档组存在重复的文档组对应相似度
     */
    private List<DuplicateCheckGroupSimilarity> similarityGroupList = new ArrayList<>();

    /**
     * Stores the passed list itself rather than a copy, so addGroupSimilarity later appends to
     * that same list; passing null or an immutable list makes those appends fail.
     */
    public DuplicateCheckDocumentGroupResult(String groupId, String groupName,String level,
                                             List<DuplicateCheckDoc> documentList,
                                             List<DuplicateCheckGroupSimilarity> similarityGroupList) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.level = level;
        this.documentList = documentList;
        this.similarityGroupList = similarityGroupList;
    }


    /**
     * One entry for each other group found similar to this one, giving its id, its name and its
     * similarity as a double.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class DuplicateCheckGroupSimilarity {

        /**
         * 组id
         */
        private String similarityGroupId;

        /**
         * 组名称
         */
        private String similarityGroupName;

        /**
         * 相似度
         */
        private double similarity;

    }

    public void addGroupSimilarity(String similarityGroupId, String similarityGroupName, double similarity){
        this.similarityGroupList.add(
                new DuplicateCheckGroupSimilarity(similarityGroupId, similarityGroupName, similarity)
        );
    }
}
