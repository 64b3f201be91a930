/*
 * Looks up a single duplicate-check configuration row by its code column, using a MyBatis-Plus
 * lambda query built from the entity's getter.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;
import com.garnedor.idp.icpac.mapper.DuplicateCheckConfigMapper;
import com.garnedor.idp.icpac.service.DuplicateCheckConfigService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * service实现类
 *
 */
@Service
public class DuplicateCheckConfigServiceImpl extends ServiceImpl<DuplicateCheckConfigMapper, DuplicateCheckConfig> implements DuplicateCheckConfigService {

    @Resource
    private DuplicateCheckConfigMapper mapper;

    @Override
    public DuplicateCheckConfig getConfigByCode(String code) {
        LambdaQueryWrapper<DuplicateCheckConfig> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckConfig::getCode, code);
        // getOne returns null when no row matches, which DefaultParamConfig treats as "keep the
        // current value". With its default setting, getOne throws if more than one row shares the
        // code.
        return this.getOne(wrapper);
    }
}
