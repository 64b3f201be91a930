package com.garnedor.idp.flow.engine.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.flow.engine.mapper.IdpFlowInstanceMapper;
import com.garnedor.idp.flow.engine.model.IdpFlowInstance;
import com.garnedor.idp.flow.engine.service.IdpFlowInstanceService;

import org.springframework.stereotype.Service;

/**
 * 服务实现类
 */
@Service
public class IdpFlowInstanceServiceImpl extends ServiceImpl<IdpFlowInstanceMapper, IdpFlowInstance> implements IdpFlowInstanceService {
}
