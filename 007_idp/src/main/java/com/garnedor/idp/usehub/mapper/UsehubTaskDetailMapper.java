/*
 * MyBatis mapper for task detail records. MyBatis-Plus BaseMapper supplies generic CRUD, and each
 * added method binds its arguments by @Param name into a mapped SQL statement, finding details by
 * task id alone or combined with a document name, document id or template id.
 */
package com.garnedor.idp.usehub.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.UsehubTaskDetailPo;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UsehubTaskDetailMapper extends BaseMapper<UsehubTaskDetailPo> {
    List<UsehubTaskDetailPo> getUsehubTaskDetailByTaskId(@Param("taskId")Long taskId);

    List<UsehubTaskDetailPo> getTaskDetailByTaskIdAndDocName(@Param("taskId")Long taskId, @Param("docName") String docName);

    /**
     * Because this returns a single object, MyBatis gives null when no row matches and throws when
     * the query yields more than one row.
     */
    UsehubTaskDetailPo getDetailByTaskIdAndDocId(@Param("taskId")Long taskId, @Param("docId") Long docId);

    List<UsehubTaskDetailPo> getDetailByTaskIdAndTemplateId(@Param("taskId")Long taskId, @Param("templateId") Long templateId);

    void insertInfo(@Param("usehubTaskDetailPo")UsehubTaskDetailPo usehubTaskDetailPo);

    void updateDeleteInfo(@Param("taskId")Long taskId,@Param("deleteFlag") int deleteFlag, @Param("deleteTime") LocalDateTime nowTime);

}
