/*
 * Links a checked file id to a similar file id with their file-level similarity. It has only a
 * no-argument constructor, so values come through the setters.
 */
package com.garnedor.idp.icpac.core.entity.resp;

import com.garnedor.idp.common.util.DoubleUtils;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DuplicateCheckSimilarityResultResponse {
    /**  查重文件id*/
    private String upload_document_id;
    /**相似文件id*/
    private String document_id;
    /**文件相似度*/
    private Double similarity;

    /**
     * Passes each incoming value through DoubleUtils.towDecimal before storing it.
     */
    public void setSimilarity(Double similarity) {
        this.similarity = DoubleUtils.towDecimal(similarity);
    }
}
