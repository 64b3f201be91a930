/*
 * Contract keyed by a long document type id: one call clears its scene associations, the other
 * reports whether any exist.
 */
package com.garnedor.idp.scene.interf;

public interface SceneCoreService {

    /**
     * 根据文档类型id删除文档场景关联关系
     */
    void deleteRelevancyByDocTypeId(long docTypeId);

    /**
     * 判断文档类型是否存在场景关联关系
     */
    boolean hasRelevancy(long docTypeId);
}
