/*
 * Declares the scene template group service: query-filtered and unfiltered listings of
 * SceneTemplateGroupPo.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.SceneTemplateGroupPo;
import com.garnedor.idp.scene.api.query.SceneTemplateGroupQuery;

import java.util.List;

public interface SceneTemplateGroupService extends IService<SceneTemplateGroupPo> {
    List<SceneTemplateGroupPo> getList(SceneTemplateGroupQuery query);

    List<SceneTemplateGroupPo> findAll();
}
