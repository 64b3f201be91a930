package com.garnedor.idp.flow.engine.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.flow.engine.model.IdpFlowInstance;

/**
 * 服务类
 */
public interface IdpFlowInstanceService extends IService<IdpFlowInstance> {
}
