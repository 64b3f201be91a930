/*
 * MyBatis-Plus mapper that exposes only the inherited BaseMapper CRUD calls for DocVersion rows.
 */
package com.garnedor.idp.dm.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.DocVersion;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DocVersionMapper extends BaseMapper<DocVersion> {

}
