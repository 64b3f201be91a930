package com.garnedor.idp.dio.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.DocFilePo;

import org.apache.ibatis.annotations.Mapper;

/**
 * 文件信息
 */
@Mapper
public interface DocFileIoMapper extends BaseMapper<DocFilePo> {
}
