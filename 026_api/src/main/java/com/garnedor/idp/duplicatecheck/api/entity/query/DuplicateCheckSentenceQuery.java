/*
 * Filters and paging options for fetching duplicate-check result sentences: document ids, result
 * ids, source document ids, a similarity value, ordering text, and ignore and confirm flags, plus
 * the paging data inherited from PageQueryVo. Paging is on by default, and topN is read through a
 * getter that supplies a fallback.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * <p>
 * 查重结果句
 * </p>
 *
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
public class DuplicateCheckSentenceQuery extends PageQueryVo {

    /**
     * 文档id
     */
    private String documentId;
    private List<String> documentIdList;
    /**
     * 查重结果id
     */
    private List<String> resultIdList;
    /**
     * 源文档id
     */
    private List<String> similarityDocumentIdList;
    /**
     * 相似度
     */
    private Double similarity;
    private String orderBy;
    /**
     * 忽略
     */
    private String ignoreFlag;
    /**
     * 确定
     */
    private String confirmFlag;
    /**
     * Starts true, so an instance built with the no-args constructor pages unless the flag is
     * cleared.
     */
    private boolean pageFlag = true;
    /**
     * Raw stored value, 0 when never set, so read it through getTopN.
     */
    private int topN;

    /**
     * 未设置或小于1时默认取3
     */
    public int getTopN() {
        // Any value below 1, such as 0 or -5, reads as 3; a value of 5 reads as 5.
        if(this.topN < 1) {
            return 3;
        }
        return this.topN;
    }

    @Override
    public String toString() {
        // Uses getTopN, so an unset topN prints as 3; the fields alternate with strings from two
        // helper classes.
        return new StringBuilder()
                .insert(0, DuplicateCheckChapterQuery.return_(""))
                .append(getDocumentId())
                .append(DuplicateCheckBidDocument.while_(""))
                .append(getDocumentIdList()).append(DuplicateCheckChapterQuery.return_(""))
                .append(getResultIdList())
                .append(DuplicateCheckBidDocument.while_(""))
                .append(getSimilarityDocumentIdList()).append(DuplicateCheckChapterQuery.return_(""))
                .append(getSimilarity()).append(DuplicateCheckBidDocument.while_(""))
                .append(getOrderBy()).append(DuplicateCheckChapterQuery.return_(""))
                .append(getIgnoreFlag())
                .append(DuplicateCheckBidDocument.while_(""))
                .append(getConfirmFlag()).append(DuplicateCheckChapterQuery.return_(""))
                .append(isPageFlag()).append(DuplicateCheckBidDocument.while_("")).append(getTopN())
                .append(DuplicateCheckChapterQuery.return_("")).toString();
    }
}
