/*
 * Maps rows that link rule libraries to scenes. Links can be found by scene or by a filter object,
 * and deleted by scene, scene list, rule library list, template list or filter object. The ids
 * here are boxed Long, unlike the sibling mappers, so null values can reach the statements.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneRuleLibRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 规则库和场景关联Mapper
 */
@Mapper
public interface SceneRuleLibRelevancyMapper extends BaseMapper<SceneRuleLibRelevancyPo> {
    List<SceneRuleLibRelevancyPo> findAllBySceneId(@Param("sceneId") Long sceneId);

    List<SceneRuleLibRelevancyPo> findAllByParam(SceneRuleLibRelevancyPo param);

    /**
     * Removes only the listed rule libraries from the given scene.
     */
    void deleteBySceneIdAndRuleLibId(@Param("sceneId") Long sceneId, @Param("ruleLibIdList") List<Long> ruleLibIdList);

    void deleteBySceneId(@Param("sceneId") Long sceneId);

    void deleteByParam(SceneRuleLibRelevancyPo param);

    void deleteBySceneIdAndTemplateId(@Param("sceneId") Long sceneId, @Param("templateIdList") List<Long> templateIdList);

    void deleteBySceneIds(@Param("sceneIds") List<Long> sceneIds);
}
