/*
 * ExtractTypeInfo service with group-code lookup, group-code deletion and batch save.
 */
package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;

import java.util.List;

/**
 * <p>
 * 抽取组与主题关联表 服务类
 * </p>
 *
 */
public interface IExtractTypeInfoService extends IService<ExtractTypeInfo> {
    void deleteByCode(String groupCode);

    List<ExtractTypeInfo> getByCode(String groupCode);

    /**
     * Overloads IService's Collection version; a List argument selects this one.
     */
    void saveOrUpdateBatch(List<ExtractTypeInfo> typeInfoList);
}
