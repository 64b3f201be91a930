package com.garnedor.idp.flow.config.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.flow.config.mapper.IdpFlowChainMapper;
import com.garnedor.idp.flow.config.model.IdpFlowChain;
import com.garnedor.idp.flow.config.service.IdpFlowChainService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 流程链配置表 服务实现类
 * </p>
 *
 */
@Service
public class IdpFlowChainServiceImpl extends ServiceImpl<IdpFlowChainMapper, IdpFlowChain> implements IdpFlowChainService {

}
