/*
 * MyBatis-Plus mapper for ContrastTask rows: BaseMapper supplies single-table CRUD, and the
 * declared methods add paged and single DTO lookups plus list-based deletes. Their statements
 * refer to the arguments by the @Param names page, query and ids.
 */
package com.garnedor.idp.compare.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.compare.entity.dto.ContrastTaskDto;
import com.garnedor.idp.compare.entity.po.ContrastTask;
import com.garnedor.idp.compare.entity.query.ContrastTaskQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ContrastTaskMapper extends BaseMapper<ContrastTask> {
    /**
     * The page is passed first under the name page so MyBatis-Plus paging can apply to the query
     * bound as query, and the same Page type comes back holding the DTO results.
     */
    Page<ContrastTaskDto> getPageList(@Param("page") Page<ContrastTaskDto> page, @Param("query") ContrastTaskQuery classifyCfgQuery);

    ContrastTaskDto getById(@Param("query") ContrastTaskQuery classifyCfgQuery);

    boolean deleteResultById(@Param("ids") List<String> ids);

    /**
     * This method takes a List, so a call with a List-typed argument binds here rather than to the
     * inherited single-id deleteById; deleteResultById takes the same ids list.
     */
    boolean deleteById(@Param("ids") List<String> ids);
}
