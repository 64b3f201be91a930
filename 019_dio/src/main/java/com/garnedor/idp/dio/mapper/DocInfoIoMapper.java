package com.garnedor.idp.dio.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.DocInfoPo;

import org.apache.ibatis.annotations.Mapper;

/**
 * 文档信息
 */
@Mapper
public interface DocInfoIoMapper extends BaseMapper<DocInfoPo> {
}
