/*
 * Holds a document-level duplicate-check result: the uploaded document's id, the id of the
 * document it was compared with, and their similarity. The similarity setter stores the result of
 * DoubleUtils.towDecimal, and Lombok generates equals and hashCode over the three fields.
 */
package com.garnedor.idp.icpac.core.rmi.resp;

import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.icpac.utils.SentenceStrUtils;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class DuplicateCheckSimilarityResult {

    private String upload_document_id;

    private String document_id;

    private Double similarity;

    public String getUpload_document_id() {
        return upload_document_id;
    }

    public void setUpload_document_id(String upload_document_id) {
        this.upload_document_id = upload_document_id;
    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public Double getSimilarity() {
        return similarity;
    }

    public void setSimilarity(Double similarity) {
        this.similarity = DoubleUtils.towDecimal(similarity);
    }

    @Override
    public String toString() {
        // Interleaves the three getter values with strings from SentenceStrUtils.protected_ and
        // DuplicateCheckSimilarResult.decodeString.
        return SentenceStrUtils.protected_("") +
                getUpload_document_id() +
                DuplicateCheckSimilarResult.decodeString("") +
                getDocument_id() + SentenceStrUtils.protected_("") +
                getSimilarity() + DuplicateCheckSimilarResult.decodeString("");
    }
}
