/*
 * Contract for a rule implementation: it names its implementation, pages through its rule
 * libraries and runs one library against JSON parameters.
 */
package com.garnedor.idp.scene.api.censorserver;

import com.alibaba.fastjson2.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.scene.api.dto.SceneRuleItemDto;
import com.garnedor.idp.scene.api.dto.SceneRuleLibDto;
import com.garnedor.idp.scene.api.paramdto.SceneRuleLibQueryDto;

/**
 * 规则接口
 */
public interface RuleInterface {
    /**
     * 实现类-数据类型
     */
    public ImplCodeDto getImplCode();

    /**
     * Returns one page of rule libraries that match the query object.
     */
    Page<SceneRuleLibDto> getRuleLib(SceneRuleLibQueryDto ruleLibQueryDto);

    /**
     * Runs the given library with JSON parameters and pages the resulting rule items.
     */
    Page<SceneRuleItemDto> executeRule(SceneRuleLibDto node, JSONObject ruleParams);
}
