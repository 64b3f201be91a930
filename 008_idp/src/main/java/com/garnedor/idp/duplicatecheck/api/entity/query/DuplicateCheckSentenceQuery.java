package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.icpac.multisimilaritycompare.docconfig.PageQuery;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * <p>
 * 查重句子信息表 查询实体
 * </p>
 *
 * @Package com.garnedor.idp.duplicatecheck.api.entity.query
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class DuplicateCheckSentenceQuery extends PageQuery {

    /**
     * 文档ID
     */
    private String docId;

    /**
     * 文档IDs
     */
    private List<String> docIds;

    /**
     * 查重结果id
     */
    private String resultId;

    /**
     * 相似度
     */
    private Double similarity;

    /**
     * 排序字段
     */
    private String orderBy;

    /**
     * 忽略查重的句子
     */
    private String ignoreFlag;
}
