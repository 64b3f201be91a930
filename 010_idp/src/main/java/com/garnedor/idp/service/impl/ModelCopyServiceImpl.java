/*
 * Copies bean properties from one model onto another through Spring's BeanUtils, which matches
 * readable and writable properties by name and compatible type.
 */
package com.garnedor.idp.service.impl;

import com.garnedor.idp.model.base.vo.IdpModelVo;
import com.garnedor.idp.model.copy.ModelCopyService;
import com.garnedor.idp.model.copy.dto.FieldRelationDto;

import java.util.List;

import org.springframework.beans.BeanUtils;

public class ModelCopyServiceImpl implements ModelCopyService {

    @Override
    public void copyProperties(IdpModelVo source, IdpModelVo target, List<FieldRelationDto> fieldRelationDto) {
        // Matching properties on target are overwritten with source's values, nulls included.
        BeanUtils.copyProperties(source, target);
    }

    @Override
    public void autoCopyProperties(IdpModelVo source, IdpModelVo target) {
        BeanUtils.copyProperties(source, target);
    }
}
