/*
 * Deletes and lists comparison result rows through the inherited MyBatis-Plus service methods,
 * matching rows by record ID. The single-record delete wraps its ID in a list and calls the batch
 * delete, so both paths run the same IN-condition delete.
 */
package com.garnedor.idp.compare.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.query.CompareResultQuery;
import com.garnedor.idp.compare.mapper.CompareResultMapper;
import com.garnedor.idp.compare.service.ICompareResultService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 比对结果表 服务实现类
 * </p>
 *
 */
@Service
public class CompareResultServiceImpl extends ServiceImpl<CompareResultMapper, CompareResult> implements ICompareResultService {

    @Override
    public void delByRecordIds(List<Long> recordIds) {
        // All given record IDs go into one IN condition, so a single delete removes the result
        // rows of every listed record.
        remove(new LambdaQueryWrapper<CompareResult>().in(CompareResult::getRecordId, recordIds));
    }

    @Override
    public void delByRecordId(Long recordId) {
        // The one-element list lets a single ID reuse the batch path unchanged.
        delByRecordIds(new ArrayList<>(Collections.singletonList(recordId)));
    }

    @Override
    public List<CompareResult> getList(CompareResultQuery query) {
        LambdaQueryWrapper<CompareResult> wrapper = new LambdaQueryWrapper<>();
        // The record ID filter is applied on every call, while category is added only when
        // non-empty, so a blank category returns the rows of every category for that record.
        wrapper.eq(CompareResult::getRecordId, query.getRecordId());
        wrapper.eq(StringUtils.isNotEmpty(query.getCategory()), CompareResult::getCategory, query.getCategory());
        return list(wrapper);
    }
}
