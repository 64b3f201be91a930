/*
 * Adapts ModelCopyService for IdpModelVo using Spring BeanUtils. It copies each readable source
 * property onto a writable target property with the same name and a compatible type.
 */
package com.garnedor.idp.model.service.impl;

import com.garnedor.idp.model.base.vo.IdpModelVo;
import com.garnedor.idp.model.copy.ModelCopyService;
import com.garnedor.idp.model.copy.dto.FieldRelationDto;

import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * 模型属性复制服务适配
 */
public class IDPModelCopyServiceImpl implements ModelCopyService {


    /**
     * A null source or target makes BeanUtils.copyProperties throw IllegalArgumentException.
     */
    @Override
    public void copyProperties(IdpModelVo sourceVo, IdpModelVo targetVo, List<FieldRelationDto> fieldRelationList) {
        /*
         * 对象属性赋值
         */
        BeanUtils.copyProperties(sourceVo, targetVo);
    }

    @Override
    public void autoCopyProperties(IdpModelVo sourceVo, IdpModelVo targetVo) {
        /*
         * 对象属性赋值
         */
        BeanUtils.copyProperties(sourceVo, targetVo);
    }
}
