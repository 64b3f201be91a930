/*
 * Collects, for one group, how similar other groups are, along with lists of similar text and
 * per-document results. initList seeds one response with empty collections for each group id in a
 * request. After that, each call to addSimilarityByGroup divides a score by a sentence count,
 * records the result in both similarGroupMap and similarGroupList, and raises maxSimilarity if the
 * result is higher. Equality, hashing and toString cover all six fields, including the
 * collections, so their results change as entries are added.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import cn.hutool.core.util.ObjectUtil;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupResult;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckGroupParam;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupDuplicateCheckResponseDto {
    private String groupId;
    /**
     * Starts at 0.0 in every constructor except the all-arguments one, which may replace it with
     * any value, including null; addSimilarityByGroup only ever raises it.
     */
    private Double maxSimilarity;
    private List<SimilarGroupListDto> similarGroupList;
    /**
     * Keyed by group id; addSimilarityByGroup puts each new dto here and also appends the same
     * object to similarGroupList.
     */
    private Map<String, SimilarGroupListDto> similarGroupMap;
    private List<SimilarTextDto> similarSentenceList;
    private Map<String, GroupDuplicateDocResponseDto> docMap;

    /**
     * groupId, similarSentenceList and docMap stay null here, unlike in the single-argument
     * constructor.
     */
    public GroupDuplicateCheckResponseDto() {
        this.maxSimilarity = 0.0;
        this.similarGroupList = new ArrayList();
        this.similarGroupMap = new HashMap();
    }

    /**
     * The field defaults are set first and then every field is overwritten with the arguments as
     * given. The lists and maps passed in are stored by reference, so later additions through
     * addSimilarityByGroup land in the caller's collections.
     */
    public GroupDuplicateCheckResponseDto(String groupId, Double maxSimilarity, List<SimilarGroupListDto> similarGroupList, Map<String, SimilarGroupListDto> similarGroupMap, List<SimilarTextDto> similarSentenceList, Map<String, GroupDuplicateDocResponseDto> docMap) {
        this.maxSimilarity = 0.0;
        this.similarGroupList = new ArrayList();
        this.similarGroupMap = new HashMap();
        this.groupId = groupId;
        this.maxSimilarity = maxSimilarity;
        this.similarGroupList = similarGroupList;
        this.similarGroupMap = similarGroupMap;
        this.similarSentenceList = similarSentenceList;
        this.docMap = docMap;
    }

    public String getGroupId() {
        return this.groupId;
    }

    /**
     * Builds a new map with one fresh response per entry of the request's group query list, keyed
     * by that entry's group id. A null list yields an empty map, but a null request throws
     * NullPointerException. When two entries share an id, the later put replaces the earlier
     * response. The HashMap::putAll combiner only takes part if the stream runs in parallel.
     */
    public static Map<String, GroupDuplicateCheckResponseDto> initList(GroupDuplicateRequestDto groupDuplicateRequestDto) {
        return ObjectUtil.isNotNull(groupDuplicateRequestDto.getGroupQueryDtoList()) ? (Map)groupDuplicateRequestDto.getGroupQueryDtoList().stream().collect(HashMap::new, (k, v) -> {
            GroupDuplicateCheckResponseDto responseDto = (GroupDuplicateCheckResponseDto)k.put(v.getGroupId(), new GroupDuplicateCheckResponseDto(v.getGroupId()));
        }, HashMap::putAll) : new HashMap();
    }

    public Double getMaxSimilarity() {
        return this.maxSimilarity;
    }

    public void setSimilarGroupList(List<SimilarGroupListDto> similarGroupDtoList) {
        this.similarGroupList = similarGroupDtoList;
    }

    public void addSimilarityByGroup(String groupId2, BigDecimal inner, int sentenceCo) {
        // Rounds to six decimals with HALF_UP before converting to double: inner 2 over sentenceCo
        // 3 gives 0.666667, and 3.5 over 4 gives 0.875. A sentenceCo of 0 makes BigDecimal.divide
        // throw ArithmeticException before anything is stored.
        double similarity = inner.divide(BigDecimal.valueOf((long)sentenceCo), 6, RoundingMode.HALF_UP).doubleValue();
        SimilarGroupListDto dto = new SimilarGroupListDto();
        dto.setGroupId(groupId2);
        dto.setSimilarityDouble(similarity);
        // A repeated groupId replaces the map entry, but the list below still gains another
        // element, so the list can end up longer than the map.
        this.similarGroupMap.put(groupId2, dto);
        // Unboxes maxSimilarity, so it must not be null at this point; because it starts at 0.0, a
        // similarity of 0 or below leaves it unchanged.
        if (this.maxSimilarity < similarity) {
            this.maxSimilarity = similarity;
        }

        this.similarGroupList.add(dto);
    }

    public void setSimilarGroupMap(Map<String, SimilarGroupListDto> similarGroupMap) {
    }

    /**
     * Each of the six fields matches when both sides are null or equals holds. The lists and maps
     * compare by content through their own equals, so list order matters but map order doesn't.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof GroupDuplicateCheckResponseDto)) {
            return false;
        } else {
            GroupDuplicateCheckResponseDto other = (GroupDuplicateCheckResponseDto)o;
            // Going through the other side's canEqual keeps equality symmetric if a subclass
            // narrows it.
            if (!other.canEqual(this)) {
                return false;
            } else {
                label71: {
                    Object this$maxSimilarity = this.getMaxSimilarity();
                    Object other$maxSimilarity = other.getMaxSimilarity();
                    if (this$maxSimilarity == null) {
                        if (other$maxSimilarity == null) {
                            break label71;
                        }
                    } else if (this$maxSimilarity.equals(other$maxSimilarity)) {
                        break label71;
                    }

                    return false;
                }

                Object this$groupId = this.getGroupId();
                Object other$groupId = other.getGroupId();
                if (this$groupId == null) {
                    if (other$groupId != null) {
                        return false;
                    }
                } else if (!this$groupId.equals(other$groupId)) {
                    return false;
                }

                label57: {
                    Object this$similarGroupList = this.getSimilarGroupList();
                    Object other$similarGroupList = other.getSimilarGroupList();
                    if (this$similarGroupList == null) {
                        if (other$similarGroupList == null) {
                            break label57;
                        }
                    } else if (this$similarGroupList.equals(other$similarGroupList)) {
                        break label57;
                    }

                    return false;
                }

                Object this$similarGroupMap = this.getSimilarGroupMap();
                Object other$similarGroupMap = other.getSimilarGroupMap();
                if (this$similarGroupMap == null) {
                    if (other$similarGroupMap != null) {
                        return false;
                    }
                } else if (!this$similarGroupMap.equals(other$similarGroupMap)) {
                    return false;
                }

                label43: {
                    Object this$similarSentenceList = this.getSimilarSentenceList();
                    Object other$similarSentenceList = other.getSimilarSentenceList();
                    if (this$similarSentenceList == null) {
                        if (other$similarSentenceList == null) {
                            break label43;
                        }
                    } else if (this$similarSentenceList.equals(other$similarSentenceList)) {
                        break label43;
                    }

                    return false;
                }

                Object this$docMap = this.getDocMap();
                Object other$docMap = other.getDocMap();
                if (this$docMap == null) {
                    if (other$docMap != null) {
                        return false;
                    }
                } else if (!this$docMap.equals(other$docMap)) {
                    return false;
                }

                return true;
            }
        }
    }

    public List<SimilarGroupListDto> getSimilarGroupList() {
        return this.similarGroupList;
    }

    /**
     * Creates every collection empty, so addSimilarityByGroup and anyone adding to the sentence
     * list or the doc map need no null checks; initList builds its responses with this
     * constructor.
     */
    public GroupDuplicateCheckResponseDto(String groupId) {
        this.maxSimilarity = 0.0;
        this.similarGroupList = new ArrayList();
        this.similarGroupMap = new HashMap();
        this.groupId = groupId;
        this.similarGroupMap = new HashMap();
        this.similarSentenceList = new ArrayList();
        this.docMap = new HashMap();
    }

    public String toString() {
        // Alternates helper results from DuplicateCheckGroupParam and DuplicateCheckGroupResult
        // between the field values; the collections print through their own toString, so large
        // result sets produce long text.
        return DuplicateCheckGroupParam.strictfp_("") + this.getGroupId() + DuplicateCheckGroupResult.throws_("") + this.getMaxSimilarity() + DuplicateCheckGroupParam.strictfp_("") + this.getSimilarGroupList() + DuplicateCheckGroupResult.throws_("") + this.getSimilarGroupMap() + DuplicateCheckGroupParam.strictfp_("") + this.getSimilarSentenceList() + DuplicateCheckGroupResult.throws_("") + this.getDocMap() + DuplicateCheckGroupParam.strictfp_("");
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GroupDuplicateCheckResponseDto;
    }

    /**
     * Follows the same field order as equals, multiplying by 59 each step and adding 43 for null.
     * It reads the collections' current contents, so the hash changes after addSimilarityByGroup;
     * mutating an instance while it is a key in a hash-based map or set loses track of it.
     */
    public int hashCode() {
        int result = 1;
        Object $maxSimilarity = this.getMaxSimilarity();
        result = result * 59 + ($maxSimilarity == null ? 43 : $maxSimilarity.hashCode());
        Object $groupId = this.getGroupId();
        result = result * 59 + ($groupId == null ? 43 : $groupId.hashCode());
        Object $similarGroupList = this.getSimilarGroupList();
        result = result * 59 + ($similarGroupList == null ? 43 : $similarGroupList.hashCode());
        Object $similarGroupMap = this.getSimilarGroupMap();
        result = result * 59 + ($similarGroupMap == null ? 43 : $similarGroupMap.hashCode());
        Object $similarSentenceList = this.getSimilarSentenceList();
        result = result * 59 + ($similarSentenceList == null ? 43 : $similarSentenceList.hashCode());
        Object $docMap = this.getDocMap();
        result = result * 59 + ($docMap == null ? 43 : $docMap.hashCode());
        return result;
    }

    public Map<String, SimilarGroupListDto> getSimilarGroupMap() {
        return this.similarGroupMap;
    }

    public void setDocMap(Map<String, GroupDuplicateDocResponseDto> docMap) {
        this.docMap = docMap;
    }

    public List<SimilarTextDto> getSimilarSentenceList() {
        return this.similarSentenceList;
    }

    public void setMaxSimilarity(Double maxSimilarity) {
        this.maxSimilarity = maxSimilarity;
    }

    public void setSimilarSentenceList(List<SimilarTextDto> similarSentenceList) {
        this.similarSentenceList = similarSentenceList;
    }

    public Map<String, GroupDuplicateDocResponseDto> getDocMap() {
        return this.docMap;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
