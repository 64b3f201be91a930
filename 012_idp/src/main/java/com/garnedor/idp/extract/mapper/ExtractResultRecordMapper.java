package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.extract.domain.po.ExtractResultRecord;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 抽取结果记录表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExtractResultRecordMapper extends BaseMapper<ExtractResultRecord> {
}
