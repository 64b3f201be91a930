package com.garnedor.usehub.service;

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
}
