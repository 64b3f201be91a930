package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckIgnoreLibrary;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 不比对文档库 Mapper 接口
 * </p>
 */
@Mapper
public interface DuplicateCheckIgnoreLibraryMapper extends BaseMapper<DuplicateCheckIgnoreLibrary> {

}
