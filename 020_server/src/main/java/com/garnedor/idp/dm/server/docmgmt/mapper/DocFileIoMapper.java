/*
 * MyBatis-Plus base CRUD over DocFilePo rows; DocFileServiceImpl binds its generic service methods
 * to this mapper.
 */
package com.garnedor.idp.dm.server.docmgmt.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.DocFilePo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DocFileIoMapper extends BaseMapper<DocFilePo> {
}
