/*
 * MyBatis-Plus mapper for project rows. It inherits the BaseMapper CRUD methods and declares one
 * custom paged list returning project DTOs, shaped like the document mapper's list.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckProjectQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 查重项目表 Mapper 接口
 * </p>
 */
@Mapper
public interface DuplicateCheckProjectMapper extends BaseMapper<DuplicateCheckProject> {

    /**
     * Both parameters are named for the mapped SQL: filters come from query, and page carries the
     * paging that MyBatis-Plus applies to the statement.
     */
    List<DuplicateCheckProjectDto> list(@Param("query") DuplicateCheckProjectQuery query,
                                        @Param("page") Page<DuplicateCheckProjectDto> page);
}
