/*
 * MyBatis mapper for DocSubtask that adds, on top of the BaseMapper CRUD methods, a paged DTO list
 * filtered by a DocSubtaskQuery and a detail lookup for one record.
 */
package com.garnedor.idp.compare.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.compare.entity.dto.DocSubtaskDto;
import com.garnedor.idp.compare.entity.po.DocSubtask;
import com.garnedor.idp.compare.entity.query.DocSubtaskQuery;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DocSubtaskMapper extends BaseMapper<DocSubtask> {

    Page<DocSubtaskDto> getList(@Param("page")Page page, @Param("query") DocSubtaskQuery query);

    DocSubtaskDto getDetail(String id);
}
