package com.garnedor.usehub.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.usehub.po.UsehubTaskRuleResultPo;

/**
 * 审查任务规则结果服务
 */
public interface TaskRuleResultService extends IService<UsehubTaskRuleResultPo> {
}
