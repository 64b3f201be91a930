/*
 * Carries the filters for looking up sentences similar to a given one: groups of document, result
 * and sentence ids, a similarity value, a confirm flag and a paging switch. Lombok's @Data
 * supplies the accessors. Lombok's equals and hashCode compare only the fields declared here,
 * because callSuper is false, so anything inherited from PageQueryVo is ignored. The hand-written
 * toString takes the place of the generated one.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceConfirmDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @description: 相似语句查询实体
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DuplicateCheckSimilarSentenceQuery extends PageQueryVo {
    /**
     * Leaves every reference field null and pageFlag false, for callers that fill the query
     * through the generated setters.
     */
    public DuplicateCheckSimilarSentenceQuery() {

    }

    /**
     * 文档id列表
     * */
    private List<String> documentIdList;

    /**
     * 当前文档的句子id
     * */
    private String sentenceId;

    /**
     * 任务结果id列表
     * */
    private List<String> resultIdList;

    /**
     * 语句id列表
     * */
    private List<String> sentenceIds;

    /**
     * 相似度
     * */
    private Double similarity;

    /**
     * 是否分页
     * */
    private boolean pageFlag;

    /**
     * 是否确定相似语句
     * */
    private String confirmFlag;

    /**
     * Stores each argument in the field of the same name without copying it, so a caller that
     * later edits a passed list also changes this query.
     */
    public DuplicateCheckSimilarSentenceQuery(List<String> documentIdList, String sentenceId, List<String> resultIdList, List<String> sentenceIds, Double similarity, boolean pageFlag, String confirmFlag) {
        this.documentIdList = documentIdList;
        this.sentenceId = sentenceId;
        this.resultIdList = resultIdList;
        this.sentenceIds = sentenceIds;
        this.similarity = similarity;
        this.pageFlag = pageFlag;
        this.confirmFlag = confirmFlag;
    }

    @Override
    public String toString() {
        // Inserting at index 0 of an empty builder places the text exactly as append would. Each
        // field is then wrapped between values returned by two static helpers, each called with an
        // empty string. A null list, null sentenceId or null similarity is appended as the four
        // characters null.
        return new StringBuilder()
                .insert(0, DuplicateCheckSentenceConfirmDto.long_(""))
                .append(getDocumentIdList()).append(DuplicateCheckResultListDto.enum_(""))
                .append(getSentenceId())
                .append(DuplicateCheckSentenceConfirmDto.long_(""))
                .append(getResultIdList()).append(DuplicateCheckResultListDto.enum_(""))
                .append(getSentenceIds())
                .append(DuplicateCheckSentenceConfirmDto.long_(""))
                .append(getSimilarity()).append(DuplicateCheckResultListDto.enum_(""))
                .append(isPageFlag())
                .append(DuplicateCheckSentenceConfirmDto.long_(""))
                .append(getConfirmFlag()).append(DuplicateCheckResultListDto.enum_("")).toString();
    }
}
