package com.garnedor.idp.robot.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.robot.entity.IntelTask;
import com.garnedor.idp.robot.mapper.IntelTaskMapper;
import com.garnedor.idp.robot.service.IntelTaskService;

import org.springframework.stereotype.Service;

/**
 * 智能问答任务表 服务类
 *
 */
@Service
public class IntelTaskServiceImpl extends ServiceImpl<IntelTaskMapper, IntelTask> implements IntelTaskService {


}
