/*
 * Builds a DuplicateCheckCandidateDocument through chained setters. Each setter writes straight
 * onto the one instance created with the builder and returns the builder. A document id, the
 * uploaded file, a parameter configuration and an ignore-sentence entry can be set in any order.
 * Nothing is validated, so any value not set stays as the document had it after construction.
 */
package com.garnedor.idp.icpac.core.storage.builder;

import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckParamConfiguration;
import com.garnedor.idp.icpac.core.storage.IgnoreSentenceParam;

import org.springframework.web.multipart.MultipartFile;

public class DuplicateCheckCandidateDocumentBuilder {

    private DuplicateCheckCandidateDocument candidateDocument = new DuplicateCheckCandidateDocument();

    private MultipartFile file;

    public static DuplicateCheckCandidateDocumentBuilder build() {
        return new DuplicateCheckCandidateDocumentBuilder();
    }

    public DuplicateCheckCandidateDocumentBuilder documentId(String documentId) {
        candidateDocument.setDocumentId(documentId);
        return this;
    }

    public DuplicateCheckCandidateDocumentBuilder file(MultipartFile file) {
        candidateDocument.setFile(file);
        return this;
    }

    public DuplicateCheckCandidateDocumentBuilder paramConfiguration(DuplicateCheckParamConfiguration paramConfiguration) {
        candidateDocument.setParamConfiguration(paramConfiguration);
        return this;
    }

    public DuplicateCheckCandidateDocumentBuilder ignoreSentenceParam(IgnoreSentenceParam ignoreSentenceParam) {
        candidateDocument.setIgnoreSentenceParam(ignoreSentenceParam);
        return this;
    }

    /**
     * Returns the live instance rather than a copy, so later setter calls on this builder still
     * change the document already handed out.
     */
    public DuplicateCheckCandidateDocument create () {
        return this.candidateDocument;
    }

}
