/*
 * Mapper for SceneTemplateRelevancyPo rows. On top of BaseMapper CRUD it adds a lookup and a count
 * by scene id, plus deletes by scene id, by a template id list, or by both.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneTemplateRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 场景与审查库关联表 Mapper 接口
 * </p>
 */
@Mapper
public interface SceneTemplateRelevancyMapper extends BaseMapper<SceneTemplateRelevancyPo> {

    List<SceneTemplateRelevancyPo> findAllBySceneId(@Param("sceneId") long sceneId);

    int getCountBySceneId(@Param("sceneId") long sceneId);

    void deleteByTemplateId(@Param("templateIdList") List<Long> templateIdList);

    /**
     * Both arguments are bound by name, so the statement can use the single scene id and the
     * template id list together.
     */
    void deleteBySceneIdAndTemplateId(@Param("sceneId") long sceneId, @Param("templateIdList") List<Long> templateIdList);

    void deleteBySceneId(@Param("sceneId") long sceneId);
}
