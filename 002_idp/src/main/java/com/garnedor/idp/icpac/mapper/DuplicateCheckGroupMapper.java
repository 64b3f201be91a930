package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroup;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>描述：组内查重信息表dao接口</p>
 *
 */
@Mapper
public interface DuplicateCheckGroupMapper extends BaseMapper<DuplicateCheckGroup> {
}
