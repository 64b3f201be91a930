package com.garnedor.idp.compare.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.compare.entity.po.CompareResult;

/**
 * <p>
 * 文档比较结果表 Mapper 接口
 * </p>
 *
 */
public interface CompareResultMapper extends BaseMapper<CompareResult> {
}
