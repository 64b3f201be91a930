/*
 * MyBatis-Plus mapper for document rows. It inherits the BaseMapper CRUD methods and adds a
 * filtered, paged list that returns document DTOs.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 查重文档表 Mapper 接口
 * </p>
 */
@Mapper
public interface DuplicateCheckDocMapper extends BaseMapper<DuplicateCheckDoc> {

    /**
     * The Page argument is what MyBatis-Plus pagination uses to limit the rows and fill in the
     * total. Filter fields are reached in SQL under the query prefix.
     */
    List<DuplicateCheckDocDto> list(@Param("query") DuplicateCheckDocQuery query,
                                    @Param("page") Page<DuplicateCheckDocDto> page);

}
