/*
 * Reads and changes UsehubTaskRuleResultPo rows through the BaseMapper CRUD calls, plus lookups by
 * task, batch, document or template, and updates or deletes keyed by row, task, task detail or
 * scene.
 */
package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.UsehubTaskRuleResultPo;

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
public interface UserhubTaskRuleResultMapper extends BaseMapper<UsehubTaskRuleResultPo> {

    void updateIsIgnoreInfo(@Param("id")Long id, @Param("isIgnore")int isIgnore);

    void updateDeleteInfo(@Param("taskId")Long taskId, @Param("deleteFlag")int deleteFlag, @Param("deleteTime") LocalDateTime deleteTime);

    List<UsehubTaskRuleResultPo> getInfoByTemplateId(@Param("taskId")Long taskId, @Param("templateId")Long templateId);

    /**
     * The remark argument is bound as rectifyComments, so the statement must use that name. result
     * is a primitive int and cannot be null.
     */
    void updateResultInfo(@Param("id")Long id, @Param("result")int result, @Param("rectifyComments")String remark);

    List<UsehubTaskRuleResultPo> getInfoByTaskIdAndBatchNo(@Param("taskId")Long taskId, @Param("batchNo")String batchNo);

    void deleteByTaskDetailId(@Param("taskDetailId") Long taskDetailId);

    void deleteBySceneId(@Param("sceneId") long sceneId);

    List<UsehubTaskRuleResultPo> getInfoByTaskId(@Param("taskId")Long taskId);

    List<UsehubTaskRuleResultPo> getInfoByTaskIdAndDocId(@Param("taskId")Long taskId,@Param("docId")Long docId);

    /**
     * The whole ruleItemIds list is bound under that one name. reviewStatus is a primitive int, so
     * it is always present.
     */
    void updateReviewStatus(@Param("taskId")Long taskId,@Param("batchNo")String batchNo,@Param("ruleItemIds")List<Long> ruleItemIds,@Param("reviewStatus")int reviewStatus);
}
