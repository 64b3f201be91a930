/*
 * Maintains UsehubTaskDocPo rows through the BaseMapper CRUD calls and added statements that
 * update or delete rows by task, batch, document, template, scene or row id, plus one lookup by
 * scene and task. Task ids are passed as String here, unlike the Long task ids in the detail,
 * result and rule mappers, so callers must convert them first.
 */
package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.UsehubTaskDocPo;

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
public interface UsehubTaskDocMapper extends BaseMapper<UsehubTaskDocPo> {


    void deleteUnmatchedDocInfo(@Param("taskId") String taskId, @Param("docId") Long docId);

    void deleteBatchInfo(@Param("taskId") String taskId, @Param("batchNo") String batchNo);

    /**
     * docId is a String here and in updateTaskDocByTaskId, but it is a Long in the delete methods
     * and in updateTaskDocTypeInfo.
     */
    void updateTaskDocByDocId(@Param("taskId") String taskId, @Param("docId") String docId);

    void updateBatchInfo(@Param("taskId") String taskId, @Param("batchNo") String batchNo, @Param("batchName") String batchName);

    void updateTaskDocByTaskId(@Param("taskId") String taskId, @Param("templateId") Long templateId, @Param("batchNo") String batchNo, @Param("docId") String docId);

    void deleteBySceneId(@Param("sceneId") long sceneId);

    /**
     * In this method and in deleteMatchedDoc, the Java argument matchedDocId is bound under the
     * name docId, and the statement must use that name.
     */
    void deleteMatchedDocInfo(@Param("taskId") String taskId, @Param("batchNo") String batchNo, @Param("docId") Long matchedDocId);

    void updateTaskDocTypeById(@Param("id") Long id,
                               @Param("templateId") Long templateId,
                               @Param("templateName") String templateName,
                               @Param("batchNo") String batchNo,
                               @Param("batchName") String batchName);

    void deleteMatchedDoc(@Param("taskId") String taskId, @Param("batchNo") String batchNo, @Param("docId") Long matchedDocId, @Param("templateId") Long templateId);

    void deleteTaskDocById(@Param("id") Long id);

    List<UsehubTaskDocPo> getTaskDocInfo(@Param("sceneId") Long sceneId, @Param("taskId") String taskId);

    void updateTaskDocTypeInfo(@Param("taskId") String taskId, @Param("templateId") Long templateId, @Param("docId") Long docId);
}
