/*
 * Holds one similarity result: a document id, its similarity score, the ids of the other documents
 * it matched, and the group and project the result belongs to, with Lombok @Data generating the
 * accessors, equals and hashCode.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckExcludeLib;
import lombok.Data;

import java.util.List;

/**
 * 重复校验相似度信息结果集
 */
@Data
public class DuplicateCheckSimilarityInfoQuery {
    /**
     * 文档id
     */
    private String documentId;

    /**
     * 相似度
     */
    private double similarity;

    /**
     * 其他文档id集合
     */
    private List<String> similarityDocumentId;

    /**
     * 相似度所属组id
     */
    private String groupId;

    /**
     * 相似度所属项目id
     */
    private String projectId;

    /**
     * Because toString is declared here, Lombok does not generate one. Labels from the two helper
     * methods alternate with the fields in a fixed order: documentId, similarityDocumentId,
     * similarity, groupId, projectId. A null field or list is appended as "null".
     */
    @Override
    public String toString() {
        // field labels are decoded at runtime
        return new StringBuilder()
                .insert(0, DuplicateCheckExcludeLib.abstract_(""))
                .append(getDocumentId())
                .append(DuplicateCheckBidDocument.while_(""))
                .append(getSimilarityDocumentId())
                .append(DuplicateCheckExcludeLib.abstract_("")).append(getSimilarity())
                .append(DuplicateCheckBidDocument.while_("")).append(getGroupId())
                .append(DuplicateCheckExcludeLib.abstract_("")).append(getProjectId())
                .append(DuplicateCheckBidDocument.while_("")).toString();
    }
}
