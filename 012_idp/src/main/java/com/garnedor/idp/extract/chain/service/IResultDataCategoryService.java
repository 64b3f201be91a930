package com.garnedor.idp.extract.chain.service;

import com.garnedor.idp.extract.chain.dto.ResultDataCategory;

/**
 * 结果数据分类-服务层
 *
 */
public interface IResultDataCategoryService {

    /**
     * 保存
     *
     * @param chainId
     * @param resultDataCategory 结果数据分类dto
     */
    void saveResultDataCategory(Long chainId, ResultDataCategory resultDataCategory);

    /**
     * 获取
     *
     * @param chainId
     * @param categoryId 结果数据分类id
     * @return
     */
    ResultDataCategory getResultDataCategory(Long chainId, Long categoryId);
}
