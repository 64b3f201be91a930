/*
 * Service contract for categories on top of IService. It persists a CategoryDto and returns its
 * id, removes categories together with their attributes, and loads one category with its
 * attributes.
 */
package com.garnedor.idp.model.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.model.base.dto.CategoryDto;
import com.garnedor.idp.model.base.po.Category;
import com.garnedor.idp.model.base.query.CategoryQuery;

import java.util.List;

/**
 * 模型分类配置 服务类
 */
public interface ICategoryService extends IService<Category> {

    Long add(CategoryDto dto);

    List<CategoryDto> getDtoList(CategoryQuery query);

    void delDefault();

    void del(List<Long> ids);

    CategoryDto getDto(Long id);
}
