/*
 * Stores categories and keeps their attributes in step. add writes the category and then its
 * attribute list stamped with the category id. del removes categories and then the attributes
 * under those ids, and getDto reassembles a category with its attributes. At startup delDefault
 * purges categories of one fixed type together with their attributes.
 */
package com.garnedor.idp.model.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.model.base.dto.CategoryDto;
import com.garnedor.idp.model.base.dto.IdpModelDto;
import com.garnedor.idp.model.base.po.Attribute;
import com.garnedor.idp.model.base.po.Category;
import com.garnedor.idp.model.base.query.CategoryQuery;
import com.garnedor.idp.model.mapper.CategoryMapper;
import com.garnedor.idp.model.service.ICategoryService;
import com.garnedor.idp.model.service.IIDPAttributeService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 模型分类配置 服务实现类
 */
@Service
public class ICategoryServiceImpl extends ServiceImpl<CategoryMapper, Category> implements ICategoryService {

    @Autowired
    private IIDPAttributeService attributeService;


    @Autowired
    private CategoryMapper mapper;

    /**
     * Runs after both autowired fields are injected, which the purge needs because del calls
     * attributeService.
     */
    @PostConstruct
    private void initDelDefault() {
        delDefault();
    }

    @Override
    public void delDefault() {
        // Selects categories whose type equals the IdpModelDto.catch_ result, then deletes them
        // through del so their attributes go too.
        LambdaQueryWrapper<Category> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(Category::getType, IdpModelDto.catch_(""));
        List<Category> list = list(wrapper);
        // An empty match skips del, so no delete is issued for an empty id list.
        if (CollUtil.isNotEmpty(list)) {
            del(list.stream().map(Category::getId).collect(Collectors.toList()));
        }
    }

    @Override
    public void del(List<Long> ids) {
        // Category rows are removed first; attributes are then removed by the same category ids.
        removeByIds(ids);
        /*
         * 删除模型字段
         */
        attributeService.delByCategoryId(ids);
    }

    @Override
    public List<CategoryDto> getDtoList(CategoryQuery query) {
        return mapper.getDtoList(query);
    }

    @Override
    public CategoryDto getDto(Long id) {
        // getById returns null for an unknown id, and BeanUtils.copyProperties rejects a null
        // source with IllegalArgumentException, so the id must exist.
        Category byId = getById(id);
        CategoryDto dto = new CategoryDto();
        BeanUtils.copyProperties(byId, dto);
        dto.setAttributeList(attributeService.getListByCategoryId(id));
        return dto;
    }

    @Override
    public Long add(CategoryDto dto) {
        // A caller-supplied id is kept; otherwise a snowflake id is drawn. For example, a null id
        // becomes a new id N, which is set on each attribute and returned.
        dto.setId(Objects.isNull(dto.getId()) ? SnowFlakeUtil.getFlowIdInstance().nextId() : dto.getId());
        // createTime is always overwritten with the current time, whatever the caller sent.
        dto.setCreateTime(LocalDateTime.now());
        save(dto);
        List<Attribute> attributeList = dto.getAttributeList();
        if (CollUtil.isNotEmpty(attributeList)) {
            // Attributes are stamped only after the id is settled, so each one points at the saved
            // category.
            attributeList.forEach(attr -> attr.setCategoryId(dto.getId()));
            attributeService.saveBatch(attributeList);
        }
        return dto.getId();
    }

}
