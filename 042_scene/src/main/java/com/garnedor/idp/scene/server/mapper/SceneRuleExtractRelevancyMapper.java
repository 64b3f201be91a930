/*
 * Maps rows that link a scene's rule items to extraction items. Generic CRUD comes from
 * BaseMapper. The declared methods find links by scene, or by scene and rule item, and delete them
 * by scene, a scene list, template, rule item, extraction item, or a set of extraction ids.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneRuleExtractRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 场景规则和要素提取关联Mapper
 */
@Mapper
public interface SceneRuleExtractRelevancyMapper extends BaseMapper<SceneRuleExtractRelevancyPo> {
    List<SceneRuleExtractRelevancyPo> findAllBySceneId(@Param("sceneId") long sceneId);

    List<SceneRuleExtractRelevancyPo> findBySceneIdAndRuleItemId(@Param("sceneId") long sceneId, @Param("ruleItemId") long ruleItemId);

    void deleteBySceneId(@Param("sceneId") long sceneId);

    void deleteBySceneIdAndTemplateId(@Param("sceneId") long sceneId, @Param("templateIdList") List<Long> templateIdList);

    /**
     * The delete is narrowed to one scene and one rule item, then to the listed extraction ids.
     */
    void deleteByExtractIds(@Param("sceneId") long sceneId, @Param("ruleItemId") long ruleItemId, @Param("extractIdList") List<Long> extractIdList);

    void deleteByExtractItemId(@Param("extractItemId") long extractItemId);

    /**
     * Takes a boxed Long, so null can reach the statement.
     */
    void deleteSceneRuleExtract(@Param("ruleItemId") Long ruleItemId);

    void deleteBySceneIds(@Param("sceneIds") List<Long> sceneIds);
}
