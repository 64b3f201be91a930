/*
 * Service contract for category groups. IService supplies generic persistence, getDtoList returns
 * query-filtered DTOs, and defaultGroup builds the fixed group the implementation writes at
 * startup.
 */
package com.garnedor.idp.model.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.model.base.dto.CategoryGroupDto;
import com.garnedor.idp.model.base.po.CategoryGroup;
import com.garnedor.idp.model.base.query.CategoryGroupQuery;

import java.util.List;

/**
 * 类别分组 服务类
 */
public interface ICategoryGroupService extends IService<CategoryGroup> {

    List<CategoryGroupDto> getDtoList(CategoryGroupQuery query);

    CategoryGroup defaultGroup();
}
