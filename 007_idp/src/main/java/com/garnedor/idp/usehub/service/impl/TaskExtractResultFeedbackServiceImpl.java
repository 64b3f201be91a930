package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.usehub.dao.mapper.UserhubTaskExtractResultFeedbackMapper;
import com.garnedor.usehub.po.UsehubTaskExtractResultFeedbackPo;
import com.garnedor.usehub.service.TaskExtractResultFeedbackService;

import org.springframework.stereotype.Service;

/**
 * 提取结果反馈服务实现类
 */
@Service
public class TaskExtractResultFeedbackServiceImpl extends ServiceImpl<UserhubTaskExtractResultFeedbackMapper,
        UsehubTaskExtractResultFeedbackPo> implements TaskExtractResultFeedbackService {


}
