package com.garnedor.idp.compare.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.compare.entity.po.CompareTask;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 文档比较主记录表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface CompareTaskMapper  extends BaseMapper<CompareTask> {

}
