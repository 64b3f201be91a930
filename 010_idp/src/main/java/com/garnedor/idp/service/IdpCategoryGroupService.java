package com.garnedor.idp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.model.base.po.IdpCategoryGroupPo;

/**
 * 实体分组表 服务类
 * 
 */
public interface IdpCategoryGroupService extends IService<IdpCategoryGroupPo> {

}
