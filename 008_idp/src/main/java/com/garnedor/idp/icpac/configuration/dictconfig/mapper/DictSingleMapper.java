package com.garnedor.idp.icpac.configuration.dictconfig.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.icpac.configuration.dictconfig.model.DictTypeDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 单项字典配置表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DictSingleMapper extends BaseMapper<DictSingle> {
    /**
     * 查询字典
     *
     * @param typeNames 字典Code
     */
    List<DictTypeDto> getDictionary(@Param("type_names") List<String> typeNames);
}
