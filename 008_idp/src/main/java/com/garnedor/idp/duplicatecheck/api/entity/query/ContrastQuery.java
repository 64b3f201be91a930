package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.icpac.multisimilaritycompare.docconfig.PageQuery;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * <p>
 * 查重结果表 查询实体
 * </p>
 *
 * @Package com.garnedor.idp.duplicatecheck.api.entity.query
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ContrastQuery extends PageQuery {

    /**
     * 待查文档ID
     */
    private String uploadDocId;

    /**
     * 相似文档ID
     */
    private String similarDocId;

    /**
     * 相似度
     */
    private Double similarity;

    /**
     * 句子id
     */
    private String sentenceId;

    /**
     * 相似句子ID
     */
    private String similaritySentenceId;

    /**
     * 是否：待查文档
     */
    private boolean uploadFile;

    /**
     * 排序
     */
    private String orderBy;

    /**
     * 句子id
     */
    private List<String> sentenceIds;

    /**
     * 忽略查重
     */
    private String ignoreFlag;
}
