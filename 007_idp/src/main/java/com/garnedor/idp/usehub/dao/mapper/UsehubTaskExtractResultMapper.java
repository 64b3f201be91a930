/*
 * Reads and changes UsehubTaskExtractResultPo rows through the BaseMapper CRUD calls and
 * statements keyed by scene, task, batch or row id.
 */
package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
@Mapper
public interface UsehubTaskExtractResultMapper extends BaseMapper<UsehubTaskExtractResultPo> {

    void deleteBySceneId(@Param("sceneId") long sceneId);

    /**
     * deleteFlag is a primitive int, so it can never be null, while deleteTime may be passed as
     * null.
     */
    void updateInfo(@Param("taskId")Long taskId, @Param("deleteFlag")int deleteFlag, @Param("deleteTime")LocalDateTime deleteTime);

    void updateResultById(@Param("id")Long id, @Param("result")String result);

    List<UsehubTaskExtractResultPo> getExtractInfoByTaskIdAndBatchNo(@Param("taskId")Long taskId, @Param("batchNo")String batchNo);

    /**
     * Takes the same two keys as the method above but runs its own statement. MyBatis picks the
     * statement by method name alone, so the two names must stay distinct rather than overloaded.
     */
    List<UsehubTaskExtractResultPo> getExtractInfoByTaskIdAndBatchNoD(@Param("taskId")Long taskId, @Param("batchNo")String batchNo);


}
