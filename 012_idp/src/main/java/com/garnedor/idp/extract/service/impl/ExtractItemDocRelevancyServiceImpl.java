/*
 * Reads and deletes the rows that link an extraction item to document types. Both operations
 * filter on the extract-item ID column through MyBatis-Plus lambda conditions.
 */
package com.garnedor.idp.extract.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.extract.domain.po.ExtractItemDocRelevancy;
import com.garnedor.idp.extract.mapper.ExtractItemDocRelevancyMapper;
import com.garnedor.idp.extract.service.IExtractItemDocRelevancyService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 抽取项与文档类型关联服务实现类
 * <p>
 * 支持按抽取项ID查询及删除关联记录。
 * </p>
 *
 */
@Service
public class ExtractItemDocRelevancyServiceImpl extends ServiceImpl<ExtractItemDocRelevancyMapper, ExtractItemDocRelevancy> implements IExtractItemDocRelevancyService {

    /**
     * 根据抽取项ID获取关联列表
     *
     * @param itemId 抽取项ID
     * @return 关联列表
     */
    @Override
    public List<ExtractItemDocRelevancy> getByItemId(Long itemId) {
        // An equality condition on the extract-item ID makes the result hold every link row for
        // that item, or an empty list when it has none.
        LambdaQueryWrapper<ExtractItemDocRelevancy> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ExtractItemDocRelevancy::getExtractItemId, itemId);
        return list(queryWrapper);
    }

    /**
     * 根据抽取项ID删除关联记录
     *
     * @param itemId 抽取项ID
     */
    @Override
    public void deleteByItemId(Long itemId) {
        LambdaQueryWrapper<ExtractItemDocRelevancy> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ExtractItemDocRelevancy::getExtractItemId, itemId);
        // Removes every matching row in one delete; an item with no links deletes nothing.
        remove(queryWrapper);
    }
}
