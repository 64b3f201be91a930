package com.garnedor.idp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.mapper.IdpAttributeMapper;
import com.garnedor.idp.model.base.po.IdpAttributePo;
import com.garnedor.idp.service.IdpAttributeService;

import org.springframework.stereotype.Service;

/**
 * 属性表 服务实现类
 * 
 */
@Service
public class IdpAttributeServiceImpl extends ServiceImpl<IdpAttributeMapper, IdpAttributePo> implements IdpAttributeService {

}
