/*
 * MyBatis mapper for the rule check results of a task. It extends BaseMapper with lists by task id
 * alone or together with a batch number, template id or document id. Its writes set flags, results
 * or deletion data by task id, row id or task detail id.
 */
package com.garnedor.idp.usehub.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.UsehubTaskRuleResultPo;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UserhubTaskRuleResultMapper extends BaseMapper<UsehubTaskRuleResultPo> {
    List<UsehubTaskRuleResultPo> getInfoByTaskId(@Param("taskId")Long taskId);

    List<UsehubTaskRuleResultPo> getInfoByTaskIdAndBatchNo(@Param("taskId")Long taskId,
                                                           @Param("batchNo")String batchNo);

    /**
     * Despite the name, this method also binds taskId, so both values reach the SQL.
     */
    List<UsehubTaskRuleResultPo> getInfoByTemplateId(@Param("taskId")Long taskId,
                                                     @Param("templateId")Long templateId);

    List<UsehubTaskRuleResultPo> getInfoByTaskIdAndDocId(@Param("taskId")Long taskId,
                                                         @Param("docId")Long docId);

    void insertInfo(@Param("usehubTaskRuleResultPo")UsehubTaskRuleResultPo usehubTaskRuleResultPo);
    void updateDeleteInfo(@Param("taskId") Long taskId, @Param("deleteFlag")int deleteFlag,
                          @Param("deleteTime") LocalDateTime nowTime);

    void updateIsIgnoreInfo(@Param("id")Long id,@Param("isIgnore")int isIgnore);
    void updateResultInfo(@Param("id")Long id,
                          @Param("result")int result,
                          @Param("rectifyComments")String rectifyComments);

    /**
     * This write is keyed by task detail id, unlike the others here, which use task id or row id.
     */
    void deleteByTaskDetailId(@Param("taskDetailId") Long taskDetailId);
}
