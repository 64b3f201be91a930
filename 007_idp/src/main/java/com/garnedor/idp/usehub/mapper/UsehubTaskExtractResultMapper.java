/*
 * MyBatis mapper for the extraction results of a task, adding to BaseMapper CRUD a lookup by task
 * id and batch number, plus writes keyed by task id or row id.
 */
package com.garnedor.idp.usehub.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UsehubTaskExtractResultMapper extends BaseMapper<UsehubTaskExtractResultPo> {
    List<UsehubTaskExtractResultPo> getExtractInfoByTaskIdAndBatchNo(@Param("taskId")Long taskId,
                                                                     @Param("batchNo")String batchNo);

    void insertInfo(@Param("usehubTaskExtractResultPo")UsehubTaskExtractResultPo usehubTaskExtractResultPo);

    void updateInfo(@Param("taskId")Long taskId,@Param("deleteFlag") int deleteFlag, @Param("deleteTime") LocalDateTime nowTime);

    void updateResultById(@Param("id")Long id,@Param("result")String result);
}
