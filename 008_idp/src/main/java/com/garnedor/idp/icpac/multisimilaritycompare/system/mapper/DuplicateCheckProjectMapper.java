/*
 * MyBatis-Plus mapper for DuplicateCheckProject rows that adds a paged list query returning DTOs
 * to the inherited BaseMapper CRUD.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckProject;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckProjectQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DuplicateCheckProjectMapper extends BaseMapper<DuplicateCheckProject> {
    /**
     * The statement sees its filters under query and its paging under page. With the MyBatis-Plus
     * pagination interceptor active, the Page receives the total count while the returned list
     * holds one page.
     */
    List<DuplicateCheckProjectDto> list(@Param("query") DuplicateCheckProjectQuery query, @Param("page") Page<DuplicateCheckProjectDto> page);
}
