package com.garnedor.idp.robot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.robot.entity.IntelReviewQa;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 智能审阅问答表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IntelReviewQaMapper extends BaseMapper<IntelReviewQa> {

}
