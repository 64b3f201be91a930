package com.garnedor.idp.scene.api.mcp;

import lombok.Data;

/**
 * 场景关联的规则库信息（MCP工具返回）
 */
@Data
public class SceneRuleLibInfo {

    /**规则库id*/
    private long ruleLibId;
    /**规则库名称*/
    private String ruleLibName;
    /**规则库来源：1-内容审查规则库，2-样式审查规则库*/
    private String sourceCode;
}
