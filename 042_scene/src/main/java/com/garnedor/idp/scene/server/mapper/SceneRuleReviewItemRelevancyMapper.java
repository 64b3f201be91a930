/*
 * Maps rows that link a scene to rule libraries and their review items. Rows can be listed by
 * scene or by rule library, counted for one scene or several at once, and deleted by scene, scene
 * list, template list, rule item, or a rule library's listed items within a scene.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 场景规则和审查项关联Mapper
 */
@Mapper
public interface SceneRuleReviewItemRelevancyMapper extends BaseMapper<SceneRuleReviewItemRelevancyPo> {
    List<SceneRuleReviewItemRelevancyPo> findAllBySceneId(@Param("sceneId") long sceneId);

    List<SceneRuleReviewItemRelevancyPo> findAllByRuleLibId(@Param("ruleLibId") long ruleLibId);

    int getCountBySceneId(@Param("sceneId") long sceneId);
    /**
     * Batch count: one map per result row, with the keys set by the columns the bound statement
     * selects.
     */
    List<Map<String, Object>> getCountBySceneIds(@Param("sceneIds") List<Long> sceneIds);

    void deleteBySceneId(@Param("sceneId") long sceneId);

    /**
     * All three parameters narrow the delete: the scene, then the rule library, then the listed
     * rule items.
     */
    void deleteBySceneIdAndRuleItemIdList(@Param("sceneId") long sceneId, @Param("ruleLibId") long ruleLibId, @Param("ruleItemIdList") List<Long> ruleItemIdList);

    void deleteBySceneIdAndTemplateId(@Param("sceneId") long sceneId, @Param("templateIdList") List<Long> templateIdList);

    /**
     * The rule item id is boxed, so null can be passed through.
     */
    void deleteSceneRuleReviewItem(@Param("ruleItemId") Long ruleItemId);

    void deleteBySceneIds(@Param("sceneIds") List<Long> sceneIds);
}
