/*
 * Adds paging, detail and bulk-delete queries to the MyBatis-Plus base mapper for ContrastTask,
 * each reading its inputs under @Param names.
 */
package com.garnedor.idp.icpac.doccontrast.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastTask;
import com.garnedor.idp.icpac.doccontrast.entity.dto.ContrastTaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastTaskQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 *
 * 文档审核任务表 Mapper 接口
 *
 */
@Mapper
public interface ContrastTaskMapper extends BaseMapper<ContrastTask> {

    /**
     * MyBatis-Plus pagination fills the given Page with records and a total, filtered by the
     * fields of query.
     */
    Page<ContrastTaskDto> getPageList(@Param("page") Page<ContrastTaskDto> page,
                                      @Param("query") ContrastTaskQuery query);

    ContrastTaskDto getById(@Param("query") ContrastTaskQuery query);

    /**
     * Takes a list of task id strings bound as "ids".
     */
    boolean deleteResultById(@Param("ids") List<String> ids);

    /**
     * This overload takes a list bound as "ids", not BaseMapper's single-id form.
     */
    boolean deleteById(@Param("ids") List<String> ids);

}
