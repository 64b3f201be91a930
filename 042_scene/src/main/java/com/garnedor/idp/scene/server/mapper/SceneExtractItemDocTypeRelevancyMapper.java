/*
 * Maps rows that link extraction items to document types within a scene. Generic CRUD comes from
 * BaseMapper, and the declared methods select or delete these links by scene, template, extraction
 * item, document type, rule item or a list of row ids. All statements are bound by method name.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 提取项和文档类型关联Mapper
 */
@Mapper
public interface SceneExtractItemDocTypeRelevancyMapper extends BaseMapper<SceneExtractItemDocTypeRelevancyPo> {
    List<SceneExtractItemDocTypeRelevancyPo> findAllBySceneId(long sceneId);

    /**
     * Takes a whole row object as the filter, and the statement reads that object's properties as
     * placeholders.
     */
    List<SceneExtractItemDocTypeRelevancyPo> findAllByCondition(SceneExtractItemDocTypeRelevancyPo param);

    List<SceneExtractItemDocTypeRelevancyPo> findBySceneIdAndTemplateId(@Param("sceneId") long sceneId, @Param("templateId") long templateId);

    List<SceneExtractItemDocTypeRelevancyPo> findByExtractItemId(@Param("extractItemId") long extractItemId);

    void deleteBySceneIdAndExtractItemId(@Param("sceneId") long sceneId, @Param("extractItemId") long extractItemId);

    void deleteBySceneId(@Param("sceneId") long sceneId);

    void deleteByDocTypeId(@Param("docTypeId") long docTypeId);

    /**
     * Deletes by a list of ids, which the statement sees under the name idList.
     */
    void deleteByBusinessId(@Param("idList") List<Long> idList);

    /**
     * Despite the singular name, this takes a list of template ids alongside the single scene id.
     */
    void deleteBySceneIdAndTemplateId(@Param("sceneId") long sceneId, @Param("templateIdList") List<Long> templateIdList);

    void deleteByExtractItemId(@Param("extractItemId") long extractItemId);

    /**
     * The rule item id is a boxed Long, unlike the primitive ids used elsewhere, so null can reach
     * the statement.
     */
    void deleteSceneExtractItemDocType(@Param("ruleItemId") Long ruleItemId);

    void deleteBySceneIds(@Param("sceneIds") List<Long> sceneIds);
}
