/*
 * Declares the scene group service: query-based and unfiltered list reads plus a batch save over
 * SceneGroupPo.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.SceneGroupPo;
import com.garnedor.idp.scene.api.query.SceneGroupQuery;

import java.util.List;

public interface SceneGroupService extends IService<SceneGroupPo> {
    List<SceneGroupPo> getList(SceneGroupQuery query);

    List<SceneGroupPo> getSceneGroupList();

    /**
     * This overloads the inherited IService getById(Serializable). getById(5L) resolves here
     * without boxing, while passing a Long object resolves to the inherited method.
     */
    SceneGroupPo getById(long id);

    // 批量保存或更新数据
    void saveOrUpdateBatchSence(List<SceneGroupPo> list);

}
