/*
 * Implements both integrateModel overloads of ModelIntegrationService for IdpModelVo. One takes a
 * list of source models, the other a source model with ModelIntegrationVo relations.
 */
package com.garnedor.idp.model.service.impl;

import com.garnedor.idp.model.base.vo.IdpModelVo;
import com.garnedor.idp.model.integration.ModelIntegrationService;
import com.garnedor.idp.model.integration.vo.ModelIntegrationVo;

import java.util.List;

/**
 * 模型识别结果集成适配服务
 */
public class IDPModelIntegrationServiceImpl implements ModelIntegrationService {

    @Override
    public IdpModelVo integrateModel(List<IdpModelVo> sourceList) {

        return null;
    }

    @Override
    public IdpModelVo integrateModel(IdpModelVo sourceModel, List<ModelIntegrationVo> relationList) {
        // The enhanced for loop dereferences relationList, so a null list throws
        // NullPointerException.
        for (ModelIntegrationVo relation : relationList) {
            // 集成规则尚未实现
        }

        return null;
    }
}
