/*
 * Facade over the category, group and attribute services. Most methods forward to one of them,
 * while edit, addGroup and commonList add their own steps. Category edits replace the attribute
 * set wholesale, and new groups always receive a fresh snowflake id and creation time. The two
 * enum listings build small string maps from enum constants.
 */
package com.garnedor.idp.model.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.model.base.dto.CategoryDto;
import com.garnedor.idp.model.base.dto.CategoryGroupDto;
import com.garnedor.idp.model.base.po.Attribute;
import com.garnedor.idp.model.base.po.Category;
import com.garnedor.idp.model.base.po.CategoryGroup;
import com.garnedor.idp.model.base.query.CategoryGroupQuery;
import com.garnedor.idp.model.base.query.CategoryQuery;
import com.garnedor.idp.model.enums.CategoryGroupEnum;
import com.garnedor.idp.model.enums.CategoryTypeEnum;
import com.garnedor.idp.model.service.ICategoryGroupService;
import com.garnedor.idp.model.service.ICategoryService;
import com.garnedor.idp.model.service.IIDPAttributeService;
import com.garnedor.idp.model.service.IIDPDataModelService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文档类型处理
 */
@Service
public class IDPDataModelServiceImpl implements IIDPDataModelService {

    @Autowired
    private ICategoryGroupService categoryGroupService;

    @Autowired
    private IIDPAttributeService attributeService;

    @Autowired
    private ICategoryService categoryService;

    @Override
    public void edit(CategoryDto dto) {
        // Updates the category row first; the dto id also drives the attribute replacement below.
        categoryService.updateById(dto);
        List<Attribute> attributeList = dto.getAttributeList();

        /*
         * 类别字段
         */
        attributeService.delByCategoryId(dto.getId());
        // Existing attributes were deleted just above, so a null or empty list leaves the category
        // with none. For example, sending two attributes replaces any previous set with exactly
        // those two, each given the dto id.
        if (CollUtil.isNotEmpty(attributeList)) {
            attributeList.forEach(attr -> attr.setCategoryId(dto.getId()));
            attributeService.saveBatch(attributeList);
        }
    }

    @Override
    public CategoryDto getDetail(Long id) {
        return categoryService.getDto(id);
    }

    @Override
    public Long addGroup(CategoryGroup group) {
        // Unlike add, any id already on the group is discarded and replaced with a new snowflake
        // id, and createTime is set to now.
        group.setId(SnowFlakeUtil.getFlowIdInstance().nextId());
        group.setCreateTime(LocalDateTime.now());
        categoryGroupService.save(group);
        return group.getId();
    }

    @Override
    public List<CategoryGroupDto> groupList(CategoryGroupQuery query) {
        return categoryGroupService.getDtoList(query);
    }

    @Override
    public Long add(CategoryDto dto) {
        // Id assignment, the timestamp and attribute saving all happen inside the category
        // service.
        return categoryService.add(dto);
    }

    @Override
    public List<Category> commonList(CategoryQuery query) {
        LambdaQueryWrapper<Category> wrapper = new LambdaQueryWrapper<>();
        // Always restricts to one fixed type value. The name filter is added as a LIKE match only
        // when the query name is non-empty, and query itself must not be null.
        wrapper.eq(Category::getType, "");
        wrapper.like(StringUtils.isNotEmpty(query.getName()), Category::getName, query.getName());
        return categoryService.list(wrapper);
    }

    @Override
    public void del(List<Long> ids) {
        categoryService.del(ids);
    }

    @Override
    public List<CategoryDto> getDtoList(CategoryQuery query) {
        return categoryService.getDtoList(query);
    }

    @Override
    public List<CategoryGroup> groups() {
        // Returns every group row, including the default group with id 0 written at startup.
        return categoryGroupService.list();
    }

    @Override
    public List<Map<String, String>> getTypes() {
        List<Map<String, String>> list = new ArrayList<>();
        // Builds one map per CategoryTypeEnum constant, in declaration order, with name and code
        // stored under keys from Category.catch_.
        for (CategoryTypeEnum type : CategoryTypeEnum.values()) {
            Map<String, String> map = new HashMap<>();
            map.put(Category.catch_(""), type.getName());
            map.put(Category.catch_(""), type.getCode());
            list.add(map);
        }
        return list;
    }

    @Override
    public void delGroups(List<Long> ids) {
        // Only group rows are removed; no category or attribute rows are touched here.
        categoryGroupService.removeByIds(ids);
    }

    @Override
    public List<Map<String, String>> getGroups() {
        List<Map<String, String>> list = new ArrayList<>();
        // Same shape as getTypes, built from CategoryGroupEnum constants.
        for (CategoryGroupEnum type : CategoryGroupEnum.values()) {
            Map<String, String> map = new HashMap<>();
            map.put(Category.catch_(""), type.getName());
            map.put(Category.catch_(""), type.getCode());
            list.add(map);
        }
        return list;
    }

    @Override
    public void editGroup(CategoryGroup group) {
        // A plain update by id, with no attribute or timestamp handling.
        categoryGroupService.updateById(group);
    }
}
