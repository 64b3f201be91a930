/*
 * Stores and replaces the links between extraction attributes and a chain through the MyBatis-Plus
 * base mapper. A replacement first deletes every row that has the chain's id, then stamps each
 * given row with that id and saves them in one batch. A lookup returns all rows whose chain id
 * matches.
 */
package com.garnedor.idp.extract.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.extract.domain.po.ExtractAttributeRelevancy;
import com.garnedor.idp.extract.mapper.ExtractAttributeRelevancyMapper;
import com.garnedor.idp.extract.service.ExtractAttributeRelevancyService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
* @Description 抽取链属性关联关系表服务实现类
 */
@Service
public class ExtractAttributeRelevancyServiceImpl extends ServiceImpl<ExtractAttributeRelevancyMapper, ExtractAttributeRelevancy> implements ExtractAttributeRelevancyService {

    @Override
    public Boolean updateAttributeRelevancys(Long chainId, List<ExtractAttributeRelevancy> extractAttributeRelevancys) {
        QueryWrapper<ExtractAttributeRelevancy> queryWrapper = new QueryWrapper<ExtractAttributeRelevancy>();
        queryWrapper.lambda().eq(ExtractAttributeRelevancy::getChainId, chainId);
        // The delete runs first, so rows missing from the new list are gone once the save
        // finishes.
        baseMapper.delete(queryWrapper);
        return createAttributeRelevancys(chainId, extractAttributeRelevancys);
    }

    @Override
    public List<ExtractAttributeRelevancy> selectByChainId(Long chainId) {
        QueryWrapper<ExtractAttributeRelevancy> queryWrapper = new QueryWrapper<ExtractAttributeRelevancy>();
        queryWrapper.lambda().eq(ExtractAttributeRelevancy::getChainId, chainId);
        return baseMapper.selectList(queryWrapper);
    }

    @Override
    public Boolean createAttributeRelevancys(Long chainId, List<ExtractAttributeRelevancy> extractAttributeRelevancys) {
        // Every row gets this chain id, overwriting any value it already had. A null list throws
        // here, before the emptiness check is reached.
        for (ExtractAttributeRelevancy extractAttributeRelevancy : extractAttributeRelevancys) {
            extractAttributeRelevancy.setChainId(chainId);
        }
        if (CollectionUtils.isNotEmpty(extractAttributeRelevancys)) {
            // Per MyBatis-Plus, a row with a primary key is updated and a row without one is
            // inserted.
            return saveOrUpdateBatch(extractAttributeRelevancys);
        }
        // An empty list saves nothing and still reports success.
        return true;
    }
}
