package com.garnedor.idp.icpac.core.paramconfig.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 服务参数 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DuplicateCheckConfigMapper extends BaseMapper<DuplicateCheckConfig> {

}
