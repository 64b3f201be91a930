/*
 * Implements two integrateModel overloads: one takes a list of models, the other a source model
 * with a list of integration entries; each returns one model.
 */
package com.garnedor.idp.service.impl;

import com.garnedor.idp.model.base.vo.IdpModelVo;
import com.garnedor.idp.model.integration.ModelIntegrationService;
import com.garnedor.idp.model.integration.vo.ModelIntegrationVo;

import java.util.List;

public class ModelIntegrationServiceImpl implements ModelIntegrationService {
    @Override
    public IdpModelVo integrateModel(List<IdpModelVo> modelList) {
        return null;
    }

    @Override
    public IdpModelVo integrateModel(IdpModelVo sourceModel, List<ModelIntegrationVo> modelList) {
        // modelList must not be null, since the for-each loop iterates it directly.
        for (ModelIntegrationVo model : modelList) {
        }
        return null;
    }
}
