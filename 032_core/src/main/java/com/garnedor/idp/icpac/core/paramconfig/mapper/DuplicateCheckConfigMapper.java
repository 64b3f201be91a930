/*
 * MyBatis mapper for DuplicateCheckConfig rows, declaring no queries beyond those inherited from
 * BaseMapper.
 */
package com.garnedor.idp.icpac.core.paramconfig.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DuplicateCheckConfigMapper extends BaseMapper<DuplicateCheckConfig> {




}
