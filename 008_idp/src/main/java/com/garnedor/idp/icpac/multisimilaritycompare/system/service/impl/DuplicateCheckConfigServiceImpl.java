/*
 * Looks up a single configuration row by its code through a MyBatis-Plus query; the inherited
 * service methods handle the rest of its persistence.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckConfig;
import com.garnedor.idp.icpac.multisimilaritycompare.system.mapper.DuplicateCheckConfigMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckConfigService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckConfigServiceImpl extends ServiceImpl<DuplicateCheckConfigMapper, DuplicateCheckConfig> implements DuplicateCheckConfigService {

    @Resource
    private DuplicateCheckConfigMapper mapper;

    @Override
    public DuplicateCheckConfig getCtl(String code) {
        LambdaQueryWrapper<DuplicateCheckConfig> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckConfig::getCode, code);
        // The one-argument getOne throws when more than one row matches the code and returns null
        // when none does.
        return this.getOne(wrapper);
    }
}
