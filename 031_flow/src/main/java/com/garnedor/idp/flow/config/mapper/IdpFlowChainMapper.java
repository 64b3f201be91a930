package com.garnedor.idp.flow.config.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.flow.config.model.IdpFlowChain;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 流程链配置表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IdpFlowChainMapper extends BaseMapper<IdpFlowChain> {

}
