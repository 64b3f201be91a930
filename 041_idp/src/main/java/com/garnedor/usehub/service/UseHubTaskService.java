package com.garnedor.usehub.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.rule.api.vo.RuleNodeVo;
import com.garnedor.idp.scene.api.dto.TaskDocDto;
import com.garnedor.idp.vo.DocTypeVo;
import com.garnedor.usehub.dto.UFeedbackRecordDto;
import com.garnedor.usehub.dto.UseHubBatchUploadDocDto;
import com.garnedor.usehub.dto.UseHubResultDto;
import com.garnedor.usehub.dto.UsehubAddBatchInfoDto;
import com.garnedor.usehub.dto.UsehubTaskBatchDetailDto;
import com.garnedor.usehub.dto.UsehubTaskDocDto;
import com.garnedor.usehub.dto.UsehubTaskDto;
import com.garnedor.usehub.po.ExtractInfoItemPo;
import com.garnedor.usehub.po.UsehubTaskPo;

import java.util.List;
import java.util.Map;

/**
 * 审查任务服务（实现在审查任务部分）
 */
public interface UseHubTaskService {

    /**
     * 删除场景下的全部审查任务数据（任务、明细、文档、规则结果、抽取结果）
     *
     * @param sceneId 场景id
     */
    void deleteCensorSceneId(Long sceneId);

    /** 更新规则结果的忽略标记 */
    void censorExecuteDocResultProcess(Long ruleResultId, int ignorefalg);

    /** 查询任务的规则结果及统计数量 */
    Map<String, Object> censorTaskRuleResult(String taskId, String sceneId, String batchNo, String docTypeId);

    /** 根据场景配置查询输入数据的提取项 */
    List<ExtractInfoItemPo> queryInputData(Long sceneId);

    /** 新增或修改批次 */
    void addOrUpdateBatchInfo(UsehubAddBatchInfoDto batchInfoDto);

    /** 任务名称在场景下是否可用（不存在） */
    boolean ifExitTaskName(String sceneId, String taskName);

    /** 重新发起审查前重置任务，返回按批次号分组的模板及文档 */
    Map<String, List<TaskDocDto>> restartCensor(Long taskId, Long sceneId, String batchNo);

    /** 查询规则项的节点及运行结果 */
    List<RuleNodeVo> queryRuleNodeResult(UseHubResultDto resultDto);

    /** 删除上传的文档信息，并将该文档重新记录为未匹配文档 */
    void deleteUploadDocInfo(String taskId, String templateId, String docId, String batchNo);

    /** 新增或者修改文档信息 */
    void uploadDocInfo(UsehubTaskDocDto usehubTaskDocDto);

    /** 保存审查任务，返回任务id */
    String startCensor(UsehubTaskDto usehubTaskDto);

    /** 查询所有的审查任务数量 */
    long queryAllCensorTaskCount();

    /** 删除任务模板下未匹配的文档信息 */
    void deleteUnmatchedDocInfo(String taskId, String templateId);

    /** 查询任务信息 */
    UsehubTaskPo queryTaskInfo(Long taskId);

    /** 查询任务文档详情及关联的风格校审信息 */
    List<UsehubTaskBatchDetailDto> queryCensorStyleResultDetailInfo(Long id, String docName);

    /** 删除已匹配的文档信息 */
    void deleteMatchedDocInfo(String taskId, String templateId, String docId);

    /** 保存规则结果的反馈记录，并更新规则结果和提取结果 */
    void saveUFeedbackRecord(UFeedbackRecordDto uFeedbackRecordDto);

    /** 更新任务执行状态 */
    void updateTaskStatus(Long id, String status, String error);

    /** 场景id与任务数 */
    Map<Long, Integer> queryCountBySceneId(List<Long> sceneIds);

    /** 查询规则结果的反馈记录 */
    List<UFeedbackRecordDto> queryFeedbackList(UFeedbackRecordDto query);

    /** 按批次和模板整理任务下的文档详情 */
    List<UsehubTaskBatchDetailDto> censorResultDetailInfo(Long taskId, String docName);

    /** 删除任务 */
    void deleteCensorTask(Long id);

    /** 批量保存文档匹配信息 */
    void batchUploadDocInfo(UseHubBatchUploadDocDto usehubBatchDocDto);

    /** 分页查询审查任务 */
    Page<UsehubTaskPo> queryCensorTaskList(UsehubTaskDto usehubTaskDto);

    /** 删除批次 */
    void deleteBatchInfo(String taskId, String batchNo);

    /** 删除反馈记录 */
    void deleteFeedbackDetail(UFeedbackRecordDto fRecord);

    /** 任务是否执行结束 */
    String ifCensorTaskEnd(String id);

    /** 场景的文档类型及任务下按批次整理的文档 */
    Map<String, Object> getDocTypeList(Long sceneId, List<DocTypeVo> list, String taskId);

    /** 修改任务历史的场景名称 */
    void updateSceneNameInfo(Long sceneId, String sceneName);
}
