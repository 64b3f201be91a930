package com.garnedor.idp.dm.server.docmgmt.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.DocInfoPo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 文件文档信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DocInfoIoMapper extends BaseMapper<DocInfoPo> {

}
