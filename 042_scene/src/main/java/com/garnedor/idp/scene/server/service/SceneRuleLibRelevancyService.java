/*
 * Declares the service for links between scenes and rule libraries (SceneRuleLibRelevancyPo).
 * Links are written either from a scene id plus rule lib ids or from a SceneRuleLibRelevancyDto.
 * They are removed by link id or by scene and lib ids.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.dto.SceneRuleLibRelevancyDto;
import com.garnedor.idp.scene.api.po.SceneRuleLibRelevancyPo;

import java.util.List;

public interface SceneRuleLibRelevancyService extends IService<SceneRuleLibRelevancyPo> {
    List<SceneRuleLibRelevancyPo> findAllBySceneId(Long sceneId);

    List<SceneRuleLibRelevancyPo> findAllByParam(SceneRuleLibRelevancyPo rel);


    /**
     * These id parameters are boxed Long, so nulls can reach the implementation. The delete
     * overloads below take primitive long, and a null would throw at the call site.
     */
    void insert(Long sceneId, List<Long> insertRuleIdList);

    void addOrUpdate(Long sceneId, List<Long> ruleIds);

    /**
     * 插入关系
     *
     * @param sceneRuleLibDto 实体参数
     */
    void addOrUpdateNew(SceneRuleLibRelevancyDto sceneRuleLibDto);

    void delete(long id);

    /**
     * delete(long, List) and deleteBySceneIdAndRuleLibId share an identical signature apart from
     * the name.
     */
    void delete(long sceneId, List<Long> ruleLibIds);

    void deleteBySceneIdAndRuleLibId(long sceneId, List<Long> ruleLibIds);


    // 批量保存或更新数据
    void saveOrUpdateBatchSence(List<SceneRuleLibRelevancyPo> list);


}
