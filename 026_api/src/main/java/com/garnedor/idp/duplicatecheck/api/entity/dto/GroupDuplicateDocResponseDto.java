/*
 * Holds the duplicate-check result for one input document and tracks the most similar
 * registered-unit document seen so far. Callers pass candidate scores one at a time to
 * toMaxSimilarity, which keeps the running maximum and its document id together.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import cn.hutool.core.util.ObjectUtil;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 相似度最高的报名单位文件DTO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GroupDuplicateDocResponseDto {

    // 输入的文件id
    private String docId;
    // 报名单位
    private String attachment;
    // 最大相似度
    private Double maxSimilarity;
    // 最耦合文档
    private String similarDocId;
    // 相似的文档列表
    private List<SimilarTextDto> similarSentenceList;

    /**
     * 选择报名单位文件中相似度最高的文件
     * @param similarity 相似度
     * @param similarDocId 报名单位文件id
     */
    public void toMaxSimilarity(Double similarity, String similarDocId){
        // A null maximum means no candidate yet, so the first score is always taken. Strict
        // less-than keeps the earlier document on ties: 0.9 then 0.9 keeps the first id.
        if(ObjectUtil.isNull(this.maxSimilarity) || this.maxSimilarity < similarity){
            this.maxSimilarity = similarity;
            this.similarDocId = similarDocId;
        }
    }

}
