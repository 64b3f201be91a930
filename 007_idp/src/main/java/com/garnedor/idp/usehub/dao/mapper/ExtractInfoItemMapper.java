package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.ExtractInfoItemPo;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 默认信息字段 Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface ExtractInfoItemMapper extends BaseMapper<ExtractInfoItemPo> {

}
