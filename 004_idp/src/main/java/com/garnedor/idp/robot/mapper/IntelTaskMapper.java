package com.garnedor.idp.robot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.robot.entity.IntelTask;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 智能审阅任务表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IntelTaskMapper extends BaseMapper<IntelTask> {

}
