/*
 * Service for item–document relevancy rows, adding deletion and lookup by extraction item id.
 */
package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.po.ExtractItemDocRelevancy;

import java.util.List;

/**
 * <p>
 * 抽取项召回表 服务类
 * </p>
 *
 */
public interface IExtractItemDocRelevancyService extends IService<ExtractItemDocRelevancy> {

    /**
     * Pairs with getByItemId; both key on itemId.
     */
    void deleteByItemId(Long itemId);

    List<ExtractItemDocRelevancy> getByItemId(Long itemId);
}
