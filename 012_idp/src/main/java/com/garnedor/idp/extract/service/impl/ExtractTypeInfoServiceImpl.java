/*
 * Manages ExtractTypeInfo rows grouped by a code value. It can delete every row for a code, read
 * the rows for a code with each row's config converted, or replace all rows of the given codes
 * with a new batch. The replacement deletes and then inserts, and does not update matching rows by
 * key.
 */
package com.garnedor.idp.extract.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.mapper.ExtractTypeRelevancyMapper;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractTypeInfoService;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * ExtractTypeInfo
 *
 */
@Service
public class ExtractTypeInfoServiceImpl extends ServiceImpl<ExtractTypeRelevancyMapper, ExtractTypeInfo> implements IExtractTypeInfoService {

    private static final Logger log = LoggerFactory.getLogger(ExtractTypeInfoServiceImpl.class);

    @Override
    public void deleteByCode(String code) {
        LambdaQueryWrapper<ExtractTypeInfo> queryWrapper = new LambdaQueryWrapper<>();
        // Every row with this code is removed; a code with no rows deletes nothing.
        queryWrapper.eq(ExtractTypeInfo::getCode,code);
        remove(queryWrapper);
    }

    @Override
    public List<ExtractTypeInfo> getByCode(String code) {
        LambdaQueryWrapper<ExtractTypeInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ExtractTypeInfo::getCode,code);
        List<ExtractTypeInfo> extractTypeInfos = list(queryWrapper);
        // Each row's extractConfig runs before the list is returned, so callers receive rows whose
        // config has already been converted into its model.
        extractTypeInfos.forEach(extractTypeInfo -> {
            // 转换config成对应的model
            extractTypeInfo.extractConfig();
        });
        return extractTypeInfos;
    }

    @Override
    public void saveOrUpdateBatch(List<ExtractTypeInfo> extractTypeInfos) {
        // A null or empty batch does nothing at all.
        if (CollUtil.isNotEmpty(extractTypeInfos)) {
            LambdaQueryWrapper<ExtractTypeInfo> queryWrapper = new LambdaQueryWrapper<>();
            // Every code in the batch is collected, all existing rows with those codes are
            // removed, and then the batch is inserted. With existing rows A1, A2, B1 and a batch
            // [A3], A1 and A2 go, B1 stays, and A3 is added.
            queryWrapper.in(ExtractTypeInfo::getCode,extractTypeInfos.stream().map(ExtractTypeInfo::getCode).collect(Collectors.toList()));
            remove(queryWrapper);
            saveBatch(extractTypeInfos);
            // Logs the batch size as the message argument.
            log.debug(ExtractItemPromptBuilder.new_(""), extractTypeInfos.size());
        }
    }
}
