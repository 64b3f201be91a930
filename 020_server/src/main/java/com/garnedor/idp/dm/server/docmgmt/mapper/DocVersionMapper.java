package com.garnedor.idp.dm.server.docmgmt.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.DocVersion;

import org.apache.ibatis.annotations.Mapper;

/**
 * 文件版本模块
 */
@Mapper
public interface DocVersionMapper extends BaseMapper<DocVersion> {
}
