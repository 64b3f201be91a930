/*
 * MyBatis mapper for Category rows, registered through @Mapper. BaseMapper gives generic CRUD,
 * while getDtoList returns CategoryDto results selected by a CategoryQuery.
 */
package com.garnedor.idp.model.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.model.base.dto.CategoryDto;
import com.garnedor.idp.model.base.po.Category;
import com.garnedor.idp.model.base.query.CategoryQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 模型分类配置 Mapper 接口
 */
@Mapper
public interface CategoryMapper extends BaseMapper<Category> {

    List<CategoryDto> getDtoList(CategoryQuery query);
}
