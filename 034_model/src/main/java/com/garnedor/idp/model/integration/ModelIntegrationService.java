package com.garnedor.idp.model.integration;

import com.garnedor.idp.model.base.vo.IdpModelVo;
import com.garnedor.idp.model.integration.vo.ModelIntegrationVo;

import java.util.List;

/**
 * 模型集成服务
 *
 */
public interface ModelIntegrationService {
    /**
     * 文档集成 -- 按识别类型拆分集成
     */
    IdpModelVo integrateModel(List<IdpModelVo> idpModels);

    /**
     * 数据集成
     */
    IdpModelVo integrateModel(IdpModelVo mainModelVo, List<ModelIntegrationVo> integratedModels);

}
