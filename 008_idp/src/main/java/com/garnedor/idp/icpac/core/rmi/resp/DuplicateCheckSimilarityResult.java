/*
 * Pairs an uploaded document id with a stored document id and their similarity, which the setter
 * passes through DoubleUtils.towDecimal.
 */
package com.garnedor.idp.icpac.core.rmi.resp;

import com.garnedor.idp.common.util.DoubleUtils;

import lombok.Data;

@Data
public class DuplicateCheckSimilarityResult {
    private String upload_document_id;
    private String document_id;
    private Double similarity;

    public void setSimilarity(Double similarty) {
        this.similarity = DoubleUtils.towDecimal(similarty);
    }

}
