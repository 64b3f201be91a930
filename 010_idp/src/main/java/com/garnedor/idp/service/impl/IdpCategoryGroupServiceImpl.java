package com.garnedor.idp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.mapper.IdpCategoryGroupMapper;
import com.garnedor.idp.model.base.po.IdpCategoryGroupPo;
import com.garnedor.idp.service.IdpCategoryGroupService;

import org.springframework.stereotype.Service;

/**
 * 实体分组表 服务实现类
 * 
 */
@Service
public class IdpCategoryGroupServiceImpl extends ServiceImpl<IdpCategoryGroupMapper, IdpCategoryGroupPo> implements IdpCategoryGroupService {

}
