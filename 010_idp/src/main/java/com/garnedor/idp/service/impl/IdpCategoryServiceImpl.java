package com.garnedor.idp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.mapper.IdpCategoryMapper;
import com.garnedor.idp.model.base.po.IdpCategoryPo;
import com.garnedor.idp.service.IdpCategoryService;

import org.springframework.stereotype.Service;

/**
 * 主实体/从实体表 服务实现类
 * 
 */
@Service
public class IdpCategoryServiceImpl extends ServiceImpl<IdpCategoryMapper, IdpCategoryPo> implements IdpCategoryService {

}
