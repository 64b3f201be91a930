/*
 * Carries the filter and paging criteria for looking up similar sentences: lists of document,
 * result and sentence ids, a single sentence id, a similarity value and two flags, on top of the
 * paging fields inherited from PageQueryVo. Lombok supplies accessors and both constructors, and
 * equals and hashCode leave the inherited fields out.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 *
 * @Description 相似句子条件查询对象
 */
@EqualsAndHashCode(callSuper = false)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckSimilarSentenceQuery extends PageQueryVo {

    /**
     * 文档id集合
     */
    private List<String> documentIdList;

    /**
     * 句子id
     */
    private String sentenceId;

    /**
     * 结果集id集合
     */
    private List<String> resultIdList;

    /**
     * 相似的句子id集合
     */
    private List<String> sentenceIds;

    /**
     * 相似度
     */
    private Double similarity;

    /**
     * 排序分页标识
     */
    private boolean pageFlag;

    /**
     * 是否确认标识
     */
    private String confirmFlag;

    /**
     * Replaces the Lombok-generated toString: each field value, read through its getter, is joined
     * with text from static helpers on two other classes, which alternate between the fields.
     */
    @Override
    public String toString() {
        return DuplicateCheckChapter.this_("")
                + getDocumentIdList() + DuplicateCheckSimilarityInfo.void_("")
                + getSentenceId() + DuplicateCheckChapter.this_("")
                + getResultIdList() + DuplicateCheckSimilarityInfo.void_("")
                + getSentenceIds() + DuplicateCheckChapter.this_("")
                + getSimilarity() + DuplicateCheckSimilarityInfo.void_("")
                + isPageFlag() + DuplicateCheckChapter.this_("")
                + getConfirmFlag() + DuplicateCheckSimilarityInfo.void_("");
    }
}
