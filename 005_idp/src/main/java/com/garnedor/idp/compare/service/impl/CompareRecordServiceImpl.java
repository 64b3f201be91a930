/*
 * Implements the compare-record searches. The entity search builds a MyBatis-Plus condition
 * wrapper from the file-name filter, while the DTO search passes the filtering to the mapper's
 * custom query. Both take page number and size from the query object.
 */
package com.garnedor.idp.compare.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.compare.entity.dto.CompareRecordDto;
import com.garnedor.idp.compare.entity.po.CompareRecord;
import com.garnedor.idp.compare.entity.query.CompareRecordQuery;
import com.garnedor.idp.compare.mapper.CompareRecordMapper;
import com.garnedor.idp.compare.service.ICompareRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CompareRecordServiceImpl extends ServiceImpl<CompareRecordMapper,CompareRecord> implements ICompareRecordService {

    @Autowired
    private CompareRecordMapper mapper;

    @Override
    public Page<CompareRecord> pageList(CompareRecordQuery query) {
        LambdaQueryWrapper<CompareRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The file-name filter is applied only when it is non-empty. A filter of "abc" then
        // matches a record whose compare or reference file name contains it, for example
        // "x_abc.pdf". Newest records come first.
        lambdaQueryWrapper
                .like(StringUtils.isNotEmpty(query.getFileName()), CompareRecord::getCompareFileName, query.getFileName())
                .or()
                .like(StringUtils.isNotEmpty(query.getFileName()), CompareRecord::getReferenceFileName, query.getFileName())
                .orderByDesc(CompareRecord::getCreateTime);
        return this.page(query.getPage(CompareRecord.class), lambdaQueryWrapper);
    }

    @Override
    public Page<CompareRecordDto> dtoPageList(CompareRecordQuery query) {
        // Uses the same paging settings, typed for DTO rows, and passes the whole query to the
        // mapper SQL.
        return mapper.getDtoPageList(query.getPage(CompareRecordDto.class), query);
    }
}
