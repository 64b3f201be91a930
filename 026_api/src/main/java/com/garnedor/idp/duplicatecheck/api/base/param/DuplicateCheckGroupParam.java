/*
 * Groups several DuplicateCheckDocumentParam entries under a group id and name, together with
 * lists of chosen and excluded document ids and one shared DuplicateCheckParamConfiguration.
 * Callers either hand every list to the full constructor or start from the no-arg constructor and
 * grow the pre-created ArrayLists through the add methods. equals, hashCode and toString cover all
 * six fields. strictfp_ is a static XOR helper that walks a string the same way while_ does, but
 * with its own two keys.
 */
package com.garnedor.idp.duplicatecheck.api.base.param;

import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckParamConfiguration;

import java.util.ArrayList;
import java.util.List;

public class DuplicateCheckGroupParam {
    private String groupId;
    private String groupName;

    /**
     * The initializer runs for both constructors, but the full constructor then replaces this list
     * with whatever it is given, which can be null.
     */
    private List<DuplicateCheckDocumentParam> documentInfoList = new ArrayList<>();

    private List<String> chooseDocumentIdList =  new ArrayList<>();

    private List<String> excludeDocumentIdList =  new ArrayList<>();
    private DuplicateCheckParamConfiguration paramConfiguration;

    /**
     * Stores the caller's list references directly, so later add calls write into those same
     * lists; a null list here makes the matching add method throw NullPointerException.
     */
    public DuplicateCheckGroupParam(String groupId, String groupName, List<DuplicateCheckDocumentParam> documentInfoList, List<String> chooseDocumentIdList, List<String> excludeDocumentIdList, DuplicateCheckParamConfiguration paramConfiguration) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.documentInfoList = documentInfoList;
        this.chooseDocumentIdList = chooseDocumentIdList;
        this.excludeDocumentIdList = excludeDocumentIdList;
        this.paramConfiguration = paramConfiguration;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckGroupParam)) return false;
        final DuplicateCheckGroupParam other = (DuplicateCheckGroupParam) o;
        if (!other.canEqual(this)) return false;
        final Object this$groupId = this.getGroupId();
        final Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId)) return false;
        final Object this$groupName = this.getGroupName();
        final Object other$groupName = other.getGroupName();
        if (this$groupName == null ? other$groupName != null : !this$groupName.equals(other$groupName)) return false;
        final Object this$documentInfoList = this.getDocumentInfoList();
        final Object other$documentInfoList = other.getDocumentInfoList();
        // List equality compares each DuplicateCheckDocumentParam through its own equals, position
        // by position.
        if (this$documentInfoList == null ? other$documentInfoList != null : !this$documentInfoList.equals(other$documentInfoList))
            return false;
        final Object this$chooseDocumentIdList = this.getChooseDocumentIdList();
        final Object other$chooseDocumentIdList = other.getChooseDocumentIdList();
        if (this$chooseDocumentIdList == null ? other$chooseDocumentIdList != null : !this$chooseDocumentIdList.equals(other$chooseDocumentIdList))
            return false;
        final Object this$excludeDocumentIdList = this.getExcludeDocumentIdList();
        final Object other$excludeDocumentIdList = other.getExcludeDocumentIdList();
        if (this$excludeDocumentIdList == null ? other$excludeDocumentIdList != null : !this$excludeDocumentIdList.equals(other$excludeDocumentIdList))
            return false;
        final Object this$paramConfiguration = this.getParamConfiguration();
        final Object other$paramConfiguration = other.getParamConfiguration();
        if (this$paramConfiguration == null ? other$paramConfiguration != null : !this$paramConfiguration.equals(other$paramConfiguration))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DuplicateCheckGroupParam;
    }

    /**
     * Appends to whichever list is current without checking for duplicates; an unmodifiable list
     * set through the constructor or setter rejects the call with UnsupportedOperationException.
     */
    public void addChooseDocumentId(String documentId) {
        chooseDocumentIdList.add(documentId);
    }

    public List<String> getChooseDocumentIdList() {
        return chooseDocumentIdList;
    }

    public void setChooseDocumentIdList(List<String> chooseDocumentIdList) {
        this.chooseDocumentIdList = chooseDocumentIdList;
    }


    public void setParamConfiguration(DuplicateCheckParamConfiguration paramConfiguration) {
        this.paramConfiguration = paramConfiguration;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setDocumentInfoList(List<DuplicateCheckDocumentParam> documentInfoList) {
        this.documentInfoList = documentInfoList;
    }

    /**
     * Decodes a string by XOR-ing its characters, from the last one backwards,
     * alternately with two fixed keys.
     */
    public static String strictfp_(String encoded) {
        int unusedKey = 5 << 4 ^ (2 ^ 5);
        int length = encoded.length();
        char[] decoded = new char[length];
        int secondKey = 4 << 3 ^ 2;
        int index;
        // Starts on the last character and moves down two positions per pass.
        int cursor = index = length - 1;
        int firstKey = 4 << 3 ^ 3;
        for (; cursor >= 0; cursor = index) {
            int current = index;
            char ch = encoded.charAt(current);
            index--;
            // As in while_, the higher position of each pair gets firstKey and the next lower one
            // gets secondKey. For length 2, position 1 uses firstKey, position 0 uses secondKey,
            // and the loop condition then ends the walk.
            decoded[current] = (char) (ch ^ firstKey);
            // Reached only for odd lengths, after position 0 has been written, so the second write
            // never reads index -1.
            if (index < 0) {
                break;
            }
            int next = index;
            index--;
            decoded[next] = (char) (encoded.charAt(next) ^ secondKey);
        }
        return new String(decoded);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public DuplicateCheckParamConfiguration getParamConfiguration() {
        return paramConfiguration;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setExcludeDocumentIdList(List<String> excludeDocumentIdList) {
        this.excludeDocumentIdList = excludeDocumentIdList;
    }

    @Override
    public String toString() {
        // Prints groupId, groupName, documentInfoList, chooseDocumentIdList, excludeDocumentIdList
        // and paramConfiguration in that order; the document list prints each entry's own
        // toString.
        return DuplicateCheckSimilarityInfo.void_("") + this.getGroupId() + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getGroupName() + DuplicateCheckSimilarityInfo.void_("") + this.getDocumentInfoList() + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getChooseDocumentIdList() + DuplicateCheckSimilarityInfo.void_("") + this.getExcludeDocumentIdList() + DuplicateCheckSimilarityInfoQuery.switch_("") + this.getParamConfiguration() + DuplicateCheckSimilarityInfo.void_("");
    }

    /**
     * Adds to the end of the current list, so insertion order is kept and the same parameter
     * object may appear twice.
     */
    public void addDocumentParam(DuplicateCheckDocumentParam duplicateCheckDocumentParam) {
        documentInfoList.add(duplicateCheckDocumentParam);
    }

    public List<String> getExcludeDocumentIdList() {
        return excludeDocumentIdList;
    }

    /**
     * Keeps the empty ArrayLists from the field initializers, so every add method works straight
     * after construction.
     */
    public DuplicateCheckGroupParam() {
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $groupId = this.getGroupId();
        // Same 59/43 scheme as the other beans; a large document list makes this call walk every
        // entry's hashCode.
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        final Object $groupName = this.getGroupName();
        result = result * PRIME + ($groupName == null ? 43 : $groupName.hashCode());
        final Object $documentInfoList = this.getDocumentInfoList();
        result = result * PRIME + ($documentInfoList == null ? 43 : $documentInfoList.hashCode());
        final Object $chooseDocumentIdList = this.getChooseDocumentIdList();
        result = result * PRIME + ($chooseDocumentIdList == null ? 43 : $chooseDocumentIdList.hashCode());
        final Object $excludeDocumentIdList = this.getExcludeDocumentIdList();
        result = result * PRIME + ($excludeDocumentIdList == null ? 43 : $excludeDocumentIdList.hashCode());
        final Object $paramConfiguration = this.getParamConfiguration();
        result = result * PRIME + ($paramConfiguration == null ? 43 : $paramConfiguration.hashCode());
        return result;
    }

    /**
     * Like addChooseDocumentId, it appends without any duplicate check; the same id can end up in
     * both the chosen and the excluded list, since nothing here compares them.
     */
    public void addExcludeDocumentId(String documentId) {
        excludeDocumentIdList.add(documentId);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Appends all given ids in their order; a null argument throws NullPointerException.
     */
    public void addAllChooseDocumentId(List<String> chooseDocumentIdList) {
        this.chooseDocumentIdList.addAll(chooseDocumentIdList);
    }

    public List<DuplicateCheckDocumentParam> getDocumentInfoList() {
        return documentInfoList;
    }
}
