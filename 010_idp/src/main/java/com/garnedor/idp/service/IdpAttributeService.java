package com.garnedor.idp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.model.base.po.IdpAttributePo;

/**
 * 属性表 服务类
 * 
 */
public interface IdpAttributeService extends IService<IdpAttributePo> {

}
