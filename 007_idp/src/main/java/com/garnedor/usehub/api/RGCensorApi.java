package com.garnedor.usehub.api;

/**
 * 生成审查结果的审核文本
 */
public interface RGCensorApi {

    /**
     * @param taskId   任务id
     * @param ruleType 规则类型
     * @return 审核文本
     */
    String getRGCensor(String taskId, String ruleType);
}
