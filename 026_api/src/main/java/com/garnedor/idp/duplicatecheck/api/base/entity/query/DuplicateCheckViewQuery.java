/*
 * Holds the criteria for viewing the similarity between two documents: a document id, the similar
 * document's id, a similarity score and a view flag. It does not extend PageQueryVo, so it carries
 * no paging fields. Lombok supplies accessors, equals, hashCode and both constructors.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocumentGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceConfirmDto;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 *
 * @Description 相似查询对象分页
 */
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Data
public class DuplicateCheckViewQuery {

    /**
     * 文档标识
     */
    private String documentId;

    /**
     * 相似文档标识
     */
    private String similarDocumentId;

    /**
     * 相似度
     */
    private double similarity;

    /**
     * 文档视图标识
     */
    private String documentFlag;

    /**
     * Replaces the generated toString, interleaving the four getter values with text returned by
     * helpers on two other classes.
     */
    @Override
    public String toString() {
        return DuplicateCheckDocumentGroupResult.switch_("")
                + getDocumentId() + DuplicateCheckSentenceConfirmDto.super_("")
                + getSimilarDocumentId() + DuplicateCheckDocumentGroupResult.switch_("")
                + getSimilarity() + DuplicateCheckSentenceConfirmDto.super_("")
                + getDocumentFlag() + DuplicateCheckDocumentGroupResult.switch_("");
    }
}
