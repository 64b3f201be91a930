/*
 * Mapper for SceneTemplatePo rows. MyBatis-Plus BaseMapper supplies generic CRUD, and this
 * interface adds lookups, a count and deletes keyed by a single scene id or by a list of template
 * ids.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneTemplatePo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 应用与审查模板关联表 Mapper 接口
 * </p>
 */
@Mapper
public interface SceneTemplateMapper extends BaseMapper<SceneTemplatePo> {

    List<SceneTemplatePo> findAllBySceneId(@Param("sceneId") long sceneId);

    /**
     * The whole list is bound under the name templateIdList so the SQL statement can use it.
     */
    List<SceneTemplatePo> findAllByTemplateId(@Param("templateIdList") List<Long> templateIdList);

    int getCountBySceneId(@Param("sceneId") long sceneId);

    void deleteBySceneId(@Param("sceneId") long sceneId);

    void deleteByTemplateId(@Param("templateIdList") List<Long> templateIdList);
}
