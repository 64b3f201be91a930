/*
 * MyBatis mapper for CategoryGroup rows. @Mapper registers it for scanning, BaseMapper supplies
 * single-table CRUD, and getDtoList returns CategoryGroupDto results filtered by a
 * CategoryGroupQuery.
 */
package com.garnedor.idp.model.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.model.base.dto.CategoryGroupDto;
import com.garnedor.idp.model.base.po.CategoryGroup;
import com.garnedor.idp.model.base.query.CategoryGroupQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 类别分组 Mapper 接口
 */
@Mapper
public interface CategoryGroupMapper extends BaseMapper<CategoryGroup> {

    List<CategoryGroupDto> getDtoList(CategoryGroupQuery query);
}
