package com.garnedor.idp.common.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.entity.dto.DictTypeDto;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 数据字典Mapper接口
 */
public interface DictSingleMapper extends BaseMapper<DictSingle> {

    /**
     * 按条件查询字典项（每行一个Map）
     *
     * @param params 查询条件：dictId、typeId、typeName、parentId、value、label
     */
    List<Map> getDicList(@Param("params") Map params);

    /**
     * 按字典分类名称查询字典
     *
     * @param typeNames 字典分类名称列表
     */
    List<DictTypeDto> getDictionary(@Param("typeNames") List<String> typeNames);

    /**
     * 按父节点ID查询子字典项
     *
     * @param parentIds 父字典项ID列表
     */
    List<DictTypeDto> getDictListByParentId(@Param("parentIds") List<String> parentIds);
}
