package com.garnedor.idp.flow.engine.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.flow.engine.model.IdpFlowInstance;

import org.apache.ibatis.annotations.Mapper;

/**
 * mapper
 */

@Mapper
public interface IdpFlowInstanceMapper extends BaseMapper<IdpFlowInstance> {
}
