/*
 * MyBatis-Plus mapper for ExtractRecord, plus one method taking a raw SQL string.
 */
package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

import java.util.Collection;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 抽取记录表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExtractRecordMapper extends BaseMapper<ExtractRecord> {

    /**
     * Result element type is unchecked; callers must cast.
     */
    Collection<?> docInfoSQLExtractor(String sql);

}
