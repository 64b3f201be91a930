/*
 * Builds a DuplicateCheckCandidateGroup by passing each chained call on to the group created with
 * the builder. The group id and name are set directly. Chosen document ids, excluded document ids
 * and candidate documents go through the group's own add and add-all methods, so those methods
 * decide how repeats, nulls or empty lists are treated. Calls may come in any order, and create()
 * ends the chain.
 */
package com.garnedor.idp.icpac.core.storage.builder;

import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateDocument;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckCandidateGroup;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckParamConfiguration;

import java.util.List;

public class DuplicateCheckCandidateGroupBuilder {

    private DuplicateCheckCandidateGroup candidateGroup = new DuplicateCheckCandidateGroup();

    public static DuplicateCheckCandidateGroupBuilder build() {
        return new DuplicateCheckCandidateGroupBuilder();
    }

    public DuplicateCheckCandidateGroupBuilder groupId(String groupId) {
        candidateGroup.setGroupId(groupId);
        return this;
    }

    public DuplicateCheckCandidateGroupBuilder groupName(String groupName) {
        candidateGroup.setGroupName(groupName);
        return this;
    }

    /**
     * Hands the whole list over in one call; addChooseDocumentId is the single-id form of the same
     * operation.
     */
    public DuplicateCheckCandidateGroupBuilder addAllChooseDocumentId(List<String> chooseDocumentIdList) {
        candidateGroup.addAllChooseDocumentId(chooseDocumentIdList);
        return this;
    }

    public DuplicateCheckCandidateGroupBuilder addChooseDocumentId(String chooseDocumentId) {
        candidateGroup.addChooseDocumentId(chooseDocumentId);
        return this;
    }
    /**
     * Excluded ids are kept apart from the chosen ids above, because they go through the group's
     * separate exclude methods.
     */
    public DuplicateCheckCandidateGroupBuilder addExcludeDocumentId(String excludeDocumentId) {
        candidateGroup.addExcludeDocumentId(excludeDocumentId);
        return this;
    }

    public DuplicateCheckCandidateGroupBuilder addAllExcludeDocumentId(List<String> excludeDocumentId) {
        candidateGroup.addAllExcludeDocumentId(excludeDocumentId);
        return this;
    }
    public DuplicateCheckCandidateGroupBuilder paramConfiguration(DuplicateCheckParamConfiguration paramConfiguration) {
        candidateGroup.setParamConfiguration(paramConfiguration);
        return this;
    }

    /**
     * Documents are added one at a time here; addAllCandidateDocument takes a prepared list
     * instead.
     */
    public DuplicateCheckCandidateGroupBuilder addCandidateDocument(DuplicateCheckCandidateDocument candidateDocument) {
        candidateGroup.addCandidateDocument(candidateDocument);
        return this;
    }

    public DuplicateCheckCandidateGroupBuilder addAllCandidateDocument(List<DuplicateCheckCandidateDocument> candidateDocumentList) {
        candidateGroup.addAllCandidateDocument(candidateDocumentList);
        return this;
    }

    /**
     * Returns the same group every time, with no validation or copying, so one builder instance
     * should produce only one group.
     */
    public DuplicateCheckCandidateGroup create() {
        return candidateGroup;
    }

}
