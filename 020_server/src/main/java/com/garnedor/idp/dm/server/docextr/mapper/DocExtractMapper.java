/*
 * MyBatis mapper for DocExtractPo, inheriting BaseMapper's generic CRUD and adding one lookup by
 * id.
 */
package com.garnedor.idp.dm.server.docextr.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.DocExtractPo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * myBatisPlus通用方法Mapper
 */
@Mapper
public interface DocExtractMapper extends BaseMapper<DocExtractPo> {
    DocExtractPo getDocExtractPo(@Param("id") String id);
}
