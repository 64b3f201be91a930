/*
 * Holds one high-risk finding between a candidate paragraph and a similar paragraph, with Lombok
 * generating accessors.
 */
package com.garnedor.idp.icpac.core.handler.highrisk;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;

@Data
public class DuplicateCheckHighRiskResult {

    private String riskType;

    private String riskDescription;

    /**
     * Starts empty, so addRiskContent never hits null.
     */
    private List<String> highRiskContentList = new ArrayList<>();
    // 候选段落id
    private String documentId;
    // 查重结果中的库外语段落id
    private String simiDocumentId;

    public void addRiskContent(String riskContent) {
        highRiskContentList.add(riskContent);
    }

    /**
     * True only once at least one fragment was added.
     */
    public boolean isExistRisk() {
        return CollectionUtils.isNotEmpty(highRiskContentList);
    }
}
