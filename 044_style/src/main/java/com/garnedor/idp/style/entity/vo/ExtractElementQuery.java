/*
 * Query input pairing a document id with the element types to fetch; Lombok @Data supplies the
 * accessors.
 */
package com.garnedor.idp.style.entity.vo;

import lombok.Data;

import java.util.List;

/**
 * 抽取字段解析查询类
 *
 */
@Data
public class ExtractElementQuery {
    /**
     * 文档id
     */
    private String docId;
    /**
     * 文档要识别的范围
     */
    private List<String> elementTypes;

    public ExtractElementQuery() {
    }

    /**
     * Stores the caller's list reference as given, without copying it.
     */
    public ExtractElementQuery(String docId, List<String> elementTypes) {
        this.docId = docId;
        this.elementTypes = elementTypes;
    }
}
