/*
 * MyBatis-Plus base CRUD over DocFileChunkInfoPo rows; the chunk service builds its queries on
 * this mapper.
 */
package com.garnedor.idp.dm.server.docmgmt.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.DocFileChunkInfoPo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DocFileChunkInfoMapper extends BaseMapper<DocFileChunkInfoPo> {
}
