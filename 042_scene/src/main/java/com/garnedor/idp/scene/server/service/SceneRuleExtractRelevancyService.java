/*
 * Declares the service for links between scene rule items and extract items
 * (SceneRuleExtractRelevancyPo), with lookups by scene and rule item.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.SceneRuleExtractRelevancyPo;

import java.util.List;

public interface SceneRuleExtractRelevancyService extends IService<SceneRuleExtractRelevancyPo> {

    List<SceneRuleExtractRelevancyPo> findAllBySceneId(long sceneId);

    List<SceneRuleExtractRelevancyPo> findBySceneIdAndRuleItemId(long sceneId, long ruleItemId);

    /**
     * Three delete overloads are told apart by their argument lists: (sceneId), (sceneId,
     * ruleItemId, extractItemIds) and (sceneId, ruleItemIds).
     */
    void delete(long sceneId);

    void delete(long sceneId, long ruleItemId, List<Long> extractItemIds);

    void delete(long sceneId, List<Long> ruleItemIds);

    void deleteByExtractItemId(long extractItemId);

    // 批量保存或更新数据
    void saveOrUpdateBatchSence(List<SceneRuleExtractRelevancyPo> list);

    /**
     * removeItem takes a boxed Long, unlike the primitive ids above.
     */
    public void removeItem(Long ruleItemId);

}
