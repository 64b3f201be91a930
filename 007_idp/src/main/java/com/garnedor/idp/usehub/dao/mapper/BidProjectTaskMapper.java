package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.BidProjectTaskPo;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 项目审查任务表 Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface BidProjectTaskMapper extends BaseMapper<BidProjectTaskPo> {

}
