package com.garnedor.idp.flow.config.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.flow.config.model.IdpFlowLink;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 流程链月点对应连线表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IdpFlowLinkMapper extends BaseMapper<IdpFlowLink> {

}
