/*
 * Holds the risk result for one pair of document groups: the two groups' ids and names, a risk
 * level, risk text collected per category key, and one nested record per pair of documents.
 * Callers add text with addDescription under a category key. They get or create a
 * per-document-pair record with getBidRiskDescription, which adds each new record to both
 * bidRiskDescriptionList and riskDescriptionMap. getDescription on either class builds its text
 * from the descriptionType map. The outer getDescription removes one key from descriptionType as
 * it runs, and equals, hashCode and toString all call it, so any of them can change that map.
 */
package com.garnedor.idp.duplicatecheck.api.application.entity;

import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocumentGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceConfirmDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckGroupParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 围串标风险结果
 */
public class DuplicateCheckBidRiskResult {
    /**
     * 查重组id
     */
    private String groupId;
    /**
     * 查重组名称
     */
    private String groupName;
    /**
     * 对比组id
     */
    private String simiGroupId;
    /**
     * 对比组名称
     */
    private String simiGroupName;
    /**
     * 风险等级
     */
    private String riskLevel;
    /**
     * 风险描述
     */
    private String description;
    /**
     * Maps a category key to the text gathered under it. addDescription appends to it, and the
     * outer getDescription writes out the key names, not the lists. A key whose list is empty
     * still counts as present there.
     */
    private Map<String, List<String>> descriptionType = new HashMap<>();
    /**
     * 风险描述详情
     */
    private List<DuplicateCheckBidRiskDescription> bidRiskDescriptionList = new ArrayList<>();
    /**
     * key为文档id+对比文档id
     */
    private Map<String, DuplicateCheckBidRiskDescription> riskDescriptionMap = new HashMap<>();

    /**
     * Appends contentList under key, creating the list on first use, so calling with [a] and then
     * [b] leaves [a, b]. A null contentList still registers the key with an empty list, which
     * makes the key appear in getDescription. Throws if descriptionType has been set to null
     * through the full constructor or setDescriptionType.
     */
    public void addDescription(String key, List<String> contentList) {
        List<String> existList = descriptionType.computeIfAbsent(key, k -> new ArrayList<>());
        if (contentList != null) {
            existList.addAll(contentList);
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public void setSimiGroupName(String simiGroupName) {
        this.simiGroupName = simiGroupName;
    }

    public String getSimiGroupName() {
        return simiGroupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, List<String>> getDescriptionType() {
        return descriptionType;
    }

    /**
     * Stores every argument by reference, the three collections included, so later addDescription
     * and getBidRiskDescription calls write into the caller's map and list. Passing null for any
     * of those collections makes the matching add call throw.
     */
    public DuplicateCheckBidRiskResult(String groupId, String groupName, String simiGroupId, String simiGroupName, String riskLevel, Map<String, List<String>> descriptionType, List<DuplicateCheckBidRiskDescription> bidRiskDescriptionList, Map<String, DuplicateCheckBidRiskDescription> riskDescriptionMap, String description) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.simiGroupId = simiGroupId;
        this.simiGroupName = simiGroupName;
        this.riskLevel = riskLevel;
        this.descriptionType = descriptionType;
        this.bidRiskDescriptionList = bidRiskDescriptionList;
        this.riskDescriptionMap = riskDescriptionMap;
        this.description = description;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    /**
     * Compares all nine values in field order, counting two nulls as equal and stopping at the
     * first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DuplicateCheckBidRiskResult)) {
            return false;
        }
        DuplicateCheckBidRiskResult other = (DuplicateCheckBidRiskResult) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality
        // with a plain instance, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual(this)) {
            return false;
        }
        String thisGroupId = getGroupId();
        String otherGroupId = other.getGroupId();
        if (thisGroupId == null ? otherGroupId != null : !thisGroupId.equals(otherGroupId)) {
            return false;
        }
        String thisGroupName = getGroupName();
        String otherGroupName = other.getGroupName();
        if (thisGroupName == null ? otherGroupName != null : !thisGroupName.equals(otherGroupName)) {
            return false;
        }
        String thisSimiGroupId = getSimiGroupId();
        String otherSimiGroupId = other.getSimiGroupId();
        if (thisSimiGroupId == null ? otherSimiGroupId != null : !thisSimiGroupId.equals(otherSimiGroupId)) {
            return false;
        }
        String thisSimiGroupName = getSimiGroupName();
        String otherSimiGroupName = other.getSimiGroupName();
        if (thisSimiGroupName == null ? otherSimiGroupName != null : !thisSimiGroupName.equals(otherSimiGroupName)) {
            return false;
        }
        String thisRiskLevel = getRiskLevel();
        String otherRiskLevel = other.getRiskLevel();
        if (thisRiskLevel == null ? otherRiskLevel != null : !thisRiskLevel.equals(otherRiskLevel)) {
            return false;
        }
        Map<String, List<String>> thisDescriptionType = getDescriptionType();
        Map<String, List<String>> otherDescriptionType = other.getDescriptionType();
        if (thisDescriptionType == null ? otherDescriptionType != null : !thisDescriptionType.equals(otherDescriptionType)) {
            return false;
        }
        List<DuplicateCheckBidRiskDescription> thisBidRiskDescriptionList = getBidRiskDescriptionList();
        List<DuplicateCheckBidRiskDescription> otherBidRiskDescriptionList = other.getBidRiskDescriptionList();
        if (thisBidRiskDescriptionList == null ? otherBidRiskDescriptionList != null : !thisBidRiskDescriptionList.equals(otherBidRiskDescriptionList)) {
            return false;
        }
        Map<String, DuplicateCheckBidRiskDescription> thisRiskDescriptionMap = getRiskDescriptionMap();
        Map<String, DuplicateCheckBidRiskDescription> otherRiskDescriptionMap = other.getRiskDescriptionMap();
        if (thisRiskDescriptionMap == null ? otherRiskDescriptionMap != null : !thisRiskDescriptionMap.equals(otherRiskDescriptionMap)) {
            return false;
        }
        // getDescription() removes a key from descriptionType on both objects, so this comparison
        // changes both maps. A second equals call on the same pair may then see different
        // descriptionType values at the earlier check than the first call did.
        String thisDescription = getDescription();
        String otherDescription = other.getDescription();
        if (thisDescription == null ? otherDescription != null : !thisDescription.equals(otherDescription)) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses that add fields override this to accept only their own type; equals calls it on
     * the other object.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckBidRiskResult;
    }

    /**
     * Replaces only the list, while riskDescriptionMap keeps its records, so the two can hold
     * different records until setRiskDescriptionMap is called as well.
     */
    public void setBidRiskDescriptionList(List<DuplicateCheckBidRiskDescription> bidRiskDescriptionList) {
        this.bidRiskDescriptionList = bidRiskDescriptionList;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 59 and adds the field's hash, or 43 for null. For null groupId
        // and groupName the first two steps give 1*59+43 = 102 and 102*59+43 = 6061. The result
        // depends on mutable maps and a list, so changing them while the object sits in a
        // hash-based set or map breaks lookups.
        int result = 1;
        String groupId = getGroupId();
        result = result * 59 + (groupId == null ? 43 : groupId.hashCode());
        String groupName = getGroupName();
        result = result * 59 + (groupName == null ? 43 : groupName.hashCode());
        String simiGroupId = getSimiGroupId();
        result = result * 59 + (simiGroupId == null ? 43 : simiGroupId.hashCode());
        String simiGroupName = getSimiGroupName();
        result = result * 59 + (simiGroupName == null ? 43 : simiGroupName.hashCode());
        String riskLevel = getRiskLevel();
        result = result * 59 + (riskLevel == null ? 43 : riskLevel.hashCode());
        Map<String, List<String>> descriptionType = getDescriptionType();
        result = result * 59 + (descriptionType == null ? 43 : descriptionType.hashCode());
        List<DuplicateCheckBidRiskDescription> bidRiskDescriptionList = getBidRiskDescriptionList();
        result = result * 59 + (bidRiskDescriptionList == null ? 43 : bidRiskDescriptionList.hashCode());
        Map<String, DuplicateCheckBidRiskDescription> riskDescriptionMap = getRiskDescriptionMap();
        result = result * 59 + (riskDescriptionMap == null ? 43 : riskDescriptionMap.hashCode());
        // getDescription() removes a key from descriptionType after that map's hash was already
        // mixed in. A second hashCode call can therefore hash a smaller map and return a different
        // value.
        String description = getDescription();
        result = result * 59 + (description == null ? 43 : description.hashCode());
        return result;
    }

    public void setDescriptionType(Map<String, List<String>> descriptionType) {
        this.descriptionType = descriptionType;
    }

    public DuplicateCheckBidRiskResult() {
    }

    public String getSimiGroupId() {
        return simiGroupId;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setRiskDescriptionMap(Map<String, DuplicateCheckBidRiskDescription> riskDescriptionMap) {
        this.riskDescriptionMap = riskDescriptionMap;
    }

    /**
     * Joins each getter's value between label strings from the two helper calls, in field order.
     * Because it goes through getDescription(), printing the object can also remove that key from
     * descriptionType.
     */
    @Override
    public String toString() {
        return DuplicateCheckGroupParam.strictfp_("") + getGroupId() + DuplicateCheckSimilarityInfo.void_("") + getGroupName() + DuplicateCheckGroupParam.strictfp_("") + getSimiGroupId() + DuplicateCheckSimilarityInfo.void_("") + getSimiGroupName() + DuplicateCheckGroupParam.strictfp_("") + getRiskLevel() + DuplicateCheckSimilarityInfo.void_("") + getDescriptionType() + DuplicateCheckGroupParam.strictfp_("") + getBidRiskDescriptionList() + DuplicateCheckSimilarityInfo.void_("") + getRiskDescriptionMap() + DuplicateCheckGroupParam.strictfp_("") + getDescription() + DuplicateCheckSimilarityInfo.void_("");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Leaves the three collections at their empty initial values and description null, so the add
     * methods work at once.
     */
    public DuplicateCheckBidRiskResult(String groupId, String groupName, String simiGroupId, String simiGroupName, String riskLevel) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.simiGroupId = simiGroupId;
        this.simiGroupName = simiGroupName;
        this.riskLevel = riskLevel;
    }

    public List<DuplicateCheckBidRiskDescription> getBidRiskDescriptionList() {
        return bidRiskDescriptionList;
    }

    public Map<String, DuplicateCheckBidRiskDescription> getRiskDescriptionMap() {
        return riskDescriptionMap;
    }

    public void setSimiGroupId(String simiGroupId) {
        this.simiGroupId = simiGroupId;
    }

    /**
     * One record per pairing of a main-group document with a document in the compared group. It
     * has its own category-to-text map, which getDescription turns into text. equals and hashCode
     * cover that derived text, the map, and the ids and names.
     */
    public static class DuplicateCheckBidRiskDescription {
        /**
         * 主查重文档id
         */
        private String documentId;
        /**
         * 主查重文档名称
         */
        private String fileName;
        /**
         * 对比组下的文档id
         */
        private String simiDocumentId;
        /**
         * 对比组下的文档名称
         */
        private String simiFileName;
        /**
         * 风险描述
         */
        private String description;
        /**
         * 风险描述
         */
        private Map<String, List<String>> descriptionType = new HashMap<>();

        /**
         * Builds one part per map entry, in HashMap iteration order rather than insertion order.
         * An entry whose key equals the text from DuplicateCheckSentenceConfirmDto.super_ shows
         * only its first list element. Every other entry shows its key followed by the whole list
         * in List.toString form, for example [x, y].
         */
        public String getDescription() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, List<String>> entry : descriptionType.entrySet()) {
                if (DuplicateCheckSentenceConfirmDto.super_("").equals(entry.getKey())) {
                    // get(0) throws IndexOutOfBoundsException when this key's list is empty. The
                    // key therefore needs at least one element before text is built, and equals,
                    // hashCode and toString build it too.
                    sb.append(DuplicateCheckDocumentGroupResult.switch_("")).append(entry.getValue().get(0)).append(DuplicateCheckSentenceConfirmDto.super_(""));
                } else {
                    sb.append(entry.getKey()).append(DuplicateCheckDocumentGroupResult.switch_("")).append(entry.getValue()).append(DuplicateCheckSentenceConfirmDto.super_(""));
                }
            }
            return sb.toString();
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setDocumentId(String documentId) {
            this.documentId = documentId;
        }

        public String getDocumentId() {
            return documentId;
        }

        /**
         * Compares the text built by getDescription() before the map it comes from, so this throws
         * in the same empty-list case as that method.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof DuplicateCheckBidRiskDescription)) {
                return false;
            }
            DuplicateCheckBidRiskDescription other = (DuplicateCheckBidRiskDescription) o;
            if (!other.canEqual(this)) {
                return false;
            }
            String thisDescription = getDescription();
            String otherDescription = other.getDescription();
            if (thisDescription == null ? otherDescription != null : !thisDescription.equals(otherDescription)) {
                return false;
            }
            Map<String, List<String>> thisDescriptionType = getDescriptionType();
            Map<String, List<String>> otherDescriptionType = other.getDescriptionType();
            if (thisDescriptionType == null ? otherDescriptionType != null : !thisDescriptionType.equals(otherDescriptionType)) {
                return false;
            }
            String thisDocumentId = getDocumentId();
            String otherDocumentId = other.getDocumentId();
            if (thisDocumentId == null ? otherDocumentId != null : !thisDocumentId.equals(otherDocumentId)) {
                return false;
            }
            String thisFileName = getFileName();
            String otherFileName = other.getFileName();
            if (thisFileName == null ? otherFileName != null : !thisFileName.equals(otherFileName)) {
                return false;
            }
            String thisSimiDocumentId = getSimiDocumentId();
            String otherSimiDocumentId = other.getSimiDocumentId();
            if (thisSimiDocumentId == null ? otherSimiDocumentId != null : !thisSimiDocumentId.equals(otherSimiDocumentId)) {
                return false;
            }
            String thisSimiFileName = getSimiFileName();
            String otherSimiFileName = other.getSimiFileName();
            if (thisSimiFileName == null ? otherSimiFileName != null : !thisSimiFileName.equals(otherSimiFileName)) {
                return false;
            }
            return true;
        }

        /**
         * Unlike the outer addDescription, this hands contentList straight to addAll. A null list
         * throws NullPointerException after computeIfAbsent has already stored an empty list under
         * the key.
         */
        public void addDescription(String key, List<String> contentList) {
            descriptionType.computeIfAbsent(key, k -> new ArrayList<>()).addAll(contentList);
        }

        public String getSimiDocumentId() {
            return simiDocumentId;
        }

        public Map<String, List<String>> getDescriptionType() {
            return descriptionType;
        }

        public void setDescriptionType(Map<String, List<String>> descriptionType) {
            this.descriptionType = descriptionType;
        }

        /**
         * Calls getDescription() first, so printing a record throws in the same empty-list case as
         * that method.
         */
        @Override
        public String toString() {
            return DuplicateCheckDocumentGroupResult.switch_("") + getDescription() + DuplicateCheckSentenceConfirmDto.super_("") + getDescriptionType() + DuplicateCheckDocumentGroupResult.switch_("") + getDocumentId() + DuplicateCheckSentenceConfirmDto.super_("") + getFileName() + DuplicateCheckDocumentGroupResult.switch_("") + getSimiDocumentId() + DuplicateCheckSentenceConfirmDto.super_("") + getSimiFileName() + DuplicateCheckDocumentGroupResult.switch_("");
        }

        /**
         * Keeps the given map by reference. A null map makes addDescription, getDescription,
         * equals, hashCode and toString throw.
         */
        public DuplicateCheckBidRiskDescription(String description, Map<String, List<String>> descriptionType, String documentId, String fileName, String simiDocumentId, String simiFileName) {
            this.description = description;
            this.descriptionType = descriptionType;
            this.documentId = documentId;
            this.fileName = fileName;
            this.simiDocumentId = simiDocumentId;
            this.simiFileName = simiFileName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Leaves descriptionType as its empty initial map and description null.
         * getBidRiskDescription creates records through this constructor.
         */
        public DuplicateCheckBidRiskDescription(String documentId, String fileName, String simiDocumentId, String simiFileName) {
            this.documentId = documentId;
            this.fileName = fileName;
            this.simiDocumentId = simiDocumentId;
            this.simiFileName = simiFileName;
        }

        public void setSimiDocumentId(String simiDocumentId) {
            this.simiDocumentId = simiDocumentId;
        }

        public String getFileName() {
            return fileName;
        }

        public DuplicateCheckBidRiskDescription() {
        }

        public void setSimiFileName(String simiFileName) {
            this.simiFileName = simiFileName;
        }

        public String getSimiFileName() {
            return simiFileName;
        }

        @Override
        public int hashCode() {
            // For a record from the no-argument constructor, getDescription gives an empty string
            // with hash 0, so the first step is 1*59+0 = 59. The empty map gives 59*59+0 = 3481,
            // and the null documentId gives 3481*59+43 = 205422.
            int result = 1;
            String description = getDescription();
            result = result * 59 + (description == null ? 43 : description.hashCode());
            Map<String, List<String>> descriptionType = getDescriptionType();
            result = result * 59 + (descriptionType == null ? 43 : descriptionType.hashCode());
            String documentId = getDocumentId();
            result = result * 59 + (documentId == null ? 43 : documentId.hashCode());
            String fileName = getFileName();
            result = result * 59 + (fileName == null ? 43 : fileName.hashCode());
            String simiDocumentId = getSimiDocumentId();
            result = result * 59 + (simiDocumentId == null ? 43 : simiDocumentId.hashCode());
            String simiFileName = getSimiFileName();
            result = result * 59 + (simiFileName == null ? 43 : simiFileName.hashCode());
            return result;
        }

        protected boolean canEqual(Object other) {
            return other instanceof DuplicateCheckBidRiskDescription;
        }
    }

    /**
     * Takes out the entry stored under the text from DuplicateCheckGroupParam.strictfp_ first, so
     * that entry is never listed among the key names and only adds the trailing text below. The
     * removal is lasting: a second call finds the key gone and leaves that trailing text out. With
     * an empty map the result is an empty string.
     */
    public String getDescription() {
        StringBuilder description = new StringBuilder();
        List<String> fallList = descriptionType.remove(DuplicateCheckGroupParam.strictfp_(""));
        if (descriptionType.size() > 0) {
            description.append(DuplicateCheckSimilarityInfo.void_(""));
            // Only the keys are written, each followed by a separator, in HashMap iteration order.
            // The lists gathered by addDescription never appear in this text.
            for (Map.Entry<String, List<String>> entry : descriptionType.entrySet()) {
                description.append(entry.getKey()).append(DuplicateCheckGroupParam.strictfp_(""));
            }
            // replace the trailing separator
            description.replace(description.length() - 1, description.length(), DuplicateCheckSimilarityInfo.void_(""));
        }
        // fallList is non-null whenever the removed key held a list, even an empty one.
        // addDescription registers the key even for null input, so such a call still triggers this
        // text.
        if (fallList != null) {
            description.append(DuplicateCheckGroupParam.strictfp_("")).append(DuplicateCheckSimilarityInfo.void_(""));
        }
        return description.toString();
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Looks in riskDescriptionMap for a record under documentId and simiDocumentId joined by a
     * separator, with a null id becoming the text null. On a miss it creates a record from the
     * four arguments, adds it to the end of bidRiskDescriptionList and puts it into
     * riskDescriptionMap. fileName and simiFileName are used only when creating a record, so a
     * found record keeps the names it was created with.
     */
    public DuplicateCheckBidRiskDescription getBidRiskDescription(String documentId, String fileName, String simiDocumentId, String simiFileName) {
        DuplicateCheckBidRiskDescription bidRiskDescription = riskDescriptionMap.get(documentId + DuplicateCheckGroupParam.strictfp_("") + simiDocumentId);
        if (bidRiskDescription == null) {
            bidRiskDescription = new DuplicateCheckBidRiskDescription(documentId, fileName, simiDocumentId, simiFileName);
            bidRiskDescriptionList.add(bidRiskDescription);
            riskDescriptionMap.put(documentId + DuplicateCheckSimilarityInfo.void_("") + simiDocumentId, bidRiskDescription);
        }
        return bidRiskDescription;
    }
}
