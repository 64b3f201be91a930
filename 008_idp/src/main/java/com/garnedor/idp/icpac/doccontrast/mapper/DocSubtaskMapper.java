/*
 * Adds a paged list and a detail lookup to the MyBatis-Plus base mapper for DocSubtask.
 */
package com.garnedor.idp.icpac.doccontrast.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.query.DocSubtaskQuery;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 *
 * 文档子任务表 Mapper 接口
 *
 */
@Mapper
public interface DocSubtaskMapper extends BaseMapper<DocSubtask> {
    /**
     * The Page is a raw type, so the result's element type is not checked at compile time.
     */
    Page<DocSubtaskDto> getList(@Param("page") Page page,
                                @Param("query") DocSubtaskQuery query);

    DocSubtaskDto getDetail(String id);
}
