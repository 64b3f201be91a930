package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckIgnoreLibrary;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>描述：忽略库记录表持久层接口</p>
 */
@Mapper
public interface DuplicateCheckIgnoreLibraryMapper extends BaseMapper<DuplicateCheckIgnoreLibrary> {

}
