/*
 * Holds one rule check result for a scene: the rule's identity, description and type, the
 * extraction item codes it covers, a numeric result and rectification comments. Lombok generates
 * the accessors, with isStatus for the boolean, and toString is overridden to join all fields with
 * SceneDocDTO.enum_ separators.
 */
package com.garnedor.idp.scene.api.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Set;

/** 
 * 场景校验结果信息
 */
@Data
@EqualsAndHashCode
public class SceneRuleItemDto {
    private String id;
    private String ruleId;
    private String ruleName;
    private boolean status;
    private String ruleDesc;
    private String ruleType;
    private Set<String> extractItemCodes;
    /**
     * Boxed Integer, so unlike the primitive status it can be null when no result has been set.
     */
    private Integer ruleResult;
    private String rectifyComments;

    @Override
    public String toString() {
        return SceneDocDTO.enum_("") + getId() +
                SceneDocDTO.enum_("") + getRuleId() +
                SceneDocDTO.enum_("") + getRuleName() +
                SceneDocDTO.enum_("") + isStatus() +
                SceneDocDTO.enum_("") + getRuleDesc() +
                SceneDocDTO.enum_("") + getRuleType() +
                SceneDocDTO.enum_("") + getExtractItemCodes() +
                SceneDocDTO.enum_("") + getRuleResult() +
                SceneDocDTO.enum_("") + getRectifyComments() +
                SceneDocDTO.enum_("");
    }
}
