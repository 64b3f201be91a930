/*
 * Service contract for scene-template link records; extending MyBatis-Plus IService supplies
 * generic CRUD, and this interface adds lookups and deletions keyed by scene id or template ids.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.SceneTemplateRelevancyPo;

import java.util.List;

public interface SceneTemplateRelevancyService extends IService<SceneTemplateRelevancyPo> {

    List<SceneTemplateRelevancyPo> findAllBySceneId(long sceneId);

    void deleteBySceneId(long sceneId);

    /**
     * Pairs one scene id with a list of template ids, so one call can name several templates
     * within that scene.
     */
    void deleteBySceneIdAndTemplateId(long sceneId, List<Long> templateId);

    void deleteByTemplateId(List<Long> templateId);
}
