/*
 * Holds one group's duplicate-check result: initList makes an empty response for each requested
 * group, and addSimilarityByGroup adds each averaged similarity to both the list and the map while
 * raising maxSimilarity. The map's setter does nothing, so the map changes only through
 * addSimilarityByGroup or the all-args constructor.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import cn.hutool.core.util.ObjectUtil;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Data
@NoArgsConstructor
public class GroupDuplicateCheckResponseDto {
    private String groupId;
    /**
     * Starts at zero so the first positive similarity added becomes the maximum.
     */
    private Double maxSimilarity = 0.000000D;
    private List<SimilarGroupListDto> similarGroupList = new ArrayList<>();

    private Map<String, SimilarGroupListDto> similarGroupMap = new HashMap<>();
    private List<SimilarTextDto> similarSentenceList;

    private Map<String, GroupDuplicateDocResponseDto> docMap;

    public Double getMaxSimilarity() {
        return maxSimilarity;
    }

    /**
     * Fills every collection except similarGroupList, which comes from its field initializer, so a
     * response from initList is ready for addSimilarityByGroup.
     */
    public GroupDuplicateCheckResponseDto(String groupId) {
        this.groupId = groupId;
        this.similarGroupMap = new HashMap<>();
        this.similarSentenceList = new ArrayList<>();
        this.docMap = new HashMap<>();
    }

    public GroupDuplicateCheckResponseDto(String groupId, Double maxSimilarity, List<SimilarGroupListDto> similarGroupList, Map<String, SimilarGroupListDto> similarGroupMap,
                                          List<SimilarTextDto> similarSentenceList, Map<String, GroupDuplicateDocResponseDto> docMap) {
        this.groupId = groupId;
        this.maxSimilarity = maxSimilarity;
        this.similarGroupList = similarGroupList;
        this.similarGroupMap = similarGroupMap;
        this.similarSentenceList = similarSentenceList;
        this.docMap = docMap;
    }

    /**
     * The map is only filled through addSimilarityByGroup; values passed here are ignored.
     */
    public void setSimilarGroupMap(Map<String, SimilarGroupListDto> similarGroupMap) {
    }

    /**
     * A null group list yields an empty map; a repeated group id keeps only the last response,
     * which is equally empty.
     */
    public static Map<String, GroupDuplicateCheckResponseDto> initList(GroupDuplicateRequestDto dto) {
        Map<String, GroupDuplicateCheckResponseDto> responseMap = new HashMap<>();
        if (ObjectUtil.isNotNull(dto.getGroupQueryDtoList())) {
            responseMap = dto.getGroupQueryDtoList().stream().collect(HashMap::new,
                (m, v) -> m.put(v.getGroupId(), new GroupDuplicateCheckResponseDto(v.getGroupId())), HashMap::putAll);
        }
        return responseMap;
    }


    public void addSimilarityByGroup(String groupId, BigDecimal sum, int len) {
        // Averages sum over len to six decimals with HALF_UP, e.g. sum 2.5 and len 3 give
        // 0.833333; len 0 makes BigDecimal.divide throw ArithmeticException.
        double similarity = sum.divide(BigDecimal.valueOf(len), 6, RoundingMode.HALF_UP).doubleValue();
        SimilarGroupListDto similarGroupListDto = new SimilarGroupListDto();
        similarGroupListDto.setGroupId(groupId);
        similarGroupListDto.setSimilarityDouble(similarity);
        similarGroupMap.put(groupId, similarGroupListDto);
        if (maxSimilarity < similarity) {
            maxSimilarity = similarity;
        }
        // The list always appends, so adding the same group id twice leaves two list entries while
        // the map keeps only the latest.
        similarGroupList.add(similarGroupListDto);
    }

    /**
     * XORs the characters from the end with two alternating keys.
     */
    public static String decode(String str) {
        char[] array = str.toCharArray();
        int firstKey = 3 << 3 ^ 4;
        int secondKey = 2 << 3 ^ (3 ^ 5);
        // Walks from the last character to the first, alternating firstKey and secondKey; an
        // odd-length input gives its first character firstKey, and since XOR undoes itself,
        // running it twice restores the input.
        for (int i = array.length - 1; i >= 0; ) {
            array[i] = (char) (array[i--] ^ firstKey);
            if (i < 0) {
                break;
            }
            array[i] = (char) (array[i--] ^ secondKey);
        }
        return new String(array);
    }

    public static String null_(String s) {
        return s;
    }
}
