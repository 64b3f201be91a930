/*
 * Extends MyBatis-Plus IService for the generic CRUD operations. It adds create, update and lookup
 * of attribute relevancy rows, scoped by chain id.
 */
package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.po.ExtractAttributeRelevancy;

import java.util.List;

/**
 * <p>
 * 抽取链属性关联关系表 服务类
 * </p>
 *
 */
public interface ExtractAttributeRelevancyService extends IService<ExtractAttributeRelevancy> {

    /**
     * Replaces or updates the relevancy rows of one chain and reports success as a Boolean.
     */
    Boolean updateAttributeRelevancys(Long chainId, List<ExtractAttributeRelevancy> extractAttributeRelevancys);

    List<ExtractAttributeRelevancy> selectByChainId(Long chainId);

    Boolean createAttributeRelevancys(Long chainId, List<ExtractAttributeRelevancy> extractAttributeRelevancys);
}
