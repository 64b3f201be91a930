/*
 * Describes a rule item in a rule library that pairs an element from group A with one from group
 * B.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;

@Data
public class MatchRuleItemInfoVo {

    private Long pid;
    private Long ruleLibId;
    private String ruleItemName;
    private String ruleItemLevel;

    private Long groupIdA;
    private String groupNameA;
    private String elementNameA;
    private ExtractItemVo elementA;
    private String groupNameB;
    private Long groupIdB;
    private String elementNameB;
    private ExtractItemVo elementB;
    /**
     * This is a primitive boolean, so it is false when left unset.
     */
    private boolean addNotNullCheck;
    private Integer reviewType;
}
