/*
 * MyBatis-Plus service for UsehubTaskRuleResultPo rows. All CRUD operations come from ServiceImpl
 * over UserhubTaskRuleResultMapper, and it adds none of its own.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.usehub.dao.mapper.UserhubTaskRuleResultMapper;
import com.garnedor.usehub.po.UsehubTaskRuleResultPo;
import com.garnedor.usehub.service.TaskRuleResultService;

import org.springframework.stereotype.Service;

@Service
public class TaskRuleResultServiceImpl extends ServiceImpl<UserhubTaskRuleResultMapper, UsehubTaskRuleResultPo>
                                        implements TaskRuleResultService {
}
