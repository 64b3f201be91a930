/*
 * Reads and changes UsehubTaskDetailPo rows through the BaseMapper CRUD calls and added statements
 * keyed by task, document, batch, template or scene. Each @Param name is the key that its bound
 * statement uses.
 */
package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.UsehubTaskDetailPo;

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
public interface UsehubTaskDetailMapper extends BaseMapper<UsehubTaskDetailPo> {


    /**
     * Returns a single row, or null when nothing matches. MyBatis throws if the statement yields
     * more than one row.
     */
    UsehubTaskDetailPo getDetailByTaskIdAndDocId(@Param("taskId") Long taskId, @Param("docId") Long docId, @Param("batchNo") String batchNo);

    List<UsehubTaskDetailPo> getUsehubTaskDetailByTaskId(@Param("taskId") Long taskId);

    void updateDeleteInfo(@Param("taskId")Long taskId, @Param("deleteFlag")int deleteFlag, @Param("deleteTime")LocalDateTime deleteTime);

    List<UsehubTaskDetailPo> getTaskDetailByTaskIdAndDocName(@Param("taskId") Long taskId,@Param("docName") String docName);

    /**
     * sceneId is a primitive long, so passing a null Long fails with a NullPointerException before
     * any query runs.
     */
    void deleteBySceneId(@Param("sceneId") long sceneId);

    List<UsehubTaskDetailPo> getTaskDetailByDocId(@Param("docId")Long docId);

    List<UsehubTaskDetailPo> getDetailByTaskIdAndTemplateId(@Param("taskId")Long taskId,@Param("templateId")Long templateId);
}
