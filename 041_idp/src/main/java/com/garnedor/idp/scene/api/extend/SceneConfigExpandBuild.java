package com.garnedor.idp.scene.api.extend;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.scene.api.dto.SceneConfigDto;

/**
 * 动态场景配置构建接口规范
 */
public interface SceneConfigExpandBuild {

    /**
     * map初始化
     */
    void initMap();

    /**
     * 设置模版信息
     *
     * @param sceneConfig 场景配置
     */
    void initTemplateList(SceneConfigDto sceneConfig);

    /**
     * 设置待审核文档信息
     *
     * @param sceneConfig 场景配置
     */
    void initReviewDocList(SceneConfigDto sceneConfig);

    /**
     * 设置抽取项信息
     *
     * @param sceneConfig 场景配置
     */
    void initExtractItemList(SceneConfigDto sceneConfig);

    /**
     * 设置关联信息
     *
     * @param sceneConfig 场景配置
     */
    void initRelation(SceneConfigDto sceneConfig);

    /**
     * 设置规则信息
     *
     * @param sceneConfig 场景配置
     */
    void initRuleLibList(SceneConfigDto sceneConfig);

    /**
     * 在实现类中设置实现类编码信息
     *
     * @return ImplCodeDto
     */
    ImplCodeDto getImplCode();

    /**
     * 执行构建场景配置
     *
     * @param sceneConfig SceneConfigDto
     * @return SceneConfigDto
     */
    default SceneConfigDto build(SceneConfigDto sceneConfig) {
        initBasicInfo(sceneConfig);
        initTemplateList(sceneConfig);
        initExtractItemList(sceneConfig);
        initRuleLibList(sceneConfig);
        initRelation(sceneConfig);
        return sceneConfig;
    }


    /**
     * 设置基本信息
     *
     * @param sceneConfig 场景配置
     */
    void initBasicInfo(SceneConfigDto sceneConfig);


}
