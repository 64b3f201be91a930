/*
 * Declares the service for links between scenes, style rules and document types
 * (SceneStyleRuleDocTypeRelevancyPo), with a filter-record read, a scene-wide delete and a batch
 * save.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.SceneStyleRuleDocTypeRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SceneStyleRuleDocTypeRelevancyService extends IService<SceneStyleRuleDocTypeRelevancyPo> {

    List<SceneStyleRuleDocTypeRelevancyPo> findAllByParam(SceneStyleRuleDocTypeRelevancyPo rel);

    void deleteBySceneId(@Param("sceneId")long sceneId);

    // 批量保存或更新数据
    void saveOrUpdateBatchSence(List<SceneStyleRuleDocTypeRelevancyPo> list);
}
