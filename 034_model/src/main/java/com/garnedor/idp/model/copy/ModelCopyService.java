package com.garnedor.idp.model.copy;

import com.garnedor.idp.model.base.vo.IdpModelVo;
import com.garnedor.idp.model.copy.dto.FieldRelationDto;

import java.util.List;

/**
 * @Description: 模型复制
 */
public interface ModelCopyService {
    /**
     * 从一个模型复制到另一模型（根据规则一对一）
     *
     * @param source 数据源模型
     * @param target 目标模型
     * @param fieldMap 复制规则
     */
    void copyProperties(IdpModelVo source, IdpModelVo target, List<FieldRelationDto> fieldMap);

    /**
     * 从一个模型复制到另一模型
     *
     * @param source 数据源模型
     * @param target 目标模型
     */
    void autoCopyProperties(IdpModelVo source, IdpModelVo target);
}
