package com.garnedor.usehub.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.usehub.po.UsehubTaskDetailPo;

/**
 * 审查任务明细服务
 */
public interface UseHubTaskDetailService extends IService<UsehubTaskDetailPo> {
}
