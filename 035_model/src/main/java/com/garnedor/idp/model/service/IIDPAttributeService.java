/*
 * Service contract for attributes tied to categories: IService CRUD, plus deletion by one or many
 * category ids and lookup of a category's attributes.
 */
package com.garnedor.idp.model.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.model.base.po.Attribute;

import java.util.List;

/**
 * 抽取字段 服务类
 */
public interface IIDPAttributeService extends IService<Attribute> {

    void delByCategoryId(List<Long> ids);

    void delByCategoryId(Long id);

    List<Attribute> getListByCategoryId(Long categoryId);
}
