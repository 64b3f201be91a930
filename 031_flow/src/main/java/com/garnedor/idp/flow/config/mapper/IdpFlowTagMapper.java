package com.garnedor.idp.flow.config.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.flow.config.model.IdpFlowTag;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 流程链标签 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IdpFlowTagMapper extends BaseMapper<IdpFlowTag> {

}
