/*
 * Request for a single query against a named knowledge base, with optional document, keyword,
 * result count and prompt fields, all held as strings.
 */
package com.garnedor.idp.common.entity.externalserve;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Knowledge {
    private String knowledge_base_name;  //知识库名称
    private String doc_name;
    private String query;
    private String keyword;
    private String uid;
    private String top_k;
    /**
     * Streaming stays off unless set.
     */
    private boolean stream = false;
    private String system;
    private String prefix;
    private String templete;

    /**
     * Sets only the knowledge base name, so every other field stays null and stream stays false.
     */
    public Knowledge(String kName) {
        this.knowledge_base_name = kName;
    }
}
