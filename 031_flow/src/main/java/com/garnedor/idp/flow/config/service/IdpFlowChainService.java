package com.garnedor.idp.flow.config.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.flow.config.model.IdpFlowChain;

/**
 * <p>
 * 流程链配置表 服务类
 * </p>
 *
 */
public interface IdpFlowChainService extends IService<IdpFlowChain> {

}
