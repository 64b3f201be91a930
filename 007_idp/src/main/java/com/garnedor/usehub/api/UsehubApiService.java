package com.garnedor.usehub.api;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.usehub.dto.PreviewRestartScopeDto;
import com.garnedor.usehub.dto.RestartRuleItemDto;
import com.garnedor.usehub.dto.UsehubTaskDto;
import com.garnedor.usehub.vo.RestartRuleItemScopeVo;

import java.util.Map;

/**
 * 审查任务对外服务：发起、重新发起、按规则项重审及结果查询
 */
public interface UsehubApiService {

    /** 按批次查询各规则项的审查状态 */
    ApiResponse<Map<String, Map<Long, Integer>>> queryRuleItemCensorStatus(String taskId, String targetReviewBatchNo);

    /** 按规则项重新审查 */
    ApiResponse<Void> restartRuleItemCensor(RestartRuleItemDto ruleItemRestartRequest);

    /** 重新发起审查 */
    ApiResponse<Void> restartCensor(UsehubTaskDto taskRequest);

    /** 预览规则项重审的作用范围 */
    ApiResponse<RestartRuleItemScopeVo> previewRestartRuleItemScope(PreviewRestartScopeDto previewRequest);

    /** 发起审查 */
    ApiResponse<Void> startCensor(UsehubTaskDto taskRequest);

    /** 查询任务的规则结果及统计数量 */
    ApiResponse<Map<String, Object>> censorTaskRuleResult(String taskId, String sceneId, String batchNo, String docTypeId);
}
