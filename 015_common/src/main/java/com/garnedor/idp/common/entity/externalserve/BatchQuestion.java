/*
 * Request body for a batch query against one named knowledge base.
 */
package com.garnedor.idp.common.entity.externalserve;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class BatchQuestion {
    private String knowledge_base_name;
    private String[] query;
    private String[] keyword;
    private Integer[] top_k;
    private String[] knowledge;

    /**
     * Sets top_k to a single 3 and keyword and knowledge to empty arrays, while query stays null
     * until set.
     */
    public BatchQuestion(String kName) {
        this.knowledge_base_name = kName;
        this.top_k = new Integer[]{3};
        this.knowledge = new String[0];
        this.keyword = new String[0];
    }
}
