package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckExcludeLib;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>描述：检测排除库记录表持久层接口</p>
 */
@Mapper
public interface DuplicateCheckExcludeLibMapper extends BaseMapper<DuplicateCheckExcludeLib> {

}
