/*
 * Service for comparison result records: generic CRUD plus list lookup and deletion by one or many
 * record ids.
 */
package com.garnedor.idp.compare.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.query.CompareResultQuery;

import java.util.List;

/**
 * <p>
 * 文档比较结果表 服务类
 * </p>
 *
 */
public interface ICompareResultService extends IService<CompareResult> {
    /**
     * 批量删除
     */
    void delByRecordIds(List<Long> asList);

    /**
     * Returns all results matching the query as a list, unpaged.
     */
    List<CompareResult> getList(CompareResultQuery compareResultQuery);

    void delByRecordId(Long id);
}
