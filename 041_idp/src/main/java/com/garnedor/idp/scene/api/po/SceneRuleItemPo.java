/*
 * Persistence record that links a source code to a rule item and a rule library, each field held
 * as a string.
 */
package com.garnedor.idp.scene.api.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

/**
 * Audit and logical-delete fields come from the inherited superclass.
 */
public class SceneRuleItemPo extends LogicDeleteAuditInfoDto {

    /**
     * 主键
     */
    private String id;

    /**
     * 来源代码
     */
    private String sourceCode;

    /**
     * 规则项id
     */
    private String ruleItemId;

    /**
     * 规则库id
     */
    private String ruleLibId;

}
