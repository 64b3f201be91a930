package com.garnedor.idp.compare.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.compare.entity.po.ContrastResult;

import org.apache.ibatis.annotations.Mapper;

/**
 * @Description 对比结果Mapper
 */
@Mapper
public interface ContrastResultMapper extends BaseMapper<ContrastResult> {
}
