/*
 * Serves duplicate-check table configuration rows, adding a lookup of all rows belonging to one
 * project to the generic service methods inherited from ServiceImpl.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckTableConfig;
import com.garnedor.idp.icpac.multisimilaritycompare.system.mapper.DuplicateCheckTableConfigMapper;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckTableConfigService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 重复文本检测-表格解析配置实现类
 * </p>
 */
@Service
public class DuplicateCheckTableConfigServiceImpl extends ServiceImpl<DuplicateCheckTableConfigMapper, DuplicateCheckTableConfig> implements DuplicateCheckTableConfigService {

    @Resource
    private DuplicateCheckTableConfigMapper mapper;

    /**
     * Returns every configuration row whose project id equals the argument, as an unpaged list
     * that is empty when none match.
     */
    @Override
    public List<DuplicateCheckTableConfig> listByProjectId(String projectId) {
        LambdaQueryWrapper<DuplicateCheckTableConfig> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DuplicateCheckTableConfig::getProjectId, projectId);
        return list(wrapper);
    }
}
