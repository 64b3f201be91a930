package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckTableConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 表格配置表 Mapper 接口
 * </p>
 */
@Mapper
public interface DuplicateCheckTableConfigMapper extends BaseMapper<DuplicateCheckTableConfig> {

}
