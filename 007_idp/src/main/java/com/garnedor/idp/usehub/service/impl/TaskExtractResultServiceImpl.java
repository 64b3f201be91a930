/*
 * Service for review-task extraction results built on MyBatis-Plus ServiceImpl, which supplies the
 * standard CRUD methods, plus one query that reads all extraction results of a task.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskExtractResultMapper;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;
import com.garnedor.usehub.service.TaskExtractResultService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 审查任务提取结果服务实现类
 */
@Service
public class TaskExtractResultServiceImpl extends ServiceImpl<UsehubTaskExtractResultMapper, UsehubTaskExtractResultPo> implements TaskExtractResultService {

    /**
     * Builds an equality condition on the task id column through a method reference and returns
     * every matching row via the inherited list method, with no paging.
     */
    public List<UsehubTaskExtractResultPo> getListByTaskId(Long taskId) {
        LambdaQueryWrapper<UsehubTaskExtractResultPo> qw = new LambdaQueryWrapper<>();
        qw.eq(UsehubTaskExtractResultPo::getTaskId, taskId);
        return this.list(qw);
    }
}
