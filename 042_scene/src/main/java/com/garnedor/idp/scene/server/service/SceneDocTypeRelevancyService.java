/*
 * Declares the service for links between scenes and document types (SceneDocTypeRelevancyPo). It
 * adds scene-keyed and doc-type-keyed lookups and deletes on top of the generic MyBatis-Plus
 * IService CRUD. Writes arrive either as one SceneDocTypeSaveDto or as a list of link records.
 * Reads return either the raw link records or DocTypeVo views.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.dto.SceneDocTypeSaveDto;
import com.garnedor.idp.scene.api.po.SceneDocTypeRelevancyPo;
import com.garnedor.idp.vo.DocTypeVo;

import java.util.List;

public interface SceneDocTypeRelevancyService extends IService<SceneDocTypeRelevancyPo> {
    void insertOrUpdate(SceneDocTypeSaveDto sceneDocTypeSaveDto);

    List<SceneDocTypeRelevancyPo> findBySceneId(long sceneId);

    List<DocTypeVo> findDocTypesBySceneId(long sceneId);

    List<DocTypeVo> getDocTypeObjectList(long sceneId);

    /**
     * All ids here are primitive long, so a null Long passed by a caller throws
     * NullPointerException at unboxing, before any implementation runs.
     */
    void deleteBySceneIdAndDocTypeId(long sceneId, List<Long> docTypeId);

    void delete(long sceneId, List<Long> docTypeId);

    void deleteByTemplateId(long id,List<Long> ids);



    void deleteBySceneId(long id);

    void deleteByDocTypeId(long id);

    List<SceneDocTypeRelevancyPo> findByDocTypeId(long id);

    // 批量保存或更新数据
    void saveOrUpdateBatchSence(List<SceneDocTypeRelevancyPo> list);

}
