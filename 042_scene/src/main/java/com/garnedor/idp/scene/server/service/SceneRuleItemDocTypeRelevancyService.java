/*
 * Declares the service for links between scene rule items and document types
 * (SceneRuleItemDocTypeRelevancyPo). It offers lookups by rule item, scene or doc type, and
 * deletes at several granularities.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;

import java.util.List;

public interface SceneRuleItemDocTypeRelevancyService extends IService<SceneRuleItemDocTypeRelevancyPo> {

    List<SceneRuleItemDocTypeRelevancyPo> getByRuleItemId(long sceneId, long ruleItemId);

    List<SceneRuleItemDocTypeRelevancyPo> getBySceneId(long sceneId);

    List<SceneRuleItemDocTypeRelevancyPo> findByDocTypeId(long docTypeId);

    void delete(long sceneId, long ruleItemId);

    void delete(long sceneId, List<Long> ruleItemIds);

    /**
     * The one-argument delete takes a ruleItemId, not a scene id. The scene-wide case is
     * deleteBySceneId, and the two- and three-long overloads narrow by rule item and doc type.
     */
    void delete(long ruleItemId);

    void deleteBySceneId(long sceneId);

    void deleteByDocTypeId(long docTypeId);

    void delete(long sceneId, long ruleItemId, long docTypeId);

    // 批量保存或更新数据
    void saveOrUpdateBatchSence(List<SceneRuleItemDocTypeRelevancyPo> list);

    public void removeItem(Long ruleItemId);
}
