package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.ExtractInfoGroupPo;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 默认信息字段分组 Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface ExtractInfoGroupMapper extends BaseMapper<ExtractInfoGroupPo> {

}
