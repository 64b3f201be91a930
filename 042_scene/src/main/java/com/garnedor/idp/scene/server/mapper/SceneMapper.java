/*
 * Maps scene rows: lists all scenes or those of one group, counts scenes for a group query, and
 * updates or deletes them.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.ScenePo;

import com.garnedor.idp.scene.api.query.SceneGroupQuery;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SceneMapper extends BaseMapper<ScenePo> {
    List<ScenePo> getSceneList();

    List<ScenePo> getSceneListByGroupId(@Param("groupId") long groupId);

    /**
     * Overloads BaseMapper's update with a single named parameter, so the statement reads the
     * fields as scenePo.x.
     */
    void update(@Param("scenePo") ScenePo scenePo);

    /**
     * With a primitive long argument, Java picks this overload over BaseMapper's
     * deleteById(Serializable), because matching it needs no boxing.
     */
    void deleteById(@Param("id") long id);

    int getSceneCount(SceneGroupQuery sceneGroupQuery);

    void deleteByIds(@Param("ids") List<Long> ids);
}
