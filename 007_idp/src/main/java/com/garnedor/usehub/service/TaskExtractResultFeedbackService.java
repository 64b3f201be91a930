package com.garnedor.usehub.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.usehub.po.UsehubTaskExtractResultFeedbackPo;

/**
 * 提取结果反馈服务
 */
public interface TaskExtractResultFeedbackService extends IService<UsehubTaskExtractResultFeedbackPo> {
}
