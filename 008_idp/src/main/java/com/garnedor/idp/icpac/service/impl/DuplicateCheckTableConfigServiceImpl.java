/*
 * Reads table configurations for duplicate checking, relying on the MyBatis-Plus base service and
 * adding only a filter by project id.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTableConfig;
import com.garnedor.idp.icpac.mapper.DuplicateCheckTableConfigMapper;
import com.garnedor.idp.icpac.service.DuplicateCheckTableConfigService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 查重表配置表 服务实现类
 */
@Service
public class DuplicateCheckTableConfigServiceImpl
        extends ServiceImpl<DuplicateCheckTableConfigMapper, DuplicateCheckTableConfig>
        implements DuplicateCheckTableConfigService {
    @Resource
    private DuplicateCheckTableConfigMapper mapper;

    /**
     * Returns every config whose project id equals the argument, through the base service's list
     * method. If nothing matches, the result is an empty list.
     */
    @Override
    public List<DuplicateCheckTableConfig> listByProjectId(String projectId) {
        LambdaQueryWrapper<DuplicateCheckTableConfig> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckTableConfig::getProjectId, projectId);
        return this.list(wrapper);
    }
}
