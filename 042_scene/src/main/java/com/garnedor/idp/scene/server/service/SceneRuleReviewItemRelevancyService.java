/*
 * Declares the service for links between scenes, rule libraries and rule review items
 * (SceneRuleReviewItemRelevancyPo), with reads by scene or rule lib and deletes at three widths.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;

import java.util.List;

public interface SceneRuleReviewItemRelevancyService extends IService<SceneRuleReviewItemRelevancyPo> {
    void add(SceneRuleReviewItemRelevancyPo rel);

    List<SceneRuleReviewItemRelevancyPo> findAllBySceneId(long sceneId);

    List<SceneRuleReviewItemRelevancyPo> findAllByRuleLibId(long ruleLibId);

    /**
     * The delete overloads widen by argument count: (sceneId), (sceneId, ruleRevItemIds) and
     * (sceneId, ruleLibId, ruleRevItemIds).
     */
    void delete(long sceneId);

    void delete(long sceneId, List<Long> ruleRevItemIds);

    void delete(long sceneId, long ruleLibId, List<Long> ruleRevItemIds);

    // 批量保存或更新数据
    void saveOrUpdateBatchSence(List<SceneRuleReviewItemRelevancyPo> list);

    public void removeItem(Long ruleItemId);
}
