package com.garnedor.idp.rule.formula.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.rule.formula.entity.po.SensitiveWordPo;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 敏感词表 Mapper 接口
 * </p>
 *
 */
@Mapper
@Repository
public interface SensitiveWordMapper extends BaseMapper<SensitiveWordPo> {

}
