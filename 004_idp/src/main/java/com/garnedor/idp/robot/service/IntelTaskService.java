package com.garnedor.idp.robot.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.robot.entity.IntelTask;

/**
 * <p>
 * 智能审阅任务表 服务类
 * </p>
 *
 */
public interface IntelTaskService extends IService<IntelTask> {

}
