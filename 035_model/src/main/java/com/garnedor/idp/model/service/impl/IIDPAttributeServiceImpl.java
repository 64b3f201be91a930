/*
 * Deletes and lists Attribute rows by category id using MyBatis-Plus lambda query wrappers; each
 * method builds a fresh wrapper on the category column and passes it to the inherited remove or
 * list call.
 */
package com.garnedor.idp.model.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.model.base.po.Attribute;
import com.garnedor.idp.model.mapper.IdpAttributeMapper;
import com.garnedor.idp.model.service.IIDPAttributeService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 属性表(Attribute)服务实现类
 *
 */
@Service
public class IIDPAttributeServiceImpl extends ServiceImpl<IdpAttributeMapper, Attribute> implements IIDPAttributeService {

    @Override
    public void delByCategoryId(List<Long> categoryIds) {
        LambdaQueryWrapper<Attribute> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Matches attributes whose category id is any of the given ids, so a single delete
        // statement covers every listed category.
        lambdaQueryWrapper.in(Attribute::getCategoryId, categoryIds);
        this.remove(lambdaQueryWrapper);
    }

    @Override
    public void delByCategoryId(Long categoryId) {
        LambdaQueryWrapper<Attribute> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(Attribute::getCategoryId, categoryId);
        this.remove(lambdaQueryWrapper);
    }

    @Override
    public List<Attribute> getListByCategoryId(Long categoryId) {
        LambdaQueryWrapper<Attribute> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(Attribute::getCategoryId, categoryId);
        // Sorting by seq ascending returns attributes in their stored sequence order rather than
        // whatever order the database yields.
        lambdaQueryWrapper.orderByAsc(Attribute::getSeq);
        return this.list(lambdaQueryWrapper);
    }
}
