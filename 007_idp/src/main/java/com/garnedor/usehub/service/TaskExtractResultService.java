package com.garnedor.usehub.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;

/**
 * 审查任务提取结果服务
 */
public interface TaskExtractResultService extends IService<UsehubTaskExtractResultPo> {
}
