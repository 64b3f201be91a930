package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.extract.domain.po.ExtractTaskDocRecord;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 抽取任务文档关联关系表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExtractTaskDocRecordMapper extends BaseMapper<ExtractTaskDocRecord> {
}
