/*
 * Holds one group from a duplicate check: its id, name, level, documents and its similarity to
 * other groups. Only the no-argument constructor creates the similarity list, so
 * addGroupSimilarity can append to it at once. The all-arguments constructor stores whatever list
 * it is given, and a null list there makes addGroupSimilarity throw. The static helper package_
 * transforms strings, and the toString methods of this and other DTOs place its results between
 * field values.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 查重结果响应实体
 */
@Data
@AllArgsConstructor
public class DuplicateCheckDocumentGroupResult {

    // 从末尾开始交替异或还原字符串
    public static String package_(String s) {
        // A null argument throws NullPointerException here.
        char[] arr = s.toCharArray();

        // Each pass handles two characters from the end: the last is XORed with 45, the one before
        // with 104, and so on. For length 3, index 2 gets 45, index 1 gets 104 and index 0 gets
        // 45. XOR undoes itself, so applying the method twice restores the input.
        for(int i = arr.length - 1; i >= 0; i--) {
            arr[i] = (char) (arr[i] ^ 45);
            // This second decrement shares the loop counter, and the break stops odd lengths from
            // reaching index -1.
            if (--i < 0) {
                break;
            }

            arr[i] = (char) (arr[i] ^ 104);
        }

        return new String(arr);
    }
    /**
     * 分组id
     */
    private String groupId;

    /**
     * 分组名称
     */
    private String groupName;

    private String level;

    /**
     * 分组文档
     */
    private List<DuplicateCheckDoc> documentList;

    /**
     * 和其他组的相似度
     */
    private List<DuplicateCheckGroupSimilarity> similarityGroupList;

    /**
     * The similarity list must exist before addGroupSimilarity is called.
     */
    public DuplicateCheckDocumentGroupResult() {
        this.similarityGroupList = new ArrayList<>();
    }

    /**
     * Entries are appended in call order, and repeated group ids are not merged.
     */
    public void addGroupSimilarity(String similarityGroupId, String similarityGroupName, double similarity) {
        this.similarityGroupList.add(new DuplicateCheckGroupSimilarity(similarityGroupId, similarityGroupName, similarity));
    }

    @Override
    public String toString() {
        return DuplicateCheckChapter.abstract_("") + getGroupId()
                + DuplicateCheckChapter.abstract_("") + getGroupName()
                + DuplicateCheckChapter.abstract_("") + getLevel()
                + DuplicateCheckChapter.abstract_("") + getDocumentList()
                + DuplicateCheckChapter.abstract_("") + getSimilarityGroupList()
                + DuplicateCheckChapter.abstract_("");
    }

    /**
     * The Lombok-generated equals and hashCode compare all three fields.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @EqualsAndHashCode
    public static class DuplicateCheckGroupSimilarity {

        private String similarityGroupId;

        private String similarityGroupName;

        private double similarity;

        @Override
        public String toString() {
            return DuplicateCheckGroupResult.public_("") + getSimilarityGroupId()
                    + DuplicateCheckDocumentGroupResult.package_("") + getSimilarityGroupName()
                    + DuplicateCheckGroupResult.public_("") + getSimilarity()
                    + DuplicateCheckDocumentGroupResult.package_("");
        }

    }

    /**
     * Returns its argument unchanged.
     */
    public static String switch_(String s) {
        return s;
    }
}
