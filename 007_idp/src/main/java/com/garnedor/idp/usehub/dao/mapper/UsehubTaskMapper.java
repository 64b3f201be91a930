/*
 * Reads and changes UsehubTaskPo rows through the BaseMapper CRUD calls, plus per-scene task
 * counts, a paged filtered list, lookups by scene and name or by id, and updates keyed by scene or
 * id.
 */
package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.usehub.dto.UsehubTaskDto;
import com.garnedor.usehub.po.UsehubTaskPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface UsehubTaskMapper extends BaseMapper<UsehubTaskPo> {

    /**
     * 根据sceneId集合 获取每一个sceneId对应的任务数量
     *
     * @param sceneIds 场景id集合
     * @return 任务数
     */
    List<Map<String, Object>> queryCountBySceneId(@Param("sceneIds") List<Long> sceneIds);

    /**
     * Returns a list, so several tasks that share a scene and name all come back; an empty list
     * means there is no match.
     */
    List<UsehubTaskPo> getInfoByScenceIdAndTaskName(@Param("sceneId") Long sceneId, @Param("taskName") String taskName);

    Page<UsehubTaskPo> queryUsehubTaskList(@Param("page") Page<UsehubTaskPo> page, @Param("query") UsehubTaskDto query);

    void updateSceneNameBySceneId(@Param("sceneId") Long sceneId, @Param("sceneName") String sceneName);

    /**
     * The whole object is bound as usehubTaskPo, so the statement reaches its fields as
     * usehubTaskPo.*.
     */
    void updateTaskInfoById(@Param("usehubTaskPo") UsehubTaskPo usehubTaskPo);

    /**
     * sceneId is a primitive long, so a null Long argument throws a NullPointerException when it
     * is unboxed.
     */
    void deleteBySceneId(@Param("sceneId") long sceneId);

    UsehubTaskPo getUsehubTaskInfoById(@Param("id")Long id);
}
