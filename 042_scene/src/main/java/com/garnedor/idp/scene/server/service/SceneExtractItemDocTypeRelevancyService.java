/*
 * Declares the service for three-way links between a scene, an extract item and a document type
 * (SceneExtractItemDocTypeRelevancyPo). It offers lookups and deletes by scene, item, doc type or
 * a filter record, on top of the inherited IService CRUD. saveOrUpdateBatchSence is a separate
 * method from the inherited saveOrUpdateBatch, so both remain callable.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;

import java.util.List;

public interface SceneExtractItemDocTypeRelevancyService extends IService<SceneExtractItemDocTypeRelevancyPo> {
    List<SceneExtractItemDocTypeRelevancyPo> getBySceneIdAndExtractItemId(long sceneId, long itemId);

    List<SceneExtractItemDocTypeRelevancyPo> getBySceneId(long sceneId);

    List<SceneExtractItemDocTypeRelevancyPo> findByDocTypeId(long docTypeId);

    List<SceneExtractItemDocTypeRelevancyPo> findAllBySceneId(long id);

    List<SceneExtractItemDocTypeRelevancyPo> findAllByCondition(SceneExtractItemDocTypeRelevancyPo rel);

    List<SceneExtractItemDocTypeRelevancyPo> findByExtractItemId(long extractItemId);

    void deleteBySceneIdAndExtractItemId(long sceneId, long extractItemId);

    /**
     * delete is overloaded by argument shape: a single long picks this form, and a long plus a
     * List<Long> picks the scene-and-doc-types form below.
     */
    void delete(long id);

    void delete(long sceneId, List<Long> docTypeIds);

    void deleteByDocTypeId(long docTypeId);

    void add(SceneExtractItemDocTypeRelevancyPo rel);

    void deleteById(List<Long> relIdList);

    void deleteByExtractItemId(long extractItemId);


    // 批量保存或更新数据
    void saveOrUpdateBatchSence(List<SceneExtractItemDocTypeRelevancyPo> list);


    /**
     * Unlike the other id parameters in this interface, itemId is a boxed Long, so a null can
     * reach the implementation instead of failing at unboxing.
     */
    void  removeItem(Long itemId);
}
