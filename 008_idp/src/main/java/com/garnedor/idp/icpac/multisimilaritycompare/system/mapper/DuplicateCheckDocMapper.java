/*
 * MyBatis-Plus mapper for DuplicateCheckDoc rows that adds a paged DTO list query to BaseMapper's
 * inherited CRUD methods.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckDocQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DuplicateCheckDocMapper extends BaseMapper<DuplicateCheckDoc> {
    /**
     * When the MyBatis-Plus pagination interceptor is active, passing the Page lets it add the
     * limit and offset and fill in the page's total. The filters reach the statement under the
     * name query.
     */
    List<DuplicateCheckDocDto> list(@Param("query") DuplicateCheckDocQuery query,
                                    @Param("page") Page<DuplicateCheckDocDto> page);
}
