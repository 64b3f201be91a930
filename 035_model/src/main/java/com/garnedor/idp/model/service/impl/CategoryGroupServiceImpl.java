/*
 * Persists category groups through MyBatis-Plus. At bean initialisation it writes the fixed
 * default group, and getDtoList passes queries to the mapper's DTO query. defaultGroup is the
 * single source of that group's fields, so startup and every caller build the same id 0 group.
 */
package com.garnedor.idp.model.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.model.base.dto.CategoryGroupDto;
import com.garnedor.idp.model.base.dto.IdpModelDto;
import com.garnedor.idp.model.base.po.Category;
import com.garnedor.idp.model.base.po.CategoryGroup;
import com.garnedor.idp.model.base.query.CategoryGroupQuery;
import com.garnedor.idp.model.mapper.CategoryGroupMapper;
import com.garnedor.idp.model.service.ICategoryGroupService;

import java.time.LocalDateTime;
import java.time.Month;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 类别分组 服务实现类
 */
@Service
public class CategoryGroupServiceImpl extends ServiceImpl<CategoryGroupMapper, CategoryGroup> implements ICategoryGroupService {

    @Autowired
    private CategoryGroupMapper mapper;


    /**
     * Runs once after injection. saveOrUpdate sees the non-null id 0, so a row left by an earlier
     * start is updated instead of duplicated.
     */
    @PostConstruct
    private void initDefaultGroup() {
        saveOrUpdate(defaultGroup());
    }

    @Override
    public List<CategoryGroupDto> getDtoList(CategoryGroupQuery query) {
        return mapper.getDtoList(query);
    }

    @Override
    public CategoryGroup defaultGroup() {
        return new CategoryGroup(0L, IdpModelDto.catch_(""), Category.catch_(""), LocalDateTime.of(2099, Month.DECEMBER, 31, 23, 59, 59));
    }
}
