package com.garnedor.usehub.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.usehub.po.UsehubTaskBatchPo;

/**
 * 审查任务批次服务
 */
public interface IUsehubTaskBatchService extends IService<UsehubTaskBatchPo> {
}
