/*
 * MyBatis mapper for the documents of a task, extending MyBatis-Plus BaseMapper for generic CRUD.
 * Its added methods take the task id as a String, while the sibling mappers use Long. Its writes
 * return void, so callers cannot see how many rows changed.
 */
package com.garnedor.idp.usehub.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.UsehubTaskDocPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UsehubTaskDocMapper extends BaseMapper<UsehubTaskDocPo> {
    List<UsehubTaskDocPo> getTaskDocInfo(@Param("sceneId") Long sceneId,@Param("taskId") String taskId);

    void deleteTaskDocById(@Param("id")Long id);

    void updateTaskDocTypeById(@Param("id")Long id,@Param("templateId")Long templateId,
                               @Param("templateName")String templateName,
                               @Param("batchNo")String batchNo,
                               @Param("batchName")String batchName);

    void updateTaskDocTypeInfo(@Param("taskId")String taskId,
                               @Param("templateId")Long templateId,
                               @Param("docId")Long docId);

    void updateBatchInfo(@Param("taskId")String taskId,@Param("batchNo")String batchNo,
                                 @Param("batchName")String batchName);

    void deleteBatchInfo(@Param("taskId")String taskId,@Param("batchNo")String batchNo);

    /**
     * The Java parameter is named id, but it reaches the SQL as the placeholder taskId.
     */
    void deleteUnmatchedDocInfo(@Param("taskId") String id,
                                @Param("docId") Long docId);
}
