/*
 * Mapper for compare records, inheriting MyBatis-Plus CRUD for CompareRecord and adding one paged
 * query that yields CompareRecordDto rows.
 */
package com.garnedor.idp.compare.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.compare.entity.dto.CompareRecordDto;
import com.garnedor.idp.compare.entity.po.CompareRecord;
import com.garnedor.idp.compare.entity.query.CompareRecordQuery;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CompareRecordMapper extends BaseMapper<CompareRecord> {

    /**
     * Binds the filter as "query", the prefix the mapped SQL uses for its fields.
     */
    Page<CompareRecordDto> getDtoPageList(Page<CompareRecordDto> page, @Param("query")CompareRecordQuery query);
}
