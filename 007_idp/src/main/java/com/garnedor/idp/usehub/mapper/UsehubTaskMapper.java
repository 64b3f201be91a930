/*
 * MyBatis mapper for tasks, adding to BaseMapper CRUD a filtered count and list that read their
 * filters from a map, lookups by id and by scene and task name, and writes by id or scene id.
 */
package com.garnedor.idp.usehub.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.UsehubTaskPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface UsehubTaskMapper extends BaseMapper<UsehubTaskPo> {

    UsehubTaskPo getUsehubTaskInfoById(@Param("id")Long id);
    /**
     * The SQL reads the map entries as queryParams.key, and getAllUsehubTaskInfo receives its
     * filters the same way.
     */
    int getTaskListCount(@Param("queryParams") Map<String, Object> queryParams);

    List<UsehubTaskPo> getAllUsehubTaskInfo(@Param("queryParams")Map<String,Object> queryParams);

    List<UsehubTaskPo> getInfoByScenceIdAndTaskName(@Param("sceneId")Long sceneId,
                                                    @Param("taskName")String taskName);

    int  queryCountBySceneId(@Param("sceneId") Long sceneId);

    void insertInfo(@Param("usehubTaskPo")UsehubTaskPo usehubTaskPo);

    void updateTaskInfoById(@Param("usehubTaskPo")UsehubTaskPo usehubTaskPo);

    void updateSceneNameBySceneId(@Param("sceneId")Long sceneId, @Param("sceneName")String sceneName);
}
