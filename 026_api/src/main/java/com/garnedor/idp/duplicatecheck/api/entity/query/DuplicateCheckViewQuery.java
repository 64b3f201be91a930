/*
 * Describes one pair in the duplicate-check relation view: a queried document, the document it was
 * compared against, their similarity and a document flag. It extends nothing, and @Data generates
 * accessors, equals and hashCode over all four fields.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.duplicatecheck.api.entity.dto.GroupDuplicateCheckResponseDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroup;
import lombok.Data;

/**
 * 查重关系图实体
 */
@Data
public class DuplicateCheckViewQuery {
    /**
     * Because similarity is a primitive double, it starts at 0.0 here and can never be null.
     */
    public DuplicateCheckViewQuery() {

    }

    public DuplicateCheckViewQuery(String documentId, String similarDocumentId, double similarity, String documentFlag) {
        this.documentId = documentId;
        this.similarDocumentId = similarDocumentId;
        this.similarity = similarity;
        this.documentFlag = documentFlag;
    }
    /**
     * 查询文档id
     */
    private String documentId;

    /**
     * 被查询文档id
     */
    private String similarDocumentId;

    /**
     * 相似率
     */
    private double similarity;

    /**
     * 文档标记
     */
    private String documentFlag;

    @Override
    public String toString() {
        // Wraps each field between values from two static helpers called with empty strings,
        // starting and ending with the same helper. The double is appended in Java's decimal form,
        // so a similarity of 1 prints as 1.0.
        return new StringBuilder()
                .insert(0, DuplicateCheckGroup.public_(""))
                .append(getDocumentId()).append(GroupDuplicateCheckResponseDto.null_(""))
                .append(getSimilarDocumentId())
                .append(DuplicateCheckGroup.public_("")).append(getSimilarity())
                .append(GroupDuplicateCheckResponseDto.null_("")).append(getDocumentFlag())
                .append(DuplicateCheckGroup.public_("")).toString();
    }
}
