/*
 * ExtractGroup service on MyBatis-Plus IService.
 */
package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.po.ExtractGroup;

import java.util.List;

/**
 * <p>
 * 抽取组表 服务类
 * </p>
 *
 */
public interface IExtractGroupService extends IService<ExtractGroup> {
    /**
     * Overloads IService's Collection version; a List argument selects this one.
     */
    void saveOrUpdateBatch(List<ExtractGroup> extractGroupList);
}
