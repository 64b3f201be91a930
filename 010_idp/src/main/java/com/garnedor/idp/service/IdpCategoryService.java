package com.garnedor.idp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.model.base.po.IdpCategoryPo;

/**
 * 主实体/从实体表 服务类
 * 
 */
public interface IdpCategoryService extends IService<IdpCategoryPo> {

}
