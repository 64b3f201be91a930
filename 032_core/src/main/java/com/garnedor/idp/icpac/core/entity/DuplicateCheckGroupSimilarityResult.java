/*
 * Records one average similarity between a candidate document group and a similarity group within
 * a project; Lombok generates the accessors and both constructors.
 */
package com.garnedor.idp.icpac.core.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 候选文档组与某个相似度分组之间的平均相似度
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckGroupSimilarityResult {

    private String id;

    /** 候选文档组id */
    private String groupId;

    /** 相似度分组id */
    private String similarityGroupId;

    /** 项目(库)id */
    private String projectId;

    /** 组相似度 */
    private double similarity;
}
