package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.Data;

/**
 * 相似句子对查询参数
 */
@Data
public class SimilaritySentenceQuery extends PageQueryVo {

    /**
     * 相似文档 id
     */
    private String similarDocId;

    /**
     * 句子 id
     */
    private String sentenceId;

    /**
     * 相似度
     */
    private Double similarity;
}
