package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.extract.domain.po.ExtractTask;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 信息抽取任务表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExtractTaskMapper extends BaseMapper<ExtractTask> {

}
