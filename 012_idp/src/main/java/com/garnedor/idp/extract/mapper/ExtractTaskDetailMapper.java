package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.extract.domain.po.ExtractTaskDetail;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 信息抽取任务详情表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExtractTaskDetailMapper extends BaseMapper<ExtractTaskDetail> {

}
