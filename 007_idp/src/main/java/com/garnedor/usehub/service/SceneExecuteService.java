/*
 * Splits a scene review run into hooks and steps that implementations supply: before-init, init,
 * before-extract, extract, before-rule, rule execution, after-rule and report. The default execute
 * calls them strictly in that order, so rule execution starts only after executeExtract has
 * returned. initTaskInfoList and executeStyle are never called by execute.
 */
package com.garnedor.usehub.service;

import com.garnedor.idp.scene.api.dto.SceneConfigDto;

/**
 * 场景执行服务：初始化、要素提取、规则执行、文体审查
 */
public interface SceneExecuteService {

    /** 初始化之前的钩子 */
    void beforeInit(SceneConfigDto config);

    /** 扩展场景配置，加载批次参数，初始化任务信息列表 */
    SceneConfigDto init(SceneConfigDto config);

    /** 初始化任务信息列表 */
    void initTaskInfoList(SceneConfigDto config);

    /** 提取要素之前的钩子 */
    void beforeExtract(SceneConfigDto config);

    /** 提取要素 */
    void executeExtract(SceneConfigDto config);

    /** 执行规则之前的钩子 */
    void beforeExecuteRule(SceneConfigDto config);

    /** 执行规则 */
    void executeRuleLibs(SceneConfigDto config);

    /** 执行规则之后的钩子 */
    void afterExecuteRule(SceneConfigDto config);

    /** 执行报告 */
    void executeReport(SceneConfigDto config);

    /** 执行文体审查 */
    void executeStyle(SceneConfigDto config);

    /**
     * 执行审查：初始化、提取要素、执行规则、执行报告
     *
     * @param config 审查配置
     */
    default void execute(SceneConfigDto config) {
        beforeInit(config);
        // beforeInit sees the caller's config; every later step sees the one init returns.
        config = init(config);
        beforeExtract(config);
        executeExtract(config);
        beforeExecuteRule(config);
        executeRuleLibs(config);
        afterExecuteRule(config);
        executeReport(config);
    }
}
