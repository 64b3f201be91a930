package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.icpac.multisimilaritycompare.docconfig.PageQuery;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * <p>
 * 查重句子相似文档信息表 查询实体
 * </p>
 *
 * @Package com.garnedor.idp.duplicatecheck.api.entity.query
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class DuplicateCheckSimilarSentenceQuery extends PageQuery {

    /**
     * 句子ID
     */
    private String sentenceId;

    /**
     * 查重结果id
     */
    private String resultId;

    /**
     * 查重结果ids
     */
    private List<String> resultIds;

    /**
     * 句子ids
     */
    private List<String> sentenceIds;

    /**
     * 相似度
     */
    private Double similarity;
}
