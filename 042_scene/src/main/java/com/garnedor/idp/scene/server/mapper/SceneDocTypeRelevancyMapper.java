/*
 * Maps rows that link a scene to document types. Insert, select and update by id come from
 * MyBatis-Plus BaseMapper. Each declared method runs the MyBatis statement bound to its name, and
 * the @Param names are the placeholders that statement refers to. Rows can be counted, listed as
 * document type views, deleted by scene, document type or template, or have their enabled value
 * changed.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneDocTypeRelevancyPo;
import com.garnedor.idp.vo.DocTypeVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SceneDocTypeRelevancyMapper extends BaseMapper<SceneDocTypeRelevancyPo> {
    int getCountBySceneId(@Param("sceneId") long sceneId);
    /**
     * Batch form of the count: the result is one map per result row, and the column keys are
     * whatever the bound statement selects.
     */
    List<Map<String, Object>> getCountBySceneIds(@Param("sceneIds") List<Long> sceneIds);

    void deleteBySceneIdAndDocTypeIdList(@Param("sceneId") long sceneId, @Param("docTypeIdList") List<Long> docTypeIdList);

    void deleteByDocTypeId(@Param("docTypeId") long docTypeId);

    void deleteBySceneId(@Param("sceneId") long sceneId);

    void deleteBySceneIdAndTemplateIdList(@Param("sceneId") long sceneId, @Param("templateIdList") List<Long> templateIdList);

    /**
     * Enabled is a boxed Integer, so callers can pass null through to the statement.
     */
    void updateEnabledBySceneIdAndDocTypeId(@Param("sceneId") long sceneId, @Param("docTypeId") long docTypeId,
                                            @Param("enabled") Integer enabled);

    List<DocTypeVo> findDocTypesBySceneId(@Param("sceneId") long sceneId);

    void deleteBySceneIds(@Param("sceneIds") List<Long> sceneIds);
}
